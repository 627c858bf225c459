/*
 * Runs the insomnia questionnaire as a series of fragments, starting with Question1Fragment in
 * fragment_container. The back button starts out invisible. The QuestionnaireClickListener methods
 * show it with its arrow image or hide it again, and a click on it goes through onBackPressed.
 * Close finishes the activity without setting a result.
 */
package com.britetro.activity.mindfulexperience.insomnia.questionnaire;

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
import com.britetro.fragment.insomnia.questionnaire.Question1Fragment;
import com.britetro.utils.UIUtil;

public class InsomniaQuestionnaireActivity extends FragmentActivity implements QuestionnaireClickListener {

    /**
     * Request code for opening this activity for result; InsomniaStageActivity.onActivityResult
     * matches on it.
     */
    public static final int ACTIVITY_OPEN_QUESTIONNAIRE_REQUEST_CODE = 3001;

    private View closeBtn;
    private ImageView backBtnView;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnClose:
                    finish();
                    return;
                case R.id.btnBack:
                    // onBackPressed pops the fragment back stack when it has entries, and
                    // otherwise finishes the activity.
                    onBackPressed();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insomnia_questionnaire);

        initView();
        setupListener();
        // On recreation the fragment manager restores the current question fragment itself, so
        // adding Question1Fragment again is skipped.
        if (savedInstanceState == null) {
            startFragment();
        }
    }

    private void initView() {
        Typeface typeface = FontCacheController.getTypeface(getResources().getAssets(),"DFYuanHK-W7.otf");
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.activity_insomnia_practice_main_title);
        tvTitle.setTypeface(typeface);

        closeBtn = findViewById(R.id.btnClose);

        backBtnView = findViewById(R.id.btnBack);
        // Stays hidden until showBackBtnView is called; INVISIBLE keeps its slot in the header.
        backBtnView.setVisibility(View.INVISIBLE);
    }

    private void setupListener() {
        closeBtn.setOnClickListener(listener);
        backBtnView.setOnClickListener(listener);
    }

    private void startFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new Question1Fragment())
                .commit();
    }

    @Override
    public void showBackBtnView() {
        // The visibility check means the image is loaded only on a change from hidden to visible,
        // not on every call; the null check covers calls made before initView has assigned the
        // view.
        if (backBtnView != null && backBtnView.getVisibility() != View.VISIBLE) {
            int size = UIUtil.dp2Pixel(getResources(), 30);
            Glide.with(InsomniaQuestionnaireActivity.this)
                    .load(R.drawable.image16)
                    .override(size, size)
                    .into(backBtnView);
            backBtnView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBackBtnView() {
        // Null check covers a call arriving before initView has assigned backBtnView.
        if (backBtnView != null) {
            backBtnView.setVisibility(View.INVISIBLE);
        }
    }
}
