/*
 * Pain questionnaire question 1 is a five-option choice held by an InsomniaOptionController bound
 * to index 1 and the PAIN section. On Next it shows loading, posts the selected option with
 * JourneyQuestionnaireAnsAPI and, on success, moves on to Question2Fragment. A response counts as
 * success when errorCode is 0 or missing, or when errorMessage is empty. Otherwise the message is
 * shown as a toast and the user stays on this page. This is the first page, so no back button is
 * shown.
 */
package com.britetro.fragment.pain.questionnaire;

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

public class Question1Fragment extends AbstractQuestionnaireFragment {
    private InsomniaOptionController controller;

    /**
     * The number of options given to the controller.
     */
    private static final int OPTION_SIZE = 5;

    @Override
    public String getQuestionText() {
        return getResources().getString(R.string.insomnia_questionnaire_question_1);
    }

    @Override
    public View getOptionView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_question_1_answer, null);
        // The layout is inflated without a parent, and the controller works on that root.
        controller = new InsomniaOptionController(getContext(), getQuestionIndex(), root, OPTION_SIZE, SharedPreferencesController.Section.PAIN);
        return root;
    }

    @Override
    public void onNextBtnClicked() {
        sendAnswerToServer();
    }

    private void sendAnswerToServer() {
        showLoading();
        JourneyQuestionnaireAnsAPI api = new JourneyQuestionnaireAnsAPI(getContext());
        // Sends question number 1 with the fixed values 21 and "3", used as they stand, plus the
        // controller's selection.
        api.setData(21, "3", getQuestionIndex(), controller.getCurrentSelectedIndexForAPI());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("PainAnswer", "response >>> " + response.toString());

                // Ignores responses that arrive after the fragment has left its activity, when
                // getContext() may be null.
                if (!isAdded() || isDetached()) return;

                // optInt yields 0 for a missing key, so an absent errorCode also leads to the next
                // question.
                int errorCode = response.optInt("errorCode");
                if (errorCode == 0) {
                    startNextQuestion();
                } else {
                    String errorMessage = response.optString("errorMessage");
                    // optString yields "" for a missing key, so a nonzero code with no message
                    // still advances.
                    if (TextUtils.isEmpty(errorMessage)) {
                        startNextQuestion();
                    } else {
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
                // Runs on every path that gets past the guard, whether the page advanced or a
                // toast was shown.
                hideLoading();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) return;

                // On a network failure only the loading indicator is hidden, and pressing Next
                // resends the same answer.
                hideLoading();
            }
        });
        api.getAPIData();
    }

    private void startNextQuestion() {
        AbstractQuestionnaireFragment fragment = new Question2Fragment();
        // The tag names the new fragment for the base class's startNextFragment.
        super.startNextFragment("Question2Fragment", fragment);
    }

    @Override
    public int getMainTitleResId() {
        return R.string.pain_questionnaire_main_title;
    }

    @Override
    public int getQuestionIndex() {
        return 1;
    }

    @Override
    public boolean isShowBackBtnView() {
        // False because this is the first question, with no earlier page to return to.
        return false;
    }
}
