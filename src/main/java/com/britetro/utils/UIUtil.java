/*
 * Converts dp values to pixels using the display density and looks up resource ids by name.
 */
package com.britetro.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class UIUtil {
    public static int dp2Pixel(Resources res, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25 px, giving 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,res.getDisplayMetrics()));
    }

    public static int getResourceId(Context context, String pVariableName, String pResourcename, String pPackageName){ //Creating method of resource identifier
        try {
            // getIdentifier returns 0 when no resource matches, so -1 comes only from an
            // exception.
            return context.getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int dpToPx(Resources resources, float dp) { //dp to pixel converter
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive values: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }
}
