/*
 * Shows the last common-practice question, which has both a radio choice and a free-text box, and
 * submits them in two requests sent back to back without waiting on each other. sendAnswerToServer
 * fires both calls, and each success callback sets its own flag and calls finishQuestionnaire.
 * That method closes the activity with the finish result code only once both flags are true. A
 * reply that carries an error message shows it and hides the loading view, leaving the user on
 * this page to press next again.
 */
package com.britetro.fragment.commonpractice.questionnaire;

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
	// 紀錄RadioButton那題傳送答案
	private boolean sendRadioButtonDataSuccess = false;
	// 紀錄問答題傳送答案
	private boolean sendLongQuestionDataSuccess = false;

	@Override
	public String getQuestionText() {
		return getResources().getString(R.string.common_practice_questionnaire_question_12);
	}

	@Override
	public View getOptionView() {
		// Both controllers are built over the same inflated view and the same question index, 12.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_questionnaire_question_12, null);
		longQuestionController = new InsomniaLongQuestionController(getContext(), getQuestionIndex(), v,
				SharedPreferencesController.Section.COMMON_PRACTICE);
		radioButtonController = new InsomniaRadioButtonController(getContext(), getQuestionIndex(), v,
				SharedPreferencesController.Section.COMMON_PRACTICE);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (longQuestionController != null) {
			this.longQuestionController.saveCommentText();
		}
	}

	@Override
	public void onNextBtnClicked() {
		sendAnswerToServer();
	}

	private void sendAnswerToServer() {
		// On success the loading view is never hidden here, because the activity is finished once
		// both calls succeed; only a failure path hides it.
		showLoading();
		sendRadioButtonAnswer();
		sendLongQuestionAnswer();
	}

	private void sendRadioButtonAnswer() {
		JourneyQuestionnaireAnsAPI journeyQuestionnaireAnsAPI = new JourneyQuestionnaireAnsAPI(getContext());
		// The radio choice is sent as question getQuestionIndex() + 1, that is 13, while this
		// page's free text goes out as the third text of the set call.
		journeyQuestionnaireAnsAPI.setData(21, "2",
				getQuestionIndex() + 1, radioButtonController.getCurrentSelectedIndexForAPI());
		journeyQuestionnaireAnsAPI.setApiDataResponeInterface(new APIDataResponeInterface() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("CommonPracticeAnswer", "response >>> " + response.toString());
				if (isAdded() && !isDetached()) {
					// optInt gives 0 when errorCode is absent, and an error code with an empty
					// errorMessage also counts as success, so only a non-empty message keeps the
					// user here.
					int errorCode = response.optInt("errorCode");
					if (errorCode == 0) {
						sendRadioButtonDataSuccess = true;
						finishQuestionnaire();
					} else {
						String errorMsg = response.optString("errorMessage");
						if (TextUtils.isEmpty(errorMsg)) {
							sendRadioButtonDataSuccess = true;
							finishQuestionnaire();
						} else {
							Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
							hideLoading();
						}
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (isAdded() && !isDetached()) {
					hideLoading();
				}
			}
		});
		journeyQuestionnaireAnsAPI.getAPIData();
	}

	private void sendLongQuestionAnswer() {
		// The comment is saved first, the same call onDestroyView makes, and then the texts of
		// questions 10, 11 and 12 are gathered into one request.
		longQuestionController.saveCommentText();
		String q10Text = longQuestionController.getTargetCommentText(10);
		String q11Text = longQuestionController.getTargetCommentText(11);
		String q12Text = longQuestionController.getCurrentCommentText();
		JourneySetQuestionnaireAPI journeySetQuestionnaireAPI = new JourneySetQuestionnaireAPI(getContext());
		journeySetQuestionnaireAPI
				.setData("2", q10Text, q11Text, q12Text);
		journeySetQuestionnaireAPI.setApiDataResponeInterface(new APIDataResponeInterface() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("CommonPracticeAnswer", "response >>> " + response.toString());
				if (isAdded() && !isDetached()) {
					int errorCode = response.optInt("errorCode");
					if (errorCode == 0) {
						sendLongQuestionDataSuccess = true;
						finishQuestionnaire();
					} else {
						String errorMsg = response.optString("errorMessage");

						if (TextUtils.isEmpty(errorMsg)) {
							sendLongQuestionDataSuccess = true;
							finishQuestionnaire();
						} else {
							Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
							hideLoading();
						}
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (isAdded() && !isDetached()) {
					hideLoading();
				}
			}
		});
		journeySetQuestionnaireAPI.getAPIData();
	}

	private void finishQuestionnaire() {
		// The flags are never reset, so on a retry a part that already succeeded still counts, and
		// the activity closes as soon as the other part succeeds.
		if (sendRadioButtonDataSuccess && sendLongQuestionDataSuccess) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.setResult(Constant.ACTIVITY_FINISH_RESULT_CODE);
				activity.finish();
			}
		}
	}

	@Override
	public int getMainTitleResId() {
		return R.string.common_practice_questionnaire_main_title;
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
