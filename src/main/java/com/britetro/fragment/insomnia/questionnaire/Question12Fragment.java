/*
 * Shows the last insomnia question, which combines a radio choice and a free-text comment, and
 * submits the questionnaire. Next sends two requests at once: the radio answer through
 * JourneyQuestionnaireAnsAPI and the three texts (questions 10, 11 and this page) through
 * JourneySetQuestionnaireAPI. Each success sets its own flag and calls finishQuestionnaire, which
 * finishes the activity with ACTIVITY_FINISH_RESULT_CODE only once both flags are true. An error
 * hides the loading indicator and leaves the page open. The flags are never reset, so pressing
 * Next again resends both requests, and a flag that is already true still counts.
 */
package com.britetro.fragment.insomnia.questionnaire;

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

public class Question12Fragment extends AbstractQuestionnaireFragment{
    /**
     * Both controllers work on the same inflated view and the same question index 12.
     */
    private InsomniaRadioButtonController radioButtonController;
    private InsomniaLongQuestionController longQuestionController;
    /**
     * Each flag becomes true only when its request succeeds, and neither is ever set back to
     * false.
     */
    private boolean sendRadioButtonDataSuccess=false;
    private boolean sendLongQuestionDataSuccess=false;

    @Override
    public String getQuestionText() {
        return this.getResources().getString(R.string.insomnia_questionnaire_question_12);
    }

    @Override
    public View getOptionView() {

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_questionnaire_question_12, null);

        longQuestionController=new InsomniaLongQuestionController(getContext(), getQuestionIndex(), mView, SharedPreferencesController.Section.INSOMNIA);
        radioButtonController=new InsomniaRadioButtonController(getContext(), getQuestionIndex(), mView, SharedPreferencesController.Section.INSOMNIA);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //頁面將被關閉，如果有儲存資料的必要就在這裡儲存
        if(longQuestionController!=null){
            longQuestionController.saveCommentText();
        }
    }

    @Override
    public void onNextBtnClicked() {
        sendAnswerToServer();
    }

    /**
     * The two requests start back to back without waiting for each other, so their responses may
     * arrive in either order.
     */
    private void sendAnswerToServer() {

        showLoading();

        sendRadioButtonAnswer();
        sendLongQuestionAnswer();

    }

    private void sendRadioButtonAnswer() {

        final JourneyQuestionnaireAnsAPI mAns = new JourneyQuestionnaireAnsAPI(getContext());
        // The question number sent is getQuestionIndex()+1, so with index 12 the radio answer goes
        // out as question 13.
        mAns.setData(21, "1", getQuestionIndex()+1, radioButtonController.getCurrentSelectedIndexForAPI());
        mAns.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("InsomniaAnswer", "response >>> " + response.toString());

                if (!isAdded() || isDetached()) {
                    return;
                }

                // optInt returns 0 when errorCode is absent, so a response without that key also
                // counts as success.
                if (response.optInt("errorCode") == 0) {
                    //succeed
                    sendRadioButtonDataSuccess=true;
                    finishQuestionnaire();
                } else {
                    String errorMessage = response.optString("errorMessage");
                    // A nonzero errorCode with an empty errorMessage is also treated as success.
                    if(TextUtils.isEmpty(errorMessage)){
                        //succeed
                        sendRadioButtonDataSuccess=true;
                        finishQuestionnaire();
                    }else{
                        // On a server message the flag stays false, so the activity is not
                        // finished and the user can press Next again.
                        hideLoading();
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Callbacks that arrive after the fragment is gone return early and do nothing.
                if (!isAdded() || isDetached()) {
                    return;
                }
                // Loading is hidden on a network error or a server error message. On success the
                // activity finishes instead.
                hideLoading();
            }
        });
        mAns.getAPIData();
    }

    private void sendLongQuestionAnswer() {
        // Saves this page's text before the three texts are read.
        longQuestionController.saveCommentText();
        // Reads the texts stored by the question 10 and 11 pages through their indices.
        String suggetion=longQuestionController.getTargetCommentText(10);
        String experience=longQuestionController.getTargetCommentText(11);
        String comment=longQuestionController.getCurrentCommentText();

        final JourneySetQuestionnaireAPI mSurvey = new JourneySetQuestionnaireAPI(getContext());
        mSurvey.setData("1", suggetion, experience, comment);
        mSurvey.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("InsomniaAnswer", "response >>> " + response.toString());

                if (!isAdded() || isDetached()) {
                    return;
                }

                if (response.optInt("errorCode") == 0) {
                    //succeed
                    sendLongQuestionDataSuccess=true;
                    finishQuestionnaire();
                } else {
                    String errorMessage = response.optString("errorMessage");
                    if(TextUtils.isEmpty(errorMessage)){
                        //succeed
                        sendLongQuestionDataSuccess=true;
                        finishQuestionnaire();
                    }else{
                        hideLoading();
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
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
        mSurvey.getAPIData();
    }

    /**
     * Called from both success paths; only the second success passes the check. Example: the radio
     * reply arrives first (true, false) and nothing happens; the text reply then gives (true,
     * true) and the activity finishes.
     */
    private void finishQuestionnaire() {

        if(sendRadioButtonDataSuccess&&sendLongQuestionDataSuccess){
            //succeed
            Activity activity = getActivity();
            // getActivity is null once the fragment is detached, so finishing is skipped in that
            // case.
            if(activity!=null){

                // On success the loading indicator is never hidden; the activity finishes instead.
                activity.setResult(Constant.ACTIVITY_FINISH_RESULT_CODE);
                activity.finish();
            }

        }

    }

    @Override
    public int getQuestionIndex() {
        return 12;
    }

    @Override
    public int getMainTitleResId() {
        return R.string.insomnia_questionnaire_main_title;
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }
}
