// Stand-in for materialdrawer (a modified 4.x fork on androidx): an item that shows a name.
package com.mikepenz.materialdrawer.model.interfaces;

import androidx.annotation.StringRes;

public interface Nameable<T> {

    T withName(@StringRes int nameRes);
}
