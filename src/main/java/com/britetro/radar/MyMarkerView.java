package com.britetro.radar;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * The pop-up the radar chart shows over a selected point, from the given layout.
 */
public class MyMarkerView extends MarkerView {

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
