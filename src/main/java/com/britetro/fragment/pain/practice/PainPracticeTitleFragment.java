/*
 * Base for pain-practice pages that all use one title-content layout. onCreateView inflates that
 * layout, and initView fills the heading, a sub-heading, one body text and a Glide-loaded image.
 * The resource ids come from the inherited getters plus getSubTitleResId, all supplied by
 * subclasses. The two spacer views are kept in protected fields for subclasses to adjust.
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

public abstract class PainPracticeTitleFragment extends PainPracticePlainContentFragment {

    /**
     * Assigned only in initView, so both spacer fields are null before the view has been set up.
     */
    protected View space1;
    protected View space2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pain_practice_title_content, container, false);
    }

    @Override
    protected void initView(View view) {
        space1 = view.findViewById(R.id.insomnia_practice_title_content_space_1);
        space2 = view.findViewById(R.id.insomnia_practice_title_content_space_2);

        TextView title = view.findViewById(R.id.insomnia_practice_title);
        title.setText(getTitleResId());

        TextView subTitle = view.findViewById(R.id.insomnia_practice_title_content_title);
        subTitle.setText(getSubTitleResId());

        TextView content = view.findViewById(R.id.insomnia_practice_title_content_content);
        content.setText(getContentResId());

        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        // The image id is boxed so Glide treats it as a drawable resource; fitCenter keeps the
        // image's aspect ratio inside the view.
        Glide.with(getContext()).load(Integer.valueOf(getImageResId())).fitCenter().into(imageView);

        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Must return a real string id: setText with an unknown id such as 0 throws
     * Resources.NotFoundException.
     */
    abstract public int getSubTitleResId();
}
