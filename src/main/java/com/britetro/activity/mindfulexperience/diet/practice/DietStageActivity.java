/*
 * Shows the diet stage menu. DietStageListFragment fills the container, and the screen offers a
 * close button plus study-result and support entries. Closing or choosing study results finishes
 * with STUDY_CLICKED_RESULT_CODE, which DietActivity takes as its cue to scroll its page to the
 * top. The support entry opens PDFActivity. When a result for the questionnaire request code comes
 * back with the shared finish code, that same code is passed on so the whole flow closes.
 */
package com.britetro.activity.mindfulexperience.diet.practice;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.britetro.activity.mindfulexperience.diet.questionnaire.DietQuestionnaireActivity;
import com.britetro.application.Constant;
import com.britetro.R;
import com.britetro.activity.PDFActivity;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.diet.DietStageListFragment;

public class DietStageActivity extends FragmentActivity {
    /**
     * Public so that DietActivity can compare incoming results against it.
     */
    public static final int STUDY_CLICKED_RESULT_CODE = 1001;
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
        // Pass result code 9999 on to the caller so the whole flow closes
        if (requestCode == DietQuestionnaireActivity.ACTIVITY_OPEN_QUESTIONNAIRE_REQUEST_CODE && resultCode == Constant.ACTIVITY_FINISH_RESULT_CODE) {
            setResult(Constant.ACTIVITY_FINISH_RESULT_CODE);
            finish();
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_insomnia_practice_main_study_result:
                // The close button shares the study-result path, so both report the same code and
                // the caller cannot tell them apart.
                case R.id.btnClose:
                    // setResult must come before finish so the caller's onActivityResult receives
                    // this code rather than the default cancel.
                    setResult(STUDY_CLICKED_RESULT_CODE);
                    finish();
                    break;
                case R.id.activity_insomnia_practice_main_support:
                    showSupportFragment();
                    break;
            }
        }
    };

    private void initView() {
        studyResultView = findViewById(R.id.activity_insomnia_practice_main_study_result);
        supportView = findViewById(R.id.activity_insomnia_practice_main_support);
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.activity_diet_practice_main_title);
        tvTitle.setTypeface(font_w7);
        closeBtn = findViewById(R.id.btnClose);
    }

    private void setupListener() {
        closeBtn.setOnClickListener(listener);
        studyResultView.setOnClickListener(listener);
        supportView.setOnClickListener(listener);
    }

    private void startFragment() {
        // A new list fragment is created on each onCreate and replaces whatever the container
        // already holds.
        DietStageListFragment fragment = new DietStageListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    private void showSupportFragment() {
        // PDFActivity receives the document file name and a page name as string extras under
        // "pdfName" and "pageName".
        Intent intent = new Intent(this, PDFActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pdfName", "eGPS_2018.pdf");
        bundle.putString("pageName", "eGPS_2018");
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
