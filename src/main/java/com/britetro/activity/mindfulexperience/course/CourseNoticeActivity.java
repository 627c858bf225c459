/*
 * Shows the fixed course notice text and moves on to the password screen, passing along the
 * "course_id" extra it was started with. It registers a receiver for the
 * "finish_activity_intent_filter" broadcast and unregisters it in onDestroy. The receiver closes
 * this screen when CourseStageListActivity sends that action on back press.
 */
package com.britetro.activity.mindfulexperience.course;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.utils.UIUtil;

public class CourseNoticeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_notice);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }
        init();

        // The registerReceiver overload that takes a flags argument exists from API 26, so older
        // devices use the two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_intent_filter"), RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_intent_filter"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped to
        // keep onDestroy from crashing.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the action. This check repeats it and skips intents that
            // have no action.
            if (intent != null && intent.getAction() != null){
                if (intent.getAction().equals("finish_activity_intent_filter")) {
                    finish();
                }
            }
        }
    };

    private void init() {
        // Typefaces come from FontCacheController. The numbered title labels get font_Din and the
        // description labels get font_w7.
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        Typeface font_Din = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(font_w7);
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);
        ImageView imvBack = findViewById(R.id.btnBack);
        // The back icon is fixed at 30 dp converted to pixels, the same size the other course
        // screens use.
        int backValue = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(backValue, backValue).into(imvBack);
        imvBack.setVisibility(View.VISIBLE);
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.tv_course_notice_subtitle)).setTypeface(font_w7);
        ((TextView)findViewById(R.id.tv_course_notice1_title)).setTypeface(font_Din);
        ((TextView)findViewById(R.id.tv_course_notice1_desc)).setTypeface(font_w7);
        ((TextView)findViewById(R.id.tv_course_notice2_title)).setTypeface(font_Din);
        ((TextView)findViewById(R.id.tv_course_notice2_desc)).setTypeface(font_w7);
        ((TextView)findViewById(R.id.tv_course_notice3_title)).setTypeface(font_Din);
        ((TextView)findViewById(R.id.tv_course_notice3_desc)).setTypeface(font_w7);
        ((TextView)findViewById(R.id.tv_course_notice4_title)).setTypeface(font_Din);
        ((TextView)findViewById(R.id.tv_course_notice4_desc)).setTypeface(font_w7);
        ((TextView)findViewById(R.id.tv_course_notice_next)).setTypeface(font_w7);
        findViewById(R.id.btn_course_notice_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseNoticeActivity.this, CoursePasswordActivity.class);
                // The id is read from the launching intent at click time. If that extra is absent,
                // a null course id is forwarded.
                intent.putExtra("course_id", getIntent().getStringExtra("course_id"));
                startActivity(intent);
            }
        });
    }
}
