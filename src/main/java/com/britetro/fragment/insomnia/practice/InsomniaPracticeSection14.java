/*
 * Fills a hand-built practice page: onCreateView inflates the section 14 layout, and initView sets
 * the title, loads a header image, fills three content paragraphs and then loads two extra images
 * into the body. Every image goes through Glide with fitCenter. The resource-id getters return 0,
 * since this page sets everything in initView.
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

public class InsomniaPracticeSection14 extends InsomniaPracticePlainContentFragment {
    public InsomniaPracticeSection14() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_14, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView textView = view.findViewById(R.id.insomnia_practice_title);
        textView.setText(R.string.activity_insomnia_practice_section_14_title);

        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        // getContext is non-null here only while the fragment is attached, which holds during view
        // setup.
        Glide.with(getContext()).load(R.drawable.insomnia_practice_photo_14).fitCenter().into(imageView);

        TextView contentTextView1 = view.findViewById(R.id.insomnia_practice_content_1);
        TextView contentTextView2 = view.findViewById(R.id.insomnia_practice_content_2);
        TextView contentTextView3 = view.findViewById(R.id.insomnia_practice_content_3);

        contentTextView1.setText(R.string.activity_insomnia_practice_section_14_content_1);
        contentTextView2.setText(R.string.activity_insomnia_practice_section_14_content_2);
        contentTextView3.setText(R.string.activity_insomnia_practice_section_14_content_3);

        // The two body images use their own ImageView ids, separate from the header image id
        // above.
        ImageView imageViewContent1 = view.findViewById(R.id.insomnia_practice_content_image_1);
        // This image takes a drawable outside the insomnia_practice_photo_N naming used for the
        // header, so renaming either asset needs both names checked.
        Glide.with(getContext()).load(R.drawable.day14_3).fitCenter().into(imageViewContent1);
        ImageView imageViewContent2 = view.findViewById(R.id.insomnia_practice_content_image_2);
        Glide.with(getContext()).load(R.drawable.insomnia_section_14_image2).fitCenter().into(imageViewContent2);
        // Keeps the layout's next button in the inherited nextBtn field; nothing here reads it.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Returns 0 like the other two getters, which is not a valid resource id; content comes from
     * initView.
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
