/*
 * Loads a list of practice audio entries from a JSON asset and opens a player fragment for the
 * entry whose module matches the one named in the launching intent. Subclasses supply the
 * fragment, the asset file name, the array node name and a title for each array index. onCreate
 * runs view setup, listener hookup, data load and fragment start in that order, and the last two
 * share the loaded list. The header shows a fixed title and a back button that finishes the
 * activity, and the close button is hidden.
 */
package com.britetro.activity.mindfulexperience.core;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.britetro.Object.UnitPracticeAudio;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.utils.FileUtil;
import com.britetro.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SampleAudioPlayCoreActivity extends FragmentActivity {

    /**
     * Intent extra holding the module string of the entry to open; it is compared with equals
     * against each entry's module.
     */
    public static final String AUDIO_MODULE_INDEX_KEY =  "AUDIO_MODULE_INDEX_KEY";


    private ImageView backBtnView;
    /**
     * Filled by loadAudioData. It stays null if the asset text cannot be parsed, or holds only the
     * entries read before a JSON error part way through the array.
     */
    private List<UnitPracticeAudio> audioDataArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cathay_pacific_audio_play);

        // The status bar coloring calls need API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }

        // initView must run first because it assigns backBtnView, which setupListener uses.
        // loadAudioData must run before startFragment, which searches the loaded list.
        initView();
        setupListener();

        loadAudioData();
        startFragment();
    }

    abstract public Fragment getAudioPlayerFragment();
    abstract public String getAudioDataJsonName();
    abstract public String getAudioDataNodeName();
    /**
     * Receives the position in the JSON array, so titles line up with entries by index: the third
     * element gets getAudioTitle(2).
     */
    abstract public String getAudioTitle(int index);

    private void initView () {
        Typeface titleFont = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        TextView tvTitle = ((TextView)findViewById(R.id.tvTitle));
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(titleFont);

        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);

        // set the back btn
        backBtnView = findViewById(R.id.btnBack);
        // 30 dp converted to pixels for the current screen density; the back icon is loaded at
        // that square size.
        int actionBtnSize = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this)
                .load(R.drawable.image16)
                .override(actionBtnSize, actionBtnSize)
                .into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
    }

    private void setupListener () {
        backBtnView.setOnClickListener(listener);
    }

    private void loadAudioData () {
        try {
            String dataObject = FileUtil.loadFileFromAsset(SampleAudioPlayCoreActivity.this, getAudioDataJsonName());
            JSONObject jsonObj = new JSONObject(dataObject);
            JSONArray practiceAudioArray = jsonObj.getJSONArray(getAudioDataNodeName());
            // The list is created only after the object and array parse, so a malformed document
            // leaves the field null rather than empty.
            audioDataArray = new ArrayList<>();
            for (int index = 0; index < practiceAudioArray.length(); index ++) {
                JSONObject audioObj = practiceAudioArray.getJSONObject(index);
                // Each element needs the string fields module, audio_link and time. A missing
                // field throws JSONException and ends the loop, and the entries added so far are
                // kept.
                UnitPracticeAudio practiceAudio = new UnitPracticeAudio(
                        audioObj.getString("module"),
                        audioObj.getString("audio_link"),
                        audioObj.getString("time"),
                        getAudioTitle(index));
                audioDataArray.add(practiceAudio);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startFragment () {
        Intent intent = getIntent();
        if (intent != null) {
            UnitPracticeAudio selectAudio = null;
            // This may be null when the extra is absent. equals then fails for every entry, so no
            // audio is selected.
            String audioModuleIndex = intent.getStringExtra(AUDIO_MODULE_INDEX_KEY);
            if (audioDataArray != null) {
                for (UnitPracticeAudio audio: audioDataArray) {
                    // The first entry whose module equals the extra wins; later duplicates are
                    // ignored.
                    if (audio.getModule().equals(audioModuleIndex)) {
                        selectAudio = audio;
                        break;
                    }
                }
            }

            Fragment startFragment = getAudioPlayerFragment();

            Bundle bundle = new Bundle();
            // selectAudio may still be null here, so the fragment can receive a null audio
            // argument.
            bundle.putParcelable("audio_data_key", selectAudio);
            startFragment.setArguments(bundle);

            // replace removes any fragment already in fragment_container before adding this one.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, startFragment)
                    .commit();
        }
    }

    /**
     * Created with the instance, so it already exists when setupListener runs in onCreate; only
     * the back button id has an action.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };
}
