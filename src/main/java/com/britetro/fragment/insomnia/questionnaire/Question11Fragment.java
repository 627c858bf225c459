/*
 * Asks insomnia question 11 as free text, in the same way as question 10. getOptionView binds an
 * InsomniaLongQuestionController to index 11 on the long-question layout with its title hidden.
 * The text is saved in onDestroyView, and Next opens Question12Fragment without sending anything.
 */
package com.britetro.fragment.insomnia.questionnaire;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.controller.InsomniaLongQuestionController;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.fragment.core.questionnaire.AbstractQuestionnaireFragment;

public class Question11Fragment extends AbstractQuestionnaireFragment{
    /**
     * Assigned only in getOptionView; the null check in onDestroyView covers the case where it
     * never ran.
     */
    private InsomniaLongQuestionController controller;

    @Override
    public String getQuestionText() {
        return this.getResources().getString(R.string.insomnia_questionnaire_question_11);
    }

    @Override
    public View getOptionView() {

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_questionnaire_long_question, null);

        TextView title=mView.findViewById(R.id.other_suggestion_title_text_view);
        // The title view in the shared long-question layout is hidden for this question.
        title.setVisibility(View.GONE);

        controller=new InsomniaLongQuestionController(getContext(), getQuestionIndex(), mView, SharedPreferencesController.Section.INSOMNIA);

        return mView;
    }

    @Override
    public void onDestroyView() {
        // Saving in onDestroyView keeps the text whether the user moves forward or back.
        super.onDestroyView();
        //頁面將被關閉，如果有儲存資料的必要就在這裡儲存
        if(controller!=null){
            controller.saveCommentText();
        }
    }

    @Override
    public void onNextBtnClicked() {
        // Moves on locally; the answer is sent by Question12Fragment.
        startNextQuestion();
    }

    private void startNextQuestion(){
        String title = "Question12Fragment";
        Question12Fragment fragment = new Question12Fragment();
        super.startNextFragment(title, fragment);
    }

    @Override
    public int getQuestionIndex() {
        // Question12Fragment reads this page's text with getTargetCommentText(11), so the two
        // numbers must match.
        return 11;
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
