/*
 * Runs a questionnaire one question at a time. initView loads the question strings and shows the
 * first one. resetAnswer and updateQuestion then show either a five-choice or a six-choice answer
 * panel. Tapping a choice goes through answerOnClickListener to selectedAnswer, which ticks one
 * icon and stores a 1-based answer_index. Tapping next appends a question/answer pair to
 * answerModel and advances question_index. After the last question, the answers are uploaded with
 * a stage taken from the member's current stage. A zero error code marks the questionnaire
 * finished, saves membership data and switches to the record screen.
 */
package com.britetro.fragment;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.britetro.R;
import com.britetro.base.BaseNavigationFragment;
import com.britetro.base.BaseSlideMenuFragmentActivity;
import com.britetro.controller.FontCacheController;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.network.UploadQuestionResultAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.AnswerModel;
import com.britetro.network.model.BaseModel;
import com.google.gson.Gson;

import org.json.JSONObject;

public class QuestionnaireFragment extends BaseNavigationFragment {
    Typeface font_w7, font_w8;
    LinearLayout answer5_layout, answer6_layout;
    RelativeLayout answer5_never, answer5_seldom, answer5_often, answer5_usual, answer5_always;
    ImageView answer5_never_iv, answer5_seldom_iv, answer5_often_iv, answer5_usual_iv, answer5_always_iv;

    RelativeLayout answer6_never, answer6_once, answer6_once_per_week, answer6_twice_per_week,
            answer6_almost_everyday, answer6_everyday, next_btn;
    ImageView answer6_never_iv, answer6_once_iv, answer6_once_per_week_iv, answer6_twice_per_week_iv,
            answer6_almost_week_iv, answer6_everyday_iv;

    TextView question_tv, question_num_tv, remain_question_num_tv;

    String[] question_list;
    AnswerModel answerModel;

