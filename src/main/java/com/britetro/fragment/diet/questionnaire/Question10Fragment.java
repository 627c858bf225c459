/*
 * Shows diet question 10 as a free-text answer: getOptionView inflates the long-question layout
 * and builds a controller for index 10 under the DIET section, and onDestroyView asks that
 * controller to save the typed text. Next moves straight to Question11Fragment with no network
 * call, so the text is only stored locally at this step.
 */
package com.britetro.fragment.diet.questionnaire;

import android.view.LayoutInflater;
import android.view.View;

import com.britetro.R;
import com.britetro.controller.InsomniaLongQuestionController;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.fragment.core.questionnaire.AbstractQuestionnaireFragment;

public class Question10Fragment extends AbstractQuestionnaireFragment {

    private InsomniaLongQuestionController controller;

    public Question10Fragment() {
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }

    @Override
    public String getQuestionText() {
        String question = getResources().getString(R.string.diet_questionnaire_question_10);
        return question;
    }

    @Override
    public int getMainTitleResId() {
        return R.string.diet_questionnaire_main_title;
    }

    @Override
    public int getQuestionIndex() {
        return 10;
    }

    @Override
    public View getOptionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_questionnaire_long_question, null);
        // Hides the other-suggestion title that this layout carries, leaving only the text entry
        // visible.
        view.findViewById(R.id.other_suggestion_title_text_view).setVisibility(View.GONE);
        this.controller = new InsomniaLongQuestionController(getContext(), getQuestionIndex(), view,
                SharedPreferencesController.Section.DIET);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller exists only once getOptionView has run, so the check covers a view torn
        // down before that.
        if(this.controller != null) {
            this.controller.saveCommentText();
        }
    }

    @Override
    public void onNextBtnClicked() {
        startNextQuestion();
    }

    private void startNextQuestion() {
        // The tag passed with the next fragment is its class name.
        super.startNextFragment("Question11Fragment", new Question11Fragment());
    }

}
