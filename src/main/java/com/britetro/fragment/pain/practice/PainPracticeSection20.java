/*
 * Shows the section 20 screen. After onCreateView inflates its layout, initView sets the title, a
 * Glide-loaded photo and one paragraph. It then fills five repeated title-and-content rows through
 * assignTitleContentView, pairing row n with section 20 strings title_n and content_n. The next
 * button is kept in the inherited nextBtn field, and the three resource-id getters return 0
 * because initView sets every view itself.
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

public class PainPracticeSection20 extends PainPracticePlainContentFragment {

  /**
   * Inflated without attaching to container, which the fragment framework does after onCreateView
   * returns.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pain_practice_section_20, container, false);
  }

  @Override
  protected void initView(View view) {
    TextView title = view.findViewById(R.id.insomnia_practice_title);
    title.setText(R.string.activity_pain_practice_section_20_title);

    ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
    Glide.with(getContext()).load(R.drawable.pain_practice_photo_20).fitCenter().into(imageView);

    TextView content1 = view.findViewById(R.id.insomnia_practice_content_1);
    content1.setText(R.string.activity_pain_practice_section_20_content_1);

    {
      // All five rows are looked up first and filled afterwards; each row view must exist in the
      // layout, because assignTitleContentView searches inside it without a null check.
      View titleContent1 = view.findViewById(R.id.insomnia_practice_title_content_1);
      View titleContent2 = view.findViewById(R.id.insomnia_practice_title_content_2);
      View titleContent3 = view.findViewById(R.id.insomnia_practice_title_content_3);
      View titleContent4 = view.findViewById(R.id.insomnia_practice_title_content_4);
      View titleContent5 = view.findViewById(R.id.insomnia_practice_title_content_5);

      assignTitleContentView(titleContent1,
          R.string.activity_pain_practice_section_20_title_content_title_1,
          R.string.activity_pain_practice_section_20_title_content_content_1);

      assignTitleContentView(titleContent2,
          R.string.activity_pain_practice_section_20_title_content_title_2,
          R.string.activity_pain_practice_section_20_title_content_content_2);

      assignTitleContentView(titleContent3,
          R.string.activity_pain_practice_section_20_title_content_title_3,
          R.string.activity_pain_practice_section_20_title_content_content_3);

      assignTitleContentView(titleContent4,
          R.string.activity_pain_practice_section_20_title_content_title_4,
          R.string.activity_pain_practice_section_20_title_content_content_4);

      assignTitleContentView(titleContent5,
          R.string.activity_pain_practice_section_20_title_content_title_5,
          R.string.activity_pain_practice_section_20_title_content_content_5);
    }

    nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
  }

  /**
   * Searches inside the given row rather than the whole screen, so each row can reuse the same
   * child ids for its title and content; a search from the root would return only the first row's
   * children. title and content are string resource ids passed to setText(int).
   */
  private void assignTitleContentView(View titleContent, int title, int content) {
    TextView titleTextView = titleContent.findViewById(R.id.insomnia_practice_title_content_title);
    TextView contentTextView = titleContent
        .findViewById(R.id.insomnia_practice_title_content_content);

    titleTextView.setText(title);
    contentTextView.setText(content);
  }

  /**
   * Returns 0, as initView sets the title directly.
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
