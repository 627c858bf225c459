/*
 * Shows fixed notice text before a difficulty entry and passes the "difficulty" extra it was
 * started with, unchanged, to DifficultyAudioPlayerActivity when the next button is pressed. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy closes this screen when
 * an intent with action "finish_activity_intent_filter" arrives.
 */
package com.britetro.activity.mindfulexperience.difficulty;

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

public class DifficultyNoticeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_difficulty_notice);
        // From API 21 the window draws the status bar background itself, so its colour can be set
        // to black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }
        init();
        // The register overload that takes a flag argument exists from API 26, so older versions
        // use the plain call; both listen for the same action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_intent_filter"), RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_intent_filter"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered, so a failure here is
            // logged instead of crashing during teardown.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action against the filter string again, and skips intents with no action.
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("finish_activity_intent_filter")) {
                    DifficultyNoticeActivity.this.finish();
                }
            }
        }
    };

    private void init() {
        Typeface font_w7 = FontCacheController.getTypeface(this.getResources().getAssets(), "DFYuanHK-W7.otf");
        Typeface dinnextfont = FontCacheController.getTypeface(this.getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(font_w7);
        // INVISIBLE keeps the close button's space while hiding it.
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);
        ImageView backBtnView = (ImageView) findViewById(R.id.btnBack);
        int btnBackPixel = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(btnBackPixel, btnBackPixel).into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.tv_difficulty_notice_subtitle)).setTypeface(font_w7);
        ((TextView)findViewById(R.id.tv_difficulty_notice1_title)).setTypeface(dinnextfont);
        ((TextView)findViewById(R.id.tv_difficulty_notice1_desc)).setTypeface(font_w7);
        ((TextView)findViewById(R.id.tv_difficulty_notice2_title)).setTypeface(dinnextfont);
        ((TextView)findViewById(R.id.tv_difficulty_notice2_desc)).setTypeface(font_w7);

        ((TextView)findViewById(R.id.tv_difficulty_notice_next)).setTypeface(font_w7);
        findViewById(R.id.btn_difficulty_notice_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DifficultyNoticeActivity.this, DifficultyAudioPlayerActivity.class);
                // The extra is read back with getSerializableExtra, so this relies on the model
                // having been stored as a Serializable extra by the list screen.
                intent.putExtra("difficulty",getIntent().getSerializableExtra("difficulty"));
                startActivity(intent);
            }
        });
    }

}
