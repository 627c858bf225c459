/*
 * Tests the favourites feature end to end under Robolectric. One favourite is liked from the
 * drawer's item 11 page, more are added straight through AddMyFavouriteAPI, and the favourites
 * dialog (drawer item 6) is then checked row by row. Each row tap must start a given player
 * activity with given extras, and replay builds that player so its own startup runs on them.
 * Deleting goes through a confirmation panel and the server, and a new favourite fills the emptied
 * last slot. A second test fills the list with ten favourites, so a further like is refused with
 * the list-full message.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.britetro.Object.InsomniaStage;
import com.britetro.activity.Life330Activity;
import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.SectionAudioPlayerCoreActivity;
import com.britetro.activity.mindfulexperience.cathaypacific.CathayPacificAudioPlayActivity;
import com.britetro.activity.mindfulexperience.commonpractice.CommonPracticeAudioPlayActivity;
import com.britetro.activity.mindfulexperience.difficulty.DifficultyNoticeActivity;
import com.britetro.activity.mindfulexperience.illness.IllnessAudioPlayerActivity;
import com.britetro.activity.mindfulexperience.kids.KidsAudioPlayActivity;
import com.britetro.activity.mindfulexperience.mtr.MtrAudioPlayActivity;
import com.britetro.activity.mindfulexperience.unitpractice.UnitPracticeAudioPlayActivity;
import com.britetro.network.AddMyFavouriteAPI;
import com.britetro.network.model.DifficultyListModel;
import com.britetro.network.model.GameFileModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J17: favourites liked elsewhere are listed, replayed in their players and removed. */
public class MyFavouriteTest extends AppTestBase {

    /**
     * Every data source reports a 60000 ms duration and no preparation delay, so whichever player
     * a replay opens can prepare its audio without a URL registered for it.
     */
    @Before
    public void media() {
        // the players opened on replay start their audio
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void likedItemsAreListedReplayedInTheirPlayersAndRemoved() {
        // The row order checked below needs this like to come first: it becomes row 0, with module
        // index "2" from like button 2.
        signUp("fav@example.com");
        MainDrawerActivity home = home();
        Fragment life = openDrawerItem(home, home.mMenuManager, 11);
        View like = life.getView().findViewById(R.id.section_like_btn_2_image);
        like.performClick();
        // The button is disabled once the like is accepted, so waiting on it keeps the API adds
        // below from getting ahead of the like in the list order.
        waitFor(() -> !like.isEnabled());
        click(life.getView(), R.id.btnClose);
        // These nine ids and the like make the ten rows the loop below walks; each id has the
        // "<category>_<index>" shape that add splits.
        String[] ids = {"insomnia_3", "diet_2", "pain_4", "life_2", "kids_1", "cx_3", "mtr_2", "illness_2", "difficulties_2"};
        for (String id : ids) {
            assertEquals(0, add(id));
        }

        Fragment dialog = favourites(home);
        // Row 1 holds the first id added, which add names "Insomnia 3"; the " (12 min)" suffix is
        // not part of the name sent, so it comes from the list's own display of that stage.
        assertEquals("Insomnia 3 (12 min)", text(row(dialog, 1), R.id.myFavouriteNameView));
        // Entry i is the player expected for row i: row 0 is the like, and rows 1 to 9 follow ids
        // in order.
        List<Class<? extends Activity>> players = Arrays.asList(Life330Activity.class, SectionAudioPlayerCoreActivity.class, SectionAudioPlayerCoreActivity.class,
                SectionAudioPlayerCoreActivity.class, UnitPracticeAudioPlayActivity.class, KidsAudioPlayActivity.class,
                CathayPacificAudioPlayActivity.class, MtrAudioPlayActivity.class, IllnessAudioPlayerActivity.class,
                DifficultyNoticeActivity.class);
        // Only indices 1 to 3 are read, for the insomnia, diet and pain rows; the leading 0 keeps
        // titles[i] lined up with row i.
        int[] titles = {0, R.string.activity_insomnia_practice_main_title, R.string.activity_diet_practice_main_title,
                R.string.activity_pain_practice_main_title};
        for (int i = 0; i < 10; i++) {
            // Row 0 expects "2"; every other row takes the number after the underscore, e.g. row 2
            // is "diet_2" and gives "2".
            String id = i == 0 ? "2" : ids[i - 1].split("_")[1];
            Intent intent = replay(dialog, i, players.get(i));
            // Rows 0 and 4 to 7 (the like, life_2, kids_1, cx_3, mtr_2) are checked only for a
            // module index; rows 1 to 3 for a title and an InsomniaStage, row 8 for a subtitle and
            // audio URL, row 9 for a DifficultyListModel.
            if (i == 0 || (i >= 4 && i <= 7)) {
                assertEquals(id, intent.getStringExtra("AUDIO_MODULE_INDEX_KEY"));
            } else if (i <= 3) {
                InsomniaStage stage = intent.getParcelableExtra("intent_stage_key");
                assertEquals(home.getString(titles[i]), intent.getStringExtra("intent_title_key"));
                assertEquals(id, stage.getStageIndex());
                // For row 1 the link must end in "/3.mp3", the same number as the stage index.
                assertTrue(stage.getAudioLink().endsWith("/" + id + ".mp3"));
            } else if (i == 8) {
                assertEquals(home.getString(R.string.activity_illness_title_2), intent.getStringExtra("subtitle"));
                assertEquals("/uploads/audio/illness/2.mp3", intent.getStringExtra("audio_url"));
            } else {
                assertEquals(id, ((DifficultyListModel) intent.getSerializableExtra("difficulty")).getId());
            }
        }

        // delete asks first; cancel keeps the row, confirm takes it off the server and the list
        click(row(dialog, 1), R.id.myFavouriteDeleteLayout);
        // Moves the main looper on 300 ms so the work scheduled after the tap runs before the
        // panel's visibility is read; the same wait comes again before the confirm tap.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.myFavouriteDeleteConfirmationView).getVisibility());
        click(dialog.getView(), R.id.myFavouriteDeleteConfirmationCancelButton);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.myFavouriteDeleteConfirmationView).getVisibility());
        click(row(dialog, 1), R.id.myFavouriteDeleteLayout);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        click(dialog.getView(), R.id.myFavouriteDeleteConfirmationConfirmButton);
        // After the delete, the nine remaining favourites fill rows 0 to 8, so row 9's selected
        // marker hiding shows the list has been reloaded.
        waitFor(() -> row(dialog, 9).findViewById(R.id.myFavouriteItemSelectedView).getVisibility() == View.GONE);
        // Diet 2 moved up from row 2 when Insomnia 3 was removed.
        assertEquals("Diet 2", text(row(dialog, 1), R.id.myFavouriteCategoryView));
        // The emptied slot is still a child view, but its delete control is disabled.
        assertTrue(!row(dialog, 9).findViewById(R.id.myFavouriteDeleteLayout).isEnabled());

