/*
 * Unlike the plain-content sections, extends the title-page base and supplies four ids: title,
 * subtitle, body text and image, with no view code of its own.
 */
package com.britetro.fragment.insomnia.practice;

import com.britetro.R;

public class InsomniaPracticeSection16 extends InsomniaPracticeTitleFragment {
    public InsomniaPracticeSection16() {
        // Required empty public constructor
    }

    @Override
    public int getTitleResId() {
        return R.string.activity_insomnia_practice_section_16_title;
    }

    @Override
    public int getSubTitleResId() {
        return R.string.activity_insomnia_practice_section_16_sub_title;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_insomnia_practice_section_16_content;
    }

    @Override
    public int getImageResId() {
        return R.drawable.insomnia_practice_photo_16;
    }
}
