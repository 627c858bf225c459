/*
 * Base for the app's fragments. onCreateView inflates the subclass layout once and caches it in
 * createdView, and onDestroyView clears that cache. onActivityCreated then calls initView, so
 * subclasses set up views after the layout exists. getData picks between updateDataByNetwork and
 * showRetryPopupDialog based on network state, and refresh rebuilds the view by detaching and
 * reattaching the fragment.
 */
package com.britetro.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.britetro.baseinterface.BaseLayoutInterface;
import com.britetro.utils.SoftKeyboardUtil;
import com.britetro.utils.Utils;

abstract public class BaseFragment extends Fragment implements BaseLayoutInterface {
    public final static    String TAG                      = "BaseFragment";
    public final static    String ARG_FRAGMENT_INDEX       = "fragment_index";
    /**
     * Cached root view; it stays non-null from first inflation until onDestroyView.
     */
    public View                   createdView;

    public String onBackPressedTargetFragment = null;

    public enum  SearchBarActionSelect{
        DATELEFT,DATERIGHT,DATEPICKER,THERAPIST,MAHINE


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public BaseFragment() {
    }

    abstract public int getLayoutResID();

    abstract public void initView();

    abstract public void updateDataByNetwork();

    public void showRetryPopupDialog(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and keyboard setup run only while no view is cached, so later calls return the
        // same view object.
        if (createdView == null) {
            createdView = inflater.inflate(this.getLayoutResID(), container, false);
            SoftKeyboardUtil.setupUI(getActivity(), createdView);
        }
        return createdView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the cache here makes the next onCreateView inflate a fresh layout rather than
        // return a view already torn down.
        createdView = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initView();
    }

    /**
     * refresh fragment UI layout
     */
    
    public void refresh() {
        // Detaching destroys the view, which clears createdView; attaching creates it again
        // through onCreateView. commitAllowingStateLoss still commits after state has been saved,
        // but that change can be lost on restore.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this);
        ft.attach(this);
        ft.commitAllowingStateLoss();
    }

    /**
     * return true if current screen orientation is changed to LANDSCAPE, otherwise return false
     *
     */

    public boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void onActionBarBackButtonClick() {
        this.getFragmentManager().popBackStack();
    }

    /**
     * With no network, updateDataByNetwork is skipped and only the retry hook runs; its default
     * body does nothing unless a subclass overrides it.
     */
    public void getData() {
        if (Utils.isNetworkAvailable(this.getActivity())) {
            updateDataByNetwork();
        } else {
            showRetryPopupDialog();
        }
    }

    public void setOnBackPressedTargetFragment(String id){
        this.onBackPressedTargetFragment = id;
    }

    /**
     * Defaults to not blocking back navigation; subclasses return true to block it.
     */
    public boolean onBackPressedBlock(){
        return false;
    }
}