        // the freed place takes a 330 programme module, replayed with its stage and file
        assertEquals(0, add("game_5"));
        // Closing and reopening makes the dialog load the list again, so the favourite just added
        // on the server appears.
        click(dialog.getView(), R.id.btnClose);
        Fragment again = favourites(home);
        // The new favourite lands in row 9, the slot the delete freed.
        assertEquals("Game 5", text(row(again, 9), R.id.myFavouriteCategoryView));
        Intent intent = replay(again, 9, CommonPracticeAudioPlayActivity.class);
        // Both the stage and the game file carry index "5", taken from "game_5".
        assertEquals("5", ((InsomniaStage) intent.getParcelableExtra("audio_data_key")).getStageIndex());
        assertEquals("5", ((GameFileModel) intent.getParcelableExtra("game_file_model_data_key")).getId());
    }

    @Test
    public void likingWithAFullListShowsTheListFullMessage() {
        // A fresh account, so the ten kids favourites added below are the whole list.
        signUp("full@example.com");
        MainDrawerActivity home = home();
        for (int i = 1; i <= 10; i++) {
            // Ten favourites, the number of rows the favourites dialog holds, leave no room for
            // the like below.
            assertEquals(0, add("kids_" + i));
        }
        Fragment life = openDrawerItem(home, home.mMenuManager, 11);
        View like = life.getView().findViewById(R.id.section_like_btn_1_image);
        like.performClick();
        // The refusal appears as an alert dialog, so the wait is for one to appear.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(home.getString(R.string.my_favourite_list_full), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An accepted like disables the button; the refused one leaves it enabled.
        assertTrue(like.isEnabled());
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static Fragment favourites(MainDrawerActivity home) {
        // Drawer item 6 opens the favourites dialog; the progress view hides once the list has
        // loaded, so callers can read rows as soon as this returns.
        Fragment dialog = openDrawerItem(home, home.mMenuManager, 6);
        waitFor(() -> dialog.getView().findViewById(R.id.myFavouriteProgressView).getVisibility() == View.GONE);
        return dialog;
    }

    private static View row(Fragment dialog, int i) {
        // Row i is the i-th child of the item layout; slots exist even when empty, as row 9 does
        // after a delete.
        return ((LinearLayout) dialog.getView().findViewById(R.id.myFavouriteItemLayout)).getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row and opens the player it started; returns the player's intent. */
    private static Intent replay(Fragment dialog, int i, Class<? extends Activity> player) {
        // The tap only starts the player; started fetches that intent, and building the activity
        // with it runs the player's own startup on those extras.
        row(dialog, i).findViewById(R.id.myFavouriteItemNoLayout).performClick();
        Intent intent = started(player);
        Robolectric.buildActivity(player, intent).setup();
        return intent;
    }

    /** Likes through the app's own AddMyFavouriteAPI; returns the server's errorCode. */
    private static int add(String stageId) {
        // Turns an id such as "insomnia_3" into the name "Insomnia 3" by capitalising the part
        // before the underscore; an id with no underscore throws at parts[1].
        String[] parts = stageId.split("_");
        String name = parts[0].substring(0, 1).toUpperCase() + parts[0].substring(1) + " " + parts[1];
        // The same name goes in both name arguments, next to the fixed "12" and the id; the result
        // is the reply's errorCode, which the tests expect to be 0.
        return call(new AddMyFavouriteAPI(RuntimeEnvironment.getApplication(), "12", name, name, stageId)).optInt("errorCode");
    }
}
