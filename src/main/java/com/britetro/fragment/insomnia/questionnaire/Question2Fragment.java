/*
 * Asks insomnia question 2 as a three-way choice through an InsomniaOptionController bound to
 * index 2 in the INSOMNIA section. Next shows the loading indicator and posts the chosen option
 * with JourneyQuestionnaireAnsAPI. Success opens Question3Fragment, a server message shows a toast
 * and keeps the page, and a network error only hides the loading indicator. The back button is
 * shown.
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

/**
 * 3選1
 */
public class Question2Fragment extends AbstractQuestionnaireFragment {
    /**
     * Tells the controller how many options the three-option layout holds.
     */
    private static final int OPTION_SIZE = 3;
    private InsomniaOptionController controller;

    @Override
    public String getQuestionText() {
        return this.getResources().getString(R.string.insomnia_questionnaire_question_2);
    }

    @Override
    public int getQuestionIndex() {
        return 2;
    }

    @Override
    public int getMainTitleResId() {
        return R.string.insomnia_questionnaire_main_title;
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }

    @Override
    public View getOptionView() {

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_question_2_answer, null);

        // The controller reads and restores the choice for index 2 in the INSOMNIA section.
        controller=new InsomniaOptionController(getContext(), getQuestionIndex(), mView, OPTION_SIZE, SharedPreferencesController.Section.INSOMNIA);

        return mView;
    }

    @Override
    public void onNextBtnClicked() {

        sendAnswerToServer();
    }

    private void sendAnswerToServer() {

        // The loading indicator stays up until a callback hides it, unless the fragment is gone
        // when the reply arrives.
        showLoading();

        final JourneyQuestionnaireAnsAPI mAns = new JourneyQuestionnaireAnsAPI(getContext());
        // The question number sent is this page's index 2, and the value comes from the
        // controller's current selection.
        mAns.setData(21, "1", getQuestionIndex(), controller.getCurrentSelectedIndexForAPI());
        mAns.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("InsomniaAnswer", "response >>> " + response.toString());

                // Skips every UI step if the fragment is no longer attached.
                if (!isAdded() || isDetached()) {
                    return;
                }

                // A missing errorCode reads as 0 through optInt and counts as success.
                if (response.optInt("errorCode") == 0) {
                    //succeed
                    startNextQuestion();
                } else {
                    String errorMessage = response.optString("errorMessage");
                    // Only a nonzero errorCode together with a non-empty errorMessage keeps the
                    // user here.
                    if(TextUtils.isEmpty(errorMessage)){
                        //succeed
                        startNextQuestion();
                    }else{
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
                // Runs on both the success and the message path, after any navigation.
                hideLoading();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                // Network failures show nothing to the user; the page stays so Next can be pressed
                // again.
                hideLoading();
            }
        });
        mAns.getAPIData();
    }

    private void startNextQuestion(){
        String title = "Question3Fragment";
        Question3Fragment fragment = new Question3Fragment();
        // Hands the name string and the new fragment to startNextFragment in the base class.
        super.startNextFragment(title, fragment);
    }
}
