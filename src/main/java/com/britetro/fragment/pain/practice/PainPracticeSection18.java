/*
 * Practice section 18 fills its own layout in initView with a title, header photo, three
 * paragraphs and eight bullet rows, and keeps the next button last. Each bullet is looked up and
 * filled at once. A missing id therefore throws at that bullet and leaves the later ones unfilled.
 */
package com.britetro.fragment.pain.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.widget.BulletPointLayout;

public class PainPracticeSection18 extends PainPracticePlainContentFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_pain_practice_section_18,container,false);
    }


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

    @Override
    protected void initView(@NonNull View view) {
        TextView titleTV = (TextView) view.findViewById(R.id.insomnia_practice_title);
        titleTV.setText(R.string.activity_pain_practice_section_18_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.insomnia_practice_image_view);
        // Asynchronous Glide load, fitted inside the view with its aspect ratio kept. It needs the
        // fragment to be attached so that getContext() is non-null.
        Glide.with(getContext()).load(R.drawable.pain_practice_photo_18).fitCenter().into(imageView);
        // Paragraph n gets section_18_content_n, for n from 1 to 3.
        TextView content1 = view.findViewById(R.id.insomnia_practice_content_1);
        content1.setText(R.string.activity_pain_practice_section_18_content_1);
        TextView content2 = view.findViewById(R.id.insomnia_practice_content_2);
        content2.setText(R.string.activity_pain_practice_section_18_content_2);
        TextView content3 = view.findViewById(R.id.insomnia_practice_content_3);
        content3.setText(R.string.activity_pain_practice_section_18_content_3);

        // Bullet n receives section_18_bullet_n for n from 1 to 8, so the layout must define
        // insomnia_practice_bullet_1 through insomnia_practice_bullet_8.
        BulletPointLayout bullet1 = view.findViewById(R.id.insomnia_practice_bullet_1);
        bullet1.setText(R.string.activity_pain_practice_section_18_bullet_1);
        BulletPointLayout bullet2 = view.findViewById(R.id.insomnia_practice_bullet_2);
        bullet2.setText(R.string.activity_pain_practice_section_18_bullet_2);
        BulletPointLayout bullet3 = view.findViewById(R.id.insomnia_practice_bullet_3);
        bullet3.setText(R.string.activity_pain_practice_section_18_bullet_3);
        BulletPointLayout bullet4 = view.findViewById(R.id.insomnia_practice_bullet_4);
        bullet4.setText(R.string.activity_pain_practice_section_18_bullet_4);
        BulletPointLayout bullet5 = view.findViewById(R.id.insomnia_practice_bullet_5);
        bullet5.setText(R.string.activity_pain_practice_section_18_bullet_5);
        BulletPointLayout bullet6 = view.findViewById(R.id.insomnia_practice_bullet_6);
        bullet6.setText(R.string.activity_pain_practice_section_18_bullet_6);
        BulletPointLayout bullet7 = view.findViewById(R.id.insomnia_practice_bullet_7);
        bullet7.setText(R.string.activity_pain_practice_section_18_bullet_7);
        BulletPointLayout bullet8 = view.findViewById(R.id.insomnia_practice_bullet_8);
        bullet8.setText(R.string.activity_pain_practice_section_18_bullet_8);

        // Assigned last, so if any earlier lookup throws, this call never sets nextBtn.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }
}
