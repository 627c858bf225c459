/*
 * Shows a web page in a WebView under a native title bar whose only active control is a back
 * button. JavaScript is enabled and an object is exposed to the page as newlifeAppInterface, so
 * the page can close this screen itself through exitWebView, just as the back button does.
 */
package com.britetro.activity.mindfulexperience.mindjar;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.utils.UIUtil;

public class MindJarActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mindjar);

        // Status bar colouring needs API 21, and the draw-system-bar-backgrounds flag must be set
        // or setStatusBarColor has no visible effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }

        //====================
        //Get font
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");

        //====================
        //Navgation bar
        TextView tvTitle = ((TextView) findViewById(R.id.tvTitle));
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(font_w7);

        View btnCloseView = findViewById(R.id.btnClose);
        // INVISIBLE rather than GONE keeps the close button's space, so the title stays where the
        // layout puts it.
        btnCloseView.setVisibility(View.INVISIBLE);

        ImageView backBtnView = (ImageView) findViewById(R.id.btnBack);
        int iconSize = UIUtil.dp2Pixel(getResources(), 30);
        // The back icon is requested at 30 dp square, so Glide sizes the drawable for the button
        // instead of loading it at full size.
        Glide.with(this)
                .load(R.drawable.image16)
                .override(iconSize, iconSize)
                .into(backBtnView);

        //====================
        //Show the back btn and its click listener
        backBtnView.setVisibility(View.VISIBLE);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebView webView;
        WebSettings webSettings;

        //webView
        webView = findViewById(R.id.webView);

        //to ensore loading background is transparent
        webView.setBackgroundColor(0);

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.LOW);

        // Every link the page follows is loaded in this same WebView instead of being handed to
        // another app; returning true tells WebView the navigation was handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


        });
        // Page scripts reach this object under the name newlifeAppInterface, and only methods
        // marked @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new JavaScriptInterface(), "newlifeAppInterface");

        webView.loadUrl("https://mindjar.example/html/digimindjar/mental/");
    }

    //======================================
    //JavaScriptInterface
    //======================================
    private class JavaScriptInterface {

        public JavaScriptInterface() {

        }


        /**
         * Called from page script as newlifeAppInterface.exitWebView() to leave the screen.
         */
        @JavascriptInterface
        public void exitWebView() {
            //call native code
            finish();
        }

    }
}
