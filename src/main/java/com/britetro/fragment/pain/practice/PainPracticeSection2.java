/*
 * Fills the section 2 screen from a dedicated layout. onCreateView inflates it, and initView sets
 * the title, a photo loaded through Glide, two paragraphs and ten bullet items from section 2
 * resources, then keeps the next button in the inherited nextBtn field. Because initView sets all
 * text and the image, the three resource-id getters return 0.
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
import com.britetro.widget.BulletPointLayout;

public class PainPracticeSection2 extends PainPracticePlainContentFragment {

  /**
   * attachToRoot is false because the fragment framework attaches the returned view to container;
   * attaching here too would give the view a parent before the framework adds it.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pain_practice_section_2, container, false);
  }

  /**
   * Every findViewById result is used unchecked, so the section 2 layout must hold each id
   * referenced here, including bullet ids 1 through 10.
   */
  @Override
  protected void initView(View view) {
    TextView title = view.findViewById(R.id.insomnia_practice_title);
    title.setText(R.string.activity_pain_practice_section_2_title);

    ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
    // fitCenter keeps the photo's aspect ratio and scales it to fit the view; the load runs
    // asynchronously, so the image may appear after the text.
    Glide.with(getContext()).load(R.drawable.pain_practice_photo_2).fitCenter().into(imageView);

    TextView content1 = view.findViewById(R.id.insomnia_practice_content_1);
    content1.setText(R.string.activity_pain_practice_section_2_content_1);

    TextView content2 = view.findViewById(R.id.insomnia_practice_content_2);
    content2.setText(R.string.activity_pain_practice_section_2_content_2);

    {
      // Blocks keep each bulletPointLayout local to its own bullet; bullet id n pairs with section
      // 2 string bullet_n.
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_1);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_2_bullet_1);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_2);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_2_bullet_2);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_3);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_2_bullet_3);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_4);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_2_bullet_4);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_5);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_2_bullet_5);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_6);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_2_bullet_6);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_7);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_2_bullet_7);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_8);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_2_bullet_8);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_9);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_2_bullet_9);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_10);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_2_bullet_10);
    }

    // Stored in the inherited field nextBtn; the layout must define insomnia_practice_next_btn,
    // otherwise the field is set to null.
    nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
  }

  /**
   * 0 marks that there is no title resource, because initView fills the title view.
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
