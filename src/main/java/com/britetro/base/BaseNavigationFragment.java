/*
 * Base for fragments hosted by MainDrawerActivity. The section number is stored in the fragment
 * arguments, and onAttach grabs the host activity and lets subclasses configure the nav bar
 * through setupNavBar.
 */
package com.britetro.base;

import android.app.Activity;
import android.os.Bundle;

import com.britetro.activity.MainDrawerActivity;

abstract public class BaseNavigationFragment extends BaseFragment {
    protected static final String  ARG_SECTION_NUMBER = "section_number";
    protected MainDrawerActivity mMainDrawerActivity;

    public void setFragmentSectionNumber(int sectionNumber) {
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        // This replaces any arguments set earlier, so it should run before the fragment is added.
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host is not a MainDrawerActivity, the cast fails: the exception is printed,
            // mMainDrawerActivity stays null and setupNavBar is skipped.
            mMainDrawerActivity = (MainDrawerActivity) activity;
            this.setupNavBar();
        } catch (Exception ppe) {
            ppe.printStackTrace();
        }//end try{
    }//end onAttach

    public void setupNavBar() {
        //implement by child class
    }

    public int getSectionNumber(){
        // Throws a NullPointerException if setFragmentSectionNumber was never called, because the
        // arguments are then null.
        return this.getArguments().getInt(ARG_SECTION_NUMBER);
    }
}
