/*
 * Abstract contract for a side menu: open, close and query it, expose its slider layout, and save
 * its state into a bundle.
 */
package com.britetro.menu;

import android.os.Bundle;
import android.widget.RelativeLayout;

public abstract class BaseMenuManager {


    abstract public void closeMenu();

    abstract public void openMenu();

    abstract public boolean isOpen();

    abstract public RelativeLayout getSlider();

    abstract public Bundle saveInstanceState(Bundle outState);
}
