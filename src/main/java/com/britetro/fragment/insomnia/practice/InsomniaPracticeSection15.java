/*
 * Builds a practice page from its own layout: onCreateView inflates the section 15 layout, and
 * initView sets the title, loads a header image with Glide and fills four paragraphs and four
 * bullet points. Paragraphs 1 and 2 are filled before the bullets and paragraphs 3 and 4 after,
 * matching a layout where the bullet list sits between them. The resource-id getters return 0,
 * since this page sets all its content in initView.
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
import com.britetro.widget.BulletPointLayout;

public class InsomniaPracticeSection15 extends InsomniaPracticePlainContentFragment {
    public InsomniaPracticeSection15() {
        // Required empty public constructor

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_15, container, false);
    }
    @Override
    protected void initView(View view) {
        TextView textView = view.findViewById(R.id.insomnia_practice_title);
        textView.setText(R.string.activity_insomnia_practice_section_15_title);

        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        Glide.with(getContext()).load(R.drawable.insomnia_practice_photo_15).fitCenter().into(imageView);

        // All four paragraph views are looked up together, though only the first two are filled
        // before the bullet list.
        TextView contentTextView1 = view.findViewById(R.id.insomnia_practice_content_1);
        TextView contentTextView2 = view.findViewById(R.id.insomnia_practice_content_2);
        TextView contentTextView3 = view.findViewById(R.id.insomnia_practice_content_3);
        TextView contentTextView4 = view.findViewById(R.id.insomnia_practice_content_4);
        contentTextView1.setText(R.string.activity_insomnia_practice_section_15_content_1);
        contentTextView2.setText(R.string.activity_insomnia_practice_section_15_content_2);

        // Bullets here use ids insomnia_practice_bullet_N, while sections 13, 17 and 18 use
        // insomnia_practice_point_N; the ids must match this section's own layout.
        BulletPointLayout bullet1 = view.findViewById(R.id.insomnia_practice_bullet_1);
        BulletPointLayout bullet2 = view.findViewById(R.id.insomnia_practice_bullet_2);
        BulletPointLayout bullet3 = view.findViewById(R.id.insomnia_practice_bullet_3);
        BulletPointLayout bullet4 = view.findViewById(R.id.insomnia_practice_bullet_4);
        // Bullet n receives string bullet_n, for n from 1 to 4.
        bullet1.setText(R.string.activity_insomnia_practice_section_15_bullet_1);
        bullet2.setText(R.string.activity_insomnia_practice_section_15_bullet_2);
        bullet3.setText(R.string.activity_insomnia_practice_section_15_bullet_3);
        bullet4.setText(R.string.activity_insomnia_practice_section_15_bullet_4);

        // Paragraphs 3 and 4 are filled last; the order of setText calls does not change layout
        // position, which the layout file decides.
        contentTextView3.setText(R.string.activity_insomnia_practice_section_15_content_3);
        contentTextView4.setText(R.string.activity_insomnia_practice_section_15_content_4);
        // Keeps the layout's next button in the inherited nextBtn field.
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
