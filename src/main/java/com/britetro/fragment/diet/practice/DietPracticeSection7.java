/*
 * Supplies practice section 7 as resource ids through the getters of
 * DietPracticeNormalRemarkContentFragment: a title string, a photo drawable and one body string,
 * plus a remark title and a remark content string from the two remark getters.
 */
package com.britetro.fragment.diet.practice;

import com.britetro.R;

public class DietPracticeSection7 extends DietPracticeNormalRemarkContentFragment {

    @Override
    public int getTitleResId() {
        return R.string.activity_diet_practice_section_7_title;
    }

    @Override
    public int getImageResId() {
        return R.drawable.diet_practice_photo_7;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_diet_practice_section_7_content_1;
    }

    @Override
    public int getRemarkTitle() {
        return R.string.activity_diet_practice_section_7_remark_title_1;
    }

    @Override
    public int getRemarkContent() {
        return R.string.activity_diet_practice_section_7_remark_content_1;
    }
}
