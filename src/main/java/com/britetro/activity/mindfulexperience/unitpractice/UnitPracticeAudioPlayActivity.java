/*
 * Plays one unit-practice audio chosen by the caller. On create it styles the title bar and reads
 * the audio list from a bundled JSON asset. It then finds the entry whose module matches the
 * AUDIO_MODULE_INDEX_KEY extra and hands it to a player fragment. The load must run before the
 * fragment starts, since the lookup reads audioDataArray. Titles come from string resources by
 * list position, not from the JSON.
 */
package com.britetro.activity.mindfulexperience.unitpractice;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.britetro.Object.UnitPracticeAudio;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.unitpractice.UnitPracticeAudioPlayerFragment;
import com.britetro.utils.FileUtil;
import com.britetro.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitPracticeAudioPlayActivity extends FragmentActivity {

    /**
     * Key for a string extra compared against each entry's "module" value, not a list position.
     */
    public static final String AUDIO_MODULE_INDEX_KEY = "AUDIO_MODULE_INDEX_KEY";

    private TextView tvTitle;
    private ImageView backBtnView;
    private Typeface font_w7;

    private List<UnitPracticeAudio> audioDataArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cathay_pacific_audio_play);


        // setStatusBarColor exists from API 21, and the flag is needed for the window to paint the
        // status bar colour at all.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }

        initView();
        setupListener();
        loadAudioData();
        // Runs on every create, including after a configuration change, so a restored player
        // fragment is replaced with a fresh one.
        startFragment();
    }

    private void initView() {

        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(font_w7);

        // The close button is not used on this screen
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);

        backBtnView = findViewById(R.id.btnBack);
        int image16Size = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this)
                .load(R.drawable.image16)
                .override(image16Size, image16Size)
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
                    // Back finishes the activity outright rather than popping fragments.
                    finish();
                    break;
            }
        }
    };

    private void loadAudioData() {
        try {
            // If the file fails to parse, the exception is caught before the list is created and
            // audioDataArray stays null; a bad later entry leaves a partial list, e.g. entry 3
            // missing "time" leaves entries 0 to 2.
            JSONObject jsonObject = new JSONObject(FileUtil.loadFileFromAsset(this, "UnitPracticeAudioData.json"));
            JSONArray jsonArray = jsonObject.getJSONArray("UnitPracticeAudioData");

            audioDataArray = new ArrayList<>();

            for (int index = 0; index < jsonArray.length(); ++index) {
                JSONObject audioDataJson = jsonArray.getJSONObject(index);
                UnitPracticeAudio audioData = new UnitPracticeAudio(
                        audioDataJson.getString("module"),
                        audioDataJson.getString("audio_link"),
                        audioDataJson.getString("time"),
                        getAudioTitle(index)
                );

                audioDataArray.add(audioData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps positions 0 to 12 to string resources; any other position, such as a fourteenth entry
     * at index 13, gets an empty title.
     */
    private String getAudioTitle(int index) {
        switch (index) {
            case 0:
                return getString(R.string.activity_unit_practice_problem_title_food);
            case 1:
                return getString(R.string.activity_unit_practice_problem_title_walk);
            case 2:
                return getString(R.string.activity_unit_practice_problem_title_transport);
            case 3:
                return getString(R.string.activity_unit_practice_problem_title_wait);
            case 4:
                return getString(R.string.activity_unit_practice_problem_title_drepression);
            case 5:
                return getString(R.string.activity_unit_practice_problem_title_clean_up);
            case 6:
                return getString(R.string.activity_unit_practice_problem_title_housework);
            case 7:
                return getString(R.string.activity_unit_practice_problem_title_washing_dishes);
            case 8:
                return getString(R.string.activity_unit_practice_problem_title_brush_your_teeth);
            case 9:
                return getString(R.string.activity_unit_practice_problem_title_cooking);
            case 10:
                return getString(R.string.activity_unit_practice_problem_title_communication);
            case 11:
                return getString(R.string.activity_unit_practice_problem_title_driving1);
            case 12:
                return getString(R.string.activity_unit_practice_problem_title_driving2);
            default:
                return "";
        }
    }

    private void startFragment() {

        Intent intent = getIntent();

        if (null != intent) {
            // If the extra is absent this is null, equals(null) is false for every entry, and
            // audioData stays null.
            String audioModuleIndex = intent.getStringExtra(AUDIO_MODULE_INDEX_KEY);

            UnitPracticeAudio audioData = null;

            // A null list from a failed load likewise leaves audioData null.
            if (null != audioDataArray) {
                for (UnitPracticeAudio audio : audioDataArray) {
                    // The first matching entry wins; later entries with the same module are
                    // ignored.
                    if (audio.getModule().equals(audioModuleIndex)) {
                        audioData = audio;
                        break;
                    }
                }
            }

            UnitPracticeAudioPlayerFragment unitPracticeAudioPlayerFragment = new UnitPracticeAudioPlayerFragment();
            Bundle bundle = new Bundle();
            // The fragment receives the entry under "audio_data_key" even when no match was found,
            // so it may get null.
            bundle.putParcelable("audio_data_key", audioData);
            unitPracticeAudioPlayerFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.replace(R.id.fragment_container, unitPracticeAudioPlayerFragment);
            fragmentTransaction.commit();
        }
    }
}
