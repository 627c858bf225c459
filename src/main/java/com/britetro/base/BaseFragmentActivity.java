/*
 * Base activity that manages a custom toolbar and a hand-kept fragment history. onCreate builds
 * the history map with one MAIN_TAB list, creates the progress dialog and loads the W7 font. Its
 * order matters: setNavBar must run before the title and button helpers, because they silently do
 * nothing while toolbar is null. addFragment, removeFragment and resetAndAddFragment replace the
 * content of frame_container and keep the MAIN_TAB list in step. The FragmentManager back stack is
 * not used for this history.
 */
package com.britetro.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.britetro.R;
import com.britetro.baseinterface.BaseToolBarInterface;
import com.britetro.controller.FontCacheController;
import com.britetro.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseFragmentActivity extends AppCompatActivity {
    private static final String TAG = "BaseFragmentActivity";
    BaseToolBarInterface mBaseToolBarInterface;

    public static String MAIN_TAB = "main_tab";
    public String currentTab = MAIN_TAB;
    /**
     * History of fragments per tab, newest last; only the MAIN_TAB list is created, and the other
     * methods look up currentTab in it.
     */
    protected HashMap<String, ArrayList<Fragment>> hMapTabs;
    public CustomProgressDialog mCustomProgressDialog;
    Toolbar toolbar;
    public RelativeLayout my_330_nav_default_title_layout;
    public Typeface w7;

    public void setToolBarListener(BaseToolBarInterface baseToolBarInterface) {
        this.mBaseToolBarInterface = baseToolBarInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentTab = MAIN_TAB;
        // The map and its MAIN_TAB list must exist before any fragment method runs; otherwise the
        // get(currentTab) calls return null.
        hMapTabs = new HashMap<String, ArrayList<Fragment>>();
        hMapTabs.put(MAIN_TAB, new ArrayList<Fragment>());
        mCustomProgressDialog = new CustomProgressDialog(BaseFragmentActivity.this);
        // The font is cached once per activity and applied to nav titles in setNavTitle.
        w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
    }

    /**
     * Requires a layout with R.id.toolbar. bgColor is a colour resource ID that goes through
     * getResources().getColor, not a raw colour value.
     */
    public Toolbar setNavBar(int bgColor, BaseToolBarInterface mToolBarInterface) {
        this.mBaseToolBarInterface = mToolBarInterface;

        /* setup the toolbar */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // get the layout inflater
        LayoutInflater inflater = getLayoutInflater();

        // inflate the layout and add it to the toolbar
        View actionBarView = inflater.inflate(R.layout.cus_actionbar, null);
        // Each call adds another copy of the custom bar to the toolbar; the lookups below then
        // return the first matching view in the hierarchy.
        toolbar.addView(actionBarView);

        // getwidgets
        TextView title = (TextView) findViewById(R.id.actionBar_title);
        ImageView leftBtn = (ImageView) findViewById(R.id.actionBar_leftBtn);
        // button Back
        leftBtn.setImageResource(R.drawable.on_board_header_back);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a later setToolBarListener call changes
                // what the back button does.
                if (mBaseToolBarInterface != null)
                    mBaseToolBarInterface.OnClickToolBarLeftBtn();
            }
        });
        toolbar.setBackgroundColor(getResources().getColor(bgColor));
        return toolbar;
    }

    public void setNavTitle(String title) {
        if (toolbar != null) {
            TextView titleTextView = (TextView) toolbar.findViewById(R.id.actionBar_title);
            titleTextView.setText(title);
            // TextView.setTextSize takes scaled pixels by default, so this is 17sp.
            titleTextView.setTextSize(17);
            titleTextView.setTypeface(w7);
            titleTextView.setVisibility(View.VISIBLE);
            // Showing a custom title hides the default title layout; setNavDefaultTitle does the
            // reverse.
            my_330_nav_default_title_layout = (RelativeLayout) toolbar.findViewById(R.id.my_330_nav_default_title_layout);
            my_330_nav_default_title_layout.setVisibility(View.INVISIBLE);
        }
    }

    public void setNavDefaultTitle() {
        if (toolbar != null) {
            my_330_nav_default_title_layout = (RelativeLayout) toolbar.findViewById(R.id.my_330_nav_default_title_layout);
            my_330_nav_default_title_layout.setVisibility(View.VISIBLE);
            TextView titleTextView = (TextView) toolbar.findViewById(R.id.actionBar_title);
            titleTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void showNavBackBtn(boolean enable) {
        if (toolbar != null) {
            ImageView leftBtn = (ImageView) toolbar.findViewById(R.id.actionBar_leftBtn);
            if (enable) {
                leftBtn.setVisibility(View.VISIBLE);
            } else {
                leftBtn.setVisibility(View.INVISIBLE);
            }
            // The back and menu helpers share the same left button and differ only in its image,
            // so the last call sets which icon shows.
            leftBtn.setImageResource(R.drawable.on_board_header_back);
        }
    }

    public void showNavMenuBtn(boolean enable) {
        if (toolbar != null) {
            ImageView leftBtn = (ImageView) toolbar.findViewById(R.id.actionBar_leftBtn);
            if (enable) {
                leftBtn.setVisibility(View.VISIBLE);
            } else {
                leftBtn.setVisibility(View.INVISIBLE);
            }//end if (enable)
            leftBtn.setImageResource(R.drawable.on_board_menu_btn);
        }
    }

    /**
     * The fragment is always shown, but it is added to the history only when addToBackStack is
     * true. A fragment shown without it cannot be returned to through removeFragment. Calling this
     * also switches currentTab back to MAIN_TAB.
     */
    public void addFragment(final BaseNavigationFragment fragment, boolean addToBackStack) {
        currentTab = MAIN_TAB;
        Log.i(TAG, "Fragment control : addFragment size " + hMapTabs.get(currentTab).size());
        ArrayList<Fragment> hMapTabsArray = hMapTabs.get(currentTab);
        if (addToBackStack) {
            hMapTabsArray.add(fragment);
        }//end if (addToBackStack)
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    public int checkFragmentNum() {
        return hMapTabs.get(currentTab).size();
    }

    /**
     * With history [A, B, C], this drops C, shows B and returns true, leaving [A, B]. With one or
     * zero entries it changes nothing and returns false, so the caller can decide what to do, for
     * example close the activity.
     */
    public boolean removeFragment() {
        Log.i(TAG, "Fragment control : removeFragment size " + hMapTabs.get(currentTab).size());
        if (hMapTabs.get(currentTab).size() <= 1) {
            return false;
        } else {
            final Fragment secondLastFragment = hMapTabs.get(currentTab).get(hMapTabs.get(currentTab).size() - 2);
            hMapTabs.get(currentTab).remove(hMapTabs.get(currentTab).size() - 1);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frame_container, secondLastFragment);
            ft.commit();
            return true;
        }//end if (hMapTabs.get(currentTab).size() <= 1)
    }

    /**
     * Clears the history first, so the new fragment becomes the only entry when addToBackStack is
     * true, or the history stays empty otherwise. It always returns true.
     */
    public boolean resetAndAddFragment(BaseNavigationFragment secondLastFragment, boolean addToBackStack) {
        hMapTabs.get(currentTab).clear();
        addFragment(secondLastFragment, addToBackStack);
        return true;
    }

    protected void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("Are you sure you want to exit the app?");

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share one listener; only the positive button finishes the activity,
                // and cancel just closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    finish();
                }
            }
        };
        builder.setPositiveButton(getString(R.string.ok), dialogClickListener);
        builder.setNegativeButton(getString(R.string.cancel), dialogClickListener);
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is released and the field set to null, so code that runs later must check for
        // null before using it.
        if(mCustomProgressDialog!=null){
            mCustomProgressDialog.onDestroy();
            mCustomProgressDialog = null;
        }
    }
}
