/*
 * Shows one fixed practice page for section 19: a title, two paragraphs, fourteen bullet entries
 * and a photo, all taken from string and drawable resources for that section. onCreateView
 * inflates the section's own layout. initView then finds each widget in that inflated tree by id,
 * fills it with its resource text, loads the photo through Glide and stores the next button in the
 * inherited nextBtn field. The three resource getters all return 0, and the page's content comes
 * from the fixed ids used in initView instead.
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
import com.britetro.widget.BulletPointLayout;

public class InsomniaPracticeSection19 extends InsomniaPracticePlainContentFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_19, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        TextView content1View = view.findViewById(R.id.insomnia_practice_content_1);
        TextView content2View = view.findViewById(R.id.insomnia_practice_content_2);
        // The bullet widgets here use the point_1 to point_14 ids, while section 2 uses bullet_N,
        // so the section 19 layout has to declare the point_N names.
        BulletPointLayout bullet1View = view.findViewById(R.id.insomnia_practice_point_1);
        BulletPointLayout bullet2View = view.findViewById(R.id.insomnia_practice_point_2);
        BulletPointLayout bullet3View = view.findViewById(R.id.insomnia_practice_point_3);
        BulletPointLayout bullet4View = view.findViewById(R.id.insomnia_practice_point_4);
        BulletPointLayout bullet5View = view.findViewById(R.id.insomnia_practice_point_5);
        BulletPointLayout bullet6View = view.findViewById(R.id.insomnia_practice_point_6);
        BulletPointLayout bullet7View = view.findViewById(R.id.insomnia_practice_point_7);
        BulletPointLayout bullet8View = view.findViewById(R.id.insomnia_practice_point_8);
        BulletPointLayout bullet9View = view.findViewById(R.id.insomnia_practice_point_9);
        BulletPointLayout bullet10View = view.findViewById(R.id.insomnia_practice_point_10);
        BulletPointLayout bullet11View = view.findViewById(R.id.insomnia_practice_point_11);
        BulletPointLayout bullet12View = view.findViewById(R.id.insomnia_practice_point_12);
        BulletPointLayout bullet13View = view.findViewById(R.id.insomnia_practice_point_13);
        BulletPointLayout bullet14View = view.findViewById(R.id.insomnia_practice_point_14);

        titleView.setText(R.string.activity_insomnia_practice_section_19_title);
        content1View.setText(R.string.activity_insomnia_practice_section_19_content_1);
        content2View.setText(R.string.activity_insomnia_practice_section_19_content_2);
        // Bullet N gets string bullet_N, so adding or removing a bullet means changing the layout,
        // the lookup above and this block together.
        bullet1View.setText(R.string.activity_insomnia_practice_section_19_bullet_1);
        bullet2View.setText(R.string.activity_insomnia_practice_section_19_bullet_2);
        bullet3View.setText(R.string.activity_insomnia_practice_section_19_bullet_3);
        bullet4View.setText(R.string.activity_insomnia_practice_section_19_bullet_4);
        bullet5View.setText(R.string.activity_insomnia_practice_section_19_bullet_5);
        bullet6View.setText(R.string.activity_insomnia_practice_section_19_bullet_6);
        bullet7View.setText(R.string.activity_insomnia_practice_section_19_bullet_7);
        bullet8View.setText(R.string.activity_insomnia_practice_section_19_bullet_8);
        bullet9View.setText(R.string.activity_insomnia_practice_section_19_bullet_9);
        bullet10View.setText(R.string.activity_insomnia_practice_section_19_bullet_10);
        bullet11View.setText(R.string.activity_insomnia_practice_section_19_bullet_11);
        bullet12View.setText(R.string.activity_insomnia_practice_section_19_bullet_12);
        bullet13View.setText(R.string.activity_insomnia_practice_section_19_bullet_13);
        bullet14View.setText(R.string.activity_insomnia_practice_section_19_bullet_14);

        // fitCenter scales the photo to fit inside the ImageView while keeping its aspect ratio,
        // so none of the image is cropped.
        Glide.with(getContext())
                .load(R.drawable.insomnia_practice_photo_19)
                .fitCenter()
                .into(imageView);

        // The next button goes into the inherited nextBtn field rather than a local, so code
        // outside this method can reach it; its id must also be in this layout.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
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
