package com.britetro;

import static com.britetro.DrawerDialogsTest.click;
import static com.britetro.DrawerDialogsTest.open;
import static com.britetro.DrawerDialogsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.activity.PDFActivity;
import com.britetro.dialogfragment.AboutUsDailogFragment;
import com.britetro.dialogfragment.WebViewDialogFragment;
import com.britetro.member.MembershipManager;
import com.joanzapata.pdfview.PDFView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** J13: the news and workshop pages in WebViewDialogFragment, and about us. */
public class WebPagesTest extends AppTestBase {

    /** Keeps what the page posts and the pages it loads as its history (the WebView does nothing here). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            pushEntryToHistory(url);
        }
    }

    static void pressBack(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void newsPagePostsTheTokenAndBackStepsThroughThePage() throws Exception {
        signUp("reader@example.com");
        MainDrawerActivity home = next(Robolectric.buildActivity(OnBoardingActivity.class).setup().get(), MainDrawerActivity.class);
        WebViewDialogFragment news = (WebViewDialogFragment) open(home, home.mMenuManager, 8);
        assertEquals("mobile-news.html", news.targetHTML);

        WebView web = news.getView().findViewById(R.id.webView);
        PostingWebView page = Shadow.extract(web);
        assertEquals(server.url() + "/app-login-redirect.html", page.postedUrl);
        JSONObject body = new JSONObject(new String(page.postedData, StandardCharsets.UTF_8));
        assertEquals(MembershipManager.getInstance().getLoginConfig().getLoginModel().getToken(), body.getString("token"));
        assertEquals(server.url() + "/mobile-news.html", body.getString("url"));

        // links on the server stay in the page, others open outside
        WebViewClient client = page.getWebViewClient();
        client.shouldOverrideUrlLoading(web, server.url() + "/mobile-workshop.html");
        client.shouldOverrideUrlLoading(web, server.url() + "/mobile-news.html");
        assertEquals(server.url() + "/mobile-news.html", page.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://elsewhere.example/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        // one press of back is one step back; with none left it closes
        pressBack(news.getDialog());
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(news.isAdded());
        pressBack(news.getDialog());
        assertFalse(news.isAdded());
    }

    @Test
    public void aboutUsCallsMailsAndOpensTheWorkshopPageAndThePdf() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        DialogFragment about = open(activity, activity.mMenuManager, 13);
        assertTrue(about instanceof AboutUsDailogFragment);

        click(about, R.id.about_us_contact_space_tel_tv);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550 0101", dial.getDataString());
        click(about, R.id.about_us_contact_office_email_detail_tv);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("office@contact.example", mail.getData().getSchemeSpecificPart());

        click(about, R.id.about_us_330_free_space_for_detail);
        assertEquals("330space.pdf", ((PDFView) next(activity, PDFActivity.class).findViewById(R.id.pdfview)).getAssetName());

        click(about, R.id.about_us_330_workspace_for_detail);
        ShadowLooper.idleMainLooper();
        WebViewDialogFragment page = (WebViewDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("mobile-workshop.html", page.targetHTML);
        assertTrue(page.getDialog().isShowing());
    }
}
