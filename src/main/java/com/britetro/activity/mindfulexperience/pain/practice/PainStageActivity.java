/*
 * Stage menu of the pain practice flow, started for a result by PainActivity. It shows the title
 * and puts PainStageListFragment in its container. The study-result view and the close button both
 * finish with STUDY_CLICKED_RESULT_CODE, and the support view opens PDFActivity. When the
 * questionnaire screen returns a finish request, this screen passes the same code on and closes,
 * so PainActivity closes as well.
 */
package com.britetro.activity.mindfulexperience.pain.practice;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.britetro.activity.mindfulexperience.pain.questionnaire.PainQuestionnaireActivity;
import com.britetro.application.Constant;
import com.britetro.R;
import com.britetro.activity.PDFActivity;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.pain.PainStageListFragment;

public class PainStageActivity extends FragmentActivity {

    /**
     * PainActivity checks for this value to scroll back to top. Its value, 1001, differs from
     * RESULT_OK (-1) and RESULT_CANCELED (0), so a plain back press is never mistaken for it.
     */
    public static final int STUDY_CLICKED_RESULT_CODE = 1001; // result when study result or close is clicked by user

    private View studyResultView;
    private View supportView;

    private View closeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insomnia_practice_main);
        initView();
        setupListener();
        startFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PainQuestionnaireActivity.ACTIVITY_OPEN_QUESTIONNAIRE_REQUEST_CODE:
                if (resultCode == Constant.ACTIVITY_FINISH_RESULT_CODE) {
                    // setResult must come before finish, or PainActivity would not receive the
                    // finish request.
                    setResult(Constant.ACTIVITY_FINISH_RESULT_CODE);
                    finish();
                }
                break;
        }
    }

    private void initView() {
        studyResultView = findViewById(R.id.activity_insomnia_practice_main_study_result);
        supportView = findViewById(R.id.activity_insomnia_practice_main_support);

        // set title
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.activity_pain_practice_main_title);
        tvTitle.setTypeface(font_w7);
        closeBtn = findViewById(R.id.btnClose);
    }

    private void setupListener() {
        closeBtn.setOnClickListener(listener);
        studyResultView.setOnClickListener(listener);
        supportView.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_insomnia_practice_main_study_result:
                    setResult(STUDY_CLICKED_RESULT_CODE);
                    finish();
                    break;
                case R.id.activity_insomnia_practice_main_support:
                    showSupportFragment();
                    break;
                case R.id.btnClose:
                    // Close reports the same code as the study-result tap, so PainActivity treats
                    // both the same way.
                    setResult(STUDY_CLICKED_RESULT_CODE);
                    finish();
                    break;
            }
        }
    };

    private void startFragment() {
        // Runs from onCreate on every creation, so after recreation a new list fragment replaces
        // the restored one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new PainStageListFragment()).commit();
    }

    private void showSupportFragment() {
        Intent i = new Intent(this, PDFActivity.class);
        Bundle b = new Bundle();
        // PDFActivity reads the document by the keys "pdfName" and "pageName", so both key strings
        // must match what it looks up.
        b.putString("pdfName", "eGPS_2018.pdf");
        b.putString("pageName", "eGPS_2018");
        i.putExtras(b);
        startActivity(i);
    }

}
