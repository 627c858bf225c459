/*
 * Final pain question, combining a radio choice and a comment box in one layout. On Next it sends
 * both to the server as two separate requests and finishes the host activity only after both have
 * succeeded. Each callback sets its own success flag and calls finishQuestionnaire, so the
 * activity closes on whichever success arrives last, in either order. The comment request also
 * carries the saved texts of questions 10 and 11. A failure hides the loading indicator and leaves
 * the flags as they are, and pressing Next again sends both requests anew.
 */
package com.britetro.fragment.pain.questionnaire;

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

    private InsomniaRadioButtonController radioButtonController;
    private InsomniaLongQuestionController longQuestionController;
    /**
     * Shared by the two response callbacks and never reset to false, so a part that already
     * succeeded stays marked as sent across retries.
     */
    private boolean sendRadioButtonDataSuccess = false;
    private boolean sendLongQuestionDataSuccess = false;

    @Override
    public String getQuestionText() {
        return getResources().getString(R.string.pain_questionnaire_question_12);
    }

    @Override
    public View getOptionView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_questionnaire_question_12, null);
        // Both controllers receive the same root and the same index, 12.
        longQuestionController = new InsomniaLongQuestionController(getContext(), getQuestionIndex(), root, SharedPreferencesController.Section.PAIN);
        radioButtonController = new InsomniaRadioButtonController(getContext(), getQuestionIndex(), root, SharedPreferencesController.Section.PAIN);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (longQuestionController != null) {
            // Only the comment text is saved when the view is destroyed.
            longQuestionController.saveCommentText();
        }
    }

    @Override
    public void onNextBtnClicked() {
        sendAnswerToServer();
    }

    private void sendAnswerToServer() {
        showLoading();
        // Both requests start without waiting for each other, so their responses can arrive in
        // either order.
        sendRadioButtonAnswer();
        sendLongQuestionAnswer();
    }

    private void sendRadioButtonAnswer() {
        JourneyQuestionnaireAnsAPI api = new JourneyQuestionnaireAnsAPI(getContext());

        // The fixed values 21 and "3" are passed unchanged. The question number is
        // getQuestionIndex() + 1, so 12 + 1 = 13 for this radio answer.
        api.setData(21, "3", getQuestionIndex() + 1, radioButtonController.getCurrentSelectedIndexForAPI());

        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("PainAnswer", "response >>> " + response.toString());

                // A response can arrive after the fragment has left its activity; returning then
                // avoids calls such as getContext(), which may be null.
                if (!isAdded() || isDetached()) return;

                // optInt returns 0 when the key is missing, so a response without errorCode counts
                // as success.
                int errorCode = response.optInt("errorCode");
                if (errorCode == 0) {
                    sendRadioButtonDataSuccess = true;
                    finishQuestionnaire();
                } else {
                    String errorMessage = response.optString("errorMessage");
                    // A nonzero code with an empty or missing errorMessage is treated as success
                    // too; only a real message stops the flow.
                    if (TextUtils.isEmpty(errorMessage)) {
                        sendRadioButtonDataSuccess = true;
                        finishQuestionnaire();
                        return;
                    }
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    // The loading indicator is hidden only on failure; on success it stays up
                    // until the activity finishes.
                    hideLoading();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) return;

                // A network error hides the loading indicator without any message and leaves this
                // flag false.
                hideLoading();
            }
        });

        api.getAPIData();
    }

    private void sendLongQuestionAnswer() {
        longQuestionController.saveCommentText();

        // Question10Fragment and Question11Fragment save these texts in their onDestroyView
        // through controllers bound to the same PAIN section.
        String q10 = longQuestionController.getTargetCommentText(10);
        String q11 = longQuestionController.getTargetCommentText(11);
        String q12 = longQuestionController.getCurrentCommentText();

        JourneySetQuestionnaireAPI api = new JourneySetQuestionnaireAPI(getContext());
        // Uses the same "3" as the radio request, together with the three texts in question order.
        api.setData("3", q10, q11, q12);
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("PainAnswer", "response >>> " + response.toString());

                if (!isAdded() || isDetached()) return;

                int errorCode = response.optInt("errorCode");
                if (errorCode == 0) {
                    sendLongQuestionDataSuccess = true;
                    finishQuestionnaire();
                } else {
                    String errorMessage = response.optString("errorMessage");
                    if (TextUtils.isEmpty(errorMessage)) {
                        sendLongQuestionDataSuccess = true;
                        finishQuestionnaire();
                        return;
                    }
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    hideLoading();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) return;

                hideLoading();
            }
        });
        api.getAPIData();
    }

    private void finishQuestionnaire() {
        // The first request to succeed finds the other flag still false and does nothing; only the
        // second one finishes the activity.
        if (sendRadioButtonDataSuccess && sendLongQuestionDataSuccess) {
            Activity activity = getActivity();
            // getActivity() is null once the fragment is detached, and then nothing happens.
            if (activity != null) {
                // The result code from Constant is what the starting activity receives in
                // onActivityResult.
                activity.setResult(Constant.ACTIVITY_FINISH_RESULT_CODE);
                activity.finish();
            }
        }
    }


    @Override
    public int getMainTitleResId() {
        return R.string.pain_questionnaire_main_title;
    }

    @Override
    public int getQuestionIndex() {
        return 12;
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }
}
