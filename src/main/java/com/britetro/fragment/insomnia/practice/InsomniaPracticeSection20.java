/*
 * Fills the section 20 practice page: a title, two paragraphs, four title-and-content blocks and a
 * photo. onCreateView inflates the section layout. initView finds the top-level widgets, then
 * passes each block's container view with a pair of string ids to assignTitleContentView, which
 * sets that block's own title and content. The photo is loaded with Glide and the next button is
 * stored in the inherited nextBtn field.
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

public class InsomniaPracticeSection20 extends InsomniaPracticePlainContentFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_20, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        TextView contentView = view.findViewById(R.id.insomnia_practice_content_1);
        TextView content2View = view.findViewById(R.id.insomnia_practice_content_2);
        // Each block is looked up as a plain View, because only its inner TextViews are written;
        // the four block ids must differ so that each resolves to its own container.
        View titleContent1View = view.findViewById(R.id.insomnia_practice_title_content_1);
        View titleContent2View = view.findViewById(R.id.insomnia_practice_title_content_2);
        View titleContent3View = view.findViewById(R.id.insomnia_practice_title_content_3);
        View titleContent4View = view.findViewById(R.id.insomnia_practice_title_content_4);

        titleView.setText(R.string.activity_insomnia_practice_section_20_title);
        contentView.setText(R.string.activity_insomnia_practice_section_20_content_1);
        content2View.setText(R.string.activity_insomnia_practice_section_20_content_2);
        // Block N gets title N and content N; swapping the two ids puts a heading into the body
        // text.
        assignTitleContentView(titleContent1View, R.string.activity_insomnia_practice_section_20_title_content_title_1, R.string.activity_insomnia_practice_section_20_title_content_content_1);
        assignTitleContentView(titleContent2View, R.string.activity_insomnia_practice_section_20_title_content_title_2, R.string.activity_insomnia_practice_section_20_title_content_content_2);
        assignTitleContentView(titleContent3View, R.string.activity_insomnia_practice_section_20_title_content_title_3, R.string.activity_insomnia_practice_section_20_title_content_content_3);
        assignTitleContentView(titleContent4View, R.string.activity_insomnia_practice_section_20_title_content_title_4, R.string.activity_insomnia_practice_section_20_title_content_content_4);

        // fitCenter fits the photo inside the ImageView and keeps its aspect ratio.
        Glide.with(getContext())
                .load(R.drawable.insomnia_practice_photo_20)
                .fitCenter()
                .into(imageView);

        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Calls findViewById on the block view, which searches only that block's subtree, so the same
     * inner title and content ids repeated in all four blocks still resolve to that block's own
     * TextViews. Unlike the section 3 version, this helper leaves the block's spacing views
     * unchanged.
     */
    private void assignTitleContentView(View view, int titleId, int contentId) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title_content_title);
        TextView contentView = view.findViewById(R.id.insomnia_practice_title_content_content);

        titleView.setText(titleId);
        contentView.setText(contentId);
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
