/*
 * A TextView that applies one typeface, loaded from the app assets by file name, whichever
 * constructor creates it.
 */
package com.britetro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.britetro.controller.FontCacheController;

public class DFYuanHKW7TextView extends AppCompatTextView {
    public DFYuanHKW7TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DFYuanHKW7TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DFYuanHKW7TextView(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this after super, so it overrides any typeface from XML attributes.
     */
    public void init() {
        setTypeface(FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf"));
    }
}
