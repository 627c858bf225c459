/*
 * Robolectric tests for the drawer dialog pages, opened from onboarding or, after sign-up, from
 * home. Each test opens a drawer item by its index with openDrawerItem and reaches views by
 * resource name through view, click and text, which resolve the id at run time. PDFs and videos
 * are checked through the activities or intents they start. The news test uses PostingWebView as
 * the WebView shadow to capture the POST body and build a back history. The life tests register
 * five 61 s tracks and move playback by advancing the main looper.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.britetro.activity.Life330Activity;
import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.activity.PDFActivity;
import com.britetro.activity.VideoFullScreenActivity;
import com.britetro.dialogfragment.AboutUsDailogFragment;
import com.britetro.dialogfragment.AdvantageDailogFragment;
import com.britetro.dialogfragment.AnimationDialogFragment;
import com.britetro.dialogfragment.ArchiveMainDailogFragment;
import com.britetro.dialogfragment.LifeDialogFragment;
import com.britetro.dialogfragment.UnderstandDailogFragment;
import com.britetro.dialogfragment.WebViewDialogFragment;
import com.britetro.member.MembershipManager;
import com.britetro.utils.CustomTypefaceSpan;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.joanzapata.pdfview.PDFView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** The drawer pages J9-J14: understand, achieve, advantages, animations, web pages, about us, life 330. */
public class DrawerDialogsTest extends AppTestBase {

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelt id gives a null view and fails on
     * first use.
     */
    static View view(Fragment page, String id) {
        return page.getView().findViewById(page.getResources().getIdentifier(id, "id", page.requireContext().getPackageName()));
    }

    static void click(Fragment page, String id) {
        view(page, id).performClick();
    }

    static String text(Fragment page, String id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call checks a new start. The
     * intent must target VideoFullScreenActivity, and the method returns its "videoURL" extra.
     */
    static String videoStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFullScreenActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("videoURL");
    }

    /**
     * Checks the PDF asset name and that the header background is the given colour resource. Each
     * drawer page passes its own colour.
     */
    static void assertPdf(PDFActivity pdf, String name, int colour) {
        assertEquals(name, ((PDFView) pdf.findViewById(R.id.pdfview)).getAssetName());
        assertEquals(pdf.getColor(colour), ((ColorDrawable) pdf.findViewById(R.id.top_bakcground_layout).getBackground()).getColor());
    }

    /**
     * An onboarding screen with nobody signed in, used by the tests that need no account.
     */
    static OnBoardingActivity start() {
        return Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
    }

    @Test
    public void understandScrollsToItsSectionsAndOpensThePdfAndVideo() {
        OnBoardingActivity activity = start();
        // Drawer index 1 is the understand page.
        Fragment dialog = (UnderstandDailogFragment) openDrawerItem(activity, activity.mMenuManager, 1);
        Spanned detail = (Spanned) ((TextView) view(dialog, "textView1")).getText();
        CustomTypefaceSpan[] spans = detail.getSpans(0, detail.length(), CustomTypefaceSpan.class);
        assertEquals(6, spans.length);
        // The six typeface spans cover the text up to its last character.
        assertEquals(detail.length(), detail.getSpanEnd(spans[5]));

        ScrollView scroll = (ScrollView) view(dialog, "understand_scrollView");
        // A heading click scrolls to its detail, but ScrollView stops at its largest scroll, which
        // is child height minus view height. With the detail at y 3000 and that limit at 2500,
        // scrollY would be 2500, hence the min.
        click(dialog, "understand_330_what_quite_layout");
        int quietY = (int) view(dialog, "understand_330_quiet_detail_layout").getY();
        int bottom = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        assertTrue(quietY > 0 && bottom > 0);
        assertEquals(Math.min(quietY, bottom), scroll.getScrollY());
        click(dialog, "understand_330_what_330_layout");
        // The first section sits above that limit, so the scroll lands exactly on its Y.
        assertEquals((int) view(dialog, "understand_330_what_detail_layout").getY(), scroll.getScrollY());

        click(dialog, "understand_330_what_evidence_layout");
        assertPdf(next(activity, PDFActivity.class), "scientificN12benefits.pdf", R.color.menu_understand_330_bg);
        click(dialog, "what_is_330_video_btn");
        assertEquals("https://app-server.example/uploads/video/android/whatIs330_animation.mp4",
                videoStarted(activity));
    }

