/*
 * Shows the section 7 practice page: a title, two paragraphs, three TextPointLayout entries and a
 * photo. onCreateView inflates the section layout. initView looks up each widget by id, sets the
 * texts, and calls assignTextPointLayout with an indicator string id and a content string id for
 * each of the three points. It then loads the photo with Glide and stores the next button in the
 * inherited nextBtn field, while the resource getters return 0.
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

public class InsomniaPracticeSection7 extends InsomniaPracticePlainContentFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; every id used in initView must be in this
        // layout.
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_7, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        TextView contentView = view.findViewById(R.id.insomnia_practice_content_1);
        TextView content2View = view.findViewById(R.id.insomnia_practice_content_2);
        // The three point widgets are typed as TextPointLayout, so the layout must declare that
        // widget class under these ids, or the assignment fails with a ClassCastException.
        TextPointLayout point1View = view.findViewById(R.id.insomnia_practice_point_1);
        TextPointLayout point2View = view.findViewById(R.id.insomnia_practice_point_2);
        TextPointLayout point3View = view.findViewById(R.id.insomnia_practice_point_3);

        titleView.setText(R.string.activity_insomnia_practice_section_7_title);
        contentView.setText(R.string.activity_insomnia_practice_section_7_content_1);
        content2View.setText(R.string.activity_insomnia_practice_section_7_content_2);
        // Point N gets indicator N and content N; adding a point means a new layout entry, lookup
        // and call.
        assignTextPointLayout(point1View, R.string.activity_insomnia_practice_section_7_text_point_1_indicator, R.string.activity_insomnia_practice_section_7_text_point_1_content);
        assignTextPointLayout(point2View, R.string.activity_insomnia_practice_section_7_text_point_2_indicator, R.string.activity_insomnia_practice_section_7_text_point_2_content);
        assignTextPointLayout(point3View, R.string.activity_insomnia_practice_section_7_text_point_3_indicator, R.string.activity_insomnia_practice_section_7_text_point_3_content);

        // fitCenter fits the photo inside the ImageView and keeps its aspect ratio.
        Glide.with(getContext())
                .load(R.drawable.insomnia_practice_photo_7)
                .fitCenter()
                .into(imageView);

        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Passes the indicator string id to setTextPointText and the content string id to setText, so
     * a swapped argument order puts the body text where the indicator belongs.
     */
    private void assignTextPointLayout(TextPointLayout layout, int indicatorId, int contentId) {
        layout.setTextPointText(indicatorId);
        layout.setText(contentId);
    }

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
}
