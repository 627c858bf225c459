/*
 * Builds the section 2 practice page from its own layout: a title, two paragraphs, nine bullet
 * entries and a photo, each filled from a section 2 resource. onCreateView inflates the layout,
 * and initView looks up every widget by id, sets its text, loads the photo with Glide and stores
 * the next button in the inherited nextBtn field. The resource getters return 0, since the content
 * is written straight into the views.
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

public class InsomniaPracticeSection2 extends InsomniaPracticePlainContentFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_2, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        TextView content1View = view.findViewById(R.id.insomnia_practice_content_1);
        TextView content2View = view.findViewById(R.id.insomnia_practice_content_2);
        // These bullets use the bullet_1 to bullet_9 ids, unlike the point_N ids of section 19.
        BulletPointLayout bullet1View = view.findViewById(R.id.insomnia_practice_bullet_1);
        BulletPointLayout bullet2View = view.findViewById(R.id.insomnia_practice_bullet_2);
        BulletPointLayout bullet3View = view.findViewById(R.id.insomnia_practice_bullet_3);
        BulletPointLayout bullet4View = view.findViewById(R.id.insomnia_practice_bullet_4);
        BulletPointLayout bullet5View = view.findViewById(R.id.insomnia_practice_bullet_5);
        BulletPointLayout bullet6View = view.findViewById(R.id.insomnia_practice_bullet_6);
        BulletPointLayout bullet7View = view.findViewById(R.id.insomnia_practice_bullet_7);
        BulletPointLayout bullet8View = view.findViewById(R.id.insomnia_practice_bullet_8);
        BulletPointLayout bullet9View = view.findViewById(R.id.insomnia_practice_bullet_9);

        titleView.setText(R.string.activity_insomnia_practice_section_2_title);
        content1View.setText(R.string.activity_insomnia_practice_section_2_content_1);
        content2View.setText(R.string.activity_insomnia_practice_section_2_content_2);
        // Bullet N is paired with string bullet_N; changing the bullet count means editing the
        // layout, the lookups and these calls together.
        bullet1View.setText(R.string.activity_insomnia_practice_section_2_bullet_1);
        bullet2View.setText(R.string.activity_insomnia_practice_section_2_bullet_2);
        bullet3View.setText(R.string.activity_insomnia_practice_section_2_bullet_3);
        bullet4View.setText(R.string.activity_insomnia_practice_section_2_bullet_4);
        bullet5View.setText(R.string.activity_insomnia_practice_section_2_bullet_5);
        bullet6View.setText(R.string.activity_insomnia_practice_section_2_bullet_6);
        bullet7View.setText(R.string.activity_insomnia_practice_section_2_bullet_7);
        bullet8View.setText(R.string.activity_insomnia_practice_section_2_bullet_8);
        bullet9View.setText(R.string.activity_insomnia_practice_section_2_bullet_9);

        // fitCenter keeps the photo's aspect ratio and scales it to fit within the ImageView.
        Glide.with(getContext())
                .load(R.drawable.insomnia_practice_photo_2)
                .fitCenter()
                .into(imageView);

        // Kept in the inherited field so the next button can be reached outside this method.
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