    @Test
    public void achieveStepsCloseOrOpenLifeAndTheWorkshopPage() {
        OnBoardingActivity activity = start();
        // The menu is opened first, so the test can show that step 1 closes it.
        activity.mMenuManager.openMenu();
        Fragment dialog = (ArchiveMainDailogFragment) openDrawerItem(activity, activity.mMenuManager, 2);
        click(dialog, "how_330_video_btn");
        assertEquals("https://media.example/videos/animation_2.mp4",
                videoStarted(activity));

        click(dialog, "how_330_step1_layout");
        // 200 ms of looper time lets the dismissal and any fragment transaction run before the
        // checks.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertFalse(activity.mMenuManager.isOpen());

        // Each step closes or replaces the dialog, so the page is opened again before every step.
        click(openDrawerItem(activity, activity.mMenuManager, 2), "how_330_step2_layout");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Step 2 puts a LifeDialogFragment under the same "dialog" tag. It is dismissed so the
        // next open starts clean.
        Fragment life = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(life instanceof LifeDialogFragment);
        ((LifeDialogFragment) life).dismiss();

        click(openDrawerItem(activity, activity.mMenuManager, 2), "how_330_step3_layout");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("mobile-workshop.html",
                ((WebViewDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).targetHTML);
    }

    @Test
    public void eachAdvantageIconOpensItsBenefitPdf() {
        OnBoardingActivity activity = start();
        Fragment dialog = (AdvantageDailogFragment) openDrawerItem(activity, activity.mMenuManager, 3);
        // Icons and PDFs are paired by index: icon_one_btn opens benefit_cognition.pdf, and
        // icon_twelve_btn opens benefit_smoking.pdf.
        String[] icons = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve"};
        String[] pdfs = {"cognition", "creativity", "immune", "heart", "sleeping", "pain", "eating", "pressure",
                "emotion", "caring", "social", "smoking"};
        for (int i = 0; i < icons.length; i++) {
            click(dialog, "icon_" + icons[i] + "_btn");
            assertPdf(next(activity, PDFActivity.class), "benefit_" + pdfs[i] + ".pdf", R.color.menu_advantage_330_bg);
        }
    }

    @Test
    public void eachAnimationPlaysItsVideoFullScreenUntilTheEndOrBack() {
        OnBoardingActivity activity = start();
        Fragment dialog = (AnimationDialogFragment) openDrawerItem(activity, activity.mMenuManager, 10);
        // Animations 1 and 2 have their own video names, while 3 to 5 share one. The URL, though,
        // carries the animation number.
        for (int i = 1; i <= 5; i++) {
            click(dialog, "animation" + i + "_video_btn");
            VideoFullScreenActivity video = next(activity, VideoFullScreenActivity.class);
            assertEquals(i == 1 ? "test2_converted.mp4" : i == 2 ? "whats330_animation_2.mp4" : "howto330_animation.mp4",
                    video.getIntent().getStringExtra("videoName"));
            ViewGroup root = (ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
            ShadowVideoView player = shadowOf((VideoView) root.getChildAt(0));
            assertEquals("https://media.example/videos/animation_" + i + ".mp4", player.getVideoURIString());
            // START shows that playback was begun, not just that the video URI was set.
            assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
            // The first video ends by completion and the others by back. Both ways must finish the
            // activity.
            if (i == 1) {
                player.getOnCompletionListener().onCompletion(null);
            } else {
                video.onBackPressed();
            }
            assertTrue(video.isFinishing());
        }
    }

    /** Keeps what the page posts and the pages it loads as its history (the WebView does nothing here). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These hold the arguments of the last postUrl call and stay null until the page posts.
         */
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
            // Pushing each loaded URL onto the shadow's history is what gives the page something
            // to go back through.
            pushEntryToHistory(url);
        }
    }

