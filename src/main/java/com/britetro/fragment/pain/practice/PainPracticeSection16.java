/*
 * Practice section 16 uses the title-style page base instead of the plain-content one. It supplies
 * ids for its image, title, subtitle and content, and adds no view logic of its own.
 */
package com.britetro.fragment.pain.practice;

import android.view.View;

import androidx.annotation.NonNull;

import com.britetro.R;

public class PainPracticeSection16 extends PainPracticeTitleFragment {
    @Override
    public int getImageResId() {
        return R.drawable.pain_practice_photo_16;
    }

    @Override
    public int getTitleResId() {
        return R.string.activity_pain_practice_section_16_title;
    }

    @Override
    public int getSubTitleResId() {
        return R.string.activity_pain_practice_section_16_sub_title;
    }

    @Override
    public int getContentResId() {
        return R.string.activity_pain_practice_section_16_content_1;
    }

    @Override
    protected void initView(@NonNull View view) {
        super.initView(view);
    }
}
