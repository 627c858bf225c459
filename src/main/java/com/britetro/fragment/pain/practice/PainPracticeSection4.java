/*
 * Shows the section 4 screen from its own layout. initView sets the title, a Glide-loaded photo, a
 * single title-and-content row and one paragraph, then stores the next button in the inherited
 * nextBtn field; the resource-id getters return 0.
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

public class PainPracticeSection4 extends PainPracticePlainContentFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pain_practice_section_4, container, false);
  }

  @Override
  protected void initView(View view) {
    TextView title = view.findViewById(R.id.insomnia_practice_title);
    title.setText(R.string.activity_pain_practice_section_4_title);

    ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
    Glide.with(getContext()).load(R.drawable.pain_practice_photo_4).fitCenter().into(imageView);

    TextView content1 = view.findViewById(R.id.insomnia_practice_content_1);

    // The row is passed straight from findViewById; if the layout lacks
    // insomnia_practice_title_content_1, the lookup inside assignTitleContentView fails.
    assignTitleContentView(view.findViewById(R.id.insomnia_practice_title_content_1),
        R.string.activity_pain_practice_section_4_title_content_title_1,
        R.string.activity_pain_practice_section_4_title_content_content_1);

    content1.setText(R.string.activity_pain_practice_section_4_content_1);
    nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
  }

  /**
   * Finds both text views inside the given row, so row child ids need not be unique across the
   * screen; title and content are string resource ids.
   */
  private void assignTitleContentView(View titleContent, int title, int content) {
    TextView titleTextView = titleContent.findViewById(R.id.insomnia_practice_title_content_title);
    TextView contentTextView = titleContent
        .findViewById(R.id.insomnia_practice_title_content_content);

    titleTextView.setText(title);
    contentTextView.setText(content);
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
