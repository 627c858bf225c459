/*
 * Plays one audio stage of the common practice. onCreate sets the layout and status bar colour,
 * initView builds the header, and setupListener makes the back button finish the activity.
 * startFragment then hands the stage to CommonPracticeAudioPlayerFragment. The launching Intent
 * must carry an InsomniaStage under "audio_data_key" and a GameFileModel under
 * "game_file_model_data_key"; if either is missing, no fragment is added and only the header
 * shows.
 */
package com.britetro.activity.mindfulexperience.commonpractice;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.commonpractice.CommonPracticeAudioPlayerFragment;
import com.britetro.network.model.GameFileModel;
import com.britetro.utils.UIUtil;

/**
 * 普通冥想法語音播放頁
 */
public class CommonPracticeAudioPlayActivity extends FragmentActivity {

    /**
     * This prefix is joined with the stage index to form a string resource name; for example,
     * stage index "3" gives common_practice_stage_title_3.
     */
    private static final String STAGE_TITLE_RES_ID_PREFIX = "common_practice_stage_title_";

    private ImageView backBtnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cathay_pacific_audio_play);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }

        initView();
        setupListener();
        // This call runs on every creation, including recreation after a configuration change.
        // Because replace() removes whatever is in the container, a restored fragment is swapped
        // for a new one built from the same Intent.
        startFragment();
    }

    private void initView() {
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(font_w7);
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);
        backBtnView = findViewById(R.id.btnBack);
        int imageSize = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this)
                .load(R.drawable.image16)
                .override(imageSize, imageSize)
                .into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
    }

    private void setupListener() {
        backBtnView.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
            }
        }
    };

    private void startFragment() {
        GameFileModel gameFileModel = null;
        InsomniaStage audioData = null;

        Intent intent = getIntent();
        // The Intent is null-checked so that a missing Intent leads to the same no-fragment path
        // as missing extras.
        if (intent != null) {
            audioData = intent.getParcelableExtra("audio_data_key");
            gameFileModel = intent.getParcelableExtra("game_file_model_data_key");
        }

        if (audioData != null && gameFileModel != null) {
            //Init Fragment
            CommonPracticeAudioPlayerFragment fragment = new CommonPracticeAudioPlayerFragment();
            //Set Fragment Arguments
            audioData.setTitleText(getStageTitleFromRes(audioData.getStageIndex()));
            // The caller's subtitle is overwritten with an empty string, and the title is
            // overwritten with the resource-based one, before the stage is bundled.
            audioData.setAudioSectionSubTitleText("");

            // The fragment arguments reuse the same keys as the incoming Intent extras.
            Bundle bundle = new Bundle();
            bundle.putParcelable("audio_data_key", audioData);
            bundle.putParcelable("game_file_model_data_key", gameFileModel);
            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * Returns the localised title, or "" when the lookup yields a non-positive id. For example,
     * index "7" with no common_practice_stage_title_7 string produces an empty title.
     */
    private String getStageTitleFromRes(String stageIndex) {
        String resultStr = "";

        int resultId = UIUtil.getResourceId(this, STAGE_TITLE_RES_ID_PREFIX + stageIndex, "string", getPackageName());
        if (resultId > 0) {
            resultStr = getString(resultId);
        }

        return resultStr;
    }
}
