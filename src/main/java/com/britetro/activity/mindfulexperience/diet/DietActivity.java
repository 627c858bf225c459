/*
 * Shows the diet introduction screen. It sets a black status bar, titles the page, greets the user
 * by name, and opens DietStageActivity for a result when the start button is tapped. The result
 * that comes back decides what happens here: the study-clicked code scrolls this page back to the
 * top, and the shared finish code closes this screen as well, so a finish raised deeper in the
 * flow unwinds through here. The back button simply finishes.
 */
package com.britetro.activity.mindfulexperience.diet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetro.application.Constant;
import com.britetro.R;
import com.britetro.activity.mindfulexperience.diet.practice.DietStageActivity;
import com.britetro.controller.FontCacheController;
import com.britetro.member.MembershipManager;
import com.britetro.utils.UIUtil;

public class DietActivity extends Activity {

    private Typeface font_w7;
    private Typeface font_w8;
    private ImageView backBtnView;
    private TextView tvTitle;
    private View startBtnView;
    private ScrollView scrollView;
    /**
     * Tags the DietStageActivity launch; onActivityResult only acts on results that carry this
     * request code.
     */
    private static final int DIET_STAGE_ACTIVITY_REQUEST_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet);
        // setStatusBarColor only exists from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }
        // initView must run first, because setupListener attaches the listener to views that
        // initView looks up.
        initView();
        setupListener();
    }

    /**
     * Built as a field initializer, so it already exists when onCreate calls setupListener.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_diet_start_btn:
                    Intent intent = new Intent(DietActivity.this, DietStageActivity.class);
                    startActivityForResult(intent, DIET_STAGE_ACTIVITY_REQUEST_CODE);
                    break;
                case R.id.btnBack:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves this screen as it is, including the default cancel result
        // after a system back press.
        if (requestCode == DIET_STAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == DietStageActivity.STUDY_CLICKED_RESULT_CODE) {
                if (scrollView != null) {
                    scrollView.scrollTo(0, 0);
                }
            } else if (resultCode == Constant.ACTIVITY_FINISH_RESULT_CODE) {
                // Result code 9999 closes the whole diet flow
                finish();
            }
        }
    }

    private void initView() {
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getText(R.string.menu_mindful_experience));
        tvTitle.setTypeface(font_w7);
        View btn = findViewById(R.id.btnClose);
        // INVISIBLE rather than GONE keeps the close button's space in the layout, so the title
        // does not shift.
        btn.setVisibility(View.INVISIBLE);
        backBtnView = (ImageView) findViewById(R.id.btnBack);
        // The back icon is loaded at 30 dp square converted to pixels, for example 90 px on a
        // screen with density 3.
        int wh = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(wh, wh).into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);

        TextView userWelcomeTextView = findViewById(R.id.activity_diet_user_welcome_tv);
        // The layout's own text is a format template, and its placeholder receives the user's
        // name.
        String userWelcomeText = userWelcomeTextView.getText().toString();
        try {
            String username = MembershipManager.getInstance().getLoginConfig().getUsername();
            // Uses the login email whenever the username is null or empty.
            userWelcomeText = String.format(userWelcomeText, !TextUtils.isEmpty(username) ? username : MembershipManager.getInstance().getLoginConfig().getLoginModel().getEmail());
            userWelcomeTextView.setText(userWelcomeText);
        } catch (Exception e) {
            userWelcomeTextView.setText(String.format(userWelcomeText, ""));
        }

        startBtnView = findViewById(R.id.activity_diet_start_btn);
    }

    private void setupListener() {
        backBtnView.setOnClickListener(listener);
        startBtnView.setOnClickListener(listener);
    }

}
