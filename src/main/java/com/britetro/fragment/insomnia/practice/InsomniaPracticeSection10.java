/*
 * Builds a practice page from its own layout instead of resource ids. onCreateView inflates a
 * section-specific layout, and initView then fills it with a title, a Glide-loaded image, two
 * plain paragraphs and three title/content blocks. Each block is a sub-view holding its own title
 * and content TextViews, filled through one helper. The three id getters return 0, since every
 * text and image here is set directly in initView.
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

public class InsomniaPracticeSection10 extends InsomniaPracticePlainContentFragment {
    public InsomniaPracticeSection10() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container; passing true would attach it here as well.
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_10, container, false);
    }
    @Override
    protected void initView(View view) {
        TextView textView = view.findViewById(R.id.insomnia_practice_title);
        textView.setText(R.string.activity_insomnia_practice_section_10_title);

        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        // fitCenter scales the drawable to fit inside the ImageView while keeping its aspect
        // ratio.
        Glide.with(getContext()).load(R.drawable.insomnia_practice_photo_10).fitCenter().into(imageView);

        TextView contentTextView1 = view.findViewById(R.id.insomnia_practice_content_1);
        TextView contentTextView2 = view.findViewById(R.id.insomnia_practice_content_2);
        View titleContent1View = view.findViewById(R.id.insomnia_practice_title_content_1);
        View titleContent2View = view.findViewById(R.id.insomnia_practice_title_content_2);
        View titleContent3View = view.findViewById(R.id.insomnia_practice_title_content_3);
        contentTextView1.setText(R.string.activity_insomnia_practice_section_10_content_1);
        contentTextView2.setText(R.string.activity_insomnia_practice_section_10_content_2);

        // All three blocks reuse the same inner ids, so each lookup is scoped to its own block
        // view; searching from the root would only ever reach the first block.
        assignTitleContentView(
                titleContent1View, R.string.activity_insomnia_practice_section_10_title_content_title_1,
                R.string.activity_insomnia_practice_section_10_title_content_content_1);
        assignTitleContentView(
                titleContent2View, R.string.activity_insomnia_practice_section_10_title_content_title_2,
                R.string.activity_insomnia_practice_section_10_title_content_content_2
        );

        assignTitleContentView(
                titleContent3View, R.string.activity_insomnia_practice_section_10_title_content_title_3,
                R.string.activity_insomnia_practice_section_10_title_content_content_3
        );
        // Stores the layout's next button in the inherited nextBtn field; nothing in this class
        // reads it.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Fills one title/content block by finding both TextViews inside the given block view, which
     * is why one pair of ids serves every block; the block must contain both ids.
     */
    private void assignTitleContentView(View view, int titleResource, int contentResource) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title_content_title);
        TextView contentView = view.findViewById(R.id.insomnia_practice_title_content_content);
        titleView.setText(titleResource);
        contentView.setText(contentResource);
    }

    /**
     * All three getters return 0, which is not a valid resource id; this page's content comes from
     * initView instead.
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
