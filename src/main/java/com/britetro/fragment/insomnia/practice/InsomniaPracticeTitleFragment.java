/*
 * Serves as an abstract base for practice pages built on the shared title-content layout, which
 * subclasses fill by returning resource ids. initView reads the title, subtitle, content and image
 * ids from those getters, sets the texts and loads the image with Glide. It also keeps two spacer
 * views in protected fields for subclasses and stores the next button in the inherited nextBtn
 * field.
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

public abstract class InsomniaPracticeTitleFragment extends InsomniaPracticePlainContentFragment {

    /**
     * Both spacers are null until initView runs.
     */
    protected View space1;
    protected View space2;

    /**
     * Supplies the text for the subtitle view inside the title-content block.
     */
    public abstract int getSubTitleResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_practice_title_content, container, false);
    }

    @Override
    protected void initView(View view) {
        space1 = view.findViewById(R.id.insomnia_practice_title_content_space_1);
        space2 = view.findViewById(R.id.insomnia_practice_title_content_space_2);

        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        // setText with a resource id of 0 throws Resources.NotFoundException, so subclasses must
        // return real ids from every getter used here.
        titleView.setText(getTitleResId());
        TextView subTitleView = view.findViewById(R.id.insomnia_practice_title_content_title);
        subTitleView.setText(getSubTitleResId());
        TextView contentView = view.findViewById(R.id.insomnia_practice_title_content_content);
        contentView.setText(getContentResId());
        ImageView imageView = (ImageView) view.findViewById(R.id.insomnia_practice_image_view);
        // The image id comes from the subclass; fitCenter keeps its aspect ratio inside the view.
        Glide.with(getContext())
                .load(getImageResId())
                .fitCenter()
                .into(imageView);
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }
}
