/*
 * Builds the longest hand-laid practice page in this group: onCreateView inflates the section 18
 * layout, and initView sets the title, loads a header image with Glide, then fills four content
 * paragraphs and eight bullet points. Views are all looked up first and then filled in numbered
 * order, paragraphs before bullets. The resource-id getters return 0, since this page sets
 * everything itself in initView.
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

public class InsomniaPracticeSection18 extends InsomniaPracticePlainContentFragment {
    public InsomniaPracticeSection18() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_18, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView textView = view.findViewById(R.id.insomnia_practice_title);
        textView.setText(R.string.activity_insomnia_practice_section_18_title);

        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        // Glide loads the header image asynchronously and scales it with fitCenter, keeping its
        // aspect ratio.
        Glide.with(getContext()).load(R.drawable.insomnia_practice_photo_18).fitCenter().into(imageView);

        TextView contentTextView1 = view.findViewById(R.id.insomnia_practice_content_1);
        TextView contentTextView2 = view.findViewById(R.id.insomnia_practice_content_2);
        TextView contentTextView3 = view.findViewById(R.id.insomnia_practice_content_3);
        TextView contentTextView4 = view.findViewById(R.id.insomnia_practice_content_4);

        // Eight bullet views use ids insomnia_practice_point_1 to insomnia_practice_point_8; each
        // must exist in the section 18 layout or the matching setText throws.
        BulletPointLayout bulletPoint1 = view.findViewById(R.id.insomnia_practice_point_1);
        BulletPointLayout bulletPoint2 = view.findViewById(R.id.insomnia_practice_point_2);
        BulletPointLayout bulletPoint3 = view.findViewById(R.id.insomnia_practice_point_3);
        BulletPointLayout bulletPoint4 = view.findViewById(R.id.insomnia_practice_point_4);
        BulletPointLayout bulletPoint5 = view.findViewById(R.id.insomnia_practice_point_5);
        BulletPointLayout bulletPoint6 = view.findViewById(R.id.insomnia_practice_point_6);
        BulletPointLayout bulletPoint7 = view.findViewById(R.id.insomnia_practice_point_7);
        BulletPointLayout bulletPoint8 = view.findViewById(R.id.insomnia_practice_point_8);

        // Paragraph n receives content_n, for n from 1 to 4.
        contentTextView1.setText(R.string.activity_insomnia_practice_section_18_content_1);
        contentTextView2.setText(R.string.activity_insomnia_practice_section_18_content_2);
        contentTextView3.setText(R.string.activity_insomnia_practice_section_18_content_3);
        contentTextView4.setText(R.string.activity_insomnia_practice_section_18_content_4);

        // Bullet n receives bullet_n, for n from 1 to 8; adding a ninth needs a new layout id, a
        // new string and one more lookup and setText here.
        bulletPoint1.setText(R.string.activity_insomnia_practice_section_18_bullet_1);
        bulletPoint2.setText(R.string.activity_insomnia_practice_section_18_bullet_2);
        bulletPoint3.setText(R.string.activity_insomnia_practice_section_18_bullet_3);
        bulletPoint4.setText(R.string.activity_insomnia_practice_section_18_bullet_4);
        bulletPoint5.setText(R.string.activity_insomnia_practice_section_18_bullet_5);
        bulletPoint6.setText(R.string.activity_insomnia_practice_section_18_bullet_6);
        bulletPoint7.setText(R.string.activity_insomnia_practice_section_18_bullet_7);
        bulletPoint8.setText(R.string.activity_insomnia_practice_section_18_bullet_8);
        // Keeps the layout's next button in the inherited nextBtn field; nothing in this class
        // reads it.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);

    }

    /**
     * Returns 0 like the other two getters, which is not a valid resource id; the page's content
     * comes from initView.
     */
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
