/*
 * Shows the first diet practice page from its own layout instead of through the resource id
 * getters: initView sets a title, loads a photo with Glide, fills two paragraphs and seven bullet
 * points, shows a remark block, and picks up the next button.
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

public class DietPracticeSection1 extends DietPracticePlainContentFragment {

    /**
     * Inflates a section-specific layout with attachToRoot false, since the fragment framework
     * adds the returned view to the container itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diet_practice_section_1, container, false);
    }

    /**
     * Overrides initView without calling super, so every view this page shows, including the next
     * button, must be set here; each id looked up below must exist in the layout or setText throws
     * a NullPointerException.
     */
    @Override
    protected void initView(View view) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        titleView.setText(R.string.activity_diet_practice_section_1_title);

        ImageView imgView = view.findViewById(R.id.insomnia_practice_image_view);
        // fitCenter scales the drawable to fit inside the ImageView while keeping its aspect
        // ratio; into starts the load.
        RequestBuilder<Drawable> requestBuilder = Glide
                .with(getContext())
                .load(R.drawable.diet_practice_photo_1)
                .fitCenter();
        requestBuilder.into(imgView);

        TextView content1View = view.findViewById(R.id.insomnia_practice_content_1);
        content1View.setText(R.string.activity_diet_practice_section_1_content_1);

        TextView content2View = view.findViewById(R.id.insomnia_practice_content_2);
        content2View.setText(R.string.activity_diet_practice_section_1_content_2);

        BulletPointLayout bulletPointLayout1 = view.findViewById(R.id.insomnia_practice_bullet_1);
        bulletPointLayout1.setText(R.string.activity_diet_practice_section_1_bullet_1);

        BulletPointLayout bulletPointLayout2 = view.findViewById(R.id.insomnia_practice_bullet_2);
        bulletPointLayout2.setText(R.string.activity_diet_practice_section_1_bullet_2);

        BulletPointLayout bulletPointLayout3 = view.findViewById(R.id.insomnia_practice_bullet_3);
        bulletPointLayout3.setText(R.string.activity_diet_practice_section_1_bullet_3);

        BulletPointLayout bulletPointLayout4 = view.findViewById(R.id.insomnia_practice_bullet_4);
        bulletPointLayout4.setText(R.string.activity_diet_practice_section_1_bullet_4);

        BulletPointLayout bulletPointLayout5 = view.findViewById(R.id.insomnia_practice_bullet_5);
        bulletPointLayout5.setText(R.string.activity_diet_practice_section_1_bullet_5);

        BulletPointLayout bulletPointLayout6 = view.findViewById(R.id.insomnia_practice_bullet_6);
        bulletPointLayout6.setText(R.string.activity_diet_practice_section_1_bullet_6);

        BulletPointLayout bulletPointLayout7 = view.findViewById(R.id.insomnia_practice_bullet_7);
        bulletPointLayout7.setText(R.string.activity_diet_practice_section_1_bullet_7);

        // The remark views are filled directly here rather than through the getRemarkTitle and
        // getRemarkContent pair, which only DietPracticeNormalRemarkContentFragment defines.
        TextView remarkTitleView = view.findViewById(R.id.practice_remark_title);
        TextView remarkContentView = view.findViewById(R.id.practice_remark_content);

        remarkTitleView.setText(R.string.activity_diet_practice_section_1_remark_title_1);
        remarkContentView.setText(R.string.activity_diet_practice_section_1_remark_content_1);

        View remarkLayout = view.findViewById(R.id.practice_remark_layout);
        // Shown without any check because both remark texts above are always set.
        remarkLayout.setVisibility(View.VISIBLE);

        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * All three resource id getters return 0, which is never a valid resource id, since this page
     * sets its title, image and content directly in initView.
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
