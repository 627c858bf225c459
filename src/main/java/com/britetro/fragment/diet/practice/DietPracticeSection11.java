/*
 * Builds the eleventh diet practice page in its own layout: initView sets the title, loads the
 * photo through Glide, fills three paragraphs, three indicator-plus-text points and three titled
 * content blocks, then shows the remark block and picks up the next button. Two private helpers
 * hold the repeated per-item wiring, and the three resource id getters return 0 because the
 * content comes from initView instead.
 */
package com.britetro.fragment.diet.practice;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.britetro.R;
import com.britetro.widget.TextPointLayout;

public class DietPracticeSection11 extends DietPracticePlainContentFragment {

    /**
     * Inflated without attaching; the framework adds the returned view to the container.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diet_practice_section_11, container, false);
    }

    /**
     * No super.initView call, so every view on the page, including nextBtn, is set here.
     */
    @Override
    protected void initView(View view) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        titleView.setText(R.string.activity_diet_practice_section_11_title);

        ImageView imgView = view.findViewById(R.id.insomnia_practice_image_view);
        // Loaded at fitCenter scale, which keeps the aspect ratio within the ImageView bounds.
        RequestBuilder<Drawable> requestBuilder = Glide
                .with(getContext())
                .load(R.drawable.diet_practice_photo_11)
                .fitCenter();
        requestBuilder.into(imgView);

        TextView content1View = view.findViewById(R.id.insomnia_practice_content_1);
        content1View.setText(R.string.activity_diet_practice_section_11_content_1);

        TextView content2View = view.findViewById(R.id.insomnia_practice_content_2);
        content2View.setText(R.string.activity_diet_practice_section_11_content_2);

        TextView content3View = view.findViewById(R.id.insomnia_practice_content_3);
        content3View.setText(R.string.activity_diet_practice_section_11_content_3);

        // The three point views are looked up first and then filled by one helper call each; a
        // missing id would give null and fail inside the helper.
        TextPointLayout textPoint1 = view.findViewById(R.id.insomnia_practice_point_1);
        TextPointLayout textPoint2 = view.findViewById(R.id.insomnia_practice_point_2);
        TextPointLayout textPoint3 = view.findViewById(R.id.insomnia_practice_point_3);

        assignTextPointLayout(
                textPoint1,
                R.string.activity_diet_practice_section_11_text_point_1_indicator,
                R.string.activity_diet_practice_section_11_text_point_1_content
        );

        assignTextPointLayout(
                textPoint2,
                R.string.activity_diet_practice_section_11_text_point_2_indicator,
                R.string.activity_diet_practice_section_11_text_point_2_content
        );

        assignTextPointLayout(
                textPoint3,
                R.string.activity_diet_practice_section_11_text_point_3_indicator,
                R.string.activity_diet_practice_section_11_text_point_3_content
        );

        // The same inner title and content ids repeat in all three containers, so the helper looks
        // them up within each container rather than in the whole page.
        View titleContentView1 = view.findViewById(R.id.insomnia_practice_title_content_1);
        View titleContentView2 = view.findViewById(R.id.insomnia_practice_title_content_2);
        View titleContentView3 = view.findViewById(R.id.insomnia_practice_title_content_3);

        assignTitleContentView(
                titleContentView1,
                R.string.activity_diet_practice_section_11_title_content_title_1,
                R.string.activity_diet_practice_section_11_title_content_content_1
        );
        assignTitleContentView(
                titleContentView2,
                R.string.activity_diet_practice_section_11_title_content_title_2,
                R.string.activity_diet_practice_section_11_title_content_content_2
        );
        assignTitleContentView(
                titleContentView3,
                R.string.activity_diet_practice_section_11_title_content_title_3,
                R.string.activity_diet_practice_section_11_title_content_content_3
        );

        // The remark is wired directly here, with both texts always set, so the block is shown
        // without any check.
        TextView remarkTitleView = view.findViewById(R.id.practice_remark_title);
        TextView remarkContentView = view.findViewById(R.id.practice_remark_content);

        remarkTitleView.setText(R.string.activity_diet_practice_section_11_remark_title_1);
        remarkContentView.setText(R.string.activity_diet_practice_section_11_remark_content_1);

        View remarkLayout = view.findViewById(R.id.practice_remark_layout);
        remarkLayout.setVisibility(View.VISIBLE);

        // The next button comes from this page's layout into the inherited nextBtn field.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Return 0, never a valid resource id, because title, image and content are set directly in
     * initView.
     */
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
     * Sets the indicator text and the body text of one point; both must be string resource ids.
     */
    private void assignTextPointLayout(TextPointLayout textPointLayout, @StringRes int textPointText, @StringRes int content) {
        textPointLayout.setTextPointText(textPointText);
        textPointLayout.setText(content);
    }

    /**
     * Finds the title and content views inside the given block container and sets both texts; view
     * must be that container, since the inner ids are shared by all blocks.
     */
    private void assignTitleContentView(View view, @StringRes int title, @StringRes int content) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title_content_title);
        TextView contentView = view.findViewById(R.id.insomnia_practice_title_content_content);
        titleView.setText(title);
        contentView.setText(content);
    }

}
