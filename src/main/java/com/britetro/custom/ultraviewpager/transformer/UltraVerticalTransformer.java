/*
 * Cancels the pager's horizontal slide and moves each page vertically by its offset instead, so
 * pages appear to scroll up and down. The last vertical offset it computed is kept so callers can
 * read it.
 */
package com.britetro.custom.ultraviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class UltraVerticalTransformer implements ViewPager.PageTransformer {
    /**
     * Written on every transformPage call, so it holds the value from whichever page was
     * transformed last.
     */
    private float yPosition;

    public UltraVerticalTransformer() {
    }

    @Override
    public void transformPage(View view, float position) {
        // Exactly offsets the horizontal shift that ViewPager applies to a page at this position.
        view.setTranslationX(view.getWidth() * -position);
        this.yPosition = position * (float) view.getHeight();
        view.setTranslationY(this.yPosition);
    }

    /**
     * Returns the Y offset in pixels, not the pager position.
     */
    public float getPosition() {
        return this.yPosition;
    }
}
