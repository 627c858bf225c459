/*
 * Runs the common practice questionnaire. onCreate sets the layout and title, starts with the back
 * button hidden, and wires close to finish() and back to onBackPressed(). Question1Fragment is
 * added only on first creation; after a restart, the fragment manager restores the question that
 * was showing. As a QuestionnaireClickListener, the activity exposes showBackBtnView and
 * hideBackBtnView so that holders of that interface can toggle the back button.
 */
package com.britetro.activity.mindfulexperience.commonpractice.questionnaire;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.activity.mindfulexperience.questionnaire.QuestionnaireClickListener;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.commonpractice.questionnaire.Question1Fragment;
import com.britetro.utils.UIUtil;

public class CommonPracticeQuestionnaireActivity extends FragmentActivity implements QuestionnaireClickListener {

    public static final int ACTIVITY_OPEN_QUESTIONNAIRE_REQUEST_CODE = 3001;

    private View closeBtn;
    private ImageView backBtnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insomnia_questionnaire);

        initView();
        setupListener();
        // A non-null savedInstanceState means fragments are being restored, and replacing them
        // here would drop the user back to the first question.
        if (savedInstanceState == null) {
            startFragment();
        }
    }

    private void initView() {
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.common_practice_questionnaire_main_title);
        tvTitle.setTypeface(font_w7);
        closeBtn = findViewById(R.id.btnClose);
        backBtnView = findViewById(R.id.btnBack);
        // The button is set to INVISIBLE rather than GONE, so the header keeps its space and
        // revealing the button later does not shift the title.
        backBtnView.setVisibility(View.INVISIBLE);
    }

    private void setupListener() {
        closeBtn.setOnClickListener(listener);
        backBtnView.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnClose:
                    finish();
                    break;
                case R.id.btnBack:
                    // onBackPressed first pops the fragment back stack, if it has entries, and
                    // finishes the activity only when the stack is empty.
                    onBackPressed();
                    break;
            }
        }
    };

    private void startFragment() {
        Question1Fragment questionnaireFragment = new Question1Fragment();

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, questionnaireFragment).commit();
    }

    @Override
    public void showBackBtnView() {
        // The icon is loaded through Glide only when the button is not already visible, so
        // repeated calls do not reload the image.
        if (backBtnView != null && backBtnView.getVisibility() != View.VISIBLE) {
            int imageSize = UIUtil.dp2Pixel(getResources(), 30);
            Glide.with(this)
                    .load(R.drawable.image16)
                    .override(imageSize, imageSize)
                    .into(backBtnView);

            backBtnView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBackBtnView() {
        // The null check covers a call that arrives before initView has assigned backBtnView.
        if (backBtnView != null){
            backBtnView.setVisibility(View.INVISIBLE);
        }
    }
}
