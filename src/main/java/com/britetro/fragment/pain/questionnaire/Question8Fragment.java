/*
 * Shows the eighth pain questionnaire question as a seek bar and posts its value to the server
 * before opening Question9Fragment. getOptionView creates the seek bar controller that
 * sendAnswerToServer reads, so it must run first. The reply either advances or shows the server's
 * message and keeps the user here.
 */
package com.britetro.fragment.pain.questionnaire;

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
     * Null until getOptionView inflates the seek bar layout; rebuilt on each inflation.
     */
    private InsomniaSeekBarController controller;

    @Override
    public String getQuestionText() {
        return getResources().getString(R.string.insomnia_questionnaire_question_8);
    }

    @Override
    public View getOptionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_question_seek_bar_answer, null);
        controller = new InsomniaSeekBarController(getContext(), getQuestionIndex(), view,
                SharedPreferencesController.Section.PAIN);
        return view;
    }

    @Override
    public void onNextBtnClicked() {
        sendAnswerToServer();
    }

    /**
     * Unlike the option questions, the value sent here is the controller's plain current index.
     */
    private void sendAnswerToServer() {
        showLoading();

        JourneyQuestionnaireAnsAPI api = new JourneyQuestionnaireAnsAPI(getContext());
        api.setData(21, "3",
                getQuestionIndex(), controller.getCurrentSelectedIndex());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject result) {
                Log.d("PainAnswer", "response >>> " + result.toString());
                // A reply that arrives after the fragment has been detached is dropped without
                // touching the UI or the indicator.
                if (!isAdded() || isDetached()) {
                    return;
                }
                // optInt turns a missing errorCode into 0, which counts as success. A non-zero
                // code advances when errorMessage is empty, while code 5 with "X" toasts "X" and
                // stays put.
                int errorCode = result.optInt("errorCode");
                if (errorCode == 0) {
                    startNextQuestion();
                } else {
                    String errorMessage = result.optString("errorMessage");
                    if (TextUtils.isEmpty(errorMessage)) {
                        startNextQuestion();
                    } else {
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
                hideLoading();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure only hides the loading indicator, so next can be pressed
                // again.
                if (!isAdded() || isDetached()) {
                    return;
                }
                hideLoading();
            }
        });
        api.getAPIData();
    }

    private void startNextQuestion() {
        super.startNextFragment("Question9Fragment", new Question9Fragment());
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }

    @Override
    public int getMainTitleResId() {
        return R.string.pain_questionnaire_main_title;
    }

    @Override
    public int getQuestionIndex() {
        return 8;
    }


}
