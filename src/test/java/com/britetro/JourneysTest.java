/*
 * Walks the insomnia, diet and pain programmes through one chain of screens: home icon, intro
 * greeting, a 21-day stage list, a practice screen with audio, and a summary. The server knows
 * these programmes as journeys 1, 4 and 3. finishDay plays a day's audio against fake media at the
 * test server's URL, checks the startTimer and endTimer requests, and then checks that the next
 * day unlocks. The last-day test marks day 20 done beforehand, so finishing day 21 leads to the
 * questionnaire, whose answers are read back from the server. open sets the home and intro fields
 * that later steps reuse.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.PDFActivity;
import com.britetro.activity.SectionAudioPlayerCoreActivity;
import com.britetro.activity.mindfulexperience.diet.DietActivity;
import com.britetro.activity.mindfulexperience.diet.practice.DietPracticeActivity;
import com.britetro.activity.mindfulexperience.diet.practice.DietStageActivity;
import com.britetro.activity.mindfulexperience.diet.questionnaire.DietQuestionnaireActivity;
import com.britetro.activity.mindfulexperience.insomnia.InsomniaActivity;
import com.britetro.activity.mindfulexperience.insomnia.practice.InsomniaPracticeActivity;
import com.britetro.activity.mindfulexperience.insomnia.practice.InsomniaStageActivity;
import com.britetro.activity.mindfulexperience.pain.PainActivity;
import com.britetro.activity.mindfulexperience.pain.practice.PainPracticeActivity;
import com.britetro.activity.mindfulexperience.pain.practice.PainStageActivity;
import com.britetro.fragment.core.audio.SectionAudioPlayerCoreFragment;
import com.britetro.fragment.core.questionnaire.AbstractQuestionnaireFragment;
import com.britetro.fragment.core.summary.SummaryFragment;
import com.britetro.fragment.pain.PainAudioPlayerFragment;
import com.britetro.network.JourneyStatusOfAPI;
import com.google.gson.JsonObject;
import com.joanzapata.pdfview.PDFView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/** J20-J22: the insomnia, diet and pain journeys share one chain of screens. */
public class JourneysTest extends AppTestBase {

    @Test
    public void insomniaFirstDayIsFinished() {
        signUp("amy@example.com");
        // The stage list that open returns has day 1 finished as journey 1, with audio under
        // /uploads/audio/insomnia/.
        FragmentActivity stages = open(R.id.icon_insomnia_btn, InsomniaActivity.class, R.id.activity_insomnia_user_welcome_tv,
                R.id.activity_insomnia_start_btn, InsomniaStageActivity.class);
        finishDay(stages, InsomniaPracticeActivity.class, "insomnia", "1", 1);

        // the list's support page
        stages.findViewById(R.id.activity_insomnia_practice_main_support).performClick();
        // The support button opens the bundled eGPS_2018.pdf asset in PDFActivity.
        PDFActivity support = next(stages, PDFActivity.class);
        assertEquals("eGPS_2018.pdf", ((PDFView) support.findViewById(R.id.pdfview)).getAssetName());
    }

    @Test
    public void dietFirstDayIsFinished() {
        signUp("amy@example.com");
        finishDay(open(R.id.icon_diet_btn, DietActivity.class, R.id.activity_diet_user_welcome_tv,
                R.id.activity_diet_start_btn, DietStageActivity.class), DietPracticeActivity.class, "diet", "4", 1);
    }

    @Test
    public void painFirstDayIsFinished() {
        signUp("amy@example.com");
        finishDay(open(R.id.icon_pain_btn, PainActivity.class, R.id.activity_pain_user_welcome_tv,
                R.id.activity_pain_start_btn, PainStageActivity.class), PainPracticeActivity.class, "pain", "3", 1);
    }

