/*
 * Shows question 8 of the common-practice questionnaire as a seek bar, and when Next is pressed
 * sends the chosen value to the server before moving on to Question9Fragment. getOptionView
 * creates the seek-bar controller and sendAnswerToServer reads its current index, so the view must
 * exist before Next is handled. The next question opens only from the response callback.
 */
package com.britetro.fragment.commonpractice.questionnaire;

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
     * Created in getOptionView and read when the answer is sent; null until then.
     */
    private InsomniaSeekBarController controller;

    @Override
    public String getQuestionText() {
        return getResources().getString(R.string.insomnia_questionnaire_question_8);
    }

    @Override
    public View getOptionView() {
        View view= LayoutInflater.from(getContext()).inflate(R.layout.insomnia_question_seek_bar_answer,null);
        controller=new InsomniaSeekBarController(getContext(),getQuestionIndex(),view, SharedPreferencesController.Section.COMMON_PRACTICE);
        return view;
    }

    @Override
    public void onNextBtnClicked() {
        sendAnswerToServer();
    }

    private void sendAnswerToServer() {
        showLoading();
        JourneyQuestionnaireAnsAPI journeyQuestionnaireAnsAPI=new JourneyQuestionnaireAnsAPI(getContext());
        // The first two arguments match the other question fragments; the answer is the seek bar's
        // current index.
        journeyQuestionnaireAnsAPI.setData(21,
                "2",
               getQuestionIndex(),
                controller.getCurrentSelectedIndex());
        journeyQuestionnaireAnsAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                boolean isSuccess = false;
                Log.d("CommonPracticeAnswer", "response >>> " + response.toString());
                // A response arriving after the fragment is detached is dropped apart from the
                // log, so nothing touches a removed screen.
                if (!isAdded() || isDetached()) {
                    return;
                }

                // optInt gives 0 for a missing errorCode, which therefore counts as success.
                if (response.optInt("errorCode") == 0) {
                    isSuccess = true;
                } else {
                    String msg = response.optString("errorMessage");
                    // A non-zero code with a message shows it and keeps the user here; with an
                    // empty message the answer is still accepted and the flow advances.
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    } else {
                        isSuccess = true;
                    }
                }
                if (isSuccess) {
                    startNextQuestion();
                }
                hideLoading();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                // On a failed request only the loading state clears; the user stays on this
                // question.
                hideLoading();
            }
        });
        journeyQuestionnaireAnsAPI.getAPIData();
    }

    private void startNextQuestion() {
        super.startNextFragment("Question9Fragment",new Question9Fragment());
    }

    @Override
    public int getMainTitleResId() {
        return R.string.common_practice_questionnaire_main_title;
    }

    @Override
    public int getQuestionIndex() {
        return 8;
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }
}
