/*
 * Supplies the about-us layout to the navigation fragment base; network refresh and view setup do
 * nothing here.
 */
package com.britetro.fragment;

import com.britetro.R;
import com.britetro.base.BaseNavigationFragment;

public class AboutUsFragment extends BaseNavigationFragment {
    @Override
    public void updateDataByNetwork() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_about_us;
    }

    @Override
    public void initView() {

    }
}
