// Stand-in for MPAndroidChart 2.0.x: the timing curve of a chart animation.
package com.github.mikephil.charting.animation;

public interface EasingFunction {

    float getInterpolation(float input);
}
