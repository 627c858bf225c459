/*
 * Holds one ProgressDialog for a context. The first setUp creates and shows an indeterminate
 * dialog, and later calls only change its title and message. setCancelListener, show and hide need
 * setUp to have run first. onDestroy dismisses the dialog and drops it, so the next setUp creates
 * a new one.
 */
package com.britetro.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomProgressDialog {

    private Context mContext;
    private ProgressDialog progressDialog;

    public CustomProgressDialog(Context context) {
        this.mContext = context;
    }

    //Progressdialog loading
    public void setUp(String title, String msg) {

        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mContext, title, msg, true);
        } else {
            progressDialog.setTitle(title);
            progressDialog.setMessage(msg);
        }
    }

    public void setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        progressDialog.setOnCancelListener(onCancelListener);
    }

    public void show(){
        progressDialog.show();
    }

    public void hide(){
        progressDialog.hide();
    }

    public void onDestroy() {
        if (progressDialog != null) { //If loading, dismiss the loading state
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
