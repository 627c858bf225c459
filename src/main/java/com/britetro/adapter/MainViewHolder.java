/*
 * Base view holder that keeps the row view it is given and adds nothing more.
 */
package com.britetro.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MainViewHolder extends RecyclerView.ViewHolder {
    public MainViewHolder(View itemView) {
        super(itemView);
    }
}
