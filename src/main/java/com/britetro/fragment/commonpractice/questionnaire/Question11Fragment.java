/*
 * Shows question 11 of the common-practice questionnaire as a free-text answer and moves on to
 * question 12 with no network call. The typed text is saved through the controller when the view
 * is torn down, and Question12Fragment later reads it back by index 11 to send it with the other
 * free-text answers.
 */
package com.britetro.fragment.commonpractice.questionnaire;

import android.view.LayoutInflater;
import android.view.View;

import com.britetro.R;
import com.britetro.controller.InsomniaLongQuestionController;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.fragment.core.questionnaire.AbstractQuestionnaireFragment;

public class Question11Fragment extends AbstractQuestionnaireFragment {

	private InsomniaLongQuestionController controller;

	@Override
	public String getQuestionText() {
		return getResources().getString(R.string.common_practice_questionnaire_question_11);
	}

	@Override
	public View getOptionView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_questionnaire_long_question, null);
		v.findViewById(R.id.other_suggestion_title_text_view).setVisibility(View.GONE);
		// The controller is bound to index 11 and the COMMON_PRACTICE section, the same index
		// Question12Fragment passes to getTargetCommentText.
		controller = new InsomniaLongQuestionController(getContext(), getQuestionIndex(), v,
				SharedPreferencesController.Section.COMMON_PRACTICE);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// controller is only set once getOptionView has run, so a view torn down before that saves
		// nothing.
		if (controller != null) {
			this.controller.saveCommentText();
		}
	}

	@Override
	public void onNextBtnClicked() {
		startNextQuestion();
	}

	private void startNextQuestion() {
		this.startNextFragment("Question12Fragment", new Question12Fragment());
	}

	@Override
	public int getMainTitleResId() {
		return R.string.common_practice_questionnaire_main_title;
	}

	@Override
	public int getQuestionIndex() {
		return 11;
	}

	@Override
	public boolean isShowBackBtnView() {
		return true;
	}
}
