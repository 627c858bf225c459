// Stand-in for MPAndroidChart 2.0.x: the chart's start-up call. The stand-in needs no metrics, so
// init only accepts the context.
package com.github.mikephil.charting.utils;

import android.content.Context;

public abstract class Utils {

    public static void init(Context context) {
    }
}
