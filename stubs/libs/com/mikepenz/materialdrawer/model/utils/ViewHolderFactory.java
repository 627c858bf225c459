// Stand-in for materialdrawer (a modified 4.x fork on androidx): makes a row's holder from its view.
package com.mikepenz.materialdrawer.model.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderFactory<T extends RecyclerView.ViewHolder> {

    T factory(View v);
}
