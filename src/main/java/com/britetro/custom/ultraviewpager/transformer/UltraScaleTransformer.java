/*
 * Scales each ViewPager page from full size at the centre down to 75% at one page away, with no
 * translation or turn. Pages at positions above 1 are left as they were.
 */
package com.britetro.custom.ultraviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class UltraScaleTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    public UltraScaleTransformer() {

    }

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // Position 0 gives 1, ±0.5 gives 0.875, and ±1 gives 0.75.
        float scale = (1 - Math.abs(position)) * 0.25f + MIN_SCALE;

        if (position < 0) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else if (position == 0) {
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {

            view.setScaleX(scale);
            view.setScaleY(scale);
        }

    }
}
