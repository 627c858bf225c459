/*
 * Builds the fourteenth diet practice page in its own layout: initView sets the title, loads the
 * photo with Glide, fills two paragraphs and three titled content blocks, and picks up the next
 * button. Unlike several sibling pages it sets no remark text and changes no remark visibility.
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

public class DietPracticeSection14 extends DietPracticePlainContentFragment {

    /**
     * Inflated without attaching, as the framework adds the returned view to the container.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diet_practice_section_14, container, false);
    }

    /**
     * Does not call super.initView, so all views, including nextBtn, are filled here.
     */
    @Override
    protected void initView(View view) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        titleView.setText(R.string.activity_diet_practice_section_14_title);

        ImageView imgView = view.findViewById(R.id.insomnia_practice_image_view);
        // fitCenter keeps the photo's aspect ratio while fitting it in the ImageView.
        RequestBuilder<Drawable> requestBuilder = Glide
                .with(getContext())
                .load(R.drawable.diet_practice_photo_14)
                .fitCenter();
        requestBuilder.into(imgView);

        TextView content1View = view.findViewById(R.id.insomnia_practice_content_1);
        content1View.setText(R.string.activity_diet_practice_section_14_content_1);

        TextView content2View = view.findViewById(R.id.insomnia_practice_content_2);
        content2View.setText(R.string.activity_diet_practice_section_14_content_2);

        // The three containers share the same inner ids, so each one is passed to the helper,
        // which looks up its title and content inside it.
        View titleContentView1 = view.findViewById(R.id.insomnia_practice_title_content_1);
        View titleContentView2 = view.findViewById(R.id.insomnia_practice_title_content_2);
        View titleContentView3 = view.findViewById(R.id.insomnia_practice_title_content_3);

        assignTitleContentView(
                titleContentView1,
                R.string.activity_diet_practice_section_14_title_content_title_1,
                R.string.activity_diet_practice_section_14_title_content_content_1
        );
        assignTitleContentView(
                titleContentView2,
                R.string.activity_diet_practice_section_14_title_content_title_2,
                R.string.activity_diet_practice_section_14_title_content_content_2
        );
        assignTitleContentView(
                titleContentView3,
                R.string.activity_diet_practice_section_14_title_content_title_3,
                R.string.activity_diet_practice_section_14_title_content_content_3
        );

        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Return 0, which no resource has, since this page fills its views directly in initView.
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
     * Sets title and content text within one block container; the view must be a block, because
     * the inner ids repeat in every block.
     */
    private void assignTitleContentView(View view, @StringRes int title, @StringRes int content) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title_content_title);
        TextView contentView = view.findViewById(R.id.insomnia_practice_title_content_content);
        titleView.setText(title);
        contentView.setText(content);
    }

}