    @Test
    public void lastDayOpensTheQuestionnaireWhoseAnswersReachTheServer() {
        signUp("amy@example.com");
        // Marking stage 20 done on journey 4 makes day 21, the last row, the current day.
        send("20", "4");
        FragmentActivity stages = open(R.id.icon_diet_btn, DietActivity.class, R.id.activity_diet_user_welcome_tv,
                R.id.activity_diet_start_btn, DietStageActivity.class);
        finishDay(stages, DietPracticeActivity.class, "diet", "4", 21);

        // The questionnaire is started for a result, so its request is kept to pass the result
        // back to the stage list later.
        Intent request = shadowOf(stages).peekNextStartedActivityForResult().intent;
        FragmentActivity questionnaire = next(stages, DietQuestionnaireActivity.class);
        // Twelve screens are answered in order, and each one is awaited by its question index.
        // Screens 1 to 7 tap an option (item_3 on screen 2, item_2 otherwise), screen 8 moves the
        // slider to 7, and screen 9 is left untouched. Screens 10 to 12 take text, and screen 12
        // also taps the first pent option.
        for (int q = 1; q <= 12; q++) {
            final int index = q;
            waitFor(() -> question(questionnaire).getQuestionIndex() == index);
            if (q <= 7) {
                questionnaire.findViewById(q == 2 ? R.id.insomnia_option_item_3 : R.id.insomnia_option_item_2).performClick();
            } else if (q == 8) {
                ((SeekBar) questionnaire.findViewById(R.id.seekBar)).setProgress(7);
            } else if (q >= 10) {
                ((EditText) questionnaire.findViewById(R.id.insomnia_question_long_question_edit_text)).setText("text " + q);
            }
            if (q == 12) {
                questionnaire.findViewById(R.id.insomnia_question_pent_1).performClick();
            }
            questionnaire.findViewById(R.id.insomnia_questionnaire_next_btn).performClick();
        }
        waitFor(questionnaire::isFinishing);

        Map<String, String> answers = new TreeMap<>();
        for (JsonObject a : server.received("questionaireAns")) {
            assertEquals("4", a.get("journey").getAsString());
            answers.put(a.get("question").getAsString(), a.get("ans").getAsString());
        }
        // The TreeMap sorts keys as strings, hence q1, q13, q2 and so on. On the server, item_2
        // arrives as 2, item_3 as 3, slider progress 7 as 8, and the untouched q9 as 5. The pent
        // tap on screen 12 is stored under q13.
        assertEquals("{q1=2, q13=1, q2=3, q3=2, q4=2, q5=2, q6=2, q7=2, q8=8, q9=5}", answers.toString());
        // The free-text answers travel together in one setQuestionaire request, separate from the
        // per-question questionaireAns requests.
        JsonObject texts = received("setQuestionaire");
        assertEquals("4|text 10|text 11|text 12", texts.get("journey").getAsString() + "|" + texts.get("q10").getAsString()
                + "|" + texts.get("q11").getAsString() + "|" + texts.get("q12").getAsString());

        // the whole flow closes: questionnaire, stage list and intro
        shadowOf(stages).receiveResult(request, shadowOf(questionnaire).getResultCode(), null);
        assertTrue(stages.isFinishing());
        Intent stagesRequest = new Intent(intro, DietStageActivity.class);
        shadowOf(intro).receiveResult(stagesRequest, shadowOf(stages).getResultCode(), null);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void likedStageReplaysFromTheFavourites() {
        signUp("amy@example.com");
        send("1", "3");
        FragmentActivity stages = open(R.id.icon_pain_btn, PainActivity.class, R.id.activity_pain_user_welcome_tv,
                R.id.activity_pain_start_btn, PainStageActivity.class);
        // Row 0 is day 1. Its like button must send addToFavouriteList with stage id pain_1 and
        // the day's full name, and the row's label then switches to the liked text.
        RecyclerView list = stages.findViewById(R.id.insomniaStageRecyclerView);
        row(stages, list, 0).findViewById(R.id.likeLayout).performClick();
        waitFor(() -> ((TextView) row(stages, list, 0).findViewById(R.id.likeTextView)).getText()
                .toString().equals(stages.getString(R.string.favourite_btn_liked_vertical)));
        JsonObject liked = received("addToFavouriteList");
        assertEquals("pain_1", liked.get("stageId").getAsString());
        assertEquals("Living with pain, day 1 - 第1日", liked.get("name").getAsString());
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);

        // the drawer's favourites (item 6) replays it in the pain player
        Fragment favourites = openDrawerItem(home, home.mMenuManager, 6);
        // The favourites list has finished loading once its progress view is GONE; then the first
        // favourite row is tapped.
        waitFor(() -> favourites.getView().findViewById(R.id.myFavouriteProgressView).getVisibility() == View.GONE);
        favourites.getView().findViewById(R.id.myFavouriteItemNoLayout).performClick();
        // The fake media entry gives the pain day-1 audio a 3000 ms length, so the shadow player
        // can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/uploads/audio/pain/1.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        SectionAudioPlayerCoreActivity replay = next(home, SectionAudioPlayerCoreActivity.class);
        assertTrue(fragment(replay) instanceof PainAudioPlayerFragment);
        // The player's title is the stage name without the suffix that the favourites request
        // carried.
        assertEquals("Living with pain, day 1", ((TextView) replay.findViewById(R.id.audio_module_tv)).getText().toString());
        waitFor(() -> playing(replay));
        // The replay reports startTimer as journey 3, stage 1, the numeric form of pain_1.
        JsonObject start = received("startTimer");
        assertEquals("3/1", start.get("journey").getAsString() + "/" + start.get("stageId").getAsString());
    }

