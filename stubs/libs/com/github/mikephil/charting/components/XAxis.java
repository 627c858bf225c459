// Stand-in for MPAndroidChart 2.0.x: settings of the spoke labels (kept, not drawn).
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

    private int axisLineColor;

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }
}
