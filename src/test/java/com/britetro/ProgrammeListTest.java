/*
 * Opens each programme list from the home screen, likes a module, and checks that a newly built
 * list shows it liked before playing that module to its end. likeAndPlay carries this flow for
 * five lists, given the like, message and image views, the expected player and the audio path.
 * Each clip is registered as 3000 ms long so playback ends quickly, and the flow then waits for
 * three experience API calls to be answered. Another test leaves the unit practice player just
 * after its clip ends, and the mind jar test closes its web page through the page's JavaScript
 * bridge.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.britetro.activity.mindfulexperience.cathaypacific.CathayPacificActivity;
import com.britetro.activity.mindfulexperience.cathaypacific.CathayPacificAudioPlayActivity;
import com.britetro.activity.mindfulexperience.illness.IllnessActivity;
import com.britetro.activity.mindfulexperience.illness.IllnessAudioPlayerActivity;
import com.britetro.activity.mindfulexperience.kids.KidsActivity;
import com.britetro.activity.mindfulexperience.kids.KidsAudioPlayActivity;
import com.britetro.activity.mindfulexperience.mindjar.MindJarActivity;
import com.britetro.activity.mindfulexperience.mtr.MtrActivity;
import com.britetro.activity.mindfulexperience.mtr.MtrAudioPlayActivity;
import com.britetro.activity.mindfulexperience.unitpractice.UnitPracticeActivity;
import com.britetro.activity.mindfulexperience.unitpractice.UnitPracticeAudioPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

public class ProgrammeListTest extends AppTestBase {

    @Test
    public void unitPracticeLikesAndPlaysAModule() {
        // Unit practice module 7; its audio path keeps the URL-encoded space.
        likeAndPlay(R.id.icon_unit_btn, UnitPracticeActivity.class, R.id.activity_unit_practice_problem_like_image_7,
                R.id.activity_unit_practice_problem_favourite_message_7, R.id.activity_unit_practice_problem_image_7,
                UnitPracticeAudioPlayActivity.class, "/audio/2_MVP_mindful%20housework.mp3");
    }

    /** Leaving the player in the 2 s after the clip ends: nothing runs on the closed page. */
    @Test
    public void unitPracticeLeftJustAfterItsEnd() {
        signUp("left@example.com");
        // Opens the unit practice list from its home-screen icon.
        Activity list = fromHome(R.id.icon_unit_btn, UnitPracticeActivity.class);
        // Registers a 3000 ms clip at the exact URL the player will load.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/audio/2_MVP_mindful%20housework.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        list.findViewById(R.id.activity_unit_practice_problem_image_7).performClick();
        ActivityController<UnitPracticeAudioPlayActivity> player =
                Robolectric.buildActivity(UnitPracticeAudioPlayActivity.class, started(UnitPracticeAudioPlayActivity.class)).setup();
        // Playback has to be under way before the clock is moved.
        waitFor(() -> playing(player.get()));
        // Moves the clock 3100 ms, 100 ms past the clip's end.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        // Leaves the player in lifecycle order: pause, stop, destroy.
        player.pause().stop().destroy();
        // Runs the 2 s after the end, plus 100 ms; the test has no asserts and fails only if work
        // scheduled in that span throws.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void cathayPacificLikesAndPlaysAModule() {
        likeAndPlay(R.id.icon_cx_btn, CathayPacificActivity.class, R.id.activity_cathay_pacific_problem_like_image_eat,
                R.id.activity_cathay_pacific_problem_favourite_message_eat, R.id.activity_cathay_pacific_problem_image_eat,
                CathayPacificAudioPlayActivity.class, "/uploads/audio/cx/3.mp3");
    }

    @Test
    public void kidsLikesAndPlaysAModule() {
        likeAndPlay(R.id.icon_kids_btn, KidsActivity.class, R.id.activity_kids_problem_like_image_wish,
                R.id.activity_kids_problem_favourite_message_wish, R.id.activity_kids_problem_image_wish,
                KidsAudioPlayActivity.class, "/uploads/audio/kids/7.mp3");
    }

    @Test
    public void mtrLikesAndPlaysAModule() {
        likeAndPlay(R.id.icon_mtr_btn, MtrActivity.class, R.id.activity_mtr_like_image_5, R.id.activity_mtr_favourite_message_5,
                R.id.activity_mtr_image_5, MtrAudioPlayActivity.class, "/uploads/audio/mtr/5.mp3");
    }

    @Test
    public void illnessLikesAndPlaysAModule() {
        likeAndPlay(R.id.icon_illness_btn, IllnessActivity.class, R.id.activity_illness_like_image_2, R.id.activity_illness_favourite_message_2,
                R.id.activity_illness_image_2, IllnessAudioPlayerActivity.class, "/uploads/audio/illness/2.mp3");
    }

    @Test
    public void mindJarPageClosesThroughItsBridge() throws Exception {
        signUp("jar@example.com");
        MindJarActivity jar = fromHome(R.id.icon_mindjar_btn, MindJarActivity.class);
        WebView web = jar.findViewById(R.id.webView);
        // The web view must have loaded the mind jar page.
        assertEquals("https://mindjar.example/html/digimindjar/mental/", shadowOf(web).getLastLoadedUrl());
        // The bridge is fetched by the name it was registered under.
        Object bridge = shadowOf(web).getJavascriptInterface("newlifeAppInterface");
        // Called by reflection because the bridge's class is not visible to the test;
        // setAccessible permits the call.
        java.lang.reflect.Method exit = bridge.getClass().getMethod("exitWebView");
        exit.setAccessible(true);
        exit.invoke(bridge);
        // Calling exitWebView must finish the activity.
        assertTrue(jar.isFinishing());
    }

    /** Likes a module (the next visit shows it liked from the server), then plays it to the end. */
    private void likeAndPlay(int icon, Class<? extends Activity> listType, int like, int message, int image,
                             Class<? extends Activity> playerType, String audio) {
        // The list class's simple name makes the e-mail different for each list.
        signUp(listType.getSimpleName() + "@example.com");
        Activity list = fromHome(icon, listType);
        list.findViewById(like).performClick();
        // The favourite message appearing means the like was accepted, which also disables the
        // button.
        waitFor(() -> list.findViewById(message).getVisibility() == View.VISIBLE);
        assertFalse(list.findViewById(like).isEnabled());
        // A second list instance loads liked state again, so a disabled button there comes from
        // the server rather than from the first activity.
        Activity again = Robolectric.buildActivity(listType).setup().get();
        waitFor(() -> !again.findViewById(like).isEnabled());

        // The clip is 3000 ms long at the server's URL for this module.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        again.findViewById(image).performClick();
        Activity player = next(again, playerType);
        // The player shows its length in whole minutes.
        assertTrue(((TextView) player.findViewById(R.id.audio_time_tv)).getText().toString().matches("\\d+ minutes"));
        // Plays the full 3000 ms, the length registered above.
        playToTheEnd(player, 3000);
        waitFor(player::isFinishing);
        // Finishing is not enough: the start-timer, end-timer and status calls must all get their
        // replies.
        waitFor(() -> answered("ExperienceStartTimerAPI") && answered("ExperienceEndTimerAPI") && answered("ExperienceStatusAPI"));
    }
}
