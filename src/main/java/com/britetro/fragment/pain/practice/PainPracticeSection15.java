/*
 * Practice section 15 fills its own layout in initView with a title, header photo, one paragraph,
 * four bullet rows and two title-and-content blocks, then keeps the next button. The blocks share
 * child ids, so a helper fills each one by searching inside that block. The helper also collapses
 * one spacer in each block. The resource getters return 0.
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

public class PainPracticeSection15 extends PainPracticePlainContentFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_pain_practice_section_15,container,false);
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
        titleTV.setText(R.string.activity_pain_practice_section_15_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.insomnia_practice_image_view);
        // Asynchronous Glide load fitted inside the view with its aspect ratio kept; getContext()
        // must be non-null, which holds while attached.
        Glide.with(getContext()).load(R.drawable.pain_practice_photo_15).fitCenter().into(imageView);
        TextView content1TV = view.findViewById(R.id.insomnia_practice_content_1);
        content1TV.setText(R.string.activity_pain_practice_section_15_content_1);

        // Bullets 1 to 4 get section_15_bullet_1 to section_15_bullet_4. A bullet id missing from
        // the layout makes its setText throw.
        BulletPointLayout bullet1TV = view.findViewById(R.id.insomnia_practice_bullet_1);
        bullet1TV.setText(R.string.activity_pain_practice_section_15_bullet_1);
        BulletPointLayout bullet2TV = view.findViewById(R.id.insomnia_practice_bullet_2);
        bullet2TV.setText(R.string.activity_pain_practice_section_15_bullet_2);
        BulletPointLayout bullet3TV = view.findViewById(R.id.insomnia_practice_bullet_3);
        bullet3TV.setText(R.string.activity_pain_practice_section_15_bullet_3);
        BulletPointLayout bullet4TV = view.findViewById(R.id.insomnia_practice_bullet_4);
        bullet4TV.setText(R.string.activity_pain_practice_section_15_bullet_4);

        // Block 1 gets the title_content_title_1 and title_content_content_1 pair, and block 2
        // gets the pair ending in 2.
        View titleContentView1 = view.findViewById(R.id.insomnia_practice_title_content_1);
        View titleContentView2 = view.findViewById(R.id.insomnia_practice_title_content_2);
        assignTitleContentView(titleContentView1, R.string.activity_pain_practice_section_15_title_content_title_1,R.string.activity_pain_practice_section_15_title_content_content_1);
        assignTitleContentView(titleContentView2, R.string.activity_pain_practice_section_15_title_content_title_2,R.string.activity_pain_practice_section_15_title_content_content_2);

        nextBtn = view.findViewById(R.id.insomnia_practice_next_btn);
    }

    /**
     * Looks up children within the given block, because both blocks reuse the same child ids and a
     * page-wide search would return only the first match.
     */
    private void assignTitleContentView(View view, int title, int content){
        TextView titleTV = view.findViewById(R.id.insomnia_practice_title_content_title);
        TextView contentTV = view.findViewById(R.id.insomnia_practice_title_content_content);
        titleTV.setText(title);
        contentTV.setText(content);
        // GONE removes the spacer from layout so it takes no space, unlike INVISIBLE. If the block
        // has no child with this id, findViewById returns null and this line throws.
        view.findViewById(R.id.insomnia_practice_title_content_space_2).setVisibility(View.GONE);
    }
}
