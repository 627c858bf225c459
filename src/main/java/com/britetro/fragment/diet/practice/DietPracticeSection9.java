/*
 * Supplies practice section 9 as three resource ids, a title string, a photo drawable and one body
 * string, through the getters inherited from DietPracticePlainContentFragment.
 */
package com.britetro.fragment.diet.practice;

import com.britetro.R;

public class DietPracticeSection9 extends DietPracticePlainContentFragment {

    @Override
    public int getTitleResId() {
        return R.string.activity_diet_practice_section_9_title;
    }

    @Override
    public int getImageResId() {
        return R.drawable.diet_practice_photo_9;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_diet_practice_section_9_content_1;
    }
}
