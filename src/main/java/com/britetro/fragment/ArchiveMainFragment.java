/*
 * Supplies the archive main layout to the navigation fragment base; network refresh and view setup
 * do nothing here.
 */
package com.britetro.fragment;

import com.britetro.R;
import com.britetro.base.BaseNavigationFragment;

public class ArchiveMainFragment extends BaseNavigationFragment {
    @Override
    public void updateDataByNetwork() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_archive_main;
    }

    @Override
    public void initView() {

    }
}
