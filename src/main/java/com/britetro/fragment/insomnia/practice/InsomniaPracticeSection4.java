/*
 * Describes the section 4 title page only through resource ids: a title, subtitle, photo and
 * content string, all read back through the four getters of InsomniaPracticeTitleFragment.
 */
package com.britetro.fragment.insomnia.practice;

import com.britetro.R;

public class InsomniaPracticeSection4 extends InsomniaPracticeTitleFragment {
    @Override
    public int getTitleResId() {
        return R.string.activity_insomnia_practice_section_4_title;
    }

    @Override
    public int getSubTitleResId() {
        return R.string.activity_insomnia_practice_section_4_sub_title;
    }

    @Override
    public int getImageResId() {
        return R.drawable.insomnia_practice_photo_4;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_insomnia_practice_section_4_content;
    }
}
