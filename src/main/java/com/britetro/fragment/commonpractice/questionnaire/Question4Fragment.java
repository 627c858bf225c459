/*
 * Shows question 4 of the common-practice questionnaire as a choice among five options and submits
 * the selection before moving on. Pressing next shows the loading view and sends the choice
 * through JourneyQuestionnaireAnsAPI. A reply with a non-empty error message is shown as a toast
 * and keeps the user here; any other reply opens Question5Fragment. The loading view is hidden
 * after every reply that arrives while the fragment is attached.
 */
package com.britetro.fragment.commonpractice.questionnaire;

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

public class Question4Fragment extends AbstractQuestionnaireFragment {

	private InsomniaOptionController controller;
	private static final int OPTION_SIZE = 5;

	@Override
	public String getQuestionText() {
		return getResources().getString(R.string.insomnia_questionnaire_question_4);
	}

	@Override
	public View getOptionView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_question_5_selector_answer, null);
		controller = new InsomniaOptionController(getContext(), getQuestionIndex(), v, OPTION_SIZE,
				SharedPreferencesController.Section.COMMON_PRACTICE);
		return v;
	}

	@Override
	public void onNextBtnClicked() {
		sendAnswerToServer();
	}

	private void sendAnswerToServer() {
		showLoading();
		JourneyQuestionnaireAnsAPI journeyQuestionnaireAnsAPI = new JourneyQuestionnaireAnsAPI(getContext());
		journeyQuestionnaireAnsAPI.setData(21, "2",
				getQuestionIndex(), controller.getCurrentSelectedIndexForAPI());
		journeyQuestionnaireAnsAPI.setApiDataResponeInterface(new APIDataResponeInterface() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("CommonPracticeAnswer", "response >>> " + response.toString());
				if (isAdded() && !isDetached()) {
					// A missing errorCode reads as 0 through optInt, and an error code with an
					// empty errorMessage also counts as success, so only a non-empty message stops
					// the move.
					int errorCode = response.optInt("errorCode");
					if (errorCode == 0) {
						startNextQuestion();
					} else {
						String errorMsg = response.optString("errorMessage");
						if (TextUtils.isEmpty(errorMsg)) {
							startNextQuestion();
						} else {
							Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
						}
					}
					// Hidden on both the success and the message path; the attachment check above
					// skips this if the fragment has already gone.
					hideLoading();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error only hides the loading view, with no message, so the user stays
				// here and can press next again.
				if (isAdded() && !isDetached()) {
					hideLoading();
				}
			}
		});
		journeyQuestionnaireAnsAPI.getAPIData();
	}

	private void startNextQuestion() {
		super.startNextFragment("Question5Fragment", new Question5Fragment());
	}

	@Override
	public int getMainTitleResId() {
		return R.string.common_practice_questionnaire_main_title;
	}

	@Override
	public int getQuestionIndex() {
		return 4;
	}

	@Override
	public boolean isShowBackBtnView() {
		return true;
	}
}
