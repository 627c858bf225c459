/*
 * Shows the section 21 practice page, a title, two paragraphs and a photo, from its own layout and
 * resources. initView finds each widget by id, sets its text, loads the photo with Glide and keeps
 * the next button in the inherited nextBtn field, while the three getters return 0.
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

public class InsomniaPracticeSection21 extends InsomniaPracticePlainContentFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initView looks up ids in this tree.
        return inflater.inflate(R.layout.fragment_insomnia_practice_section_21, container, false);
    }

    @Override
    protected void initView(View view) {
        // Each lookup returns null if the layout lacks the id, and the setText that follows would
        // then throw.
        TextView titleView = view.findViewById(R.id.insomnia_practice_title);
        ImageView imageView = view.findViewById(R.id.insomnia_practice_image_view);
        TextView content1View = view.findViewById(R.id.insomnia_practice_content_1);
        TextView content2View = view.findViewById(R.id.insomnia_practice_content_2);

        titleView.setText(R.string.activity_insomnia_practice_section_21_title);
        content1View.setText(R.string.activity_insomnia_practice_section_21_content_1);
        content2View.setText(R.string.activity_insomnia_practice_section_21_content_2);

        // fitCenter scales the photo to fit inside the ImageView without cropping.
        Glide.with(getContext())
                .load(R.drawable.insomnia_practice_photo_21)
                .fitCenter()
                .into(imageView);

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
