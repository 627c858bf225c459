/*
 * Builds the ninth insomnia practice page from its own layout and fills a title, a Glide-loaded
 * photo, three paragraphs, three title/content cards and three indicator/text point rows from
 * fixed string resources. The three resource-id getters return 0, and this class's initView never
 * calls them; it reads its resources directly. Filling a card and filling a point row are each
 * done by a private helper that initView calls three times. initView also stores the next button
 * in the inherited nextBtn field.
 */
package com.britetro.fragment.insomnia.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.widget.TextPointLayout;

public class InsomniaPracticeSection9 extends InsomniaPracticePlainContentFragment {

    /**
     * Inflates the section-9 layout without attaching it; the container is passed only so the
     * root's layout parameters are resolved.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_9, container, false);
    }

    /**
     * All three id getters return 0 here because this page sets its title, content and image
     * directly in initView.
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

    /**
     * Every id looked up here must exist in the section-9 layout: findViewById returns null for a
     * missing id, and the setText calls that follow would then throw.
     */
    @Override
    protected void initView(View view) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        titleView.setText(R.string.activity_insomnia_practice_section_9_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.insomnia_practice_image_view);
        // fitCenter scales the photo to fit inside the image view while keeping its aspect ratio.
        Glide.with(getContext())
                .load(R.drawable.insomnia_practice_photo_9)
                .fitCenter()
                .into(imageView);

        TextView content1View = view.findViewById(R.id.insomnia_practice_content_1);
        TextView content2View = view.findViewById(R.id.insomnia_practice_content_2);
        TextView content3View = view.findViewById(R.id.insomnia_practice_content_3);
        // These are card containers rather than text views; each card is searched separately by
        // assignTitleContentView, so the cards can reuse the same child ids.
        View titleSmallCard1View = view.findViewById(R.id.insomnia_practice_title_content_1);
        View titleSmallCard2View = view.findViewById(R.id.insomnia_practice_title_content_2);
        View titleSmallCard3View = view.findViewById(R.id.insomnia_practice_title_content_3);

        TextPointLayout pointLayout1 = view.findViewById(R.id.insomnia_practice_point_1);
        TextPointLayout pointLayout2 = view.findViewById(R.id.insomnia_practice_point_2);
        TextPointLayout pointLayout3 = view.findViewById(R.id.insomnia_practice_point_3);

        content1View.setText(R.string.activity_insomnia_practice_section_9_content_1);
        content2View.setText(R.string.activity_insomnia_practice_section_9_content_2);
        content3View.setText(R.string.activity_insomnia_practice_section_9_content_3);
        assignTitleContentView(titleSmallCard1View, R.string.activity_insomnia_practice_section_9_title_content_title_1, R.string.activity_insomnia_practice_section_9_title_content_content_1);
        assignTitleContentView(titleSmallCard2View, R.string.activity_insomnia_practice_section_9_title_content_title_2, R.string.activity_insomnia_practice_section_9_title_content_content_2);
        assignTitleContentView(titleSmallCard3View, R.string.activity_insomnia_practice_section_9_title_content_title_3, R.string.activity_insomnia_practice_section_9_title_content_content_3);
        assignTextPointLayout(pointLayout1, R.string.activity_insomnia_practice_section_9_text_point_1_indicator, R.string.activity_insomnia_practice_section_9_text_point_1_content);
        assignTextPointLayout(pointLayout2, R.string.activity_insomnia_practice_section_9_text_point_2_indicator, R.string.activity_insomnia_practice_section_9_text_point_2_content);
        assignTextPointLayout(pointLayout3, R.string.activity_insomnia_practice_section_9_text_point_3_indicator, R.string.activity_insomnia_practice_section_9_text_point_3_content);

        // Stored in the inherited nextBtn field, so this must run after the layout has been
        // inflated.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Looks up the title and content text views inside the given card only, so the same child ids
     * resolve to a different pair of views for each card.
     */
    private void assignTitleContentView(View view, int titleResId, int contentResId) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title_content_title);
        TextView contentView = view.findViewById(R.id.insomnia_practice_title_content_content);
        titleView.setText(titleResId);
        contentView.setText(contentResId);
    }

    /**
     * textId goes to the point's indicator through setTextPointText, and contentId becomes the
     * row's main text.
     */
    private void assignTextPointLayout(TextPointLayout layout, int textId, int contentId) {
        layout.setTextPointText(textId);
        layout.setText(contentId);
    }
}
