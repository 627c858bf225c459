/*
 * Shows a menu of practice topics and opens the matching activity when one of its buttons is
 * tapped. initView clears the navigation title and styles the description and backgrounds. It then
 * attaches one shared click listener to twelve buttons and asks PopUpBannerController for banners.
 * The listener compares the tapped view's ID with each button ID in turn and starts a new activity
 * for the first match.
 */
package com.britetro.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.britetro.base.BaseNavigationFragment;
import com.britetro.controller.PopUpBannerController;

public class MindfulExperienceFragment extends BaseNavigationFragment {
    /**
     * One listener instance serves every button, so adding a topic needs both a branch here and a
     * setOnClickListener call in findViewById. A view whose ID matches none of the branches is
     * ignored.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each Intent names its target class directly and carries no extras, so every activity
            // starts without input from this screen. getActivity is read at tap time to build the
            // Intent.
            if (v.getId() == R.id.icon_always_use_btn) {
                Intent intent = new Intent(getActivity(), CommonPracticeActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.icon_insomnia_btn) {
                Intent intent = new Intent(getActivity(), InsomniaActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.icon_unit_btn) {
                Intent intent = new Intent(getActivity(), UnitPracticeActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.icon_cx_btn) {
                Intent intent = new Intent(getActivity(), CathayPacificActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.icon_diet_btn) {
                Intent intent = new Intent(getActivity(), DietActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.icon_pain_btn) {
                Intent intent = new Intent(getActivity(), PainActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.icon_kids_btn) {
                Intent intent = new Intent(getActivity(), KidsActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.icon_course_btn) {
                Intent intent = new Intent(getActivity(), CourseListActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.icon_difficulty_btn) {
                Intent intent = new Intent(getActivity(), DifficultyListActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.icon_mindjar_btn) {
                Intent intent = new Intent(getActivity(), MindJarActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.icon_mtr_btn) {
                Intent intent = new Intent(getActivity(), MtrActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.icon_illness_btn) {
                Intent intent = new Intent(getActivity(), IllnessActivity.class);
                startActivity(intent);
            }


        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_mindful_experience;
    }

    @Override
    public void initView() {
        // The null check skips the title reset when mMainDrawerActivity is not set.
        if (mMainDrawerActivity != null) {
            mMainDrawerActivity.setNavTitle("");
        }

        TextView mindfulTv = (TextView) createdView.findViewById(R.id.mindful_description_tv);
        // Line height becomes 1.5 times normal plus one pixel.
        mindfulTv.setLineSpacing(1f, 1.5f);

        // The scroll view and its inner container both get the menu_history_bg color.
        createdView.findViewById(R.id.scrollView5).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_history_bg));
        createdView.findViewById(R.id.mindful_experience_container).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_history_bg));
        // createdView is the inflated layout, passed in so that all twelve buttons can be looked
        // up inside it.
        findViewById(createdView);
        PopUpBannerController.getPopUpBanners(getContext(), 3);
    }

    /**
     * Looks up the twelve buttons in parentView and gives each one the shared listener. If an ID
     * is absent from the layout, findViewById returns null and the setOnClickListener call on it
     * throws.
     */
    public void findViewById(View parentView) {
        View alwaysUseBtn = parentView.findViewById(R.id.icon_always_use_btn);
        View insomniaBtn = parentView.findViewById(R.id.icon_insomnia_btn);
        View unitBtn = parentView.findViewById(R.id.icon_unit_btn);
        View cxBtn = parentView.findViewById(R.id.icon_cx_btn);
        View dietBtn = parentView.findViewById(R.id.icon_diet_btn);
        View painBtn = parentView.findViewById(R.id.icon_pain_btn);
        View kidsBtn = parentView.findViewById(R.id.icon_kids_btn);
        View courseBtn = parentView.findViewById(R.id.icon_course_btn);
        View difficultyBtn = parentView.findViewById(R.id.icon_difficulty_btn);
        View mindJarBtn = parentView.findViewById(R.id.icon_mindjar_btn);
        View mtrBtn = parentView.findViewById(R.id.icon_mtr_btn);
        View illnessBtn = parentView.findViewById(R.id.icon_illness_btn);


        alwaysUseBtn.setOnClickListener(listener);
        insomniaBtn.setOnClickListener(listener);
        unitBtn.setOnClickListener(listener);
        cxBtn.setOnClickListener(listener);
        dietBtn.setOnClickListener(listener);
        painBtn.setOnClickListener(listener);
        kidsBtn.setOnClickListener(listener);
        courseBtn.setOnClickListener(listener);
        difficultyBtn.setOnClickListener(listener);
        mindJarBtn.setOnClickListener(listener);
        mtrBtn.setOnClickListener(listener);
        illnessBtn.setOnClickListener(listener);

    }

    /**
     * No network refresh here; this screen loads nothing beyond the pop-up banner request in
     * initView.
     */
    @Override
    public void updateDataByNetwork() {

    }
}
