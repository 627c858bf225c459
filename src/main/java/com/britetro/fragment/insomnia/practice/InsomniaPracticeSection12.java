/*
 * Lays out a practice page by hand: onCreateView inflates the section 12 layout, and initView sets
 * the title, loads the header image with Glide and fills three consecutive content paragraphs. The
 * resource-id getters return 0 because initView supplies every text and image directly.
 */
package com.britetro.fragment.insomnia.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.britetro.R;

public class InsomniaPracticeSection12 extends InsomniaPracticePlainContentFragment {
    public InsomniaPracticeSection12() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_12, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView textView = view.findViewById(R.id.insomnia_practice_title);
        textView.setText(R.string.activity_insomnia_practice_section_12_title);

        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        // Glide loads the drawable asynchronously into the ImageView, scaled with fitCenter to fit
        // while keeping its aspect ratio.
        Glide.with(getContext()).load(R.drawable.insomnia_practice_photo_12).fitCenter().into(imageView);

        TextView contentTextView1 = view.findViewById(R.id.insomnia_practice_content_1);
        TextView contentTextView2 = view.findViewById(R.id.insomnia_practice_content_2);
        TextView contentTextView3 = view.findViewById(R.id.insomnia_practice_content_3);
        // Paragraph views and string ids pair by number, 1 to 1, 2 to 2 and 3 to 3; a layout
        // lacking any of these ids makes setText throw.
        contentTextView1.setText(R.string.activity_insomnia_practice_section_12_content_1);
        contentTextView2.setText(R.string.activity_insomnia_practice_section_12_content_2);
        contentTextView3.setText(R.string.activity_insomnia_practice_section_12_content_3);
        // The next button is kept in the inherited nextBtn field; this class never uses it
        // further.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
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
    public int getImageResId() {
        return 0;
    }
}
