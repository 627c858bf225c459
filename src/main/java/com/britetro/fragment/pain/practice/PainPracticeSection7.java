/*
 * Builds the section 7 screen. onCreateView inflates its layout, and initView sets the title, a
 * Glide-loaded photo, two paragraphs and three TextPointLayout items, each given an indicator
 * string and a content string. It then keeps the next button in the inherited nextBtn field. The
 * three resource-id getters return 0 as initView fills the views itself.
 */
package com.britetro.fragment.pain.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.widget.TextPointLayout;

public class PainPracticeSection7 extends PainPracticePlainContentFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pain_practice_section_7, container, false);
  }

  @Override
  protected void initView(View view) {
    TextView title = view.findViewById(R.id.insomnia_practice_title);
    title.setText(R.string.activity_pain_practice_section_7_title);

    ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
    Glide.with(getContext()).load(R.drawable.pain_practice_photo_7).fitCenter().into(imageView);

    TextView content1 = view.findViewById(R.id.insomnia_practice_content_1);
    content1.setText(R.string.activity_pain_practice_section_7_content_1);

    TextView content2 = view.findViewById(R.id.insomnia_practice_content_2);
    content2.setText(R.string.activity_pain_practice_section_7_content_2);

    {
      // The cast types each result as a TextPointLayout and throws ClassCastException if the id
      // belongs to a view of another type in the layout.
      TextPointLayout textPointLayout1 = (TextPointLayout) view
          .findViewById(R.id.insomnia_practice_point_1);
      TextPointLayout textPointLayout2 = (TextPointLayout) view
          .findViewById(R.id.insomnia_practice_point_2);
      TextPointLayout textPointLayout3 = (TextPointLayout) view
          .findViewById(R.id.insomnia_practice_point_3);
      // Point n receives section 7 strings text_point_n_indicator and text_point_n_content.
      assignTextPointLayout(textPointLayout1,
          R.string.activity_pain_practice_section_7_text_point_1_indicator,
          R.string.activity_pain_practice_section_7_text_point_1_content);
      assignTextPointLayout(textPointLayout2,
          R.string.activity_pain_practice_section_7_text_point_2_indicator,
          R.string.activity_pain_practice_section_7_text_point_2_content);
      assignTextPointLayout(textPointLayout3,
          R.string.activity_pain_practice_section_7_text_point_3_indicator,
          R.string.activity_pain_practice_section_7_text_point_3_content);
    }

    nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
  }

  /**
   * Sets the indicator through setTextPointText and the body through setText; both ints are string
   * resource ids, and textPointLayout must not be null.
   */
  private void assignTextPointLayout(TextPointLayout textPointLayout, int indicator, int content) {
    textPointLayout.setTextPointText(indicator);
    textPointLayout.setText(content);
  }

  @Override
  public int getTitleResId() {
    return 0;
  }

  @Override
  public int getImageResId() {
    return 0;
  }

  @Override
  public int getContentResId() {
    return 0;
  }
}
