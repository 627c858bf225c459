/*
 * Practice section 17 inflates its own layout and fills it in initView with a title, header photo,
 * two paragraphs and three bullet rows, then keeps the next button. The resource getters return 0,
 * and all content is set directly.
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

public class PainPracticeSection17 extends PainPracticePlainContentFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager attaches the view to the container.
        return inflater.inflate(R.layout.fragment_pain_practice_section_17,container,false);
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
        titleTV.setText(R.string.activity_pain_practice_section_17_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.insomnia_practice_image_view);
        // Asynchronous load fitted inside the view with its aspect ratio kept; getContext() is
        // non-null only while the fragment is attached.
        Glide.with(getContext()).load(R.drawable.pain_practice_photo_17).fitCenter().into(imageView);
        // Paragraph n gets section_17_content_n for n equal to 1 and 2; a missing id makes setText
        // throw.
        TextView content1 = view.findViewById(R.id.insomnia_practice_content_1);
        content1.setText(R.string.activity_pain_practice_section_17_content_1);
        TextView content2 = view.findViewById(R.id.insomnia_practice_content_2);
        content2.setText(R.string.activity_pain_practice_section_17_content_2);

        // Bullet n receives section_17_bullet_n for n from 1 to 3. Each call targets its own view,
        // so their order does not matter.
        BulletPointLayout bullet1 = view.findViewById(R.id.insomnia_practice_bullet_1);
        bullet1.setText(R.string.activity_pain_practice_section_17_bullet_1);
        BulletPointLayout bullet2 = view.findViewById(R.id.insomnia_practice_bullet_2);
        bullet2.setText(R.string.activity_pain_practice_section_17_bullet_2);
        BulletPointLayout bullet3 = view.findViewById(R.id.insomnia_practice_bullet_3);
        bullet3.setText(R.string.activity_pain_practice_section_17_bullet_3);

        // Kept in the inherited nextBtn field.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }
}
