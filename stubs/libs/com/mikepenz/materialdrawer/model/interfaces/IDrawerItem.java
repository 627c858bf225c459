// Stand-in for materialdrawer (a modified 4.x fork on androidx): one row of the drawer list.
package com.mikepenz.materialdrawer.model.interfaces;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface IDrawerItem {

    int getLayoutRes();

    /** Makes the row's holder; the drawer's adapter calls this once per row. */
    RecyclerView.ViewHolder getViewHolder(ViewGroup parent);

    void bindView(RecyclerView.ViewHolder holder);
}
