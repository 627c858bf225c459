/*
 * Pain questionnaire question 11 works like question 10: a free-text answer kept by an
 * InsomniaLongQuestionController bound to index 11 and the PAIN section. The text is saved when
 * the view is torn down and is not sent from this page. Next opens Question12Fragment, which sends
 * this answer together with questions 10 and 12.
 */
package com.britetro.fragment.pain.questionnaire;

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
        return getResources().getString(R.string.pain_questionnaire_question_11);
    }

    @Override
    public View getOptionView() {
        // Inflated without a parent, so the root's layout params are ignored.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_questionnaire_long_question, null);

        View titleView = root.findViewById(R.id.other_suggestion_title_text_view);
        // Hides the layout's heading and removes the space it took.
        titleView.setVisibility(View.GONE);

        controller = new InsomniaLongQuestionController(getContext(), getQuestionIndex(), root, SharedPreferencesController.Section.PAIN);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A null check, because the controller is created only in getOptionView.
        if (controller != null) {
            controller.saveCommentText();
        }
    }

    @Override
    public void onNextBtnClicked() {
        startNextQuestion();
    }

    private void startNextQuestion() {
        AbstractQuestionnaireFragment fragment = new Question12Fragment();
        // The tag string goes to the base class's startNextFragment along with the new fragment.
        super.startNextFragment("Question12Fragment", fragment);
    }


    @Override
    public int getMainTitleResId() {
        return R.string.pain_questionnaire_main_title;
    }

    @Override
    public int getQuestionIndex() {
        // Question12Fragment reads this answer back with getTargetCommentText(11), so this value
        // must stay 11.
        return 11;
    }

    @Override
    public boolean isShowBackBtnView() {
        return true;
    }
}
