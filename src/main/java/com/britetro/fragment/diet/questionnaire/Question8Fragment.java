/*
 * Shows question 8 of the diet questionnaire with a seek-bar answer and posts the chosen value
 * when Next is pressed. getOptionView inflates the seek-bar layout and creates the
 * InsomniaSeekBarController that holds the value, so it must run before the answer is read. The
 * server reply either advances to Question9Fragment or, when it carries an error message, keeps
 * the user here with a toast. The base class handles the loading indicator and navigation.
 */
package com.britetro.fragment.diet.questionnaire;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.britetro.R;
import com.britetro.controller.InsomniaSeekBarController;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.fragment.core.questionnaire.AbstractQuestionnaireFragment;
import com.britetro.network.JourneyQuestionnaireAnsAPI;
import com.britetro.network.model.APIDataResponeInterface;

import org.json.JSONObject;

public class Question8Fragment extends AbstractQuestionnaireFragment {

    /**
     * Holds the seek-bar state and stays null until getOptionView runs.
     */
    private InsomniaSeekBarController controller;

    @Override
    public int getQuestionIndex() {
        return 8;
    }

    @Override
    public String getQuestionText() {
        return getResources().getString(R.string.insomnia_questionnaire_question_8);
    }

    @Override
    public View getOptionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_question_seek_bar_answer, null);
        // Scoped to question 8 of the DIET section; unlike the option questions, no option count
        // is given.
        this.controller = new InsomniaSeekBarController(getContext(), this.getQuestionIndex(), view, SharedPreferencesController.Section.DIET);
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
        // Sends the controller's plain current index rather than an API-specific form, with the
        // same fixed leading values as the other diet questions.
        api.setData(21, "4", this.getQuestionIndex(), this.controller.getCurrentSelectedIndex());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("DietAnswer", "response >>> " + response.toString());
                // Guards against a reply that arrives after the fragment has left its host;
                // hideLoading is skipped in that case too.
                if (!Question8Fragment.this.isAdded() || Question8Fragment.this.isDetached()) {
                    return;
                }
                // optInt gives 0 for an absent errorCode, so the flow advances.
                if (response.optInt("errorCode") == 0) {
                    Question8Fragment.this.startNextQuestion();
                } else {
                    String message = response.optString("errorMessage");
                    // Only a non-empty errorMessage stops progress; an empty one still moves on.
                    if (TextUtils.isEmpty(message)) {
                        Question8Fragment.this.startNextQuestion();
                    } else {
                        Toast.makeText(Question8Fragment.this.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
                // Reached on every attached path, after any navigation or toast.
                Question8Fragment.this.hideLoading();
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!Question8Fragment.this.isAdded() || Question8Fragment.this.isDetached()) {
                    return;
                }
                // A transport error clears loading without a message or navigation, leaving Next
                // available for a retry.
                Question8Fragment.this.hideLoading();
            }
        });
        api.getAPIData();

    }

    private void startNextQuestion() {
        // Passes the tag and a new Question9Fragment to the base navigation.
        super.startNextFragment("Question9Fragment", new Question9Fragment());
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }
}
