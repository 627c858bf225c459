/*
 * Practice section 12 inflates its own layout. In initView it sets the title, loads the header
 * photo with Glide, fills three paragraphs and keeps the next button. The resource getters return
 * 0 because initView writes all content directly.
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
import androidx.annotation.StringRes;

import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.widget.TextPointLayout;

public class PainPracticeSection12 extends PainPracticePlainContentFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment manager.
        return inflater.inflate(R.layout.fragment_pain_practice_section_12,container,false);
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
        titleTV.setText(R.string.activity_pain_practice_section_12_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.insomnia_practice_image_view);
        // The load is asynchronous and fitCenter keeps the aspect ratio inside the view.
        // getContext() must be non-null, which holds while the fragment is attached.
        Glide.with(getContext()).load(R.drawable.pain_practice_photo_12).fitCenter().into(imageView);
        // Paragraphs map one to one: the content_1 view gets section_12_content_1, and so on up to
        // content_3. An id absent from the layout makes its setText throw.
        TextView content1TV = view.findViewById(R.id.insomnia_practice_content_1);
        content1TV.setText(R.string.activity_pain_practice_section_12_content_1);
        TextView content2TV = view.findViewById(R.id.insomnia_practice_content_2);
        content2TV.setText(R.string.activity_pain_practice_section_12_content_2);
        TextView content3TV = view.findViewById(R.id.insomnia_practice_content_3);
        content3TV.setText(R.string.activity_pain_practice_section_12_content_3);
        // Assigned to the inherited nextBtn field; no listener is set on it here.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }


    private void assignTextPointLayout(TextPointLayout layout, @StringRes int indicator, @StringRes int content){
        layout.setTextPointText(indicator);
        layout.setText(content);
    }
}
