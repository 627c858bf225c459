/*
 * Navigation fragment whose layout resource ID is 0 and whose view setup and network refresh both
 * do nothing.
 */
package com.britetro.fragment;

import com.britetro.base.BaseNavigationFragment;

public class MyNewLifeFragment extends BaseNavigationFragment {
    @Override
    public int getLayoutResID() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void updateDataByNetwork() {

    }
}
