package com.britetro.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.britetro.baseinterface.BaseLayoutInterface;
import com.britetro.utils.Utils;

/**
 * Base of the app's full-page dialogs (drawer pages and helpers). Each layout draws its own header
 * with a close button, so the dialog has no title and fills the screen. A subclass can also be
 * added to a container like a plain fragment (Life330Activity does this); it then has no Dialog.
 */
abstract public class BaseDialogFragment extends DialogFragment implements BaseLayoutInterface {
    public View createdView;

    /**
     * The host activity, set on attach, so it is there when initView runs.
     */
    protected Activity activity;

    public BaseDialogFragment() {
    }

    abstract public int getLayoutResID();

    abstract public void initView();

    abstract public void updateDataByNetwork();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application's theme has no action bar and is not floating, so the dialog window
        // fills the screen. Unused when the fragment is embedded.
        int appTheme = requireContext().getApplicationInfo().theme;
        setStyle(STYLE_NO_TITLE, appTheme != 0 ? appTheme : android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached like BaseFragment.createdView: reused while it exists, cleared in onDestroyView.
        if (createdView == null) {
            createdView = inflater.inflate(this.getLayoutResID(), container, false);
        }
        return createdView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By now the host is attached (activity is set) and, when shown as a dialog, the Dialog
        // exists and holds the view, so subclasses may use getDialog() here. Embedded, getDialog()
        // is null.
        this.initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onDestroyView() {
        createdView = null;
        super.onDestroyView();
    }

    /**
     * Closes the page. Shown as a dialog it is dismissed; embedded in an activity the host activity
     * is finished, since it shows nothing else. Safe to call from any thread (the WebView's
     * JavaScript bridge calls it off the main thread).
     */
    public void closeDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    closeDialog();
                }
            });
            return;
        }

        if (getShowsDialog()) {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        } else {
            Activity host = getActivity();
            if (host != null) {
                host.finish();
            }
        }
    }

    /**
     * Loads the page's data only when a network is available; without one nothing is requested.
     */
    public void getData() {
        if (Utils.isNetworkAvailable(this.getActivity())) {
            updateDataByNetwork();
        }
    }
}
