package com.britetro.utils;

import android.content.Context;

public class DeviceUtil {

    /**
     * The screen's logical density: 1.0 at 160 dpi, 2.0 at 320 dpi.
     */
    public static float getDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
