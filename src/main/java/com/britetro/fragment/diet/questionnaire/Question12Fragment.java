/*
 * Last diet question: one layout holds a free-text comment and a radio-button choice, and Next
 * sends them to the server in two independent requests. Each success callback sets its own flag
 * and calls finishQuestionnaire, which closes the activity with ACTIVITY_FINISH_RESULT_CODE only
 * when both flags are set, so whichever reply arrives second does the closing. The text request
 * also carries the comments for indexes 10 and 11. A rejected or failed request hides the loading
 * indicator and keeps the user on this screen.
 */
package com.britetro.fragment.diet.questionnaire;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.britetro.application.Constant;
import com.britetro.R;
import com.britetro.controller.InsomniaLongQuestionController;
import com.britetro.controller.InsomniaRadioButtonController;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.fragment.core.questionnaire.AbstractQuestionnaireFragment;
import com.britetro.network.JourneyQuestionnaireAnsAPI;
import com.britetro.network.JourneySetQuestionnaireAPI;
import com.britetro.network.model.APIDataResponeInterface;

import org.json.JSONObject;

public class Question12Fragment extends AbstractQuestionnaireFragment {

    private InsomniaLongQuestionController longQuestionController;
    private InsomniaRadioButtonController radioButtonController;

    /**
     * Both flags start false and are never reset, so after one request has succeeded, a later tap
     * on Next only needs the other one to succeed.
     */
    private boolean sendRadioButtonDataSuccess = false;
    private boolean sendLongQuestionDataSuccess = false;

    public Question12Fragment() {
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }

    @Override
    public String getQuestionText() {
        String question = getResources().getString(R.string.diet_questionnaire_question_12);
        return question;
    }

    @Override
    public int getMainTitleResId() {
        return R.string.diet_questionnaire_main_title;
    }

    @Override
    public int getQuestionIndex() {
        return 12;
    }

    @Override
    public View getOptionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_questionnaire_question_12, null);
        this.longQuestionController = new InsomniaLongQuestionController(getContext(), getQuestionIndex(), view,
                SharedPreferencesController.Section.DIET);
        this.radioButtonController = new InsomniaRadioButtonController(getContext(), getQuestionIndex(), view,
                SharedPreferencesController.Section.DIET);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(this.longQuestionController != null) {
            this.longQuestionController.saveCommentText();
        }
    }

    @Override
    public void onNextBtnClicked() {
        sendAnswerToServer();
    }

    private void sendAnswerToServer() {
        // The two requests start back to back without waiting for each other, so their replies may
        // come in either order.
        showLoading();
        sendRadioButtonAnswer();
        sendLongQuestionAnswer();
    }

    private void sendRadioButtonAnswer() {
        JourneyQuestionnaireAnsAPI api = new JourneyQuestionnaireAnsAPI(getContext());
        // The radio button answer is sent under the next question index
        api.setData(21, "4",
                getQuestionIndex() + 1, radioButtonController.getCurrentSelectedIndexForAPI());

        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject res) {
                Log.d("DietAnswer", "response >>> " + res.toString());
                if (!isAdded() || isDetached()) {
                    return;
                }

                // optInt yields 0 when errorCode is absent, so a reply without that field also
                // counts as success.
                if (res.optInt("errorCode") == 0) {
                    sendRadioButtonDataSuccess = true;

                    finishQuestionnaire();
                } else {
                    String errorMsg = res.optString("errorMessage");

                    // A non-zero code with an empty or missing errorMessage is still taken as
                    // success; only a message turns it into a failure shown in a toast.
                    if (TextUtils.isEmpty(errorMsg)) {
                        sendRadioButtonDataSuccess = true;

                        finishQuestionnaire();
                    } else {
                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                        // Loading is hidden only on failure; on success it stays up while
                        // finishQuestionnaire either closes the activity or waits for the other
                        // reply.
                        hideLoading();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                // A transport error clears the indicator with no message and leaves the flag
                // false.
                hideLoading();
            }
        });

        api.getAPIData();
    }

    private void sendLongQuestionAnswer() {
        longQuestionController.saveCommentText();

        // 10 and 11 are the indexes Question10Fragment and Question11Fragment give their own
        // controllers under the same DIET section.
        String comment10 = longQuestionController.getTargetCommentText(10);
        String comment11 = longQuestionController.getTargetCommentText(11);
        String comment = longQuestionController.getCurrentCommentText();

        JourneySetQuestionnaireAPI api = new JourneySetQuestionnaireAPI(getContext());
        api.setData("4", comment10, comment11, comment);
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject res) {
                Log.d("DietAnswer", "response >>> " + res.toString());
                // Once the fragment is no longer attached the reply is dropped, leaving flag and
                // UI untouched.
                if (!isAdded() || isDetached()) {
                    return;
                }

                if (res.optInt("errorCode") == 0) {
                    sendLongQuestionDataSuccess = true;

                    finishQuestionnaire();
                } else {
                    String errorMsg = res.optString("errorMessage");

                    if (TextUtils.isEmpty(errorMsg)) {
                        sendLongQuestionDataSuccess = true;

                        finishQuestionnaire();
                    } else {
                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                        hideLoading();
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                hideLoading();
            }
        });
        api.getAPIData();
    }

    // Closes the questionnaire only once both answers have been sent
    private void finishQuestionnaire() {
        // For example, if the text reply succeeds first it only sets its flag and returns here;
        // the radio reply then sets the second flag and this branch runs.
        if(sendRadioButtonDataSuccess && sendLongQuestionDataSuccess) {
            Activity activity = getActivity();
            // getActivity is null when the fragment has no host, and then nothing is finished.
            if(activity != null) {
                activity.setResult(Constant.ACTIVITY_FINISH_RESULT_CODE);
                activity.finish();
            }
        }
    }

}
