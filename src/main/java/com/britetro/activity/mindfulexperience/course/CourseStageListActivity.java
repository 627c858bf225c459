/*
 * Hosts CourseStageListFragment for one course. It passes the fragment the course id, password and
 * stage list received from CoursePasswordActivity, and shows the course title in the header. Back
 * press and the close button send "finish_activity_intent_filter", which closes the notice and
 * password screens beneath this one. A "finish_course_stage_intent_filter" broadcast makes it call
 * loginCourse on the fragment.
 */
package com.britetro.activity.mindfulexperience.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.course.CourseStageListFragment;

import java.util.ArrayList;

public class CourseStageListActivity extends FragmentActivity {

    private String title;
    private String courseId;
    private String coursePassword;
    private ArrayList<InsomniaStage> courseStages;
    private CourseStageListFragment courseStageListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_stage_list);

        // Extras are read before init because the header title and the fragment arguments are
        // built from these fields.
        courseId = getIntent().getStringExtra("course_id");
        coursePassword = getIntent().getStringExtra("course_password");
        title = getIntent().getStringExtra("title");
        // This is null if the extra is missing, and it is passed to the fragment as it is.
        courseStages = getIntent().getParcelableArrayListExtra("course_stage_list");
        init();

        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(broadcastReceiver, new IntentFilter("finish_course_stage_intent_filter"), RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("finish_course_stage_intent_filter"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this activity. The broadcast makes
        // CourseNoticeActivity and CoursePasswordActivity, which register for this action, finish
        // too, so back skips past them.
        sendBroadcast(new Intent("finish_activity_intent_filter"));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null){
                if (intent.getAction().equals("finish_course_stage_intent_filter")) {
                    // loginCourse is called only while the fragment is attached. A broadcast that
                    // arrives before the transaction has run, or after the fragment has been
                    // removed, is ignored.
                    if (courseStageListFragment != null && courseStageListFragment.isAdded() && !courseStageListFragment.isDetached()) {
                        courseStageListFragment.loginCourse();
                    }
                }
            }
        }
    };

    private void init() {
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        tvTitle.setTypeface(font_w7);
        // The close button reuses onBackPressed, so it also sends the finish broadcast.
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回上頁
                onBackPressed();
            }
        });

        // 開始進入音檔列表fragment畫面
        courseStageListFragment = new CourseStageListFragment();

        // The arguments bundle uses the same keys as the intent extras this activity received.
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        bundle.putString("course_password", coursePassword);
        bundle.putParcelableArrayList("course_stage_list", courseStages);
        courseStageListFragment.setArguments(bundle);

        // replace removes any fragment already held in fragment_container before adding this one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, courseStageListFragment)
                .commit();
    }
}
