/*
 * Supplies the plain-content base with this section's title string, body string and drawable ids,
 * and adds no view code of its own.
 */
package com.britetro.fragment.insomnia.practice;

import com.britetro.R;

public class InsomniaPracticeSection11 extends InsomniaPracticePlainContentFragment {
    public InsomniaPracticeSection11() {
    }

    @Override
    public int getTitleResId() {
        return R.string.activity_insomnia_practice_section_11_title;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_insomnia_practice_section_11_content;
    }

    @Override
    public int getImageResId() {
        return R.drawable.insomnia_practice_photo_11;
    }
}
