/*
 * Shows a server page in a WebView inside the dialog. initView enables JavaScript, exposes a
 * JavaScriptInterface as newlifeAppInterface, and shows page alerts as native dialogs. It keeps
 * links on the configured server inside the view, hands other links to the system, then loads the
 * page by POSTing JSON to the login redirect page. targetHTML must be set before initView, because
 * both the loaded address and the banner code depend on it. The back key walks the WebView history
 * and closes the dialog once no history is left.
 */
package com.britetro.dialogfragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.britetro.R;
import com.britetro.base.BaseDialogFragment;
import com.britetro.config.AppConfig;
import com.britetro.controller.PopUpBannerController;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.network.JavaScriptInterface;

import java.io.IOException;

import org.json.JSONObject;

public class WebViewDialogFragment extends BaseDialogFragment {
    private static final String TAG = "WebViewDialogFragment";
    private WebView webView;
    /**
     * Page path appended to the server domain; the empty default makes the target the domain
     * followed by a bare slash.
     */
    public String targetHTML = "";

    @Override
    public void initView() {
        webView = (WebView) createdView.findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        JavaScriptInterface jsi = new JavaScriptInterface(this);
        webView.addJavascriptInterface(jsi, "newlifeAppInterface");
        webSettings.setRenderPriority(WebSettings.RenderPriority.LOW);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The alert cannot be cancelled, so its only exit is OK, which calls
                // result.confirm and lets the page's script continue; returning true tells the
                // WebView the alert was handled.
                new AlertDialog.Builder(activity)
                        .setTitle("")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();

                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // Always returns true, so the WebView never follows a link by itself. Server links are
            // reloaded here with loadUrl as plain GET requests. Other links go to an ACTION_VIEW
            // activity, or are dropped with a log line when no activity can handle them.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG,"url = "+url);
                if (isServerUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.i(TAG, "no activity for url = " + url);
                    }
                }

                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        loadWebView();

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up event acts, so one press goes back exactly once; consuming it
                // keeps the dialog from running its own back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Log.i("" ,"webView.canGoBack() = " + webView.canGoBack());
                    if(webView.canGoBack()){
                        webView.goBack();//返回上一页面
                    } else{
                        WebViewDialogFragment.this.closeDialog();
                    }
                    return true;
                } else {
                    return false; //默认返回 false
                }

            }
        });

        // Banner codes 4 and 5 are chosen by page name; any other targetHTML requests no banners.
        if(targetHTML.equals("mobile-news.html")){
            PopUpBannerController.getPopUpBanners(getContext(),4);
        }else if(targetHTML.equals("mobile-workshop.html")){
            PopUpBannerController.getPopUpBanners(getContext(),5);
        }

    }

    /**
     * Matches scheme and host case-insensitively and the port exactly. getPort gives -1 when no
     * port is written, so an explicit :443 compared against a domain written without a port counts
     * as external. URLs without a host or scheme, such as mailto links, never match.
     */
    private static boolean isServerUrl(String url) {
        Uri target = Uri.parse(url);
        Uri server = Uri.parse(AppConfig.getServerDomain());
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(server.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(server.getScheme())
                && target.getPort() == server.getPort();
    }

    private void loadWebView(){
        // With domain D and targetHTML mobile-news.html, the post goes to
        // D/app-login-redirect.html and the body carries the url D/mobile-news.html.
        String loginRedirectUrl = AppConfig.getServerDomain() + "/" + "app-login-redirect.html";
        String targetUrl = AppConfig.getServerDomain() + "/" + targetHTML;

        LoginConfig loginConfig = MembershipManager.getInstance().getLoginConfig();

        // Post the login token and target URL to the redirect page
        JSONObject object = new JSONObject();
        try {
            // Without a login config, only the url field is sent; any JSON failure is swallowed,
            // leaving whatever fields were already put.
            if (loginConfig != null) {
                object.put("token", loginConfig.getLoginModel().getToken());
                Log.i(TAG, "Token added");
            }
            object.put("url", targetUrl);
        } catch (Exception e) {
        }

        byte[] postData = null;
        try {
            postData = object.toString().getBytes("utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "Token result = " + postData.toString());
        webView.postUrl(loginRedirectUrl, postData);
    }

    @Override
    public void updateDataByNetwork() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragement_webview;
    }

}
