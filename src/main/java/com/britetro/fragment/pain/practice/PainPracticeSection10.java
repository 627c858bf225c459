/*
 * Builds practice section 10 from its own layout. initView sets the title, loads the header photo,
 * fills three title-and-content blocks and two paragraphs, and keeps the next button. Each block
 * holds its own title and content text views, so one helper fills all three by searching inside
 * the block it is given. The resource getters return 0 because the content is written in initView.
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

public class PainPracticeSection10 extends PainPracticePlainContentFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_pain_practice_section_10,container,false);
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
        titleTV.setText(R.string.activity_pain_practice_section_10_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.insomnia_practice_image_view);
        // The load is asynchronous and fitCenter keeps the aspect ratio. It needs a non-null
        // getContext(), which holds while the fragment is attached.
        Glide.with(getContext()).load(R.drawable.pain_practice_photo_10).fitCenter().into(imageView);
        // The paragraph views are found here but filled after the blocks. Each setText targets a
        // distinct view, so this order does not change the result.
        TextView content1 = view.findViewById(R.id.insomnia_practice_content_1);
        TextView content2 = view.findViewById(R.id.insomnia_practice_content_2);

        View titleContent1View = view.findViewById(R.id.insomnia_practice_title_content_1);
        View titleContent2View = view.findViewById(R.id.insomnia_practice_title_content_2);
        View titleContent3View = view.findViewById(R.id.insomnia_practice_title_content_3);

        // Blocks map to string pairs by index: block 1 gets title_content_title_1 and
        // title_content_content_1, and so on up to block 3.
        assignTitleContentView(titleContent1View,R.string.activity_pain_practice_section_10_title_content_title_1,R.string.activity_pain_practice_section_10_title_content_content_1);
        assignTitleContentView(titleContent2View,R.string.activity_pain_practice_section_10_title_content_title_2,R.string.activity_pain_practice_section_10_title_content_content_2);
        assignTitleContentView(titleContent3View,R.string.activity_pain_practice_section_10_title_content_title_3,R.string.activity_pain_practice_section_10_title_content_content_3);

        content1.setText(R.string.activity_pain_practice_section_10_content_1);
        content2.setText(R.string.activity_pain_practice_section_10_content_2);

        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Searches inside titleContentView because all three blocks reuse the same child ids; a
     * page-wide findViewById would return only the first block's children. Unlike the helper in
     * section 15, it leaves the block's spacers as the layout defines them.
     */
    private void assignTitleContentView(View titleContentView, int titleContentString, int contentString){
        TextView titleContentTV = titleContentView.findViewById(R.id.insomnia_practice_title_content_title);
        TextView contentTV = titleContentView.findViewById(R.id.insomnia_practice_title_content_content);
        titleContentTV.setText(titleContentString);
        contentTV.setText(contentString);
    }
}