    /**
     * The answer picked for the current question: -1 means nothing picked yet; otherwise 1 to 5 on
     * the five-choice panel or 1 to 6 on the six-choice panel.
     */
    int answer_index;
    /**
     * 1-based position in question_list; once the last question is answered it sits one past the
     * array length, which is what triggers the upload.
     */
    int question_index;
    /**
     * Stage number sent with the upload; stays 1 unless initView maps the member's current stage
     * to another value.
     */
    public int questionnair_stage = 1;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_questionnaire;
    }

    @Override
    public void initView() {
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(),"DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(),"DFYuanHK-W8.otf");
        findViewById();
        // Must be set before resetAnswer and updateQuestion, because resetAnswer picks the panel
        // from it and updateQuestion reads question_list[question_index-1].
        question_index = 1;
        // Loaded before updateQuestion indexes it; an empty array would make the first lookup,
        // question_list[0], throw.
        question_list = getResources().getStringArray(R.array.question_list);
        resetAnswer();
        updateQuestion();
        answerModel = new AnswerModel();
        // Maps the member's stage to the questionnaire stage: 0 gives 1, 12 gives 2 and 21 gives
        // 3; any other value leaves the field at its current value, 1 by default.
        switch (MembershipManager.getInstance().getCurrentStage()) {
            case 0:
                questionnair_stage = 1;
                break;
            case 12:
                questionnair_stage = 2;
                break;
            case 21:
                questionnair_stage = 3;
                break;
        }
    }

    /**
     * Reads every view from createdView, so it only works after the layout is inflated; it also
     * applies the W7 font and 1.5x line spacing to the three text views and attaches all click
     * listeners.
     */
    public void findViewById() {
        next_btn= (RelativeLayout) createdView.findViewById(R.id.answer5_next_btn_relative_layout);
        answer5_layout = (LinearLayout) createdView.findViewById(R.id.answer5_linear_layout);
        answer5_never= (RelativeLayout) createdView.findViewById(R.id.answer_5_never);
        answer5_seldom= (RelativeLayout) createdView.findViewById(R.id.answer_5_seldom);
        answer5_often= (RelativeLayout) createdView.findViewById(R.id.answer_5_often);
        answer5_usual= (RelativeLayout) createdView.findViewById(R.id.answer_5_usual);
        answer5_always= (RelativeLayout) createdView.findViewById(R.id.answer_5_always);

        answer5_never_iv = (ImageView) createdView.findViewById(R.id.answer5_never_iv);
        answer5_seldom_iv = (ImageView) createdView.findViewById(R.id.answer5_seldom_iv);
        answer5_often_iv = (ImageView) createdView.findViewById(R.id.answer5_often_iv);
        answer5_usual_iv = (ImageView) createdView.findViewById(R.id.answer5_usual_iv);
        answer5_always_iv= (ImageView) createdView.findViewById(R.id.answer5_always_iv);

        answer6_layout = (LinearLayout) createdView.findViewById(R.id.answer6_linear_layout);
        answer6_never= (RelativeLayout) createdView.findViewById(R.id.answer_6_never);
        answer6_once= (RelativeLayout) createdView.findViewById(R.id.answer_6_once);
        answer6_once_per_week= (RelativeLayout) createdView.findViewById(R.id.answer_6_once_per_week);
        answer6_twice_per_week= (RelativeLayout) createdView.findViewById(R.id.answer_6_twice_per_week);
        answer6_almost_everyday= (RelativeLayout) createdView.findViewById(R.id.answer_6_almost_everyday);
        answer6_everyday= (RelativeLayout) createdView.findViewById(R.id.answer_6_everyday);

        answer6_never_iv= (ImageView) createdView.findViewById(R.id.answer6_never_iv);
        answer6_once_iv= (ImageView) createdView.findViewById(R.id.answer6_once_iv);
        answer6_once_per_week_iv= (ImageView) createdView.findViewById(R.id.answer_6_once_per_week_iv);
        answer6_twice_per_week_iv= (ImageView) createdView.findViewById(R.id.answer_6_twice_per_week_iv);
        answer6_almost_week_iv= (ImageView) createdView.findViewById(R.id.answer6_almost_everyday_iv);
        answer6_everyday_iv= (ImageView) createdView.findViewById(R.id.answer6_everyday_iv);

        question_tv = (TextView) createdView.findViewById(R.id.question_tv);
        question_num_tv = (TextView) createdView.findViewById(R.id.question_number_tv);
        remain_question_num_tv = (TextView) createdView.findViewById(R.id.total_question_number_tv);

        question_tv.setTypeface(font_w7);
        question_tv.setLineSpacing(1, 1.5f);
        question_num_tv.setTypeface(font_w7);
        question_num_tv.setLineSpacing(1, 1.5f);

        remain_question_num_tv.setTypeface(font_w7);
        remain_question_num_tv.setLineSpacing(1, 1.5f);

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next does nothing until a choice is made; resetAnswer puts answer_index back to
                // -1 for each new question, so every question needs its own tap.
                if (answer_index == -1)
                    return;

                // Adds an answer only while the index is within the list, so a retry after a
                // failed upload sends the same answers without a duplicate. With 34 questions,
                // answering question 34 moves the index to 35 and starts the upload. If the upload
                // fails and next is tapped again, 35 <= 34 is false, nothing is added, and the
                // upload is sent again.
                if (question_index <= question_list.length) {
                    // Both numbers are sent as strings; for example, question 3 answered with the
                    // third five-choice option becomes ("3", "3").
                    AnswerModel.Answer answer = new AnswerModel.Answer(""+question_index, ""+answer_index);
                    answerModel.answerList.add(answer);
                    question_index++;
                }

                if (question_index > question_list.length) {
                    // Disabled so repeated taps cannot start more uploads while one is pending;
                    // every failure path below enables it again.
                    next_btn.setEnabled(false);
                    UploadQuestionResultAPI api = new UploadQuestionResultAPI(getContext(), answerModel, questionnair_stage);
                    api.setApiDataResponeInterface(new APIDataResponeInterface() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("~~~~~~~~~", response.toString());
                            try {
                                // Parse or handling errors land in the catch below, which
                                // re-enables next so the user can retry.
                                BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                                int errorCode = baseModel.getErrorCode();
                                if (errorCode == 0) {
                                    // If there is no login config, the finished flag is not stored
                                    // and saved, but the screen still switches to the record
                                    // fragment.
                                    LoginConfig loginConfig = MembershipManager.getInstance().getLoginConfig();
                                    if (loginConfig != null) {
                                        loginConfig.setIsFinishQuestionnaire(true);
                                        MembershipManager.getInstance().saveData(getContext());
                                    }
                                    mMainDrawerActivity.switchFragment(BaseSlideMenuFragmentActivity.FragmentMainType.MyRecordFragment);
                                } else {
                                    getContext();
                                    Log.e("QuestionnaireFragment", "Upload failed, errorCode " + errorCode);
                                    next_btn.setEnabled(true);
                                }
                            } catch (Exception e) {
                                Log.e("QuestionnaireFragment", "Upload response handling failed", e);
                                next_btn.setEnabled(true);
                            }

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network error only re-enables next; the collected answers stay in
                            // answerModel for the retry.
                            next_btn.setEnabled(true);
                        }
                    });
                    api.getAPIData();
                    api.displayParams();

                } else {
                    // Reset comes before the text update so the panel matches the new index; for
                    // example, moving from question 20 to 21 swaps to the six-choice panel.
                    resetAnswer();
                    updateQuestion();
                }
            }
        });
        answer5_never.setOnClickListener(answerOnClickListener);
        answer5_seldom.setOnClickListener(answerOnClickListener);
        answer5_often.setOnClickListener(answerOnClickListener);
        answer5_usual.setOnClickListener(answerOnClickListener);
        answer5_always.setOnClickListener(answerOnClickListener);
        answer6_never.setOnClickListener(answerOnClickListener);
        answer6_once.setOnClickListener(answerOnClickListener);
        answer6_once_per_week.setOnClickListener(answerOnClickListener);
        answer6_twice_per_week.setOnClickListener(answerOnClickListener);
        answer6_almost_everyday.setOnClickListener(answerOnClickListener);
        answer6_everyday.setOnClickListener(answerOnClickListener);
    }

    /**
     * Turns the tapped view into a code: 1 to 5 for five-choice options and 6 to 11 for six-choice
     * options. An unmatched view gives -1, which selectedAnswer stores as is, so next stays
     * blocked.
     */
    View.OnClickListener answerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = -1;
            if (v == answer5_never) index = 1;
            if (v == answer5_seldom) index = 2;
            if (v == answer5_often) index = 3;
            if (v == answer5_usual) index = 4;
            if (v == answer5_always) index = 5;

            if (v == answer6_never) index = 6;
            if (v == answer6_once) index = 7;
            if (v == answer6_once_per_week) index = 8;
            if (v == answer6_twice_per_week) index = 9;
            if (v == answer6_almost_everyday) index = 10;
            if (v == answer6_everyday) index = 11;

            selectedAnswer(index);
        }
    };


    /**
     * Repeats the next-button steps for every question using the same answer_index. When the index
     * passes the end it sends the upload from inside the loop. Its callback only logs the
     * response, and it never disables or re-enables next.
     */
    private void debugLoopQuestion() {
        for (int i = 0; i <= question_list.length; i++) {
            if (question_index <= question_list.length) {
                AnswerModel.Answer answer = new AnswerModel.Answer(""+question_index, ""+answer_index);
                answerModel.answerList.add(answer);
                question_index++;
            }

            if (question_index > question_list.length) {
                UploadQuestionResultAPI api = new UploadQuestionResultAPI(getContext(), answerModel, questionnair_stage);
                api.setApiDataResponeInterface(new APIDataResponeInterface() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("~~~~~~~~~", response.toString());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                api.getAPIData();

            } else {
                resetAnswer();
                updateQuestion();
            }
        }

    }

    /**
     * Clears the current choice and shows the panel for the current question: questions below 21
     * use the five-choice panel, and later ones use the six-choice panel. Only the shown panel's
     * ticks are hidden here.
     */
    public void resetAnswer() {
        answer_index = -1;
        if (question_index < 21) {
            answer5_layout.setVisibility(View.VISIBLE);
            answer6_layout.setVisibility(View.GONE);
            answer5_never_iv.setVisibility(View.INVISIBLE);
            answer5_seldom_iv.setVisibility(View.INVISIBLE);
            answer5_often_iv.setVisibility(View.INVISIBLE);
            answer5_usual_iv.setVisibility(View.INVISIBLE);
            answer5_always_iv.setVisibility(View.INVISIBLE);
        } else {
            answer5_layout.setVisibility(View.GONE);
            answer6_layout.setVisibility(View.VISIBLE);
            answer6_never_iv.setVisibility(View.INVISIBLE);
            answer6_once_iv.setVisibility(View.INVISIBLE);
            answer6_once_per_week_iv.setVisibility(View.INVISIBLE);
            answer6_twice_per_week_iv.setVisibility(View.INVISIBLE);
            answer6_almost_week_iv.setVisibility(View.INVISIBLE);
            answer6_everyday_iv.setVisibility(View.INVISIBLE);
        }
    }

    public void updateQuestion() {
        question_num_tv.setText(question_index + ".");
        // question_index is 1-based, hence the -1.
        question_tv.setText(question_list[question_index-1]);
        // The total in the counter is the constant 34, not question_list.length, so the two must
        // be kept in step by hand.
        remain_question_num_tv.setText(getResources().getString(R.string.current_question_num, question_index, 34));
    }

    /**
     * Hides every tick on whichever panel is visible, shows the tick for the chosen code and
     * stores the resulting answer in answer_index, which the next button reads.
     */
    public void selectedAnswer(int input_answer) {
        if (answer5_layout.getVisibility() == View.VISIBLE) {
            answer5_never_iv.setVisibility(View.INVISIBLE);
            answer5_seldom_iv.setVisibility(View.INVISIBLE);
            answer5_often_iv.setVisibility(View.INVISIBLE);
            answer5_usual_iv.setVisibility(View.INVISIBLE);
            answer5_always_iv.setVisibility(View.INVISIBLE);
        }

        if (answer6_layout.getVisibility() == View.VISIBLE) {
            answer6_never_iv.setVisibility(View.INVISIBLE);
            answer6_once_iv.setVisibility(View.INVISIBLE);
            answer6_once_per_week_iv.setVisibility(View.INVISIBLE);
            answer6_twice_per_week_iv.setVisibility(View.INVISIBLE);
            answer6_almost_week_iv.setVisibility(View.INVISIBLE);
            answer6_everyday_iv.setVisibility(View.INVISIBLE);
        }

        switch (input_answer) {
            case 1:
                answer5_never_iv.setVisibility(View.VISIBLE);
                break;
            case 2:
                answer5_seldom_iv.setVisibility(View.VISIBLE);
                break;
            case 3:
                answer5_often_iv.setVisibility(View.VISIBLE);
                break;
            case 4:
                answer5_usual_iv.setVisibility(View.VISIBLE);
                break;
            case 5:
                answer5_always_iv.setVisibility(View.VISIBLE);
                break;
            // Codes 6 to 11 are shifted down by 5 so six-choice answers are stored as 1 to 6; for
            // example, code 8, once per week, is stored as 3.
            case 6:
                answer6_never_iv.setVisibility(View.VISIBLE);
                input_answer = input_answer - 5;//讓答案從1開始計數。
                break;
            case 7:
                answer6_once_iv.setVisibility(View.VISIBLE);
                input_answer = input_answer - 5;
                break;
            case 8:
                answer6_once_per_week_iv.setVisibility(View.VISIBLE);
                input_answer = input_answer - 5;
                break;
            case 9:
                answer6_twice_per_week_iv.setVisibility(View.VISIBLE);
                input_answer = input_answer - 5;
                break;
            case 10:
                answer6_almost_week_iv.setVisibility(View.VISIBLE);
                input_answer = input_answer - 5;
                break;
            case 11:
                answer6_everyday_iv.setVisibility(View.VISIBLE);
                input_answer = input_answer - 5;
                break;
        }
        // A code outside 1 to 11, such as -1, shows no tick and is stored unchanged.
        this.answer_index = input_answer;
    }

    @Override
    public void updateDataByNetwork() {

    }
}
