/*
 * Provides the shared screen for one questionnaire question. It inflates a common layout and binds
 * its views in onViewCreated, then fills them from the abstract getters a subclass supplies:
 * title, index, question text and an optional option view. Clicking the next button calls the
 * subclass's onNextBtnClicked. That method can call startNextFragment to push the following
 * question, and showLoading/hideLoading to swap the button label for a progress view. The host
 * activity's back button is shown or hidden from isShowBackBtnView when the activity implements
 * QuestionnaireClickListener; the view fields are only set once onViewCreated has run, so the
 * loading helpers need a created view.
 */
package com.britetro.fragment.core.questionnaire;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.britetro.R;
import com.britetro.activity.mindfulexperience.questionnaire.QuestionnaireClickListener;

/**
 * 問卷題目的基礎 Fragment
 */
public abstract class AbstractQuestionnaireFragment extends Fragment {

    /**
     * Fixed question count, used both for the progress label and to decide which question is the
     * last one.
     */
    private static final int TOTAL_OF_QUESTION              = 12;

    public static final String JOURNEY_ID_INSOMNIA          = "1";
    public static final String JOURNEY_ID_COMMON_PRACTICE   = "2";
    public static final String JOURNEY_ID_PAIN              = "3";
    public static final String JOURNEY_ID_DIET              = "4";

    private TextView mainTextView;
    private TextView indexTextView;
    private TextView questionTextView;
    private TextView btnTextView;
    private TextView answerProgressTextView;
    private RelativeLayout optionLayoutContainer;
    private View progressView;
    private View nextBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insomnia_questionnaire_base, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainTextView = view.findViewById(R.id.insomnia_questionnaire_main_text_view);
        indexTextView = view.findViewById(R.id.insomnia_questionnaire_index_text_view);
        questionTextView = view.findViewById(R.id.insomnia_questionnaire_question_text_view);
        optionLayoutContainer = view.findViewById(R.id.insomnia_questionnaire_option_area);
        btnTextView = view.findViewById(R.id.insomnia_questionnaire_btn_text_view);
        progressView = view.findViewById(R.id.progressBar);
        nextBtn = view.findViewById(R.id.insomnia_questionnaire_next_btn);
        answerProgressTextView = view.findViewById(R.id.answerProgressTextView);

        // Views must be bound above before initView and setupListener use them, so the subclass
        // getters are called during onViewCreated rather than at construction.
        initView();
        setupListener();

        FragmentActivity activity = getActivity();
        // Hosts that do not implement the listener get no back-button change at all.
        if (activity instanceof QuestionnaireClickListener) {
            if (isShowBackBtnView()) {
                ((QuestionnaireClickListener) activity).showBackBtnView();
            } else {
                ((QuestionnaireClickListener) activity).hideBackBtnView();
            }
        }
    }

    private void initView() {
        mainTextView.setText(getMainTitleResId());
        indexTextView.setText(getQuestionIndex() + ".");
        questionTextView.setText(getQuestionText());

        // A null option view leaves the option area empty; otherwise it is stretched to the
        // container's width and sized to its own content height.
        View optionView = getOptionView();
        if (optionView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            optionLayoutContainer.addView(optionView, layoutParams);
        }

        // For question 3 this shows "3/12", matching the "3." index label set above.
        answerProgressTextView.setText(getQuestionIndex() + "/"+ TOTAL_OF_QUESTION);
        try {
            // Only index 12 gets the finish label; any other index, including one above 12, shows
            // the next label, and an exception from the getter also falls back to next.
            if (getQuestionIndex() == TOTAL_OF_QUESTION) {
                // 這是最後一個
                btnTextView.setText(R.string.insomnia_questionnaire_finish);
            } else
                btnTextView.setText(R.string.insomnia_questionnaire_next);
        } catch (Exception e) {
            e.printStackTrace();
            btnTextView.setText(R.string.insomnia_questionnaire_next);
        }
    }

    private void setupListener() {
        nextBtn.setOnClickListener(listener);
    }

    /**
     * 下一個按鈕的點擊事件
     */
    public abstract void onNextBtnClicked();

    /**
     * 第幾題
     */
    public abstract int getQuestionIndex();

    /**
     * 是否顯示 Back 按鈕
     */
    public abstract boolean isShowBackBtnView();

    /**
     * 主要的標題，如：睡眠問卷
     */
    public abstract int getMainTitleResId();

    /**
     * 問題文字
     */
    public abstract String getQuestionText();

    /**
     * 問題選項view
     */
    public abstract View getOptionView();

    protected void showLoading() {
        btnTextView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        btnTextView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Checks the clicked view's id so the subclass callback runs only for the next button.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.insomnia_questionnaire_next_btn) {
                onNextBtnClicked();
            }
        }
    };

    /**
     * Replaces the content of R.id.fragment_container with the given fragment and records the
     * transaction on the back stack under tag, so Back returns to this question; a null fragment
     * does nothing.
     */
    protected void startNextFragment(String tag, Fragment nextFragment) {
        if (nextFragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, nextFragment)
                    .addToBackStack(tag)
                    .commit();
        }
    }
}
