/*
 * Landing screen of the pain practice flow. It shows a title, a back button and a welcome line
 * filled with the signed-in user's name, or their email when the name is empty. The start button
 * opens PainStageActivity for a result, and onActivityResult handles what comes back: a
 * study-result or close tap scrolls this screen back to the top, and a finish request closes this
 * screen too. One shared click listener dispatches by view id, so initView must run before
 * setupListener.
 */
package com.britetro.activity.mindfulexperience.pain;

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
import com.britetro.application.Constant;
import com.britetro.R;
import com.britetro.activity.mindfulexperience.pain.practice.PainStageActivity;
import com.britetro.controller.FontCacheController;
import com.britetro.member.MembershipManager;
import com.britetro.utils.UIUtil;

public class PainActivity extends Activity {

    /**
     * Tags the launch of PainStageActivity so onActivityResult can match the result that screen
     * sends back.
     */
    private static final int PAIN_STAGE_ACTIVITY_REQUEST_CODE = 1000;

    private Typeface font_w7, font_w8;

    private ScrollView scrollView;
    private TextView tvTitle;
    private ImageView backBtnView;
    private View startBtnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pain);
        // setStatusBarColor exists from API 21 (Lollipop), and it only takes effect once the
        // window draws its own system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }
        // initView assigns backBtnView and startBtnView; calling setupListener first would throw a
        // NullPointerException on those null fields.
        initView();
        setupListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PAIN_STAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == PainStageActivity.STUDY_CLICKED_RESULT_CODE) {
                    if (scrollView != null) {
                        // Returns the screen to the top so the user sees the welcome section again
                        // after leaving the stage screen.
                        scrollView.scrollTo(0, 0);
                    }

                } else if (resultCode == Constant.ACTIVITY_FINISH_RESULT_CODE) {
                    // Passes the finish request down the stack; other result codes, such as
                    // RESULT_CANCELED from a back press, leave this screen unchanged.
                    finish();
                }
                break;
        }
    }

    private void initView() {
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getText(R.string.menu_mindful_experience));
        tvTitle.setTypeface(font_w7);
        View closeBtn = findViewById(R.id.btnClose);
        closeBtn.setVisibility(View.INVISIBLE);
        backBtnView = (ImageView) findViewById(R.id.btnBack);
        // Converts 30 dp to pixels so Glide decodes the back icon at the size it is shown.
        int targetSize = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(targetSize, targetSize).into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);

        // user welcome info
        TextView userWelcomeTv = (TextView) findViewById(R.id.activity_pain_user_welcome_tv);
        // The layout's text is used as a format template for the user name, so it needs a
        // placeholder such as %s.
        String welcomeInfo = userWelcomeTv.getText().toString();
        try {
            String userName = MembershipManager.getInstance().getLoginConfig().getUsername();
            // A null or empty user name falls back to the login email.
            userName = TextUtils.isEmpty(userName) ? MembershipManager.getInstance().getLoginConfig().getLoginModel().getEmail() : userName;
            welcomeInfo = String.format(welcomeInfo, userName);
            userWelcomeTv.setText(welcomeInfo);
        } catch (Exception e) {
            // A NullPointerException when getLoginConfig or getLoginModel returns null lands here,
            // as does any other exception from the lookup or format; formatting with an empty
            // string still fills the placeholder, so it never shows as raw text.
            userWelcomeTv.setText(String.format(welcomeInfo, ""));
        }

        startBtnView = findViewById(R.id.activity_pain_start_btn);
    }

    private void setupListener() {
        backBtnView.setOnClickListener(listener);
        startBtnView.setOnClickListener(listener);
    }

    /**
     * Shared by both buttons; any other view id is ignored.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.activity_pain_start_btn:
                    Intent intent = new Intent(PainActivity.this, PainStageActivity.class);
                    startActivityForResult(intent, PAIN_STAGE_ACTIVITY_REQUEST_CODE);
                    break;
            }
        }
    };

}
