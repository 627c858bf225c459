/*
 * Practice section 13 inflates its own layout and fills it in initView with a title, header photo,
 * two paragraphs and three bullet rows, then keeps the next button. The bullets are
 * BulletPointLayout widgets that take a string resource through setText. The resource getters
 * return 0.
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

public class PainPracticeSection13 extends PainPracticePlainContentFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the view to the container.
        return inflater.inflate(R.layout.fragment_pain_practice_section_13,container,false);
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
        titleTV.setText(R.string.activity_pain_practice_section_13_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.insomnia_practice_image_view);
        // Asynchronous load, fitted inside the view with its aspect ratio kept; getContext() is
        // non-null only while attached.
        Glide.with(getContext()).load(R.drawable.pain_practice_photo_13).fitCenter().into(imageView);
        TextView content1TV = view.findViewById(R.id.insomnia_practice_content_1);
        content1TV.setText(R.string.activity_pain_practice_section_13_content_1);
        TextView content2TV = view.findViewById(R.id.insomnia_practice_content_2);
        content2TV.setText(R.string.activity_pain_practice_section_13_content_2);

        // If one of these ids belongs to a view of another type, this cast throws
        // ClassCastException.
        BulletPointLayout bullet1 = (BulletPointLayout) view.findViewById(R.id.insomnia_practice_bullet_1);
        BulletPointLayout bullet2 = (BulletPointLayout) view.findViewById(R.id.insomnia_practice_bullet_2);
        BulletPointLayout bullet3 = (BulletPointLayout) view.findViewById(R.id.insomnia_practice_bullet_3);

        // Bullet n gets section_13_bullet_n, for n from 1 to 3.
        bullet1.setText(R.string.activity_pain_practice_section_13_bullet_1);
        bullet2.setText(R.string.activity_pain_practice_section_13_bullet_2);
        bullet3.setText(R.string.activity_pain_practice_section_13_bullet_3);

        // Kept in the inherited nextBtn field after all content is set.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }
}
