/*
 * Shows a menu dialog of twelve icon buttons, each of which opens one mindfulness experience
 * activity. initView sets the title text and font, wires the close button and widens the
 * description's line spacing. It then calls findViewById, which attaches one shared listener to
 * every icon, and last calls PopUpBannerController.getPopUpBanners with the context and 3. The
 * listener chooses the activity by comparing the clicked view's id and starts it with an explicit
 * Intent.
 */
package com.britetro.dialogfragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.activity.mindfulexperience.cathaypacific.CathayPacificActivity;
import com.britetro.activity.mindfulexperience.commonpractice.CommonPracticeActivity;
import com.britetro.activity.mindfulexperience.course.CourseListActivity;
import com.britetro.activity.mindfulexperience.diet.DietActivity;
import com.britetro.activity.mindfulexperience.difficulty.DifficultyListActivity;
import com.britetro.activity.mindfulexperience.illness.IllnessActivity;
import com.britetro.activity.mindfulexperience.insomnia.InsomniaActivity;
import com.britetro.activity.mindfulexperience.kids.KidsActivity;
import com.britetro.activity.mindfulexperience.mindjar.MindJarActivity;
import com.britetro.activity.mindfulexperience.mtr.MtrActivity;
import com.britetro.activity.mindfulexperience.pain.PainActivity;
import com.britetro.activity.mindfulexperience.unitpractice.UnitPracticeActivity;
import com.britetro.base.BaseDialogFragment;
import com.britetro.controller.FontCacheController;
import com.britetro.controller.PopUpBannerController;

public class MindfulExperienceDialogFragment extends BaseDialogFragment {
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_mindful_experience_dialog;
    }

    @Override
    public void initView() {
        // The font is loaded through FontCacheController and, in this dialog, applied only to the
        // title.
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        TextView title = (TextView) createdView.findViewById(R.id.tvTitle);
        title.setText(getResources().getText(R.string.menu_mindful_experience));
        title.setTypeface(font_w7);
        ImageView btnClose = (ImageView) createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing needs no confirmation here, because this dialog holds no editable state.
                closeDialog();
            }
        });
        TextView description = (TextView) createdView.findViewById(R.id.mindful_description_tv);
        // Adds 1 pixel of extra spacing and a 1.5 line-height multiplier.
        description.setLineSpacing(1, 1.5f);

        // Relies on the listener field, which is assigned when the fragment object is constructed,
        // so it is already set by the time initView runs.
        findViewById();

        // Called after all views are wired; nothing it returns is used here.
        PopUpBannerController.getPopUpBanners(getContext(), 3);

    }

    /**
     * Each lookup expects the id to exist in fragment_mindful_experience_dialog. A missing id
     * would return null and fail at setOnClickListener.
     */
    public void findViewById() {
        View icon_always_use_btn = createdView.findViewById(R.id.icon_always_use_btn);
        View icon_insomnia_btn = createdView.findViewById(R.id.icon_insomnia_btn);
        View icon_unit_btn = createdView.findViewById(R.id.icon_unit_btn);
        View icon_cx_btn = createdView.findViewById(R.id.icon_cx_btn);
        View icon_diet_btn = createdView.findViewById(R.id.icon_diet_btn);
        View icon_pain_btn = createdView.findViewById(R.id.icon_pain_btn);
        View icon_kids_btn = createdView.findViewById(R.id.icon_kids_btn);
        View icon_course_btn = createdView.findViewById(R.id.icon_course_btn);
        View icon_difficulty_btn = createdView.findViewById(R.id.icon_difficulty_btn);
        View icon_mindjar_btn = createdView.findViewById(R.id.icon_mindjar_btn);
        View icon_mtr_btn = createdView.findViewById(R.id.icon_mtr_btn);
        View icon_illness_btn = createdView.findViewById(R.id.icon_illness_btn);

        icon_always_use_btn.setOnClickListener(listener);
        icon_insomnia_btn.setOnClickListener(listener);
        icon_unit_btn.setOnClickListener(listener);
        icon_cx_btn.setOnClickListener(listener);
        icon_diet_btn.setOnClickListener(listener);
        icon_pain_btn.setOnClickListener(listener);
        icon_kids_btn.setOnClickListener(listener);
        icon_course_btn.setOnClickListener(listener);
        icon_difficulty_btn.setOnClickListener(listener);
        icon_mindjar_btn.setOnClickListener(listener);
        icon_mtr_btn.setOnClickListener(listener);
        icon_illness_btn.setOnClickListener(listener);
    }

    /**
     * One listener serves all twelve icons, and an id that matches no branch is ignored. Each
     * branch builds an Intent for one activity class with no extras.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No branch closes this dialog after starting an activity, so the dialog stays open
            // underneath the new screen.
            if (v.getId() == R.id.icon_always_use_btn) {
                Intent i = new Intent(activity, CommonPracticeActivity.class);
                startActivity(i);
            } else if (v.getId() == R.id.icon_insomnia_btn) {
                Intent i = new Intent(activity, InsomniaActivity.class);
                startActivity(i);
            } else if (v.getId() == R.id.icon_unit_btn) {
                Intent i = new Intent(activity, UnitPracticeActivity.class);
                startActivity(i);
            } else if (v.getId() == R.id.icon_cx_btn) {
                Intent i = new Intent(activity, CathayPacificActivity.class);
                startActivity(i);
            } else if (v.getId() == R.id.icon_diet_btn) {
                Intent i = new Intent(activity, DietActivity.class);
                startActivity(i);
            } else if (v.getId() == R.id.icon_pain_btn) {
                Intent i = new Intent(activity, PainActivity.class);
                startActivity(i);
            } else if (v.getId() == R.id.icon_kids_btn) {
                Intent i = new Intent(activity, KidsActivity.class);
                startActivity(i);
            } else if (v.getId() == R.id.icon_course_btn) {
                Intent i = new Intent(getActivity(), CourseListActivity.class);
                startActivity(i);
            } else if (v.getId() == R.id.icon_difficulty_btn) {
                Intent i = new Intent(getActivity(), DifficultyListActivity.class);
                startActivity(i);
            } else if (v.getId() == R.id.icon_mindjar_btn) {
                Intent i = new Intent(getActivity(), MindJarActivity.class);
                startActivity(i);
            } else if (v.getId() == R.id.icon_mtr_btn) {
                Intent i = new Intent(activity, MtrActivity.class);
                startActivity(i);
            } else if (v.getId() == R.id.icon_illness_btn) {
                Intent i = new Intent(activity, IllnessActivity.class);
                startActivity(i);
            }
        }
    };

    @Override
    public void updateDataByNetwork() {
    }
}
