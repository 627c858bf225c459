package com.britetro;

import static com.britetro.DrawerDialogsTest.click;
import static com.britetro.DrawerDialogsTest.open;
import static com.britetro.DrawerDialogsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.britetro.activity.Life330Activity;
import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.activity.VideoFullScreenActivity;
import com.britetro.dialogfragment.LifeDialogFragment;
import com.filippudak.ProgressPieView.ProgressPieView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** J14: the life 330 tracks, likes and video, in the drawer dialog and embedded in Life330Activity. */
public class LifeTest extends AppTestBase {

    @Before
    public void tracks() {
        for (int i = 1; i <= 5; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/uploads/tracks/Track0" + i + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(61000, 0));
        }
    }

    static View view(Fragment life, String name) {
        return life.getView().findViewById(life.getResources().getIdentifier(name, "id", life.requireContext().getPackageName()));
    }

    static String text(Fragment life, int id) {
        return ((TextView) life.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void fiveTracksPlayWithTheirProgressAndALikeGoesToFavourites() {
        signUp("life@example.com");
        MainDrawerActivity home = next(Robolectric.buildActivity(OnBoardingActivity.class).setup().get(), MainDrawerActivity.class);
        DialogFragment life = open(home, home.mMenuManager, 11);
        assertTrue(life instanceof LifeDialogFragment);
        int[] topics = {R.string.life_330_eat_and_drink, R.string.life_330_walking, R.string.life_330_transport,
                R.string.life_330_wait, R.string.life_330_pressure};
        for (int i = 1; i <= 5; i++) {
            view(life, "section_" + i + "_iv").performClick();
            ShadowLooper.idleMainLooper(10020, TimeUnit.MILLISECONDS);
            assertEquals(View.VISIBLE, life.getView().findViewById(R.id.audio_layout).getVisibility());
            assertEquals(home.getString(topics[i - 1]), text(life, R.id.life_topic_tv));
            assertEquals("1 min", text(life, R.id.life_audio_length_tv));
            assertEquals("00:10", text(life, R.id.life_330_audio_current_time_tv));
            assertEquals(16426, ((ProgressPieView) life.getView().findViewById(R.id.progressPieViewXml_life)).getProgress(), 30);
            if (i < 5) {
                click(life, R.id.btnBack);
            }
        }
        // the last track plays to its end; 2 s later the list is back
        ShadowLooper.idleMainLooper(53, TimeUnit.SECONDS);
        assertEquals(View.GONE, life.getView().findViewById(R.id.audio_layout).getVisibility());
        assertEquals(View.VISIBLE, life.getView().findViewById(R.id.btnClose).getVisibility());

        View like = view(life, "section_like_btn_2_image");
        like.performClick();
        waitFor(() -> !like.isEnabled());
        assertEquals(home.getString(R.string.favourite_btn_liked), ((TextView) view(life, "section_like_btn_2_text")).getText().toString());
        assertEquals(View.VISIBLE, view(life, "section_like_message_2").getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, view(life, "section_like_message_2").getVisibility());

        click(life, R.id.life_animation_video_btn);
        assertEquals("https://media.example/uploads/video/android/Animation4.mp4",
                started(home, VideoFullScreenActivity.class).getStringExtra("videoURL"));

        // opened again, the liked track shows liked and the others not
        click(life, R.id.btnClose);
        DialogFragment again = open(home, home.mMenuManager, 11);
        waitFor(() -> !view(again, "section_like_btn_2_image").isEnabled());
        assertTrue(view(again, "section_like_btn_1_image").isEnabled());
    }

    @Test
    public void life330ActivityPlaysTheFavouriteTrackAndItsCloseFinishesIt() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Life330Activity.class).putExtra("AUDIO_MODULE_INDEX_KEY", "3");
        Life330Activity activity = Robolectric.buildActivity(Life330Activity.class, intent).setup().get();
        Fragment life = activity.getSupportFragmentManager().findFragmentByTag("Life330");
        ShadowLooper.idleMainLooper(1020, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.life_330_transport), text(life, R.id.life_topic_tv));
        assertEquals("00:01", text(life, R.id.life_330_audio_current_time_tv));
        assertEquals(View.INVISIBLE, life.getView().findViewById(R.id.btnClose).getVisibility());

        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, life.getView().findViewById(R.id.btnClose).getVisibility());
        assertFalse(activity.isFinishing());
        click(life, R.id.btnClose);
        assertTrue(activity.isFinishing());
    }
}
