// Stand-in for MPAndroidChart 2.0.x: the pop-up a chart shows for a touched value; it inflates the
// given layout into itself. The stand-in chart keeps it but never shows it.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }
}
