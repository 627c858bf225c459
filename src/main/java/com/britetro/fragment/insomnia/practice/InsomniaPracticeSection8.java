/*
 * Uses the section 8 resources on the shared title page and, after the base setup, hides the
 * inherited space2 view.
 */
package com.britetro.fragment.insomnia.practice;

import android.view.View;

import com.britetro.R;

public class InsomniaPracticeSection8 extends InsomniaPracticeTitleFragment {
    @Override
    protected void initView(View view) {
        super.initView(view);
        // View.GONE drops space2 from the layout, taking no room, unlike INVISIBLE.
        space2.setVisibility(View.GONE);
    }

    @Override
    public int getTitleResId() {
        return R.string.activity_insomnia_practice_section_8_title;
    }

    @Override
    public int getSubTitleResId() {
        return R.string.activity_insomnia_practice_section_8_sub_title;
    }

    @Override
    public int getImageResId() {
        return R.drawable.insomnia_practice_photo_8;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_insomnia_practice_section_8_content;
    }
}
