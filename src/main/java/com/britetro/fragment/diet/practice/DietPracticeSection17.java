/*
 * Plain diet practice page that hands over its photo, title and content resource ids through the
 * three getters and adds no layout or view code.
 */
package com.britetro.fragment.diet.practice;

import com.britetro.R;

public class DietPracticeSection17 extends DietPracticePlainContentFragment {

    @Override
    public int getImageResId() {
        return R.drawable.diet_practice_photo_17;
    }

    @Override
    public int getTitleResId() {
        return R.string.activity_diet_practice_section_17_title;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_diet_practice_section_17_content_1;
    }
}
