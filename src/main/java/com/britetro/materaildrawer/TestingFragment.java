/*
 * Navigation fragment that only shows the fragment_main layout; it sets up no views and loads
 * nothing from the network.
 */
package com.britetro.materaildrawer;

import com.britetro.R;
import com.britetro.base.BaseNavigationFragment;

public class TestingFragment extends BaseNavigationFragment {

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView() {

    }

    @Override
    public void updateDataByNetwork() {

    }
}
