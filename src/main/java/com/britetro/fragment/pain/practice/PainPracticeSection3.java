/*
 * Shows the section 3 screen. onCreateView inflates its layout, and initView sets the title and a
 * Glide-loaded photo, fills four title-and-content rows, sets one paragraph and stores the next
 * button in the inherited nextBtn field. The three resource-id getters return 0 because initView
 * fills every view.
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

public class PainPracticeSection3 extends PainPracticePlainContentFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pain_practice_section_3, container, false);
  }

  @Override
  protected void initView(View view) {
    TextView title = view.findViewById(R.id.insomnia_practice_title);
    title.setText(R.string.activity_pain_practice_section_3_title);

    ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
    Glide.with(getContext()).load(R.drawable.pain_practice_photo_3).fitCenter().into(imageView);

    // Looked up here but given its text only after the rows; the two steps touch different views,
    // so swapping them changes nothing on screen.
    TextView content1 = view.findViewById(R.id.insomnia_practice_content_1);

    {
      // Row n is filled with section 3 strings title_content_title_n and title_content_content_n;
      // each row must be present in the layout.
      View titleContent1 = view.findViewById(R.id.insomnia_practice_title_content_1);
      View titleContent2 = view.findViewById(R.id.insomnia_practice_title_content_2);
      View titleContent3 = view.findViewById(R.id.insomnia_practice_title_content_3);
      View titleContent4 = view.findViewById(R.id.insomnia_practice_title_content_4);

      assignTitleContentView(titleContent1,
          R.string.activity_pain_practice_section_3_title_content_title_1,
          R.string.activity_pain_practice_section_3_title_content_content_1);

      assignTitleContentView(titleContent2,
          R.string.activity_pain_practice_section_3_title_content_title_2,
          R.string.activity_pain_practice_section_3_title_content_content_2);

      assignTitleContentView(titleContent3,
          R.string.activity_pain_practice_section_3_title_content_title_3,
          R.string.activity_pain_practice_section_3_title_content_content_3);

      assignTitleContentView(titleContent4,
          R.string.activity_pain_practice_section_3_title_content_title_4,
          R.string.activity_pain_practice_section_3_title_content_content_4);
    }

    content1.setText(R.string.activity_pain_practice_section_3_content_1);
    nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
  }

  /**
   * Looks up the title and content children within the row passed in, so all four rows can share
   * the same child ids; both ints are string resource ids.
   */
  private void assignTitleContentView(View titleContent, int title, int content) {
    TextView titleTextView = titleContent.findViewById(R.id.insomnia_practice_title_content_title);
    TextView contentTextView = titleContent
        .findViewById(R.id.insomnia_practice_title_content_content);

    titleTextView.setText(title);
    contentTextView.setText(content);
  }

  /**
   * Returns 0, since the title is set in initView instead.
   */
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
