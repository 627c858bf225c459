/*
 * Hosts one practice section chosen by the stage passed in the launching Intent. onCreate reads an
 * InsomniaStage parcelable under INTENT_PAIN_STAGE_KEY, then sets up the title and back button.
 * startFragment maps the stage's string index, "1" through "21", to the matching section fragment,
 * gives that fragment the same stage object as its argument, and puts it in the container. A
 * missing stage or an index outside that set leaves only the header on screen.
 */
package com.britetro.activity.mindfulexperience.pain.practice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.pain.practice.PainPracticeSection1;
import com.britetro.fragment.pain.practice.PainPracticeSection10;
import com.britetro.fragment.pain.practice.PainPracticeSection11;
import com.britetro.fragment.pain.practice.PainPracticeSection12;
import com.britetro.fragment.pain.practice.PainPracticeSection13;
import com.britetro.fragment.pain.practice.PainPracticeSection14;
import com.britetro.fragment.pain.practice.PainPracticeSection15;
import com.britetro.fragment.pain.practice.PainPracticeSection16;
import com.britetro.fragment.pain.practice.PainPracticeSection17;
import com.britetro.fragment.pain.practice.PainPracticeSection18;
import com.britetro.fragment.pain.practice.PainPracticeSection19;
import com.britetro.fragment.pain.practice.PainPracticeSection2;
import com.britetro.fragment.pain.practice.PainPracticeSection20;
import com.britetro.fragment.pain.practice.PainPracticeSection21;
import com.britetro.fragment.pain.practice.PainPracticeSection3;
import com.britetro.fragment.pain.practice.PainPracticeSection4;
import com.britetro.fragment.pain.practice.PainPracticeSection5;
import com.britetro.fragment.pain.practice.PainPracticeSection6;
import com.britetro.fragment.pain.practice.PainPracticeSection7;
import com.britetro.fragment.pain.practice.PainPracticeSection8;
import com.britetro.fragment.pain.practice.PainPracticeSection9;
import com.britetro.utils.UIUtil;

public class PainPracticeActivity extends FragmentActivity {
    /**
     * Callers must put the stage under exactly this key; onCreate looks it up only here.
     */
    public static final String INTENT_PAIN_STAGE_KEY= "intent_pain_stage_key";

    private ImageView backBtnView;

    private InsomniaStage insomniaStage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must provide tvTitle, btnClose, btnBack and fragment_container, because
        // every one of them is looked up and used without a null check.
        setContentView(R.layout.activity_insomnia_practice);
        Parcelable parcelable = getIntent().getParcelableExtra(INTENT_PAIN_STAGE_KEY);
        // If the extra is absent, getParcelableExtra returns null and the cast passes, so
        // startFragment later skips everything. A Parcelable of another type would throw a
        // ClassCastException here instead.
        insomniaStage = (InsomniaStage) parcelable;
        initView();
        setupListener();
        // Runs last so the header is already set when the section fragment is committed.
        startFragment();
    }

    private void initView() {
        // set title
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.activity_pain_practice_main_title);
        tvTitle.setTypeface(font_w7);

        View closeBtn = findViewById(R.id.btnClose);
        // INVISIBLE hides the close button but keeps its space, so the title stays where the
        // layout places it.
        closeBtn.setVisibility(View.INVISIBLE);
        backBtnView = (ImageView) findViewById(R.id.btnBack);
        int targetSize = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(targetSize, targetSize).into(backBtnView);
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
        if (insomniaStage != null) {
            Fragment fragment = null;
            // The index is matched as text, so "7" picks section 7 while "07", " 7", "0" or "22"
            // match nothing. A null index would throw a NullPointerException when the String
            // switch runs.
            String fragmentIndex = insomniaStage.getStageIndex();
            switch (fragmentIndex) {
                case "1":
                    fragment = new PainPracticeSection1();
                    break;
                case "2":
                    fragment = new PainPracticeSection2();
                    break;
                case "3":
                    fragment = new PainPracticeSection3();
                    break;
                case "4":
                    fragment = new PainPracticeSection4();
                    break;
                case "5":
                    fragment = new PainPracticeSection5();
                    break;
                case "6":
                    fragment = new PainPracticeSection6();
                    break;
                case "7":
                    fragment = new PainPracticeSection7();
                    break;
                case "8":
                    fragment = new PainPracticeSection8();
                    break;
                case "9":
                    fragment = new PainPracticeSection9();
                    break;
                case "10":
                    fragment = new PainPracticeSection10();
                    break;
                case "11":
                    fragment = new PainPracticeSection11();
                    break;
                case "12":
                    fragment = new PainPracticeSection12();
                    break;
                case "13":
                    fragment = new PainPracticeSection13();
                    break;
                case "14":
                    fragment = new PainPracticeSection14();
                    break;
                case "15":
                    fragment = new PainPracticeSection15();
                    break;
                case "16":
                    fragment = new PainPracticeSection16();
                    break;
                case "17":
                    fragment = new PainPracticeSection17();
                    break;
                case "18":
                    fragment = new PainPracticeSection18();
                    break;
                case "19":
                    fragment = new PainPracticeSection19();
                    break;
                case "20":
                    fragment = new PainPracticeSection20();
                    break;
                case "21":
                    fragment = new PainPracticeSection21();
                    break;
            }

            // Skipped when no case matched; the screen then shows only the header and back button.
            if (fragment != null) {
                Bundle bundle = new Bundle();
                // The key is a literal, not a shared constant, so a section fragment that reads
                // its stage must look up this exact string.
                bundle.putParcelable("audio_data_key", insomniaStage);
                fragment.setArguments(bundle);
                // replace removes any fragment already in the container. When the activity is
                // recreated, for example after rotation, onCreate runs again and a new section
                // fragment replaces the restored one. commit schedules the change and does not
                // apply it at once.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            }
        }
    }

}
