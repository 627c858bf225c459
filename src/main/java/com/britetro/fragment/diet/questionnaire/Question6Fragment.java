/*
 * Shows question 6 of the diet questionnaire as a five-option selector and posts the chosen answer
 * to the server when Next is pressed. getOptionView builds the option view together with the
 * InsomniaOptionController that tracks the selection, so it must run before onNextBtnClicked reads
 * that controller. The server reply decides what happens next: the flow moves on to
 * Question7Fragment, or it stays on this question and shows a toast. The base class supplies the
 * loading indicator and the fragment navigation.
 */
package com.britetro.fragment.diet.questionnaire;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.britetro.R;
import com.britetro.controller.InsomniaOptionController;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.fragment.core.questionnaire.AbstractQuestionnaireFragment;
import com.britetro.network.JourneyQuestionnaireAnsAPI;
import com.britetro.network.model.APIDataResponeInterface;

import org.json.JSONObject;

public class Question6Fragment extends AbstractQuestionnaireFragment {

    /**
     * Passed to the controller as the number of selectable options in the inflated layout.
     */
    private static final int OPTION_SIZE = 5;

    /**
     * Set in getOptionView and read in sendAnswerToServer, so it stays null until the option view
     * has been built.
     */
    private InsomniaOptionController controller;

    @Override
    public int getQuestionIndex() {
        return 6;
    }

    @Override
    public String getQuestionText() {
        return getResources().getString(R.string.insomnia_questionnaire_question_6);
    }

    @Override
    public View getOptionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_question_5_selector_answer, null);
        // Passing the question index and the DIET section ties this controller to question 6 of
        // the diet set.
        this.controller = new InsomniaOptionController(getContext(), this.getQuestionIndex(), view, OPTION_SIZE, SharedPreferencesController.Section.DIET);
        return view;
    }

    @Override
    public int getMainTitleResId() {
        return R.string.diet_questionnaire_main_title;
    }

    @Override
    public void onNextBtnClicked() {
        this.sendAnswerToServer();
    }

    private void sendAnswerToServer() {
        this.showLoading();
        JourneyQuestionnaireAnsAPI api = new JourneyQuestionnaireAnsAPI(this.getContext());
        // The answer sent is the controller's selection in its API form, and the first two
        // arguments are the same fixed values used by each diet question here.
        api.setData(21, "4", this.getQuestionIndex(), this.controller.getCurrentSelectedIndexForAPI());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("DietAnswer", "response >>> " + response.toString());
                // The reply can arrive after the user has left this screen. Returning early avoids
                // touching a fragment that has no host, and it also skips hideLoading.
                if (!Question6Fragment.this.isAdded() || Question6Fragment.this.isDetached()) {
                    return;
                }
                // optInt returns 0 when errorCode is absent, so a reply with no errorCode counts
                // as success and the flow advances.
                if (response.optInt("errorCode") == 0) {
                    Question6Fragment.this.startNextQuestion();
                } else {
                    String message = response.optString("errorMessage");
                    // A non-zero code with an empty or missing message still advances. Only a
                    // non-empty errorMessage keeps the user on this question, shown as a long
                    // toast.
                    if (TextUtils.isEmpty(message)) {
                        Question6Fragment.this.startNextQuestion();
                    } else {
                        Toast.makeText(Question6Fragment.this.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
                // Runs on every path that passed the attachment check, after navigation has been
                // requested.
                Question6Fragment.this.hideLoading();
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!Question6Fragment.this.isAdded() || Question6Fragment.this.isDetached()) {
                    return;
                }
                // On a transport failure the indicator is cleared, but no message is shown and the
                // flow does not advance, so the user can press Next again.
                Question6Fragment.this.hideLoading();
            }
        });
        // The listener is attached before the request starts.
        api.getAPIData();

    }

    private void startNextQuestion() {
        // The tag string goes to the base class along with a new fragment instance.
        super.startNextFragment("Question7Fragment", new Question7Fragment());
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }
}
