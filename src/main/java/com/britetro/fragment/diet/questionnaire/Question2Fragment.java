/*
 * Shows diet question 2 as a choice among three options and posts the choice to the server when
 * Next is tapped. The controller made in getOptionView keeps the selection for index 2 in the DIET
 * section and gives the value to send. A reply with a zero or missing errorCode, or with no
 * errorMessage, opens Question3Fragment; any other reply shows its message, and a transport error
 * just clears the loading indicator.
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

public class Question2Fragment extends AbstractQuestionnaireFragment {

    /**
     * Three options, matching the question-2 answer layout inflated below.
     */
    private static final int OPTION_SIZE = 3;

    private InsomniaOptionController controller;

    public Question2Fragment() {
    }

    @Override
    public boolean isShowBackBtnView() {
        // Back is offered, unlike on question 1.
        return true;
    }

    @Override
    public String getQuestionText() {
        String question = getResources().getString(R.string.diet_questionnaire_question_2);
        return question;
    }

    @Override
    public int getMainTitleResId() {
        return R.string.diet_questionnaire_main_title;
    }

    @Override
    public int getQuestionIndex() {
        return 2;
    }

    @Override
    public View getOptionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_question_2_answer, null);
        this.controller = new InsomniaOptionController(getContext(), getQuestionIndex(), view, OPTION_SIZE,
                SharedPreferencesController.Section.DIET);

        return view;
    }

    @Override
    public void onNextBtnClicked() {
        sendAnswerToServer();
    }

    private void sendAnswerToServer() {
        showLoading();

        JourneyQuestionnaireAnsAPI api = new JourneyQuestionnaireAnsAPI(getContext());
        // Index 2 and the selected value are sent with the same fixed 21 and "4" arguments as the
        // other option questions.
        api.setData(21, "4",
                getQuestionIndex(), controller.getCurrentSelectedIndexForAPI());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject res) {
                Log.d("DietAnswer", "response >>> " + res.toString());
                // Drops the reply if the fragment is no longer attached, since getContext and
                // fragment navigation need a host.
                if (!isAdded() || isDetached()) {
                    return;
                }

                if (res.optInt("errorCode") == 0) {
                    startNextQuestion();
                } else {
                    String errorMsg = res.optString("errorMessage");

                    // Example: {"errorCode":7} has an empty optString result, so it still moves
                    // on; {"errorCode":7,"errorMessage":"x"} toasts "x" and stays.
                    if (TextUtils.isEmpty(errorMsg)) {
                        startNextQuestion();
                    } else {
                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                    }
                }

                // Clears loading whether the screen advanced or showed an error.
                hideLoading();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                // The user is left on the question with no message and may retry.
                hideLoading();
            }
        });

        api.getAPIData();
    }

    private void startNextQuestion() {
        super.startNextFragment("Question3Fragment", new Question3Fragment());
    }

}
