/*
 * Builds practice section 6 from its own layout: a title, a Glide-loaded photo, a single body
 * paragraph, two indicator-and-text points and a remark block. The first paragraph view is hidden
 * instead of filled, and the remark container is made visible after its title and text are set.
 * Each view id must exist in the layout with the type it is cast to, or the lookup fails.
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
import com.britetro.widget.TextPointLayout;

public class DietPracticeSection6 extends DietPracticePlainContentFragment {

    /**
     * Returns 0, which is never a valid resource id; every view is bound in initView instead.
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
        return inflater.inflate(R.layout.fragment_diet_practice_section_6, container, false);
    }

    @Override
    protected void initView(View rootView) {
        TextView textView = (TextView) rootView.findViewById(R.id.insomnia_practice_title);
        textView.setText(R.string.activity_diet_practice_section_6_title);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.insomnia_practice_image_view);
        Glide.with(getContext())
                .load(R.drawable.diet_practice_photo_6)
                .fitCenter()
                .into(imageView);

        TextView content1View = (TextView) rootView.findViewById(R.id.insomnia_practice_content_1);
        // GONE hides the unused first paragraph and frees its space in the layout, so it leaves no
        // blank gap.
        content1View.setVisibility(View.GONE);
        TextView content2View = (TextView) rootView.findViewById(R.id.insomnia_practice_content_2);
        content2View.setText(R.string.activity_diet_practice_section_6_content_2);

        TextPointLayout textPoint1 = (TextPointLayout) rootView.findViewById(R.id.insomnia_practice_point_1);
        // Both TextPointLayout views must exist under these ids with that type, or the cast or the
        // later setter call fails.
        TextPointLayout textPoint2 = (TextPointLayout) rootView.findViewById(R.id.insomnia_practice_point_2);

        assignTextPointLayout(textPoint1, R.string.activity_diet_practice_section_6_text_point_1_indicator,
                R.string.activity_diet_practice_section_6_text_point_1_content);
        assignTextPointLayout(textPoint2, R.string.activity_diet_practice_section_6_text_point_2_indicator,
                R.string.activity_diet_practice_section_6_text_point_2_content);

        TextView remarkTitleView = (TextView) rootView.findViewById(R.id.practice_remark_title);
        TextView remarkContentView = (TextView) rootView.findViewById(R.id.practice_remark_content);
        remarkTitleView.setText(R.string.activity_diet_practice_section_6_remark_title_1);
        remarkContentView.setText(R.string.activity_diet_practice_section_6_remark_content_1);
        // The remark container is made visible explicitly, so it shows whatever visibility the
        // layout gives it.
        rootView.findViewById(R.id.practice_remark_layout).setVisibility(View.VISIBLE);

        nextBtn = rootView.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Sets the indicator string through setTextPointText and the body through setText; both
     * arguments are string resource ids.
     */
    private void assignTextPointLayout(TextPointLayout layout, int titleId, int contentId) {
        layout.setTextPointText(titleId);
        layout.setText(contentId);
    }
}
