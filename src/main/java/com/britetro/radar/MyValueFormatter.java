package com.britetro.radar;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * This is a simple custom ValueFormatter. Used for formatting the values added
 * to the chart. It just appends a $ to each value.
 *
 */
public class MyValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        // Groups thousands and always keeps one decimal: 1234.56 becomes "1,234.6" and then gets "
        // $" appended.
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " $";
    }
}
