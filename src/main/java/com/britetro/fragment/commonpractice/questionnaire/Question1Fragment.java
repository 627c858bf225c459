/*
 * Shows the first common-practice question as a choice among five options and submits the
 * selection before moving on. Pressing next shows the loading view and sends the choice through
 * JourneyQuestionnaireAnsAPI. Only a reply with a non-empty error message keeps the user here; any
 * other reply opens Question2Fragment. There is no back button because this is the first page of
 * the flow.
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

public class Question1Fragment extends AbstractQuestionnaireFragment {

	private InsomniaOptionController controller;
	private static final int OPTION_SIZE = 5;

	@Override
	public String getQuestionText() {
		return getResources().getString(R.string.insomnia_questionnaire_question_1);
	}

	@Override
	public View getOptionView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_question_1_answer, null);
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
		// The arguments 21 and "2" are the same in every question of this flow; the question
		// number is the page index, here 1.
		journeyQuestionnaireAnsAPI.setData(21, "2",
				getQuestionIndex(), controller.getCurrentSelectedIndexForAPI());
		journeyQuestionnaireAnsAPI.setApiDataResponeInterface(new APIDataResponeInterface() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("CommonPracticeAnswer", "response >>> " + response.toString());
				if (isAdded() && !isDetached()) {
					// optInt and optString fall back to 0 and an empty string when a key is
					// missing, so a reply without either field also counts as success.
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
					// The isAdded and !isDetached check skips all UI work if the fragment has left
					// before the reply arrives.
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
		super.startNextFragment("Question2Fragment", new Question2Fragment());
	}

	@Override
	public int getMainTitleResId() {
		return R.string.common_practice_questionnaire_main_title;
	}

	@Override
	public int getQuestionIndex() {
		return 1;
	}

	@Override
	public boolean isShowBackBtnView() {
		return false;
	}
}
