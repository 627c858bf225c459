/*
 * Extends the plain-content setup with an optional remark block whose title and content string ids
 * come from subclasses.
 */
package com.britetro.fragment.diet.practice;

import android.view.View;
import android.widget.TextView;

import com.britetro.R;

public abstract class DietPracticeNormalRemarkContentFragment extends DietPracticePlainContentFragment {

    public abstract int getRemarkTitle();

    public abstract int getRemarkContent();

    @Override
    protected void initView(View view) {
        super.initView(view);
        int remarkTitle = getRemarkTitle();
        int remarkContent = getRemarkContent();
        // Zero means absent: if both ids are 0 nothing here is touched, and if only one is set the
        // container is still shown with the other view unchanged.
        if (remarkTitle > 0 || remarkContent > 0) {
            View remarkContainer = view.findViewById(R.id.practice_remark_layout);

            if (remarkTitle > 0) {
                TextView remarkTitleView = view.findViewById(R.id.practice_remark_title);
                remarkTitleView.setText(remarkTitle);
            }
            if (remarkContent > 0) {
                TextView remarkContentView = view.findViewById(R.id.practice_remark_content);
                remarkContentView.setText(remarkContent);
            }

            remarkContainer.setVisibility(View.VISIBLE);
        }

    }
}
