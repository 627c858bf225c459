/*
 * Builds practice section 8 from its own layout: a title, a Glide-loaded photo, two body
 * paragraphs, three indicator-and-text points and a remark block, then stores the next button in
 * the inherited field. Unlike a screen that hides its first paragraph, both paragraph views here
 * are filled. The remark container is switched on after its text is set, and every view id must
 * exist in the layout with the type it is cast to.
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

public class DietPracticeSection8 extends DietPracticePlainContentFragment {

    /**
     * Returns 0, which is never a valid resource id, so it names no resource; everything shown is
     * bound in initView instead.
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
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself; attaching it here too would give the view two parents.
        return inflater.inflate(R.layout.fragment_diet_practice_section_8, container, false);
    }

    @Override
    protected void initView(View rootView) {
        TextView textView = (TextView) rootView.findViewById(R.id.insomnia_practice_title);
        textView.setText(R.string.activity_diet_practice_section_8_title);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.insomnia_practice_image_view);
        // fitCenter scales the photo to fit inside the image view while keeping its aspect ratio.
        Glide.with(getContext())
                .load(R.drawable.diet_practice_photo_8)
                .fitCenter()
                .into(imageView);

        TextView content1View = (TextView) rootView.findViewById(R.id.insomnia_practice_content_1);
        content1View.setText(R.string.activity_diet_practice_section_8_content_1);
        TextView content2View = (TextView) rootView.findViewById(R.id.insomnia_practice_content_2);
        content2View.setText(R.string.activity_diet_practice_section_8_content_2);

        TextPointLayout textPoint1 = (TextPointLayout) rootView.findViewById(R.id.insomnia_practice_point_1);
        TextPointLayout textPoint2 = (TextPointLayout) rootView.findViewById(R.id.insomnia_practice_point_2);
        // All three TextPointLayout views must exist under these ids with that type, or the cast
        // or the later setter call fails.
        TextPointLayout textPoint3 = (TextPointLayout) rootView.findViewById(R.id.insomnia_practice_point_3);

        assignTextPointLayout(textPoint1, R.string.activity_diet_practice_section_8_text_point_1_indicator,
                R.string.activity_diet_practice_section_8_text_point_1_content);
        assignTextPointLayout(textPoint2, R.string.activity_diet_practice_section_8_text_point_2_indicator,
                R.string.activity_diet_practice_section_8_text_point_2_content);
        assignTextPointLayout(textPoint3, R.string.activity_diet_practice_section_8_text_point_3_indicator,
                R.string.activity_diet_practice_section_8_text_point_3_content);

        TextView remarkTitleView = (TextView) rootView.findViewById(R.id.practice_remark_title);
        TextView remarkContentView = (TextView) rootView.findViewById(R.id.practice_remark_content);
        remarkTitleView.setText(R.string.activity_diet_practice_section_8_remark_title_1);
        remarkContentView.setText(R.string.activity_diet_practice_section_8_remark_content_1);
        // The remark container is made visible explicitly, so it shows whatever visibility the
        // layout gives it.
        rootView.findViewById(R.id.practice_remark_layout).setVisibility(View.VISIBLE);

        // nextBtn is an inherited field assigned here, so it points at this layout's button only
        // after initView has run.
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
