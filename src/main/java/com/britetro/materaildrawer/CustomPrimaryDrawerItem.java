/*
 * Standard primary drawer item that can also paint its row background with a colour value or a
 * colour resource, chained through the builder-style setters.
 */
package com.britetro.materaildrawer;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

public class CustomPrimaryDrawerItem extends PrimaryDrawerItem {
    private ColorHolder background;

    public CustomPrimaryDrawerItem withBackgroundColor(@ColorInt int color) {
        this.background = ColorHolder.fromColor(color);
        return this;
    }

    public CustomPrimaryDrawerItem withBackgroundRes(@ColorRes int colorRes) {
        this.background = ColorHolder.fromColorRes(colorRes);
        return this;
    }

    public void bindView(RecyclerView.ViewHolder holder) {
        // The background is applied after the base binding, so it replaces any background the base
        // item set on the row.
        super.bindView(holder);
        if (this.background != null) {
            this.background.applyToBackground(holder.itemView);
        }
    }
}
