/*
 * Supplies section 21's title string, photo drawable and content string through the three getters;
 * the layout and view setup are inherited unchanged.
 */
package com.britetro.fragment.pain.practice;

import com.britetro.R;

public class PainPracticeSection21 extends PainPracticePlainContentFragment {

  @Override
  public int getTitleResId() {
    return R.string.activity_pain_practice_section_21_title;
  }

  @Override
  public int getImageResId() {
    return R.drawable.pain_practice_photo_21;
  }

  @Override
  public int getContentResId() {
    return R.string.activity_pain_practice_section_21_content_1;
  }
}
