/*
 * Practice section 14 fills its own layout in initView with a title, header photo and three
 * paragraphs. It also loads two extra inline images and keeps the next button. All three Glide
 * loads run asynchronously, so the images may appear after the text.
 */
package com.britetro.fragment.pain.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.britetro.R;

public class PainPracticeSection14 extends PainPracticePlainContentFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, leaving attachment to the fragment manager.
        return inflater.inflate(R.layout.fragment_pain_practice_section_14,container,false);
    }

    @Override
    public int getImageResId() {
        return 0;
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    @Override
    protected void initView(@NonNull View view) {
        TextView titleTV = (TextView) view.findViewById(R.id.insomnia_practice_title);
        titleTV.setText(R.string.activity_pain_practice_section_14_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.insomnia_practice_image_view);
        // Uses the fragment's context, which is non-null only while attached; fitCenter keeps the
        // aspect ratio.
        Glide.with(getContext()).load(R.drawable.pain_practice_photo_14).fitCenter().into(imageView);
        // Paragraph n gets section_14_content_n, for n from 1 to 3; a missing id makes its setText
        // throw.
        TextView content1TV = view.findViewById(R.id.insomnia_practice_content_1);
        content1TV.setText(R.string.activity_pain_practice_section_14_content_1);
        TextView content2TV = view.findViewById(R.id.insomnia_practice_content_2);
        content2TV.setText(R.string.activity_pain_practice_section_14_content_2);
        TextView content3TV = view.findViewById(R.id.insomnia_practice_content_3);
        content3TV.setText(R.string.activity_pain_practice_section_14_content_3);

        // The two inline images use drawables pain_day14_01 and pain_day14_02. Each is fitted
        // inside its own view with the aspect ratio kept.
        ImageView contentImageView1 = view.findViewById(R.id.insomnia_practice_content_image_1);
        Glide.with(getContext()).load(R.drawable.pain_day14_01).fitCenter().into(contentImageView1);
        ImageView contentImageView2 = view.findViewById(R.id.insomnia_practice_content_image_2);
        Glide.with(getContext()).load(R.drawable.pain_day14_02).fitCenter().into(contentImageView2);

        // Stored in the inherited nextBtn field.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }
}
