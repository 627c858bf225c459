/*
 * A list row whose indicator slot gets a fixed bullet; PointFormLayout calls addIndicatorView
 * during construction, so nothing else is needed.
 */
package com.britetro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britetro.R;

public class BulletPointLayout extends PointFormLayout {
    public BulletPointLayout(Context context) {
        super(context);
    }

    public BulletPointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BulletPointLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addIndicatorView(View indicatorContainer) {
        // Casting requires the indicator container to be a ViewGroup; attachToRoot true adds the
        // bullet as its child.
        LayoutInflater.from(getContext()).inflate(R.layout.point_bullet_indicator, (ViewGroup) indicatorContainer, true);
    }
}
