/*
 * Shows question 9 of the diet questionnaire as a seek bar and submits the chosen value when Next
 * is tapped. getOptionView creates the view and its InsomniaSeekBarController, which
 * onNextBtnClicked later reads, so the view must be built first. An accepted reply opens
 * Question10Fragment; a reply with an error message keeps the user here and shows it in a toast.
 * Loading and navigation come from the base class.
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

public class Question9Fragment extends AbstractQuestionnaireFragment {

    /**
     * Created in getOptionView and read when the answer is sent; null before the view exists.
     */
    private InsomniaSeekBarController controller;

    @Override
    public int getQuestionIndex() {
        return 9;
    }

    @Override
    public String getQuestionText() {
        return getResources().getString(R.string.insomnia_questionnaire_question_9);
    }

    @Override
    public View getOptionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_question_seek_bar_answer, null);
        // Question index 9 and the DIET section scope this seek-bar controller.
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
        // Submits the raw current index, with the same fixed first two arguments used across these
        // diet questions.
        api.setData(21, "4", this.getQuestionIndex(), this.controller.getCurrentSelectedIndex());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("DietAnswer", "response >>> " + response.toString());
                // Once the fragment is detached or no longer added, the reply is ignored entirely,
                // and the indicator is not hidden.
                if (!Question9Fragment.this.isAdded() || Question9Fragment.this.isDetached()) {
                    return;
                }
                // A reply without errorCode reads as 0 here and advances.
                if (response.optInt("errorCode") == 0) {
                    Question9Fragment.this.startNextQuestion();
                } else {
                    String message = response.optString("errorMessage");
                    // A non-zero code still advances when no message is present; a non-empty
                    // message keeps the user on this question.
                    if (TextUtils.isEmpty(message)) {
                        Question9Fragment.this.startNextQuestion();
                    } else {
                        Toast.makeText(Question9Fragment.this.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
                // Clears loading on each attached path, after any navigation or toast.
                Question9Fragment.this.hideLoading();
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!Question9Fragment.this.isAdded() || Question9Fragment.this.isDetached()) {
                    return;
                }
                // On failure only the indicator is cleared, so the user remains here and can press
                // Next again.
                Question9Fragment.this.hideLoading();
            }
        });
        api.getAPIData();

    }

    private void startNextQuestion() {
        // Starts the next question through the base class with its tag and a new instance.
        super.startNextFragment("Question10Fragment", new Question10Fragment());
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }
}
