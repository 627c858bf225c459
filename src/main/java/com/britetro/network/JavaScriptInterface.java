/*
 * Lets page script talk to the app. Once an instance is registered on a WebView, its
 * @JavascriptInterface methods can be called from JavaScript, and exitWebView closes the owning
 * WebViewDialogFragment.
 */
package com.britetro.network;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.britetro.dialogfragment.WebViewDialogFragment;

/**
 * 自定义的JS接口
 */
public class JavaScriptInterface {
    private final static String TAG = "JavaScriptInterface";

    private WebViewDialogFragment mWebViewDialogFragment;

    public JavaScriptInterface(WebViewDialogFragment webViewDialogFragment) {
        this.mWebViewDialogFragment = webViewDialogFragment;
    }

    @JavascriptInterface
    public void exitWebView() {
        Log.i(TAG, "exitWebView");
        // Bridge methods are invoked on the WebView's bridge thread rather than the main thread.
        mWebViewDialogFragment.closeDialog();
    }

    @JavascriptInterface
    public void callLoginWithRedirectLink(String redirectLink) {
        // Only logs the link; no login is started here.
        Log.i(TAG, "callLoginWithRedirectLink = " + redirectLink);
    }
}
