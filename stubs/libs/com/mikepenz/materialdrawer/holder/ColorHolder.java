// Stand-in for materialdrawer (a modified 4.x fork on androidx): a colour given either as a value
// or as a colour resource, resolved when it is applied to a view.
package com.mikepenz.materialdrawer.holder;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ColorHolder {

    private int color;
    private int colorRes;
    private boolean fromRes;

    public static ColorHolder fromColor(@ColorInt int color) {
        ColorHolder holder = new ColorHolder();
        holder.color = color;
        return holder;
    }

    public static ColorHolder fromColorRes(@ColorRes int colorRes) {
        ColorHolder holder = new ColorHolder();
        holder.colorRes = colorRes;
        holder.fromRes = true;
        return holder;
    }

    public void applyToBackground(View view) {
        int value = fromRes ? ContextCompat.getColor(view.getContext(), colorRes) : color;
        view.setBackgroundColor(value);
    }
}
