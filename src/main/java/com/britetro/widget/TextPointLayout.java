/*
 * A list row whose indicator is its own text label, with setters for that label's text and color
 * next to the inherited content setters.
 */
package com.britetro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetro.R;

public class TextPointLayout extends PointFormLayout {

    /**
     * Assigned from addIndicatorView during the superclass constructor; it has no initializer,
     * since an initializer here would run afterwards and overwrite it.
     */
    private TextView pointIndicatorTextView;

    public TextPointLayout(Context context) {
        super(context);
    }

    public TextPointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextPointLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addIndicatorView(View indicatorContainer) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.point_text_indicator, (ViewGroup) indicatorContainer, true);
        pointIndicatorTextView = view.findViewById(R.id.point_text_indicator_text_view);
    }


    /**
     * The indicator setters need the inflated label, which is assigned during construction.
     */
    public void setTextPointText(int resId) {
        pointIndicatorTextView.setText(resId);
    }

    public void setTextPointText(String text) {
        pointIndicatorTextView.setText(text);
    }

    public void setTextPointTextColor(int color) {
        pointIndicatorTextView.setTextColor(color);
    }
}
