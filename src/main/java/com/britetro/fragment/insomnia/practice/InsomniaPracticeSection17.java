/*
 * Builds a practice page from its own layout: onCreateView inflates the section 17 layout, and
 * initView sets the title, loads a header image with Glide, then fills four content paragraphs and
 * three bullet points. All views are found first and filled afterwards, paragraphs before bullets.
 * The resource-id getters return 0, since this page sets its content directly in initView instead.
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

public class InsomniaPracticeSection17 extends InsomniaPracticePlainContentFragment {
    public InsomniaPracticeSection17() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_17, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView textView = view.findViewById(R.id.insomnia_practice_title);
        textView.setText(R.string.activity_insomnia_practice_section_17_title);

        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        // fitCenter scales the header drawable to fit inside the ImageView, keeping its aspect
        // ratio.
        Glide.with(getContext()).load(R.drawable.insomnia_practice_photo_17).fitCenter().into(imageView);

        TextView contentTextView1 = view.findViewById(R.id.insomnia_practice_content_1);
        TextView contentTextView2 = view.findViewById(R.id.insomnia_practice_content_2);
        TextView contentTextView3 = view.findViewById(R.id.insomnia_practice_content_3);
        TextView contentTextView4 = view.findViewById(R.id.insomnia_practice_content_4);

        // Bullets use the insomnia_practice_point_N ids, as in sections 13 and 18, and are
        // BulletPointLayout widgets.
        BulletPointLayout bulletPoint1 = view.findViewById(R.id.insomnia_practice_point_1);
        BulletPointLayout bulletPoint2 = view.findViewById(R.id.insomnia_practice_point_2);
        BulletPointLayout bulletPoint3 = view.findViewById(R.id.insomnia_practice_point_3);

        // Paragraph n receives content_n for n from 1 to 4; a missing id in the layout makes its
        // setText throw.
        contentTextView1.setText(R.string.activity_insomnia_practice_section_17_content_1);
        contentTextView2.setText(R.string.activity_insomnia_practice_section_17_content_2);
        contentTextView3.setText(R.string.activity_insomnia_practice_section_17_content_3);
        contentTextView4.setText(R.string.activity_insomnia_practice_section_17_content_4);

        // Bullet n receives bullet_n for n from 1 to 3; on-screen order comes from the layout, not
        // from this call order.
        bulletPoint1.setText(R.string.activity_insomnia_practice_section_17_bullet_1);
        bulletPoint2.setText(R.string.activity_insomnia_practice_section_17_bullet_2);
        bulletPoint3.setText(R.string.activity_insomnia_practice_section_17_bullet_3);
        // Keeps the layout's next button in the inherited nextBtn field; this class does not read
        // it.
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
