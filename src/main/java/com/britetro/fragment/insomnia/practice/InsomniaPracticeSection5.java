/*
 * Supplies the section 5 title, photo and content as resource ids through the getters; it
 * overrides neither onCreateView nor initView.
 */
package com.britetro.fragment.insomnia.practice;

import com.britetro.R;

public class InsomniaPracticeSection5 extends InsomniaPracticePlainContentFragment {

    @Override
    public int getTitleResId() {
        return R.string.activity_insomnia_practice_section_5_title;
    }

    @Override
    public int getImageResId() {
        return R.drawable.insomnia_practice_photo_5;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_insomnia_practice_section_5_content;
    }
}
