// Stand-in for MPAndroidChart 2.0.x: a radar chart view that keeps what it is given (data,
// description, web and axis settings, marker) and draws a plain outline: the web of spokes and rim,
// and each data set as a line scaled to the largest value. No touch, rotation, labels or legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

public class RadarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RadarData data;
    private String description = "Description";
    private MarkerView markerView;
    private boolean rotationEnabled = true;
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webAlpha = 150;
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(RadarData data) {
        this.data = data;
    }

    public RadarData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public void setWebLineWidth(float webLineWidth) {
        this.webLineWidth = webLineWidth;
    }

    public void setWebLineWidthInner(float webLineWidthInner) {
        this.webLineWidthInner = webLineWidthInner;
    }

    public void setWebAlpha(int webAlpha) {
        this.webAlpha = webAlpha;
    }

    public void setWebColor(int webColor) {
        this.webColor = webColor;
    }

    public void setWebColorInner(int webColorInner) {
        this.webColorInner = webColorInner;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXVals().size() < 3) {
            return;
        }
        int spokes = data.getXVals().size();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.8f;
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(webLineWidth);
        for (int i = 0; i < spokes; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, spokes), y(cy, radius, i, spokes), paint);
        }
        paint.setColor(webColorInner);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(webLineWidthInner);
        Path rim = new Path();
        for (int i = 0; i <= spokes; i++) {
            float px = x(cx, radius, i % spokes, spokes);
            float py = y(cy, radius, i % spokes, spokes);
            if (i == 0) {
                rim.moveTo(px, py);
            } else {
                rim.lineTo(px, py);
            }
        }
        canvas.drawPath(rim, paint);

        float max = 0f;
        for (RadarDataSet set : data.getDataSets()) {
            for (Entry entry : set.getYVals()) {
                max = Math.max(max, entry.getVal());
            }
        }
        if (max <= 0f) {
            return;
        }
        for (RadarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            Path line = new Path();
            int count = Math.min(set.getYVals().size(), spokes);
            for (int i = 0; i < count; i++) {
                float r = radius * set.getYVals().get(i).getVal() / max;
                if (i == 0) {
                    line.moveTo(x(cx, r, i, spokes), y(cy, r, i, spokes));
                } else {
                    line.lineTo(x(cx, r, i, spokes), y(cy, r, i, spokes));
                }
            }
            if (count > 0) {
                line.close();
                canvas.drawPath(line, paint);
            }
        }
    }

    /** Spoke i of n points straight up for i = 0 and goes round clockwise. */
    private static float x(float cx, float r, int i, int n) {
        return cx + r * (float) Math.sin(2 * Math.PI * i / n);
    }

    private static float y(float cy, float r, int i, int n) {
        return cy - r * (float) Math.cos(2 * Math.PI * i / n);
    }
}
