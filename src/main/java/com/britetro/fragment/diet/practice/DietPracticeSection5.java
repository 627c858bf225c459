/*
 * Builds practice section 5 from its own layout: a title, a Glide-loaded photo, two body
 * paragraphs and two title-content blocks, then stores the next button in the inherited field. The
 * two blocks share inner view ids, so assignTitleContentView looks inside each block's root to
 * fill that block's title and content text.
 */
package com.britetro.fragment.diet.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetro.R;

public class DietPracticeSection5 extends DietPracticePlainContentFragment {

    /**
     * Returns 0, which is never a valid resource id; the screen's text and photo are bound in
     * initView instead.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to its
        // container itself.
        return inflater.inflate(R.layout.fragment_diet_practice_section_5, container, false);
    }

    @Override
    protected void initView(View rootView) {
        TextView textView = (TextView) rootView.findViewById(R.id.insomnia_practice_title);
        textView.setText(R.string.activity_diet_practice_section_5_title);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.insomnia_practice_image_view);
        Glide.with(getContext())
                .load(R.drawable.diet_practice_photo_5)
                .fitCenter()
                .into(imageView);

        TextView content1View = (TextView) rootView.findViewById(R.id.insomnia_practice_content_1);
        TextView content2View = (TextView) rootView.findViewById(R.id.insomnia_practice_content_2);
        content1View.setText(R.string.activity_diet_practice_section_5_content_1);
        content2View.setText(R.string.activity_diet_practice_section_5_content_2);

        // Each block is located by its own outer id before its children are filled.
        View titleContent1View = rootView.findViewById(R.id.insomnia_practice_title_content_1);
        View titleContent2View = rootView.findViewById(R.id.insomnia_practice_title_content_2);
        assignTitleContentView(titleContent1View, R.string.activity_diet_practice_section_5_title_content_title_1,
                R.string.activity_diet_practice_section_5_title_content_content_1);
        assignTitleContentView(titleContent2View, R.string.activity_diet_practice_section_5_title_content_title_2,
                R.string.activity_diet_practice_section_5_title_content_content_2);

        nextBtn = rootView.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Searching from titleContentView rather than the whole screen keeps the shared child ids
     * apart, so each block gets its own strings; both ids passed in are string resources.
     */
    private void assignTitleContentView(View titleContentView, int titleId, int contentId) {
        TextView titleView = (TextView) titleContentView.findViewById(R.id.insomnia_practice_title_content_title);
        TextView contentView = (TextView) titleContentView.findViewById(R.id.insomnia_practice_title_content_content);
        titleView.setText(titleId);
        contentView.setText(contentId);
        // GONE drops the second spacer from layout so it leaves no empty room below the block.
        titleContentView.findViewById(R.id.insomnia_practice_title_content_space_2).setVisibility(View.GONE);
    }
}
