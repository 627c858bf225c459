/*
 * Shows the insomnia introduction screen with a greeting built from the logged-in user's name or
 * email, and opens InsomniaStageActivity for a result when the start button is tapped. One click
 * listener serves the back and start buttons by view id, and onActivityResult either scrolls the
 * page back to the top or closes this screen, depending on the result code returned.
 */
package com.britetro.activity.mindfulexperience.insomnia;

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
import com.britetro.activity.mindfulexperience.insomnia.practice.InsomniaStageActivity;
import com.britetro.controller.FontCacheController;
import com.britetro.member.MembershipManager;
import com.britetro.utils.UIUtil;

public class InsomniaActivity extends Activity {

    /**
     * Request code that links results in onActivityResult to the stage activity launched from the
     * start button.
     */
    private final static int INSOMNIA_STAGE_ACTIVITY_REQUEST_CODE = 1000;

    private Typeface font_w7;
    private Typeface font_w8;


    private TextView tvTitle;
    private ImageView backBtnView;
    private ScrollView scrollView;

    private View startBtnView;

    /**
     * Shared by both buttons through setupListener; ids other than these two are ignored.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btnBack :
                    InsomniaActivity.this.finish();
                    break;
                case R.id.activity_insomnia_start_btn:
                    Intent i = new Intent(InsomniaActivity.this, InsomniaStageActivity.class);
                    startActivityForResult(i, INSOMNIA_STAGE_ACTIVITY_REQUEST_CODE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insomnia);

        // Status bar colouring needs Lollipop or later, so older versions keep the default bar.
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
        switch (requestCode) {
            case INSOMNIA_STAGE_ACTIVITY_REQUEST_CODE:
                // 1001: scroll back to the top, 9999: close this screen as well
                if (resultCode == InsomniaStageActivity.STUDY_CLICKED_RESULT_CODE) {
                    // Null check covers a result arriving before initView has found the scroll
                    // view.
                    if (scrollView != null) {
                        scrollView.scrollTo(0, 0);
                    }
                } else if (resultCode == Constant.ACTIVITY_FINISH_RESULT_CODE) {
                    this.finish();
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

        View btnClose = findViewById(R.id.btnClose);
        btnClose.setVisibility(View.INVISIBLE);

        backBtnView = (ImageView) findViewById(R.id.btnBack);
        int size = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(size, size).into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);

        TextView userWelcomeTv = (TextView) findViewById(R.id.activity_insomnia_user_welcome_tv);
        // The layout text is used as a format string and is filled with the user's name below.
        String text =  userWelcomeTv.getText().toString();
        try {
            String username = MembershipManager.getInstance().getLoginConfig().getUsername();
            // An empty username falls back to the login email; any exception from the membership
            // lookup fills the greeting with an empty string.
            text = String.format(text, TextUtils.isEmpty(username) ? MembershipManager.getInstance().getLoginConfig().getLoginModel().getEmail() : username);
            userWelcomeTv.setText(text);
        } catch (Exception e) {
            userWelcomeTv.setText(String.format(text, ""));
        }

        startBtnView = findViewById(R.id.activity_insomnia_start_btn);
    }

    private void setupListener() {
        backBtnView.setOnClickListener(listener);
        startBtnView.setOnClickListener(listener);
    }



}
