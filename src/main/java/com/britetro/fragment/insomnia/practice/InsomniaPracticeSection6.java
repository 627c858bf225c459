/*
 * Gives the section 6 title page its title, subtitle, photo and content as resource ids through
 * the four getters of InsomniaPracticeTitleFragment.
 */
package com.britetro.fragment.insomnia.practice;

import com.britetro.R;

public class InsomniaPracticeSection6 extends InsomniaPracticeTitleFragment {
    @Override
    public int getTitleResId() {
        return R.string.activity_insomnia_practice_section_6_title;
    }

    @Override
    public int getSubTitleResId() {
        return R.string.activity_insomnia_practice_section_6_sub_title;
    }

    @Override
    public int getImageResId() {
        return R.drawable.insomnia_practice_photo_6;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_insomnia_practice_section_6_content;
    }
}
