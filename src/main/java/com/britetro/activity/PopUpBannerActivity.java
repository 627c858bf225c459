/*
 * Shows the pop-up banners passed in the starting Intent one at a time, with previous, next and
 * close buttons. onCreate reads the banner list and section id, init sets up the views and
 * listeners, then showBanner draws the banner at currentPosition and updateNavButtons hides the
 * buttons at either end. Text banners are put into an asset HTML template and shown in the
 * WebView. Image banners are loaded with Glide into an ImageView sized to the image's aspect
 * ratio, and video banners load an embed page in the WebView. The first time a banner is shown in
 * this activity, its read count and timestamp in shared preferences are updated under the section
 * id.
 */
package com.britetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.britetro.R;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.network.model.PopUpBannerModel;
import com.britetro.utils.UIUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PopUpBannerActivity extends Activity {

    public static final String EXTRA_KEY_BANNERS = "banners";
    public static final String EXTRA_KEY_SECTION_ID = "section_id";

    /**
     * Stays -1 when the extra is missing; updateReadCount uses it as the index into the
     * per-section list of read counts.
     */
    private int sectionId = -1;
    private ArrayList<PopUpBannerModel> banners;
    /**
     * Runs parallel to banners and has the same size. It marks positions already counted in this
     * activity instance, so paging back and forth counts each banner at most once here.
     */
    private ArrayList<Boolean> readBanners;
    private SharedPreferencesController sharedPreferencesController;

    /**
     * Index into banners, changed only by the prev and next buttons. Those buttons are hidden at
     * the ends, so the index stays within 0..size-1.
     */
    private int currentPosition = 0;

    private int screenWidth;
    private int screenHeight;

    private FrameLayout layout;
    private WebView webView;
    private ImageView imageView;
    private ImageButton prevButton;
    private ImageButton nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up_banner);

        sectionId = getIntent().getIntExtra(EXTRA_KEY_SECTION_ID, -1);

        banners = (ArrayList<PopUpBannerModel>) getIntent().getSerializableExtra(EXTRA_KEY_BANNERS);
        // A missing extra becomes an empty list instead of null.
        if (banners == null) banners = new ArrayList<>();

        readBanners = new ArrayList<>();
        // Pre-filled with false so that updateReadCount can later set any position by index.
        for (int i = 0; i < banners.size(); i++) readBanners.add(false);

        // init must run before showBanner, because it assigns the views and the screen size that
        // showBanner uses.
        init();
        showBanner();
        updateNavButtons();
    }

    private void init() {
        sharedPreferencesController = new SharedPreferencesController(this,
                SharedPreferencesController.Section.POP_UP_BANNER);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        layout = findViewById(R.id.popUpBannerLayout);
        webView = findViewById(R.id.popUpBannerWeb);
        imageView = findViewById(R.id.popUpBannerImage);

        // The box is the screen width minus 96dp, so the banner leaves a margin on the left and
        // right.
        layout.getLayoutParams().width = screenWidth - UIUtil.dpToPx(getResources(), 96.0F);

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Both the String and the WebResourceRequest overloads return true. The WebView therefore
        // never navigates itself, and any link tapped inside a banner is handed to another app
        // through openExternalBrowser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openExternalBrowser(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                openExternalBrowser(request.getUrl().toString());
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an image opens the current banner's link; an empty link is ignored by
                // openExternalBrowser.
                openExternalBrowser(banners.get(currentPosition).getUrl());
            }
        });

        findViewById(R.id.popUpBannerCloseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        prevButton = findViewById(R.id.popUpBannerPrevBtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prev button is hidden at position 0, so this decrement does not go below
                // zero.
                currentPosition--;
                showBanner();
                updateNavButtons();
            }
        });

        nextButton = findViewById(R.id.popUpBannerNextBtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPosition++;
                showBanner();
                updateNavButtons();
            }
        });
    }

    // UI
    private void updateNavButtons() {
        // With a single banner, position 0 is also the last one, so both buttons end up hidden.
        if (currentPosition == 0) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }

        if (currentPosition == banners.size() - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    // UI
    private void showBanner() {
        switch (banners.get(currentPosition).getType()) {
            case TEXT:
                // The height is set to the same expression as the width, which gives text banners
                // a square box.
                layout.getLayoutParams().height = screenWidth - UIUtil.dpToPx(getResources(), 96.0F);
                layout.requestLayout();
                webView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // The template's [bodyString] placeholder is replaced by the banner content. If
                // the asset could not be read, the template is empty and so is the page.
                String html = getHtmlStrFromAsset().replace("[bodyString]", banners.get(currentPosition).getContent());
                // The asset folder is used as the base URL so that relative references in the
                // template resolve to the app's bundled assets.
                webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "");
                break;
            case IMAGE:
                // This replaces whatever the WebView showed before. Both views stay hidden until
                // Glide delivers the bitmap and onResourceReady reveals the image.
                webView.loadUrl("");
                webView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                downloadImage(banners.get(currentPosition).getImageUrl());
                break;
            case VIDEO:
                // Fixed 16:9 box; for example, a width of 792px gives 792*9/16 = 445px after
                // integer division.
                layout.getLayoutParams().height = layout.getLayoutParams().width * 9 / 16;
                layout.requestLayout();
                webView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                webView.loadUrl("https://www.youtube.com/embed/" +
                        extractYoutubePlayerId(banners.get(currentPosition).getVideoUrl()));
                break;
        }
        // Called after every render, including repeat visits; the readBanners check inside decides
        // whether anything is counted.
        updateReadCount();
    }

    // Util
    private void openExternalBrowser(String url) {
        if (!TextUtils.isEmpty(url)) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // Util
    private String getHtmlStrFromAsset() {
        // Stays empty if opening or reading the asset throws, so callers always get a non-null
        // string.
        String html = "";
        try {
            InputStream is = getAssets().open("BannerWebTemplate.html");
            Writer writer = new StringWriter();
            char[] buffer = new char[2048];
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            // Copies the asset in 2048-char chunks until read returns -1 at end of stream.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            is.close();
            html = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

    // Util
    private void downloadImage(String url) {
        // The position is captured at request time. A bitmap that arrives after the user has paged
        // to another banner is dropped by the check in onResourceReady.
        final int position = currentPosition;
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (position != currentPosition) return;
                        // Keeps the image's aspect ratio. For example, with a width of 792px and a
                        // 1200x600 image: 792*600/1200 = 396px.
                        layout.getLayoutParams().height = layout.getLayoutParams().width * resource.getHeight() / resource.getWidth();
                        layout.requestLayout();
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    // Util
    private String extractYoutubePlayerId(String videoUrl) {
        // The lookbehinds are not part of the match, so group 0 holds only the id found after
        // "v=", "v/" or "youtu.be/". For example, "...watch?v=ab_1-X" gives "ab_1-X". With no
        // match the result is empty, and the embed URL ends at the slash.
        String pattern = "(?<=v(=|/))([-a-zA-Z0-9_]+)|(?<=youtu.be/)([-a-zA-Z0-9_]+)";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(videoUrl);
        if (matcher.find()) return matcher.group(0);
        else return "";
    }

    // POP_UP_BANNER.READ_COUNT
    private void updateReadCount() {
        // Only the first view of each position in this activity instance is counted.
        if (!readBanners.get(currentPosition)) {
            // The result is a list indexed by section id. Each map is keyed by banner id and holds
            // a pair of (read count, last read time in millis).
            ArrayList<HashMap<String, Pair<Integer, Long>>> counts = sharedPreferencesController.getPopUpBannerReadCount();

            Pair<Integer, Long> sectionRecord;
            if (counts.get(sectionId).containsKey(banners.get(currentPosition).getId())) {
                sectionRecord = counts.get(sectionId).get(banners.get(currentPosition).getId());
                // A key that is present but maps to null is treated like a first read, with a
                // count of 1.
                sectionRecord = sectionRecord == null
                        ? new Pair<>(1, System.currentTimeMillis())
                        : new Pair<>(sectionRecord.first + 1, System.currentTimeMillis());
            } else {
                sectionRecord = new Pair<>(1, System.currentTimeMillis());
            }

            counts.get(sectionId).put(banners.get(currentPosition).getId(), sectionRecord);
            // The whole structure is written back, not just this entry.
            sharedPreferencesController.savePopUpBannerReadCount(counts);
            readBanners.set(currentPosition, true);
        }
    }
}
