/*
 * Hosts the stage list of the common practice. onCreate sets the layout, titles the header with
 * the practice subtitle, wires the close button to finish(), and places a new
 * StageListFragmentForRenew in the fragment container. CommonPracticeActivity starts this screen
 * for a result, but this class itself never sets a result code.
 */
package com.britetro.activity.mindfulexperience.commonpractice.practice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.StageListFragmentForRenew;

/**
 * 普通冥想法Stage List容器
 */
public class CommonPracticeStageActivity extends FragmentActivity {

    private View closeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_practice_main);

        initView();
        setupListener();
        startFragment();
    }

    private void initView() {
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.activity_common_practice_subtitle);
        tvTitle.setTypeface(font_w7);
        closeBtn = findViewById(R.id.btnClose);
    }

    private void setupListener() {
        closeBtn.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnClose:
                    finish();
                    break;
            }
        }
    };

    private void startFragment() {
        StageListFragmentForRenew stageFragment = new StageListFragmentForRenew();

        // replace() runs on every onCreate, so after recreation a fresh fragment replaces the one
        // the fragment manager restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, stageFragment).commit();
    }
}
