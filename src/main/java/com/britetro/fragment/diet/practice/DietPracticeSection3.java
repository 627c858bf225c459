/*
 * Supplies practice section 3 as three resource ids, a title string, a photo drawable and one body
 * string, through the getters it inherits from DietPracticePlainContentFragment.
 */
package com.britetro.fragment.diet.practice;

import com.britetro.R;

public class DietPracticeSection3 extends DietPracticePlainContentFragment {

    @Override
    public int getTitleResId() {
        return R.string.activity_diet_practice_section_3_title;
    }

    @Override
    public int getImageResId() {
        return R.drawable.diet_practice_photo_3;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_diet_practice_section_3_content_1;
    }
}
