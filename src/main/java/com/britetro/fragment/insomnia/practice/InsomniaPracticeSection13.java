/*
 * Builds a practice page from its own layout: onCreateView inflates the section 13 layout, and
 * initView fills a title, a Glide-loaded header image, three content paragraphs and three bullet
 * points. All views are looked up first and then filled in numbered order. The resource-id getters
 * return 0, since this page sets its title, text and image itself rather than through ids.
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

public class InsomniaPracticeSection13 extends InsomniaPracticePlainContentFragment {
    public InsomniaPracticeSection13() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_13, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView textView = view.findViewById(R.id.insomnia_practice_title);
        textView.setText(R.string.activity_insomnia_practice_section_13_title);

        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        Glide.with(getContext()).load(R.drawable.insomnia_practice_photo_13).fitCenter().into(imageView);

        TextView contentTextView1 = view.findViewById(R.id.insomnia_practice_content_1);
        TextView contentTextView2 = view.findViewById(R.id.insomnia_practice_content_2);
        TextView contentTextView3 = view.findViewById(R.id.insomnia_practice_content_3);

        // Bullet points are BulletPointLayout widgets, not TextViews, and take their text through
        // their own setText that accepts a string resource id.
        BulletPointLayout bulletPoint1 = view.findViewById(R.id.insomnia_practice_point_1);
        BulletPointLayout bulletPoint2 = view.findViewById(R.id.insomnia_practice_point_2);
        BulletPointLayout bulletPoint3 = view.findViewById(R.id.insomnia_practice_point_3);
        // Paragraph n always receives content_n, for n from 1 to 3.
        contentTextView1.setText(R.string.activity_insomnia_practice_section_13_content_1);
        contentTextView2.setText(R.string.activity_insomnia_practice_section_13_content_2);
        contentTextView3.setText(R.string.activity_insomnia_practice_section_13_content_3);
        // Bullet n receives bullet_point_n_content, for n from 1 to 3; adding a bullet needs a
        // matching id in the layout and a new string resource.
        bulletPoint1.setText(R.string.activity_insomnia_practice_section_13_bullet_point_1_content);
        bulletPoint2.setText(R.string.activity_insomnia_practice_section_13_bullet_point_2_content);
        bulletPoint3.setText(R.string.activity_insomnia_practice_section_13_bullet_point_3_content);
        // Keeps the layout's next button in the inherited nextBtn field for later use outside this
        // class.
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
