/*
 * Shows practice section 1 from its own layout. initView fills the title, a header photo, two
 * paragraphs and three indicator-and-text points, then keeps the next button. The three resource
 * getters return 0, and the page content comes from initView instead.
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

public class PainPracticeSection1 extends PainPracticePlainContentFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the returned
        // view is attached by the fragment manager.
        return inflater.inflate(R.layout.fragment_pain_practice_section_1,container,false);
    }

    @Override
    public int getImageResId() {
        // Returns 0; the header image is loaded directly in initView.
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
        // Each lookup assumes the id exists in fragment_pain_practice_section_1; a missing view
        // makes the following setText throw NullPointerException.
        TextView titleTV = (TextView) view.findViewById(R.id.insomnia_practice_title);
        titleTV.setText(R.string.activity_pain_practice_section_1_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.insomnia_practice_image_view);
        // Glide loads the drawable asynchronously, and fitCenter scales it to fit inside the view
        // while keeping its aspect ratio. getContext() is non-null only while the fragment is
        // attached.
        Glide.with(getContext()).load(R.drawable.pain_practice_photo_1).fitCenter().into(imageView);
        TextView content1TV = view.findViewById(R.id.insomnia_practice_content_1);
        content1TV.setText(R.string.activity_pain_practice_section_1_content_1);
        TextView content2TV = view.findViewById(R.id.insomnia_practice_content_2);
        content2TV.setText(R.string.activity_pain_practice_section_1_content_2);

        TextPointLayout textPoint1 = view.findViewById(R.id.insomnia_practice_point_1);
        TextPointLayout textPoint2 = view.findViewById(R.id.insomnia_practice_point_2);
        TextPointLayout textPoint3 = view.findViewById(R.id.insomnia_practice_point_3);
        // Each point pairs an indicator string with a content string by index, so point 1 gets
        // section_1_text_point_1_indicator and section_1_text_point_1_content.
        assignTextPointLayout(textPoint1, R.string.activity_pain_practice_section_1_text_point_1_indicator, R.string.activity_pain_practice_section_1_text_point_1_content);
        assignTextPointLayout(textPoint2, R.string.activity_pain_practice_section_1_text_point_2_indicator, R.string.activity_pain_practice_section_1_text_point_2_content);
        assignTextPointLayout(textPoint3, R.string.activity_pain_practice_section_1_text_point_3_indicator, R.string.activity_pain_practice_section_1_text_point_3_content);
        // Stored in the inherited nextBtn field; this class attaches no listener to it.
        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Both arguments are string resource ids, not literal text. The indicator goes through
     * setTextPointText and the body through setText.
     */
    private void assignTextPointLayout(TextPointLayout layout, @StringRes int indicator, @StringRes int content){
        layout.setTextPointText(indicator);
        layout.setText(content);
    }
}