    /**
     * Back is sent as a down then an up event, as a real key press would be. The idle afterwards
     * lets any dismissal run.
     */
    static void pressBack(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void newsPagePostsTheTokenAndBackStepsThroughThePage() throws Exception {
        signUp("reader@example.com");
        MainDrawerActivity home = home();
        // Drawer index 8 is the news page, which needs a signed-in user for its token.
        WebViewDialogFragment news = (WebViewDialogFragment) openDrawerItem(home, home.mMenuManager, 8);
        assertEquals("mobile-news.html", news.targetHTML);
        WebView web = (WebView) view(news, "webView");
        PostingWebView page = Shadow.extract(web);
        // The page is not loaded directly. Instead a JSON body holding the login token and the
        // target page URL is posted to the server's login redirect page.
        assertEquals(server.url() + "/app-login-redirect.html", page.postedUrl);
        JSONObject body = new JSONObject(new String(page.postedData, StandardCharsets.UTF_8));
        assertEquals(MembershipManager.getInstance().getLoginConfig().getLoginModel().getToken(), body.getString("token"));
        assertEquals(server.url() + "/mobile-news.html", body.getString("url"));

        // links on the server stay in the page, others open outside
        WebViewClient client = page.getWebViewClient();
        client.shouldOverrideUrlLoading(web, server.url() + "/mobile-workshop.html");
        client.shouldOverrideUrlLoading(web, server.url() + "/mobile-news.html");
        client.shouldOverrideUrlLoading(web, "https://elsewhere.example/");
        // Only the external link starts a view intent. The two server links do not leave the page.
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        // one press of back is one step back; with none left it closes
        pressBack(news.getDialog());
        // getGoBackInvocations counts goBack calls on the shadow. A count of 1 means the first
        // press went to the page and not to the dialog.
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(news.isAdded());
        pressBack(news.getDialog());
        assertFalse(news.isAdded());
    }

    @Test
    public void aboutUsCallsMailsAndOpensTheWorkshopPageAndThePdf() {
        OnBoardingActivity activity = start();
        // Drawer index 13 is the about us page.
        Fragment about = (AboutUsDailogFragment) openDrawerItem(activity, activity.mMenuManager, 13);
        click(about, "about_us_contact_space_tel_tv");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The action and the tel data are joined into one string, so a single assert checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:5550 0101", dial.getAction() + " " + dial.getDataString());
        click(about, "about_us_contact_office_email_detail_tv");
        // The mail intent is not started directly: the started intent carries it in EXTRA_INTENT,
        // and its mailto address is read from there.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("office@contact.example", mail.getData().getSchemeSpecificPart());

        click(about, "about_us_330_free_space_for_detail");
        assertEquals("330space.pdf", ((PDFView) next(activity, PDFActivity.class).findViewById(R.id.pdfview)).getAssetName());
        click(about, "about_us_330_workspace_for_detail");
        ShadowLooper.idleMainLooper();
        assertEquals("mobile-workshop.html",
                ((WebViewDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).targetHTML);
    }

    /**
     * Each of the five tracks lasts 61000 ms, which the length label shows as "1 min".
     */
    static void tracks() {
        for (int i = 1; i <= 5; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/uploads/tracks/Track0" + i + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(61000, 0));
        }
    }

    @Test
    public void lifeTracksPlayWithTheirProgressAndALikeGoesToFavourites() {
        tracks();
        signUp("life@example.com");
        MainDrawerActivity home = home();
        Fragment life = (LifeDialogFragment) openDrawerItem(home, home.mMenuManager, 11);
        int[] topics = {R.string.life_330_eat_and_drink, R.string.life_330_walking, R.string.life_330_transport,
                R.string.life_330_wait, R.string.life_330_pressure};
        for (int i = 1; i <= 5; i++) {
            click(life, "section_" + i + "_iv");
            // 10020 ms of looper time puts the clock at "00:10". The pie's 16426 is 10020 / 61000
            // scaled by 100000, checked within 30.
            ShadowLooper.idleMainLooper(10020, TimeUnit.MILLISECONDS);
            assertEquals(View.VISIBLE, view(life, "audio_layout").getVisibility());
            assertEquals(home.getString(topics[i - 1]), text(life, "life_topic_tv"));
            assertEquals("1 min", text(life, "life_audio_length_tv"));
            assertEquals("00:10", text(life, "life_330_audio_current_time_tv"));
            assertEquals(16426, ((ProgressPieView) view(life, "progressPieViewXml_life")).getProgress(), 30);
            if (i < 5) {
                // Back returns to the list between tracks. After the fifth, the track is left
                // playing.
                click(life, "btnBack");
            }
        }
        // the last track plays to its end; 2 s later the list is back
        ShadowLooper.idleMainLooper(53, TimeUnit.SECONDS);
        assertEquals(View.GONE, view(life, "audio_layout").getVisibility());
        assertEquals(View.VISIBLE, view(life, "btnClose").getVisibility());

        View like = view(life, "section_like_btn_2_image");
        like.performClick();
        // The like is sent to the server, so the test waits for the button to be disabled before
        // checking the label and the message.
        waitFor(() -> !like.isEnabled());
        assertEquals(home.getString(R.string.favourite_btn_liked), text(life, "section_like_btn_2_text"));
        assertEquals(View.VISIBLE, view(life, "section_like_message_2").getVisibility());
        // The favourite message is hidden again after 5 s.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, view(life, "section_like_message_2").getVisibility());

        click(life, "life_animation_video_btn");
        assertEquals("https://media.example/uploads/video/android/Animation4.mp4",
                videoStarted(home));

        // opened again, the liked track shows liked and the others not
        click(life, "btnClose");
        // The page is built again, and its like states are loaded from the server, so the test
        // polls for them.
        Fragment again = openDrawerItem(home, home.mMenuManager, 11);
        waitFor(() -> !view(again, "section_like_btn_2_image").isEnabled());
        assertTrue(view(again, "section_like_btn_1_image").isEnabled());
    }

    @Test
    public void life330ActivityPlaysTheFavouriteTrackAndItsCloseFinishesIt() {
        tracks();
        // The index "3" selects the third topic, transport, as the track to play at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Life330Activity.class).putExtra("AUDIO_MODULE_INDEX_KEY", "3");
        Life330Activity activity = Robolectric.buildActivity(Life330Activity.class, intent).setup().get();
        Fragment life = activity.getSupportFragmentManager().findFragmentByTag("Life330");
        // 1020 ms of playback shows "00:01", and the close button stays hidden while the track
        // plays.
        ShadowLooper.idleMainLooper(1020, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.life_330_transport), text(life, "life_topic_tv"));
        assertEquals("00:01", text(life, "life_330_audio_current_time_tv"));
        assertEquals(View.INVISIBLE, view(life, "btnClose").getVisibility());

        // 62 s passes the 61 s track end, after which close is shown.
        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view(life, "btnClose").getVisibility());
        assertFalse(activity.isFinishing());
        click(life, "btnClose");
        assertTrue(activity.isFinishing());

        // After recreation the activity must hold exactly one fragment, so the life page is not
        // added a second time.
        ActivityController<Life330Activity> turned = Robolectric.buildActivity(Life330Activity.class, intent).setup();
        turned.recreate();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
    }
}
