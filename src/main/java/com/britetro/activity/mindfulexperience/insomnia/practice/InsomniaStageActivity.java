/*
 * Hosts the insomnia stage list and routes the user from it to results, to support, or out of the
 * flow. onCreate sets the title and click handlers and loads InsomniaStageListFragment into
 * fragment_container. Close and the study-result view both end the activity with
 * STUDY_CLICKED_RESULT_CODE, while support opens a PDF viewer. When a questionnaire returns for
 * result with ACTIVITY_FINISH_RESULT_CODE, this activity passes that code on and finishes too.
 */
package com.britetro.activity.mindfulexperience.insomnia.practice;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.britetro.application.Constant;
import com.britetro.R;
import com.britetro.activity.PDFActivity;
import com.britetro.activity.mindfulexperience.insomnia.questionnaire.InsomniaQuestionnaireActivity;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.insomnia.InsomniaStageListFragment;

public class InsomniaStageActivity extends FragmentActivity {

    /**
     * Result code returned to the caller when the user leaves through close or through the
     * study-result view.
     */
    public static final int STUDY_CLICKED_RESULT_CODE = 1001;

    private View studyResultView;
    private View supportView;
    private View closeBtn;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Both ids share one branch, so the caller cannot tell from the result code which
                // of the two was clicked.
                case R.id.activity_insomnia_practice_main_study_result:
                case R.id.btnClose:
                    setResult(STUDY_CLICKED_RESULT_CODE);
                    finish();
                    return;
                case R.id.activity_insomnia_practice_main_support:
                    showSupportFragment();
                    return;
            }
        }
    };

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
        // Other request codes get no handling here beyond the super call.
        switch (requestCode) {
            case InsomniaQuestionnaireActivity.ACTIVITY_OPEN_QUESTIONNAIRE_REQUEST_CODE:
                // Forwarding the same code tells this screen's own caller that the flow is done,
                // so the finish travels back another level.
                if (resultCode == Constant.ACTIVITY_FINISH_RESULT_CODE) {
                    setResult(Constant.ACTIVITY_FINISH_RESULT_CODE);
                    finish();
                }
                break;
        }
    }

    private void initView() {
        studyResultView = findViewById(R.id.activity_insomnia_practice_main_study_result);
        supportView = findViewById(R.id.activity_insomnia_practice_main_support);

        Typeface typeface =FontCacheController.getTypeface(getResources().getAssets(),"DFYuanHK-W7.otf");
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.activity_insomnia_practice_main_title);
        tvTitle.setTypeface(typeface);

        closeBtn = findViewById(R.id.btnClose);
    }

    private void setupListener() {
        closeBtn.setOnClickListener(listener);
        studyResultView.setOnClickListener(listener);
        supportView.setOnClickListener(listener);
    }

    private void startFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new InsomniaStageListFragment())
                .commit();
    }

    private void showSupportFragment() {
        Intent intent = new Intent(this, PDFActivity.class);
        Bundle bundle = new Bundle();
        // PDFActivity receives the file name and a page name as string extras in one bundle.
        bundle.putString("pdfName", "eGPS_2018.pdf");
        bundle.putString("pageName", "eGPS_2018");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
