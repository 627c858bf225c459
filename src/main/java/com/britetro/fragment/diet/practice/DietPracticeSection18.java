/*
 * Builds the eighteenth diet practice page in its own layout: initView sets the title, loads the
 * photo with Glide, fills two paragraphs and three bullet points, and picks up the next button; it
 * sets no remark block.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.britetro.R;
import com.britetro.widget.BulletPointLayout;

public class DietPracticeSection18 extends DietPracticePlainContentFragment {

    /**
     * Inflated unattached; the framework attaches the returned view itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diet_practice_section_18, container, false);
    }

    /**
     * No super.initView call, so this method alone fills the page and sets nextBtn; each id must
     * exist in the inflated layout or setText throws.
     */
    @Override
    protected void initView(View view) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        titleView.setText(R.string.activity_diet_practice_section_18_title);

        ImageView imgView = view.findViewById(R.id.insomnia_practice_image_view);
        RequestBuilder<Drawable> requestBuilder = Glide
                .with(getContext())
                .load(R.drawable.diet_practice_photo_18)
                .fitCenter();
        requestBuilder.into(imgView);

        TextView content1View = view.findViewById(R.id.insomnia_practice_content_1);
        content1View.setText(R.string.activity_diet_practice_section_18_content_1);

        TextView content2View = view.findViewById(R.id.insomnia_practice_content_2);
        content2View.setText(R.string.activity_diet_practice_section_18_content_2);

        // Each bullet view has its own id, so adding a bullet means a new id in the layout and a
        // new pair of lines here.
        BulletPointLayout bulletPointLayout1 = view.findViewById(R.id.insomnia_practice_bullet_1);
        bulletPointLayout1.setText(R.string.activity_diet_practice_section_18_bullet_1);

        BulletPointLayout bulletPointLayout2 = view.findViewById(R.id.insomnia_practice_bullet_2);
        bulletPointLayout2.setText(R.string.activity_diet_practice_section_18_bullet_2);

        BulletPointLayout bulletPointLayout3 = view.findViewById(R.id.insomnia_practice_bullet_3);
        bulletPointLayout3.setText(R.string.activity_diet_practice_section_18_bullet_3);

        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * The resource id getters return 0, which is never a valid id, because the content is set
     * directly in initView.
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
}
