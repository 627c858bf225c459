// Stand-in for MPAndroidChart 2.0.x: formats a value drawn on a chart.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
