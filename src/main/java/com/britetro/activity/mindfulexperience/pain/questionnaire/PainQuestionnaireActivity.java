/*
 * Hosts the pain questionnaire screen. On create it inflates the shared questionnaire layout,
 * styles the title and wires the close and back buttons to one click listener. On a fresh start
 * only, it places Question1Fragment in the fragment container. The QuestionnaireClickListener
 * methods let callers show or hide the back button, which starts hidden; close always finishes the
 * activity, while back goes through the normal back handling.
 */
package com.britetro.activity.mindfulexperience.pain.questionnaire;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.activity.mindfulexperience.questionnaire.QuestionnaireClickListener;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.pain.questionnaire.Question1Fragment;
import com.britetro.utils.UIUtil;

public class PainQuestionnaireActivity extends FragmentActivity implements QuestionnaireClickListener {

    public static final int ACTIVITY_OPEN_QUESTIONNAIRE_REQUEST_CODE = 3001;

    private View closeBtn;
    private ImageView backBtnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insomnia_questionnaire);

        initView();
        setupListener();

        // Skipped on recreation because the fragment manager restores the existing fragment
        // itself; replacing it again would reset the user to the first question.
        if (savedInstanceState == null) {
            startFragment();
        }
    }

    private void initView() {
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.activity_pain_practice_main_title);
        tvTitle.setTypeface(font_w7);

        closeBtn = findViewById(R.id.btnClose);
        backBtnView = findViewById(R.id.btnBack);
        // INVISIBLE rather than GONE keeps the button's layout space, so the title does not shift
        // when showBackBtnView later reveals it.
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
                    // Uses the standard back handling, which pops a fragment back-stack entry if
                    // there is one and otherwise finishes the activity.
                    onBackPressed();
                    break;
            }
        }
    };

    private void startFragment() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Question1Fragment question1Fragment = new Question1Fragment();

        // The transaction is not added to the back stack, so back from the first question leaves
        // the activity instead of showing an empty container.
        fragmentTransaction.replace(R.id.fragment_container, question1Fragment);
        fragmentTransaction.commit();

    }

    @Override
    public void showBackBtnView() {
        // The visibility check means repeated calls while the button is already shown skip the
        // Glide load; the image loads again only after a hide.
        if (backBtnView != null && backBtnView.getVisibility() != View.VISIBLE) {
            // 30dp becomes 90px on a 3.0-density screen, so the drawable is decoded at the
            // button's square size.
            int image16Size = UIUtil.dp2Pixel(getResources(), 30);
            Glide.with(this)
                    .load(R.drawable.image16)
                    .override(image16Size, image16Size)
                    .into(backBtnView);
            backBtnView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void hideBackBtnView() {
        if (backBtnView != null) {
            backBtnView.setVisibility(View.INVISIBLE);
        }
    }
}
