/*
 * Checks pop-up banners end to end against a stub server whose banner list each test replaces
 * through useBanners(). That list is a temporary copy of the server's data with a rewritten
 * banners.json. Banners reach PopUpBannerActivity as the serialized "banners" extra, and ids()
 * reads their ids back from it. visit() asks for section 3's banners and pages through them, so
 * the read counts the app stores change what later calls return. One test ages those stored counts
 * to move to the next day. Another checks that a logged-out start asks for banners and counts
 * reads separately from the user's.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;

import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.activity.PopUpBannerActivity;
import com.britetro.controller.PopUpBannerController;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.network.model.PopUpBannerModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

public class BannerTest extends AppTestBase {

    /** J8: the home screen's banners (section 3) as text, image (a tap opens its link) and video. */
    @Test
    public void homeShowsTextImageAndVideoBanners() throws Exception {
        // The arguments are id, section, logged ("1" for users, "0" for guests, "" for both),
        // content, image URL, video URL, frequency and read count. "x" is for guests only, so the
        // logged-in user below never gets it.
        useBanners(banner("t", "3", "1", "<b>Hello</b>", "", "", "0", "0"),
                banner("i", "3", "1", "", "{server}/uploads/banner.png", "", "0", "0"),
                banner("v", "3", "1", "", "", "https://youtu.be/abc_1", "0", "0"),
                banner("x", "3", "0", "<b>Guests only</b>", "", "", "0", "0"));
        signUp("amy@example.com");
        MainDrawerActivity home = home();
        // Home opens the pop-up itself once it has fetched the section 3 banners.
        PopUpBannerActivity popUp = next(home, PopUpBannerActivity.class);
        assertEquals(Arrays.asList("t", "i", "v"), ids(popUp));

        WebView web = popUp.findViewById(R.id.popUpBannerWeb);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The text banner's HTML is put inside a body element and loaded as data into the web
        // view.
        assertTrue(html.contains("<body>\n<b>Hello</b>\n</body>"));

        popUp.findViewById(R.id.popUpBannerNextBtn).performClick();
        View image = popUp.findViewById(R.id.popUpBannerImage);
        // The image banner becomes visible only after its image has loaded, which the looper
        // drives.
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        image.performClick();
        Intent link = shadowOf(popUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/i", link.getDataString());

        popUp.findViewById(R.id.popUpBannerNextBtn).performClick();
        assertEquals("https://www.youtube.com/embed/abc_1", shadowOf(web).getLastLoadedUrl());
        popUp.findViewById(R.id.popUpBannerCloseBtn).performClick();
        assertTrue(popUp.isFinishing());
    }

    /** Every time, a read-count cap, once a day and once only, counted as each banner is seen. */
    @Test
    public void frequencyRulesHoldAcrossCalls() throws Exception {
        // Frequency "0" with read count "0" means every time; a read count of "2" caps the views
        // at two. Frequency "1" means once a day, and "1" with "1" means a single view ever.
        // Frequency "2" means once only.
        useBanners(banner("every", "3", "", "a", "", "", "0", "0"),
                banner("capped", "3", "", "b", "", "", "0", "2"),
                banner("daily", "3", "", "c", "", "", "1", "0"),
                banner("dailyOnce", "3", "", "d", "", "", "1", "1"),
                banner("once", "3", "", "e", "", "", "2", "0"));
        Activity host = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // started() drops only intents without a component, so anything onboarding started earlier
        // would block next() from finding the pop-up.
        shadowOf(host).clearNextStartedActivities();
        List<String> all = Arrays.asList("every", "capped", "daily", "dailyOnce", "once");

        assertEquals(all, visit(host, false)); // closed on the first: only "every" was seen
        assertEquals(all, visit(host, true));
        // "capped" has now been seen twice, having been skipped in the first visit, and the daily
        // and single-view banners have each been seen once.
        assertEquals(Arrays.asList("every", "capped"), visit(host, true));
        assertEquals(Arrays.asList("every"), visit(host, true));

        // a day later
        SharedPreferencesController prefs = new SharedPreferencesController(host,
                SharedPreferencesController.Section.POP_UP_BANNER);
        // The counts are kept per section, and each banner id maps to a pair of view count (first)
        // and time in milliseconds (second).
        ArrayList<HashMap<String, Pair<Integer, Long>>> counts = prefs.getPopUpBannerReadCount();
        for (Map.Entry<String, Pair<Integer, Long>> e : counts.get(3).entrySet()) {
            // Moving each stored time 25 hours back makes it fall before the last day, so only
            // "daily" returns; "dailyOnce" has used its single view.
            e.setValue(new Pair<>(e.getValue().first, e.getValue().second - TimeUnit.HOURS.toMillis(25)));
        }
        prefs.savePopUpBannerReadCount(counts);
        assertEquals(Arrays.asList("every", "daily"), visit(host, true));
    }

    /**
     * After a logout and a restart the saved login has an empty token: the server is told "logged out", and
     * the banners seen are counted apart from the user's.
     */
    @Test
    public void afterLogoutBannersAreAskedForAsLoggedOut() throws Exception {
        useBanners(banner("in", "0", "1", "a", "", "", "0", "0"), banner("out", "0", "0", "b", "", "", "0", "0"),
                banner("once", "0", "", "c", "", "", "2", "0"));
        signUp("amy@example.com");
        MainDrawerActivity home = home();
        home.switchDialogFragment(1);
        // The drawer shows its dialog 200 ms after the switch, as in openDrawerItem, and that
        // dialog's banners then open the pop-up.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        PopUpBannerActivity seen = next(home, PopUpBannerActivity.class);
        // Logged in, the user gets "in" and "once", which is for everyone, but not the guest
        // banner "out".
        assertEquals(Arrays.asList("in", "once"), ids(seen));
        seen.findViewById(R.id.popUpBannerNextBtn).performClick();
        seen.findViewById(R.id.popUpBannerCloseBtn).performClick();
        home.switchDialogFragment(14);
        // Rerunning onCreate reloads the saved login, now with an empty token after the logout
        // above.
        RuntimeEnvironment.getApplication().onCreate();

        OnBoardingActivity again = next(home, OnBoardingActivity.class);
        shadowOf(again).clearNextStartedActivities();
        again.switchDialogFragment(1);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // "once" shows again after logout because reads made while logged out are counted apart
        // from the user's.
        assertEquals(Arrays.asList("out", "once"), ids(next(again, PopUpBannerActivity.class)));
    }

    private List<String> visit(Activity host, boolean seeAll) {
        PopUpBannerController.getPopUpBanners(host, 3);
        PopUpBannerActivity popUp = next(host, PopUpBannerActivity.class);
        List<String> ids = ids(popUp);
        // The first banner is seen on opening, so n banners need n - 1 taps on Next to be seen.
        for (int i = 1; seeAll && i < ids.size(); i++) {
            popUp.findViewById(R.id.popUpBannerNextBtn).performClick();
        }
        popUp.findViewById(R.id.popUpBannerCloseBtn).performClick();
        return ids;
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(PopUpBannerActivity popUp) {
        List<String> ids = new ArrayList<>();
        // The banners travel as a serialized list in the "banners" extra, in the order the pop-up
        // shows them.
        for (PopUpBannerModel model : (List<PopUpBannerModel>) popUp.getIntent().getSerializableExtra("banners")) {
            ids.add(model.getId());
        }
        return ids;
    }

    private static String banner(String id, String section, String logged, String content, String image,
                                 String video, String frequency, String readCount) {
        // Values go into the JSON unescaped, so content must not contain double quotes or
        // backslashes.
        return String.format("{\"id\":\"%s\",\"sections\":[\"%s\"],\"logged\":\"%s\",\"content\":\"%s\","
                        + "\"imageUrl\":\"%s\",\"videoUrl\":\"%s\",\"url\":\"https://example.org/%s\","
                        + "\"frequency\":\"%s\",\"readCount\":\"%s\"}",
                id, section, logged, content, image, video, id, frequency, readCount);
    }

    /** Restarts the stand-in server on a copy of its data whose banner list holds the given banners. */
    private void useBanners(String... banners) throws Exception {
        // Each test gets its own copy of the server data, so rewriting banners.json leaves the
        // shared files unchanged.
        Path dir = Files.createTempDirectory("banners");
        // waitFor() on the copy process makes sure every file is in place before banners.json is
        // overwritten and the server starts.
        new ProcessBuilder("cp", "-r", "stubs/server/data/.", dir.toString()).start().waitFor();
        Files.write(dir.resolve("banners.json"), ("{\"bannerList\":[" + String.join(",", banners) + "]}").getBytes());
        // The server is restarted on the new directory, and the "britetro.server" setting is
        // pointed at its new port.
        server.stop();
        server = StubServer.start(0, dir);
        System.setProperty("britetro.server", server.url());
    }
}
