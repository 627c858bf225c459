/*
 * Describes a practice page only through resource ids: a title string, a body string and a
 * drawable, handed to the inherited plain-content base, with no layout code here.
 */
package com.britetro.fragment.insomnia.practice;

import com.britetro.R;

public class InsomniaPracticeSection1 extends InsomniaPracticePlainContentFragment {
    public InsomniaPracticeSection1() {
    }

    @Override
    public int getTitleResId() {
        return R.string.activity_insomnia_practice_section_1_title;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_insomnia_practice_section_1_content;
    }

    @Override
    public int getImageResId() {
        return R.drawable.insomnia_practice_photo_1;
    }
}
