/*
 * Shows the ninth pain-practice page from its own layout rather than the shared title-content one.
 * onCreateView inflates that layout, and initView then fills the heading, a photo loaded by Glide,
 * two body texts and three repeated title-and-content blocks from fixed section 9 string
 * resources. The three resource getters each return 0, and initView names its resources directly
 * instead of going through them. Each block is filled by assignTitleContentView, which looks up
 * the same two child ids inside whichever block it is given.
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

public class PainPracticeSection9 extends PainPracticePlainContentFragment {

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

    /**
     * Passes false for attachToRoot because the fragment framework adds the returned view to the
     * container itself; attaching it here as well would make it fail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pain_practice_section_9, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView title = view.findViewById(R.id.insomnia_practice_title);
        title.setText(R.string.activity_pain_practice_section_9_title);

        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        // Integer.valueOf boxes the id so Glide loads it as a drawable resource id, and fitCenter
        // scales the photo to fit inside the view while keeping its aspect ratio.
        Glide.with(getContext()).load(Integer.valueOf(R.drawable.pain_practice_photo_9)).fitCenter().into(imageView);

        TextView content1 = view.findViewById(R.id.insomnia_practice_content_1);
        TextView content2 = view.findViewById(R.id.insomnia_practice_content_2);
        // The three blocks hold children with identical ids, so they are fetched as plain Views
        // and searched one at a time.
        View titleContent1 = view.findViewById(R.id.insomnia_practice_title_content_1);
        View titleContent2 = view.findViewById(R.id.insomnia_practice_title_content_2);
        View titleContent3 = view.findViewById(R.id.insomnia_practice_title_content_3);

        assignTitleContentView(titleContent1,
                R.string.activity_pain_practice_section_9_title_content_title_1,
                R.string.activity_pain_practice_section_9_title_content_content_1);

        assignTitleContentView(titleContent2,
                R.string.activity_pain_practice_section_9_title_content_title_2,
                R.string.activity_pain_practice_section_9_title_content_content_2);

        assignTitleContentView(titleContent3,
                R.string.activity_pain_practice_section_9_title_content_title_3,
                R.string.activity_pain_practice_section_9_title_content_content_3);

        content1.setText(R.string.activity_pain_practice_section_9_content_1);
        content2.setText(R.string.activity_pain_practice_section_9_content_2);
        // Stores the next button in the inherited nextBtn field.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Searches only inside the given block, so the shared child ids cannot collide. If a block
     * lacks either id, findViewById returns null and setText throws a NullPointerException.
     */
    private void assignTitleContentView(View view, int titleResId, int contentResId) {
        TextView titleText = view.findViewById(R.id.insomnia_practice_title_content_title);
        TextView contentText = view.findViewById(R.id.insomnia_practice_title_content_content);
        titleText.setText(titleResId);
        contentText.setText(contentResId);
    }
}