    /**
     * Set by open and read by later steps of the same test: home for the drawer, intro to receive
     * the stage list's result.
     */
    private MainDrawerActivity home;
    private Activity intro;

    /** From the start, logged in: the home icon, the intro (greeting the user) and its start button. */
    private FragmentActivity open(int iconId, Class<? extends Activity> introType, int welcomeId, int startId,
                                  Class<? extends FragmentActivity> stagesType) {
        home = home();
        // The icon is found only once home has laid out its programme fragment.
        waitFor(() -> home.findViewById(iconId) != null);
        home.findViewById(iconId).performClick();
        intro = next(home, introType);
        assertEquals("Welcome, Amy", ((TextView) intro.findViewById(welcomeId)).getText().toString());
        intro.findViewById(startId).performClick();
        return next(intro, stagesType);
    }

    /** Opens the current day from the list, plays its audio, finishes its summary and sees the list move on. */
    private void finishDay(FragmentActivity stages, Class<? extends FragmentActivity> practiceType, String name, String journey, int day) {
        RecyclerView list = stages.findViewById(R.id.insomniaStageRecyclerView);
        // Rows are zero-based, so row day - 1 holds the given day. Its description must be
        // visible, and the row after it, unless day is 21, must have no click listener yet.
        assertEquals(View.VISIBLE, row(stages, list, day - 1).findViewById(R.id.stage_item_audio_desc_text_view).getVisibility());
        if (day < 21) {
            assertFalse(row(stages, list, day).hasOnClickListeners()); // the next day is locked
        }

        row(stages, list, day - 1).performClick();
        FragmentActivity practice = next(stages, practiceType);
        // The audio URL is /uploads/audio/<name>/<day>.mp3 on the test server, for example
        // /uploads/audio/diet/21.mp3. The 3000 ms length is what endTimer later reports as
        // duration 3.0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/uploads/audio/" + name + "/" + day + ".mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Next replaces the practice screen's fragment with the audio player.
        practice.findViewById(R.id.insomnia_practice_next_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragment(practice) instanceof SectionAudioPlayerCoreFragment);
        waitFor(() -> playing(practice));
        JsonObject start = received("startTimer");
        assertEquals(journey + "/" + day, start.get("journey").getAsString() + "/" + start.get("stageId").getAsString());

        // Five seconds outlast the 3-second audio, so playback completes and the summary fragment
        // takes over.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertTrue(fragment(practice) instanceof SummaryFragment);
        practice.findViewById(R.id.insomnia_summary_finish_view).performClick();
        waitFor(practice::isFinishing);
        JsonObject end = received("endTimer");
        // endTimer carries the journey, the day as stage id and the played seconds, for example
        // 4/21/3.0 for the diet's last day.
        assertEquals(journey + "/" + day + "/3.0", end.get("journey").getAsString() + "/" + end.get("stageId").getAsString()
                + "/" + end.get("duration").getAsString());

        // After the day is finished, the next row gains a click listener and shows its
        // description; day 21 has no next row.
        if (day < 21) {
            waitFor(() -> row(stages, list, day).hasOnClickListeners());
            assertEquals(View.VISIBLE, row(stages, list, day).findViewById(R.id.stage_item_audio_desc_text_view).getVisibility());
        }
    }

    private static View row(FragmentActivity stages, RecyclerView list, int position) {
        // Waits until all 21 days are loaded and the progress view is hidden, then scrolls so the
        // row gets bound. findViewHolderForAdapterPosition returns null for rows that are not laid
        // out.
        waitFor(() -> list.getAdapter().getItemCount() == 21
                && stages.findViewById(R.id.insomniaStageProgressView).getVisibility() == View.GONE);
        list.scrollToPosition(position);
        // A short idle lets the scroll's layout pass run before the holder is looked up.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first request the server received on that path (Volley sends them off the main thread). */
    private JsonObject received(String path) {
        // Polls until at least one request has arrived on the path, then returns the earliest one.
        waitFor(() -> !server.received(path).isEmpty());
        return server.received(path).get(0);
    }

    private static Fragment fragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static AbstractQuestionnaireFragment question(FragmentActivity activity) {
        return (AbstractQuestionnaireFragment) fragment(activity);
    }

    /** Marks the journey's day as done on the server, through the app's JourneyStatusOfAPI. */
    private static void send(String stageId, String journey) {
        // The app's own API class builds and sends the request. The tests rely on it to choose
        // which day is current before they open a stage list.
        JourneyStatusOfAPI api = new JourneyStatusOfAPI(RuntimeEnvironment.getApplication());
        api.setData(stageId, journey);
        call(api);
    }
}
