/*
 * Builds the section 3 practice page: a title, four title-and-content blocks and a photo, with no
 * free paragraphs. initView finds the title and the four block containers, and
 * assignTitleContentView fills each block and hides one of its spacing views. The photo is loaded
 * with Glide and the next button is stored in the inherited nextBtn field. The three resource
 * getters return 0.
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

public class InsomniaPracticeSection3 extends InsomniaPracticePlainContentFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_3, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        // The four block ids must be distinct in the layout so that each lookup returns a
        // different container.
        View titleContent1View = view.findViewById(R.id.insomnia_practice_title_content_1);
        View titleContent2View = view.findViewById(R.id.insomnia_practice_title_content_2);
        View titleContent3View = view.findViewById(R.id.insomnia_practice_title_content_3);
        View titleContent4View = view.findViewById(R.id.insomnia_practice_title_content_4);

        titleView.setText(R.string.activity_insomnia_practice_section_3_title);
        // Block N receives title N and content N from the section 3 strings.
        assignTitleContentView(titleContent1View, R.string.activity_insomnia_practice_section_3_title_content_title_1, R.string.activity_insomnia_practice_section_3_title_content_content_1);
        assignTitleContentView(titleContent2View, R.string.activity_insomnia_practice_section_3_title_content_title_2, R.string.activity_insomnia_practice_section_3_title_content_content_2);
        assignTitleContentView(titleContent3View, R.string.activity_insomnia_practice_section_3_title_content_title_3, R.string.activity_insomnia_practice_section_3_title_content_content_3);
        assignTitleContentView(titleContent4View, R.string.activity_insomnia_practice_section_3_title_content_title_4, R.string.activity_insomnia_practice_section_3_title_content_content_4);

        // fitCenter keeps the photo's aspect ratio while fitting it in the ImageView.
        Glide.with(getContext())
                .load(R.drawable.insomnia_practice_photo_3)
                .fitCenter()
                .into(imageView);

        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * All three lookups run on the block view, so they search only inside that block; this lets
     * every block reuse the same inner ids.
     */
    private void assignTitleContentView(View view, int titleId, int contentId) {
        View space2View = view.findViewById(R.id.insomnia_practice_title_content_space_2);
        TextView titleView = view.findViewById(R.id.insomnia_practice_title_content_title);
        TextView contentView = view.findViewById(R.id.insomnia_practice_title_content_content);

        // View.GONE removes space_2 from layout entirely, so it takes no room, unlike INVISIBLE;
        // the section 20 helper does not do this, so its blocks keep that gap.
        space2View.setVisibility(View.GONE);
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
