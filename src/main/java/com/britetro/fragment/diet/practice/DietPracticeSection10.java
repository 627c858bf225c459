/*
 * Plain diet practice page that only supplies its photo, title and content resource ids through
 * the three getters, with no layout or view code of its own.
 */
package com.britetro.fragment.diet.practice;

import com.britetro.R;

public class DietPracticeSection10 extends DietPracticePlainContentFragment {

    @Override
    public int getImageResId() {
        return R.drawable.diet_practice_photo_10;
    }

    @Override
    public int getTitleResId() {
        return R.string.activity_diet_practice_section_10_title;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_diet_practice_section_10_content_1;
    }

}
