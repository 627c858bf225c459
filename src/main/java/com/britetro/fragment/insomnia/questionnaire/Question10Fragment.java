/*
 * Asks insomnia question 10 as a free-text answer. getOptionView inflates the long-question
 * layout, hides its title and binds an InsomniaLongQuestionController to index 10 in the INSOMNIA
 * section. The text is saved when the view is destroyed, and Next opens Question11Fragment without
 * any network call.
 */
package com.britetro.fragment.insomnia.questionnaire;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.controller.InsomniaLongQuestionController;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.fragment.core.questionnaire.AbstractQuestionnaireFragment;

public class Question10Fragment extends AbstractQuestionnaireFragment {
    /**
     * Stays null until getOptionView runs, which is why onDestroyView checks it.
     */
    private InsomniaLongQuestionController controller;

    @Override
    public String getQuestionText() {
        return this.getResources().getString(R.string.insomnia_questionnaire_question_10);
    }

    @Override
    public View getOptionView() {

        // The layout is inflated with no parent, so its root layout parameters are not applied
        // here.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.insomnia_questionnaire_long_question, null);

        TextView title=mView.findViewById(R.id.other_suggestion_title_text_view);
        // The shared long-question layout has a title that this page does not show.
        title.setVisibility(View.GONE);

        controller=new InsomniaLongQuestionController(getContext(), getQuestionIndex(), mView, SharedPreferencesController.Section.INSOMNIA);

        return mView;
    }

    /**
     * Saves the typed text whenever the view is torn down, including going forward or back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //頁面將被關閉，如果有儲存資料的必要就在這裡儲存
        if(controller!=null){
            controller.saveCommentText();
        }
    }

    @Override
    public void onNextBtnClicked() {
        // Nothing is sent here; Question12Fragment submits this text later.
        startNextQuestion();
    }

    private void startNextQuestion(){
        String title = "Question11Fragment";
        Question11Fragment fragment = new Question11Fragment();
        super.startNextFragment(title, fragment);
    }

    @Override
    public int getQuestionIndex() {
        // Question12Fragment reads this page's text back with getTargetCommentText(10), so this
        // index must stay in step with that call.
        return 10;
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
