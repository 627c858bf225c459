/*
 * Presents insomnia question 6 with five choices and, once Next is tapped, sends the pick to the
 * server and moves on to Question7Fragment. The base class queries this fragment for its title,
 * question text and option view. getOptionView creates the controller holding the selection, which
 * sendAnswerToServer reads, so the view must be built first. The reply's errorCode and
 * errorMessage choose between advancing and toasting the message.
 */
package com.britetro.fragment.insomnia.questionnaire;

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
     * Count of choices the option controller lays out.
     */
    private static final int OPTION_SIZE = 5;

    /**
     * Only set when getOptionView runs, so it stays null until the option view exists.
     */
    private InsomniaOptionController controller;

    @Override
    public int getMainTitleResId() {
        return R.string.insomnia_questionnaire_main_title;
    }

    @Override
    public int getQuestionIndex() {
        return 6;
    }

    @Override
    public String getQuestionText() {
        return this.getResources().getString(R.string.insomnia_questionnaire_question_6);
    }

    @Override
    public View getOptionView() {
        View optionView = LayoutInflater.from(this.getContext()).inflate(R.layout.insomnia_question_5_selector_answer, null);
        // The question index plus the INSOMNIA section key where this answer is kept.
        this.controller = new InsomniaOptionController(this.getContext(), this.getQuestionIndex(), optionView, OPTION_SIZE, SharedPreferencesController.Section.INSOMNIA);
        return optionView;
    }

    @Override
    public void onNextBtnClicked() {
        this.sendAnswerToServer();
    }

    private void sendAnswerToServer() {
        this.showLoading();
        JourneyQuestionnaireAnsAPI journeyQuestionnaireAnsAPI = new JourneyQuestionnaireAnsAPI(this.getContext());
        // The first two arguments repeat in every question here; index and selection identify this
        // answer.
        journeyQuestionnaireAnsAPI.setData(21, "1", this.getQuestionIndex(), this.controller.getCurrentSelectedIndexForAPI());
        journeyQuestionnaireAnsAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("InsomniaAnswer", "response >>> " + response.toString());
                // Skips all handling if the fragment was removed while the request was in flight,
                // so getContext and transactions are not used on a detached fragment.
                if (Question6Fragment.this.isAdded() && !Question6Fragment.this.isDetached()) {
                    // optInt defaults to 0, so a reply lacking errorCode still advances.
                    if (response.optInt("errorCode") == 0) {
                        Question6Fragment.this.startNextQuestion();
                    } else {
                        String errorMessage = response.optString("errorMessage");
                        // A nonzero code advances unless a non-empty errorMessage is present; e.g.
                        // {"errorCode":2,"errorMessage":""} moves on.
                        if (TextUtils.isEmpty(errorMessage)) {
                            Question6Fragment.this.startNextQuestion();
                        } else {
                            Toast.makeText(Question6Fragment.this.getContext(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    // Runs for all three outcomes above.
                    Question6Fragment.this.hideLoading();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the user gets no message and stays on this question, free to retry.
                if (Question6Fragment.this.isAdded() && !Question6Fragment.this.isDetached()) {
                    Question6Fragment.this.hideLoading();
                }
            }
        });
        journeyQuestionnaireAnsAPI.getAPIData();
    }

    private void startNextQuestion() {
        // Passes a tag with a new Question7Fragment instance.
        super.startNextFragment("Question7Fragment", new Question7Fragment());
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }

}
