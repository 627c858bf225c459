/*
 * Builds practice section 21 from its own layout instead of from the three resource-id getters.
 * onCreateView inflates the section layout, and initView finds each view by id and fills it with
 * this section's title, photo, two paragraphs and three bullet lines. Each id must exist in that
 * layout with the type it is cast to, or the lookup fails with a null pointer or class cast error.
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
import com.britetro.widget.BulletPointLayout;

public class DietPracticeSection21 extends DietPracticePlainContentFragment {

    /**
     * All three getters return 0, which is never a valid Android resource id, so they name no
     * resource; the title, image and content are set directly in initView instead.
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
        // container itself; attaching it here as well would give the view two parents.
        return inflater.inflate(R.layout.fragment_diet_practice_section_21, container, false);
    }

    @Override
    protected void initView(View rootView) {
        TextView textView = (TextView) rootView.findViewById(R.id.insomnia_practice_title);
        textView.setText(R.string.activity_diet_practice_section_21_title);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.insomnia_practice_image_view);
        // fitCenter scales the photo to fit inside the image view while keeping its aspect ratio,
        // and with(getContext()) ties the load request to that context.
        Glide.with(getContext())
                .load(R.drawable.diet_practice_photo_21)
                .fitCenter()
                .into(imageView);

        TextView content1View = (TextView) rootView.findViewById(R.id.insomnia_practice_content_1);
        content1View.setText(R.string.activity_diet_practice_section_21_content_1);
        TextView content2View = (TextView) rootView.findViewById(R.id.insomnia_practice_content_2);
        content2View.setText(R.string.activity_diet_practice_section_21_content_2);

        // Each of the three BulletPointLayout rows gets one string resource through its own
        // setText.
        BulletPointLayout bulletPoint1 = (BulletPointLayout) rootView.findViewById(R.id.insomnia_practice_bullet_1);
        bulletPoint1.setText(R.string.activity_diet_practice_section_21_bullet_1);
        BulletPointLayout bulletPoint2 = (BulletPointLayout) rootView.findViewById(R.id.insomnia_practice_bullet_2);
        bulletPoint2.setText(R.string.activity_diet_practice_section_21_bullet_2);
        BulletPointLayout bulletPoint3 = (BulletPointLayout) rootView.findViewById(R.id.insomnia_practice_bullet_3);
        bulletPoint3.setText(R.string.activity_diet_practice_section_21_bullet_3);

        // nextBtn is an inherited field assigned here, so it refers to this layout's button only
        // after initView has run.
        nextBtn = rootView.findViewById(R.id.insomnia_practice_next_btn);
    }
}
