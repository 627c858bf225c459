/*
 * Builds the section 19 screen from its own layout instead of single title, image and content
 * resources. onCreateView inflates the section 19 layout. initView then finds each child by id and
 * fills the title, a Glide-loaded photo, two paragraphs and fourteen bullet items, and finally
 * keeps the next button in the inherited nextBtn field.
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

public class PainPracticeSection19 extends PainPracticePlainContentFragment {

  /**
   * Passes attachToRoot as false because the fragment framework adds the returned view to
   * container itself; passing true would attach it here as well.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pain_practice_section_19, container, false);
  }

  /**
   * No lookup below is null-checked, so the section 19 layout must define every id used here; a
   * missing id makes the following setText or Glide call fail with an exception.
   */
  @Override
  protected void initView(View view) {
    TextView title = view.findViewById(R.id.insomnia_practice_title);
    title.setText(R.string.activity_pain_practice_section_19_title);

    ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
    // Glide decodes the drawable off the main thread and binds the request to this ImageView;
    // fitCenter scales it to fit inside the view while keeping its aspect ratio, so a 1000x500
    // image in a 300x300 view is shown at 300x150.
    Glide.with(getContext()).load(R.drawable.pain_practice_photo_19).fitCenter().into(imageView);

    TextView content1 = view.findViewById(R.id.insomnia_practice_content_1);
    content1.setText(R.string.activity_pain_practice_section_19_content_1);

    TextView content2 = view.findViewById(R.id.insomnia_practice_content_2);
    content2.setText(R.string.activity_pain_practice_section_19_content_2);

    {
      // Each bullet gets its own block so the name bulletPointLayout can be reused; bullet view n
      // always receives string bullet_n, here for n from 1 to 14.
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_1);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_1);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_2);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_2);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_3);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_3);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_4);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_4);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_5);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_5);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_6);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_6);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_7);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_7);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_8);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_8);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_9);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_9);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_10);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_10);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_11);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_11);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_12);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_12);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_13);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_13);
    }

    {
      BulletPointLayout bulletPointLayout = view.findViewById(R.id.insomnia_practice_bullet_14);
      bulletPointLayout.setText(R.string.activity_pain_practice_section_19_bullet_14);
    }


    // Kept in the inherited nextBtn field rather than a local, so code outside this method can
    // reach the button.
    nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
  }

  /**
   * Returns 0, which is never a valid Android resource id, since the title is set directly in
   * initView.
   */
  @Override
  public int getTitleResId() {
    return 0;
  }

  /**
   * Also 0, because the photo is loaded by Glide in initView.
   */
  @Override
  public int getImageResId() {
    return 0;
  }

  /**
   * Also 0, because both paragraphs and the bullets are set in initView.
   */
  @Override
  public int getContentResId() {
    return 0;
  }
}
