/*
 * Shows the introduction screen for the common meditation practice. onCreate inflates the layout
 * and tints the status bar black on API 21 and up. It then calls initView to bind views and fill
 * in the welcome text, followed by setupListener; this order is required because setupListener
 * dereferences the back and start views that initView assigns. The start button opens
 * CommonPracticeStageActivity for a result, and the back button finishes this activity.
 */
package com.britetro.activity.mindfulexperience.commonpractice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetro.fragment.StageListFragmentForRenew;
import com.britetro.R;
import com.britetro.activity.mindfulexperience.commonpractice.practice.CommonPracticeStageActivity;
import com.britetro.controller.FontCacheController;
import com.britetro.member.MembershipManager;
import com.britetro.utils.UIUtil;

/**
 * 普通冥想法介紹頁
 */
public class CommonPracticeActivity extends Activity {

    public static final int COMMON_PRACTICE_STAGE_LIST_REQUEST_CODE = 1000;
    public static final String INTENT_INSOMNIA_STAGE_KEY = "intent_insomnia_stage_key";

    private TextView tvTitle;
    private Typeface font_w7;           //DFYuanHK_W7
    private Typeface font_w8;           //DFYuanHK_W8
    private ImageView backBtnView;
    private ScrollView scrollView;
    private View startBtnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_practice);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }

        initView();
        setupListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match before the page scrolls back to the top; a cancelled return or any
        // other result code leaves the scroll position unchanged.
        if (requestCode == COMMON_PRACTICE_STAGE_LIST_REQUEST_CODE && resultCode == StageListFragmentForRenew.STUDY_CLICKED_RESULT_CODE) {
            // scrollView comes from findViewById in initView, so it is null if the layout has no
            // view with that id.
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
        }
    }

    private void initView() {
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");

        scrollView = findViewById(R.id.scrollView);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getText(R.string.menu_mindful_experience));
        tvTitle.setTypeface(font_w7);
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);
        backBtnView = findViewById(R.id.btnBack);
        // The back icon is decoded at a 30 dp square, converted to pixels for the current screen,
        // rather than at the drawable's full size.
        int imageSize = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this)
                .load(R.drawable.image16)
                .override(imageSize, imageSize)
                .into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);

        TextView userWelcomeTv = findViewById(R.id.activity_common_practice_user_welcome_tv);
        // The text already in the layout acts as a format string whose placeholder receives the
        // user name.
        String userWelcomeMessage = userWelcomeTv.getText().toString();
        try {
            String username = MembershipManager.getInstance().getLoginConfig().getUsername();
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // login model's email.
            username = TextUtils.isEmpty(username) ? MembershipManager.getInstance().getLoginConfig().getLoginModel().getEmail() : username;
            userWelcomeMessage = String.format(userWelcomeMessage, username);
            userWelcomeTv.setText(userWelcomeMessage);
        } catch (Exception e) {
            userWelcomeMessage = String.format(userWelcomeMessage, "");
            userWelcomeTv.setText(userWelcomeMessage);
        }

        startBtnView = findViewById(R.id.activity_common_practice_start_btn);
    }

    private void setupListener() {
        backBtnView.setOnClickListener(listener);
        startBtnView.setOnClickListener(listener);
    }

    /**
     * A single listener serves both buttons and dispatches on view id; any other id falls through
     * with no action.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.activity_common_practice_start_btn:
                    Intent intent = new Intent(CommonPracticeActivity.this, CommonPracticeStageActivity.class);
                    // The screen is started for a result so that onActivityResult can reset the
                    // scroll position when the stage list returns.
                    startActivityForResult(intent, COMMON_PRACTICE_STAGE_LIST_REQUEST_CODE);
                    break;
            }
        }
    };
}
