/*
 * Drawer item that inflates its own container layout and paints only an optional background
 * colour, given as a colour value or a resource, with no text or icon binding. getFactory supplies
 * ItemFactory, which wraps each inflated view in the private ViewHolder. bindView then applies the
 * stored background to that holder's root view.
 */
package com.britetro.materaildrawer;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.model.BasePrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.utils.ViewHolderFactory;
import com.britetro.R;

public class ClosePrimaryDrawerItem extends BasePrimaryDrawerItem<ClosePrimaryDrawerItem> {
    private ColorHolder background;

    public ClosePrimaryDrawerItem withBackgroundColor(@ColorInt int color) {
        this.background = ColorHolder.fromColor(color);
        return this;
    }

    public ClosePrimaryDrawerItem withBackgroundRes(@ColorRes int colorRes) {
        this.background = ColorHolder.fromColorRes(colorRes);
        return this;
    }

    public ViewHolderFactory getFactory() {
        return new ItemFactory();
    }

    /**
     * The base binding is not called, so the base item's name, icon and selection state are not
     * applied; with no background set, the view stays as inflated.
     */
    public void bindView(RecyclerView.ViewHolder holder) {
        if (this.background != null) {
            this.background.applyToBackground(holder.itemView);
        }
    }

    public int getLayoutRes() {
        return R.layout.material_drawer_item_container;
    }

    @NonNull
    public String getType() {
        // Reports a type string distinct from a standard primary drawer item.
        return "CLOSE_PRIMARY_ITEM";
    }

    private static class ViewHolder extends BasePrimaryDrawerItem.BaseViewHolder {
        private ImageView closeImg;

        private ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Wraps each view inflated from getLayoutRes in the private holder type, which only relies on
     * the base holder constructor.
     */
    public static class ItemFactory implements ViewHolderFactory<ClosePrimaryDrawerItem.ViewHolder> {
        public ItemFactory() {
        }

        public ClosePrimaryDrawerItem.ViewHolder factory(View v) {
            return new ClosePrimaryDrawerItem.ViewHolder(v);
        }
    }
}
