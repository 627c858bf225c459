package com.britetro.radar;

import com.github.mikephil.charting.animation.EasingFunction;

/**
 * Class to define new easing functions that can be passed to the animation
 * methods of the Chart
 *
 */
public class MyEasingFunction implements EasingFunction {

    @Override
    public float getInterpolation(float input) {
        // Identity mapping, so the animation runs at a constant rate: 0.25 in gives 0.25 out.
        return input;
    }

}
