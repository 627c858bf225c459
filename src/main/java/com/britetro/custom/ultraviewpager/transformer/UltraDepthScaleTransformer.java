/*
 * Shrinks, shifts and turns each ViewPager page by its offset from the centre page, giving a depth
 * effect. The scale falls from 1 at position 0 to 0.5 at ±1, and the turn about the vertical axis
 * grows to 30 degrees, with opposite signs on the two sides. Pages at positions above 1 are left
 * as they were, while every position at or below 0 is transformed.
 */
package com.britetro.custom.ultraviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class UltraDepthScaleTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_ROTATION = 30f;

    public UltraDepthScaleTransformer() {

    }

    @Override
    public void transformPage(View view, float position) {

        // Linear in the distance from centre: position 0 gives 1, ±0.5 gives 0.75, and ±1 gives
        // 0.5. Below -1 the value keeps falling, so -2 gives 0.
        float scale = (1 - Math.abs(position)) * MIN_SCALE + MIN_SCALE;

        // Grows from 0 at the centre to 30 degrees at ±1.
        float rotation = MAX_ROTATION * Math.abs(position);

        if (position <= 0) {
            // Moves the page back toward the centre by 19% of its width per unit of offset. A 1000
            // px page at -1 moves +190 px.
            view.setTranslationX(view.getWidth() * -position * 0.19f);
            // Pivots are set on every call so that scaling and turning happen about the page
            // centre.
            view.setPivotY(view.getHeight() * 0.5f);
            view.setPivotX(view.getWidth() * 0.5f);
            view.setScaleX(scale);
            view.setScaleY(scale);
            // A positive angle here and a negative one in the other branch turn the two sides in
            // opposite directions.
            view.setRotationY(rotation);
        } else if (position <= 1) {

            // With position 0.5 and a 1000 px width, the page moves -95 px, toward the centre.
            view.setTranslationX(view.getWidth() * -position * 0.19f);
            view.setPivotY(view.getHeight() * 0.5f);
            view.setPivotX(view.getWidth() * 0.5f);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(-rotation);
        }

    }

}
