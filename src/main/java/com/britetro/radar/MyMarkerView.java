package com.britetro.radar;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.britetro.R;

import java.text.DecimalFormat;

/**
 * The pop-up the radar chart shows over a selected point: the point's score, centred above it.
 * The layout must have a TextView with id tvContent.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    /**
     * Whole scores without decimals ("3"), others with one ("3.5").
     */
    private DecimalFormat mFormat = new DecimalFormat("###,###,##0.#");

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        tvContent.setText(mFormat.format(e.getVal()));
    }

    @Override
    public int getXOffset() {
        // centre the marker horizontally over the point
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // put the marker just above the point
        return -getHeight();
    }
}
