/*
 * Same pattern as the other font views: a TextView fixed to one asset typeface, set at the end of
 * every constructor path.
 */
package com.britetro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.britetro.controller.FontCacheController;

public class DINNextRoundedMediumTextView extends AppCompatTextView {
    public DINNextRoundedMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DINNextRoundedMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DINNextRoundedMediumTextView(Context context) {
        super(context);
        init();
    }


    /**
     * Runs after super has applied XML attributes, so this font takes precedence over any typeface
     * given there.
     */
    public void init() {
        setTypeface(FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Medium.otf"));
    }
}
