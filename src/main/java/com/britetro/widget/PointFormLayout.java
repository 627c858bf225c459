/*
 * Base for a list row: construction inflates a shared layout into this RelativeLayout, keeps its
 * content TextView for setText, then passes the indicator slot to the subclass's addIndicatorView.
 */
package com.britetro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britetro.R;

/**
 * 列表里的点
 */
public abstract class PointFormLayout extends RelativeLayout {
    private TextView textView;

    public PointFormLayout(Context context) {
        super(context);
        init();
    }

    public PointFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointFormLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.point_form_layout, this, true);
        View indicatorContainer = view.findViewById(R.id.point_indicator_container);
        textView = view.findViewById(R.id.point_form_content);
        // Called from within this constructor, before subclass field initializers run, so an
        // override cannot depend on them.
        addIndicatorView(indicatorContainer);
    }

    public void setText(int resId){
        textView.setText(resId);
    }

    public void setText(String text){
        textView.setText(text);
    }

    /**
     * Called once per instance with the indicator slot view, not with this layout.
     */
    public abstract void addIndicatorView(View indicatorContainer);

}
