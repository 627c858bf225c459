/*
 * Shows question 7 of the diet questionnaire as a five-option selector and sends the selected
 * answer to the server when Next is tapped. getOptionView creates the view and the
 * InsomniaOptionController holding the selection, so that view must be built before
 * onNextBtnClicked runs. A successful reply opens Question8Fragment; a reply that carries an error
 * message keeps the user here with a toast. Loading display and navigation come from the base
 * class.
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

public class Question7Fragment extends AbstractQuestionnaireFragment {

    /**
     * Number of options the controller manages in the inflated selector layout.
     */
    private static final int OPTION_SIZE = 5;

    /**
     * Assigned only in getOptionView and later read when the answer is sent.
     */
    private InsomniaOptionController controller;

    @Override
    public int getQuestionIndex() {
        return 7;
    }

    @Override
    public String getQuestionText() {
        return getResources().getString(R.string.insomnia_questionnaire_question_7);
    }

    @Override
    public View getOptionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_question_5_selector_answer, null);
        // The index 7 and the DIET section scope this controller to this question of the diet set.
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
        // Sends the API form of the current selection; the leading 21 and "4" are fixed, matching
        // the other diet questions.
        api.setData(21, "4", this.getQuestionIndex(), this.controller.getCurrentSelectedIndexForAPI());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("DietAnswer", "response >>> " + response.toString());
                // Skips all handling, including hideLoading, once the fragment is no longer
                // attached, because a late reply must not touch a detached fragment.
                if (!Question7Fragment.this.isAdded() || Question7Fragment.this.isDetached()) {
                    return;
                }
                // A missing errorCode reads as 0 through optInt, so it is treated like success.
                if (response.optInt("errorCode") == 0) {
                    Question7Fragment.this.startNextQuestion();
                } else {
                    String message = response.optString("errorMessage");
                    // With a non-zero code, an empty message still lets the user continue; a real
                    // message blocks progress and is shown to the user.
                    if (TextUtils.isEmpty(message)) {
                        Question7Fragment.this.startNextQuestion();
                    } else {
                        Toast.makeText(Question7Fragment.this.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
                // The loading indicator is cleared on every attached path, whether or not the flow
                // advanced.
                Question7Fragment.this.hideLoading();
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!Question7Fragment.this.isAdded() || Question7Fragment.this.isDetached()) {
                    return;
                }
                // A network error only clears the indicator; the user stays on this question and
                // may retry.
                Question7Fragment.this.hideLoading();
            }
        });
        api.getAPIData();

    }

    private void startNextQuestion() {
        // Hands the tag and a new Question8Fragment to the base class for the transition.
        super.startNextFragment("Question8Fragment", new Question8Fragment());
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }
}
