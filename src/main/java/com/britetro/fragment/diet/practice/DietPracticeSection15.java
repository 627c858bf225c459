/*
 * Diet practice page returning its photo, title and content ids and a remark title and content;
 * the parent class sees both remark ids as nonzero, so it sets both remark texts and shows the
 * block.
 */
package com.britetro.fragment.diet.practice;

import com.britetro.R;

public class DietPracticeSection15 extends DietPracticeNormalRemarkContentFragment {

    @Override
    public int getImageResId() {
        return R.drawable.diet_practice_photo_15;
    }

    @Override
    public int getTitleResId() {
        return R.string.activity_diet_practice_section_15_title;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_diet_practice_section_15_content_1;
    }

    @Override
    public int getRemarkTitle() {
        return R.string.activity_diet_practice_section_15_remark_title_1;
    }

    @Override
    public int getRemarkContent() {
        return R.string.activity_diet_practice_section_15_remark_content_1;
    }
}
