/*
 * Reuses the inherited title screen for section 8, supplying its subtitle, title, photo and
 * content resources and hiding space2 after the inherited view setup.
 */
package com.britetro.fragment.pain.practice;

import android.view.View;

import com.britetro.R;

public class PainPracticeSection8 extends PainPracticeTitleFragment {

  @Override
  protected void initView(View view) {
    super.initView(view);

    // GONE also removes the space from the layout, unlike INVISIBLE.
    space2.setVisibility(View.GONE);
  }

  @Override
  public int getSubTitleResId() {
    return R.string.activity_pain_practice_section_8_sub_title;
  }

  @Override
  public int getTitleResId() {
    return R.string.activity_pain_practice_section_8_title;
  }

  @Override
  public int getImageResId() {
    return R.drawable.pain_practice_photo_8;
  }

  @Override
  public int getContentResId() {
    return R.string.activity_pain_practice_section_8_content_1;
  }
}
