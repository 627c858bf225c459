// Stand-in for MPAndroidChart 2.0.x: settings of the value axis (kept, not drawn).
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    private int labelCount;
    private boolean forceLabels;
    private boolean startAtZero;

    public void setLabelCount(int labelCount, boolean force) {
        this.labelCount = labelCount;
        this.forceLabels = force;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }
}
