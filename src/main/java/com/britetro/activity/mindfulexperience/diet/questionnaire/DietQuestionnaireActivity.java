/*
 * Shows a diet questionnaire as a series of fragments in one container, reusing the insomnia
 * questionnaire layout with a diet title. The first fragment is Question1Fragment, added only on a
 * fresh start. The activity implements the QuestionnaireClickListener callbacks showBackBtnView
 * and hideBackBtnView, which switch the header back arrow on and off. The close button finishes
 * the whole activity, while the back arrow goes through normal back handling.
 */
package com.britetro.activity.mindfulexperience.diet.questionnaire;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.activity.mindfulexperience.questionnaire.QuestionnaireClickListener;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.diet.questionnaire.Question1Fragment;
import com.britetro.utils.UIUtil;

public class DietQuestionnaireActivity extends FragmentActivity implements QuestionnaireClickListener {
    public static final int ACTIVITY_OPEN_QUESTIONNAIRE_REQUEST_CODE = 3001;

    private View closeBtn;
    private ImageView backBtnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insomnia_questionnaire);

        initView();
        setupListener();
        // Add the first question only on a fresh start; after recreation the fragment manager
        // restores the current fragment itself, and replacing it here would throw away the user's
        // place.
        if (savedInstanceState == null) {
            startFragment();
        }
    }

    private void initView(){
        Typeface CustomFont = FontCacheController.getTypeface(getResources().getAssets(),
                "DFYuanHK-W7.otf");

        TextView titleView = (TextView)findViewById(R.id.tvTitle);
        titleView.setText(R.string.activity_diet_practice_main_title);
        titleView.setTypeface(CustomFont);

        closeBtn = this.findViewById(R.id.btnClose);
        backBtnView = (ImageView)this.findViewById(R.id.btnBack);
        // The back arrow starts hidden, and no image is loaded yet; showBackBtnView loads the icon
        // the first time it is made visible.
        backBtnView.setVisibility(View.INVISIBLE);
    }
    private void setupListener() {
        closeBtn.setOnClickListener(listener);
        backBtnView.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnClose:
                    finish();
                    break;
                case R.id.btnBack:
                    // Uses the standard back handling, so the fragment manager decides whether to
                    // pop a fragment or close the activity.
                    onBackPressed();
                    break;
            }
        }
    };

    private void startFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new Question1Fragment()).commit();
    }

    @Override
    public void showBackBtnView() {
        // Returns early when the arrow is already visible, so the Glide load runs only once per
        // hidden-to-visible switch rather than on every call.
        if(backBtnView == null || backBtnView.getVisibility() == View.VISIBLE){
            return;
        }
        // 30 dp converted to pixels; Glide decodes the drawable at that square size before putting
        // it into the arrow view.
        int iconSize = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(iconSize, iconSize).into(this.backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackBtnView() {
        if(backBtnView != null){
            backBtnView.setVisibility(View.INVISIBLE);
        }
    }
}
