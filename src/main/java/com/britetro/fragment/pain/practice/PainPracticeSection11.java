/*
 * Practice section 11 supplies only resource ids for its image, title and single content string.
 * Unlike sections that override initView, it leaves showing them to inherited code.
 */
package com.britetro.fragment.pain.practice;

import com.britetro.R;

public class PainPracticeSection11 extends PainPracticePlainContentFragment {
    @Override
    public int getImageResId() {
        return R.drawable.pain_practice_photo_11;
    }

    @Override
    public int getTitleResId() {
        return R.string.activity_pain_practice_section_11_title;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_pain_practice_section_11_content_1;
    }
}
