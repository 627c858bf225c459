/*
 * Hosts one diet practice section. The stage passed in the launching intent picks which of
 * twenty-one section fragments fills the fragment container. onCreate reads the stage first, then
 * sets up the title bar and back button, then builds the fragment: startFragment depends on the
 * stage, and setupListener depends on the back view that initView finds. The chosen fragment gets
 * the same stage back in its argument bundle. The back button only finishes the activity.
 */
package com.britetro.activity.mindfulexperience.diet.practice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.diet.practice.DietPracticeSection1;
import com.britetro.fragment.diet.practice.DietPracticeSection10;
import com.britetro.fragment.diet.practice.DietPracticeSection11;
import com.britetro.fragment.diet.practice.DietPracticeSection12;
import com.britetro.fragment.diet.practice.DietPracticeSection13;
import com.britetro.fragment.diet.practice.DietPracticeSection14;
import com.britetro.fragment.diet.practice.DietPracticeSection15;
import com.britetro.fragment.diet.practice.DietPracticeSection16;
import com.britetro.fragment.diet.practice.DietPracticeSection17;
import com.britetro.fragment.diet.practice.DietPracticeSection18;
import com.britetro.fragment.diet.practice.DietPracticeSection19;
import com.britetro.fragment.diet.practice.DietPracticeSection2;
import com.britetro.fragment.diet.practice.DietPracticeSection20;
import com.britetro.fragment.diet.practice.DietPracticeSection21;
import com.britetro.fragment.diet.practice.DietPracticeSection3;
import com.britetro.fragment.diet.practice.DietPracticeSection4;
import com.britetro.fragment.diet.practice.DietPracticeSection5;
import com.britetro.fragment.diet.practice.DietPracticeSection6;
import com.britetro.fragment.diet.practice.DietPracticeSection7;
import com.britetro.fragment.diet.practice.DietPracticeSection8;
import com.britetro.fragment.diet.practice.DietPracticeSection9;
import com.britetro.utils.UIUtil;

public class DietPracticeActivity extends FragmentActivity {
    /**
     * Public so that launching code can put the parcelable InsomniaStage under the same key that
     * onCreate reads it back with.
     */
    public static final String INTENT_DIET_STAGE_KEY = "intent_diet_stage_key";

    private ImageView backBtnView;
    /**
     * Holds the stage handed over in the intent; it is null when the extra is absent, and then no
     * section is shown.
     */
    private InsomniaStage insomniaStage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insomnia_practice);
        // getParcelableExtra returns null when the key is missing, and startFragment checks for
        // that case.
        insomniaStage = getIntent().getParcelableExtra(INTENT_DIET_STAGE_KEY);
        initView();
        setupListener();
        startFragment();
    }

    /**
     * Created at construction, so it is ready before setupListener runs in onCreate.
     */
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

    private void initView() {
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.activity_diet_practice_main_title);
        tvTitle.setTypeface(font_w7);
        View btn = findViewById(R.id.btnClose);
        // Hidden but still laid out, so the title position matches the other screens that use this
        // title bar.
        btn.setVisibility(View.INVISIBLE);
        backBtnView = (ImageView) findViewById(R.id.btnBack);
        // The back icon is sized to 30 dp square in pixels, for example 60 px at density 2.
        int wh = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(wh, wh).into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
    }

    private void setupListener() {
        backBtnView.setOnClickListener(listener);
    }

    /**
     * Maps the stage's string index to a section fragment and swaps that fragment into the
     * container.
     */
    private void startFragment() {
        if (insomniaStage != null) {
            Fragment fragment = null;
            // Indexes are compared as exact strings, so "1" matches but "01" or " 1" do not. A
            // null index throws a NullPointerException on this switch.
            switch (insomniaStage.getStageIndex()) {
                case "1":
                    fragment = new DietPracticeSection1();
                    break;
                case "2":
                    fragment = new DietPracticeSection2();
                    break;
                case "3":
                    fragment = new DietPracticeSection3();
                    break;
                case "4":
                    fragment = new DietPracticeSection4();
                    break;
                case "5":
                    fragment = new DietPracticeSection5();
                    break;
                case "6":
                    fragment = new DietPracticeSection6();
                    break;
                case "7":
                    fragment = new DietPracticeSection7();
                    break;
                case "8":
                    fragment = new DietPracticeSection8();
                    break;
                case "9":
                    fragment = new DietPracticeSection9();
                    break;
                case "10":
                    fragment = new DietPracticeSection10();
                    break;
                case "11":
                    fragment = new DietPracticeSection11();
                    break;
                case "12":
                    fragment = new DietPracticeSection12();
                    break;
                case "13":
                    fragment = new DietPracticeSection13();
                    break;
                case "14":
                    fragment = new DietPracticeSection14();
                    break;
                case "15":
                    fragment = new DietPracticeSection15();
                    break;
                case "16":
                    fragment = new DietPracticeSection16();
                    break;
                case "17":
                    fragment = new DietPracticeSection17();
                    break;
                case "18":
                    fragment = new DietPracticeSection18();
                    break;
                case "19":
                    fragment = new DietPracticeSection19();
                    break;
                case "20":
                    fragment = new DietPracticeSection20();
                    break;
                case "21":
                    fragment = new DietPracticeSection21();
                    break;
            }
            // An index outside "1" to "21" leaves fragment null, so nothing is committed and the
            // container stays empty.
            if (fragment != null) {
                Bundle bundle = new Bundle();
                // Every section receives the whole stage object under this single key, whichever
                // of the twenty-one is chosen.
                bundle.putParcelable("audio_data_key", insomniaStage);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace removes any fragment already in the container before it adds the new
                // one.
                transaction.replace(R.id.fragment_container, fragment);
                // commit schedules the transaction to run later, so the fragment attaches after
                // onCreate returns rather than immediately.
                transaction.commit();
            }
        }
    }

}
