/*
 * Shows one insomnia practice section inside a titled screen with a back button. onCreate reads
 * the InsomniaStage parcel from the launching intent, sets up the title font and back arrow, and
 * then maps the stage's index string, "1" through "21", onto the matching section fragment. The
 * chosen fragment receives the same stage object under "audio_data_key" and is placed in
 * fragment_container. The back button only finishes the activity, and the close button is hidden.
 */
package com.britetro.activity.mindfulexperience.insomnia.practice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection1;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection10;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection11;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection12;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection13;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection14;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection15;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection16;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection17;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection18;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection19;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection2;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection20;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection21;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection3;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection4;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection5;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection6;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection7;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection8;
import com.britetro.fragment.insomnia.practice.InsomniaPracticeSection9;
import com.britetro.utils.UIUtil;

public class InsomniaPracticeActivity extends FragmentActivity {

    /**
     * Intent extra key under which callers put the InsomniaStage parcel; onCreate reads it with
     * getParcelableExtra.
     */
    public static final String INTENT_INSOMNIA_STAGE_KEY = "intent_insomnia_stage_key";
    /**
     * Stage read from the intent; it is null when the extra is absent, and then no section
     * fragment is shown.
     */
    private InsomniaStage insomniaStage;

    private ImageView backBtnView;

    /**
     * Handles only btnBack; clicks from any other view fall through the switch and do nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insomnia_practice);

        // getParcelableExtra returns null if the caller did not put this extra, which
        // startFragment checks before switching.
        insomniaStage = getIntent().getParcelableExtra(INTENT_INSOMNIA_STAGE_KEY);

        // initView must run before setupListener because it assigns backBtnView, which
        // setupListener dereferences.
        initView();
        setupListener();
        // Runs on every creation, including recreation after a configuration change, so replace
        // swaps any restored section fragment for a new instance.
        startFragment();
    }

    private void initView() {
        Typeface typeface =FontCacheController.getTypeface(getResources().getAssets(),"DFYuanHK-W7.otf");
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.activity_insomnia_practice_main_title);
        tvTitle.setTypeface(typeface);

        View view = findViewById(R.id.btnClose);
        // INVISIBLE rather than GONE hides the close button but keeps its space in the header
        // layout.
        view.setVisibility(View.INVISIBLE);

        backBtnView = findViewById(R.id.btnBack);
        // 30 dp converted to pixels and used as both width and height, so Glide decodes the back
        // arrow at that fixed square size.
        int size = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this)
                .load(R.drawable.image16)
                .override(size, size)
                .into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
    }

    private void setupListener() {
        backBtnView.setOnClickListener(listener);
    }

    private void startFragment() {
        Fragment fragment = null;
        if (insomniaStage != null) {
            // The index is matched as an exact string, so a value like "01" or " 1" hits no case
            // and leaves fragment null; a null index would make the String switch throw
            // NullPointerException.
            switch (insomniaStage.getStageIndex()) {
                case "1":
                    fragment = new InsomniaPracticeSection1();
                    break;
                case "2":
                    fragment = new InsomniaPracticeSection2();
                    break;
                case "3":
                    fragment = new InsomniaPracticeSection3();
                    break;
                case "4":
                    fragment = new InsomniaPracticeSection4();
                    break;
                case "5":
                    fragment = new InsomniaPracticeSection5();
                    break;
                case "6":
                    fragment = new InsomniaPracticeSection6();
                    break;
                case "7":
                    fragment = new InsomniaPracticeSection7();
                    break;
                case "8":
                    fragment = new InsomniaPracticeSection8();
                    break;
                case "9":
                    fragment = new InsomniaPracticeSection9();
                    break;
                case "10":
                    fragment = new InsomniaPracticeSection10();
                    break;
                case "11":
                    fragment = new InsomniaPracticeSection11();
                    break;
                case "12":
                    fragment = new InsomniaPracticeSection12();
                    break;
                case "13":
                    fragment = new InsomniaPracticeSection13();
                    break;
                case "14":
                    fragment = new InsomniaPracticeSection14();
                    break;
                case "15":
                    fragment = new InsomniaPracticeSection15();
                    break;
                case "16":
                    fragment = new InsomniaPracticeSection16();
                    break;
                case "17":
                    fragment = new InsomniaPracticeSection17();
                    break;
                case "18":
                    fragment = new InsomniaPracticeSection18();
                    break;
                case "19":
                    fragment = new InsomniaPracticeSection19();
                    break;
                case "20":
                    fragment = new InsomniaPracticeSection20();
                    break;
                case "21":
                    fragment = new InsomniaPracticeSection21();
                    break;
            }
            // Unmatched indices skip this block, which leaves fragment_container empty under the
            // header.
            if (fragment != null) {
                Bundle data = new Bundle();
                // The whole stage parcel is passed to the section fragment as its argument under
                // "audio_data_key".
                data.putParcelable("audio_data_key", insomniaStage);
                fragment.setArguments(data);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .commit();
            }
        }
    }
}
