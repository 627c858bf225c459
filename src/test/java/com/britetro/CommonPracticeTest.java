/*
 * Robolectric tests that drive the common practice flow from start to end: sign up, open the stage
 * list from home, tap a stage row, end its full-screen video by firing the completion listener,
 * then let the shadowed media player run the stage audio. Before opening a stage, each test keeps
 * the list's adapter object and later waits for a different one; a new adapter is taken as the
 * sign that the list was loaded again after the player finished. What reached the test server is
 * checked with server.received, which the tests read as a list of JSON bodies for each API name.
 * The row helper forces measure and layout so that holders exist for the positions asked about.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.britetro.activity.VideoFullScreenActivity2;
import com.britetro.activity.mindfulexperience.commonpractice.CommonPracticeActivity;
import com.britetro.activity.mindfulexperience.commonpractice.CommonPracticeAudioPlayActivity;
import com.britetro.activity.mindfulexperience.commonpractice.practice.CommonPracticeStageActivity;
import com.britetro.activity.mindfulexperience.commonpractice.questionnaire.CommonPracticeQuestionnaireActivity;
import com.britetro.adapter.CompletedStageHolder;
import com.britetro.adapter.CurrentStageHolder;
import com.britetro.adapter.NewStageHolder;
import com.britetro.dialogfragment.StageHelpDialogFragment;
import com.britetro.fragment.EmotionFragmentForMindful;
import com.britetro.network.SendGameStageEmotionAPI;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

public class CommonPracticeTest extends AppTestBase {

    /** J19: stage 1's video, then its audio with the help dialog; the list moves on to stage 2. */
    @Test
    public void firstStagePlaysAndTheListMovesOn() {
        signUp("cp@example.com");
        CommonPracticeStageActivity list = openStageList();
        RecyclerView rows = list.findViewById(R.id.recyclerStageListView);
        // The comparison is by identity. Waiting for rows.getAdapter() != before only passes once
        // a new adapter is set, not when the items of the same adapter change.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        // position 20 is stage 1 (the list runs from 21 down)
        assertTrue(row(rows, 20) instanceof CurrentStageHolder);
        // The row just below the current stage is the next one, still shown as new.
        assertTrue(row(rows, 19) instanceof NewStageHolder);
        assertEquals("Stage 1", text(row(rows, 20).itemView, R.id.stageTitleName));

        // The module number sets two things in openStage: the result code expected from the video
        // and the audio file name, so module 1 plays ".../game/1.mp3".
        CommonPracticeAudioPlayActivity player = openStage(list, 20, 1);
        ImageView play = player.findViewById(R.id.audio_play_btn);
        assertEquals("Stage 1", text(player.getWindow().getDecorView(), R.id.audio_module_tv));

        // the help dialog pauses the audio and shows the stage's guide and gallery
        player.findViewById(R.id.audio_question_iv).performClick();
        // Idling runs the pending fragment transaction, so the dialog can be found by its tag on
        // the next line.
        shadowOf(Looper.getMainLooper()).idle();
        StageHelpDialogFragment help = (StageHelpDialogFragment) player.getSupportFragmentManager()
                .findFragmentByTag("StageHelpDialogFragment");
        // A play icon on the button means the audio was paused when the dialog opened.
        assertEquals(R.drawable.btn_playbutton, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("Module 1", text(help.createdView, R.id.trip_help_subheader_tv));
        // The stage has a gallery of exactly one page.
        assertEquals(1, ((ViewPager) help.createdView.findViewById(R.id.traip_help_viewpager)).getAdapter().getCount());
        ImageView titleImage = help.createdView.findViewById(R.id.help_title_imageView);
        // The title image is set later than the view, so this polls until the drawable appears.
        waitFor(() -> titleImage.getDrawable() != null);
        help.createdView.findViewById(R.id.btnClose).performClick();
        // Restarts the audio that the dialog paused.
        play.performClick();

        // openStage registered the audio as 10000 ms long, so 12 s of main looper time carries
        // playback past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        waitFor(player::isFinishing);
        waitFor(() -> rows.getAdapter() != before);
        // get(0) is the first body received for each API. All three must carry stage id "1".
        for (String api : new String[]{"startTimer1", "endTimer1", "statusOfMission"}) {
            assertEquals("1", server.received(api).get(0).get("stageId").getAsString());
        }
        // After the reload, stage 1 is completed and the row above it at 19 has become current.
        assertTrue(row(rows, 20) instanceof CompletedStageHolder);
        assertTrue(row(rows, 19) instanceof CurrentStageHolder);

        // a like on the completed stage goes to the favourites
        row(rows, 20).itemView.findViewById(R.id.likeLayout).performClick();
        // The label changes only after the like round trip, so the test polls for it.
        waitFor(() -> "Liked".equals(text(row(rows, 20).itemView, R.id.likeTextView)));
        assertEquals("game_1", server.received("addToFavouriteList").get(0).get("stageId").getAsString());
    }

    /** J19 day 21: the mood page sends the mood, then the 12 questions are answered and sent. */
    @Test
    public void dayTwentyOneTakesMoodAndQuestionnaire() {
        signUp("day21@example.com");
        call(new SendGameStageEmotionAPI(RuntimeEnvironment.getApplication(), -1, "20"));
        CommonPracticeStageActivity list = openStageList();
        RecyclerView rows = list.findViewById(R.id.recyclerStageListView);
        RecyclerView.Adapter<?> before = rows.getAdapter();
        // Position 0 is played as module 21, so the audio registered is ".../game/21.mp3".
        CommonPracticeAudioPlayActivity player = openStage(list, 0, 21);
        // 12 s plays the 10000 ms track through to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        // At the end of this stage's audio, the player shows the emotion fragment and does not
        // finish straight away.
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EmotionFragmentForMindful);
        assertEquals(player.getString(R.string.my_new_life_330_finish_all_done),
                text(player.getWindow().getDecorView(), R.id.my_new_life_finish_title));
        player.findViewById(R.id.btn_normal_layout).performClick();
        // Picks the normal mood, then confirms it. That confirmation is what lets the player
        // finish.
        player.findViewById(R.id.emotion_confirm_btn_relative_layout).performClick();
        waitFor(player::isFinishing);
        waitFor(() -> rows.getAdapter() != before);
        assertTrue(row(rows, 0) instanceof CompletedStageHolder);

        // The questionnaire is the activity started next by the player, not by the list.
        CommonPracticeQuestionnaireActivity questions = next(player, CommonPracticeQuestionnaireActivity.class);
        // Each page is answered with whatever controls it holds. A page may have a choice option,
        // a scale item, a text field, or none of them.
        for (int q = 1; q <= 12; q++) {
            Fragment page = questions.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            View view = page.getView();
            // Each page is probed for the second item of both control kinds, and only the ones
            // present are clicked.
            for (int id : new int[]{R.id.insomnia_option_item_2, R.id.insomnia_question_pent_2}) {
                if (view.findViewById(id) != null) {
                    view.findViewById(id).performClick();
                }
            }
            // Typing "Note " plus the page number lets the check at the end tie a text answer to
            // its page: page 10 gives "Note 10".
            EditText note = view.findViewById(R.id.insomnia_question_long_question_edit_text);
            if (note != null) {
                note.setText("Note " + q);
            }
            view.findViewById(R.id.insomnia_questionnaire_next_btn).performClick();
            // page was captured before the click, so this waits until a different fragment
            // replaces it. On the last page it waits until the activity is finishing instead.
            waitFor(() -> questions.isFinishing()
                    || questions.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != page);
        }
        // 9999 is the result code the questionnaire sets when it finishes.
        assertEquals(9999, shadowOf(questions).getResultCode());
        // Index 1 is the second statusOfMission body received in this test, the one sent after the
        // mood was confirmed.
        assertEquals("1", server.received("statusOfMission").get(1).get("emotion").getAsString());
        List<JsonObject> answers = server.received("questionaireAns");
        // The 12 pages produce 10 answer posts. answers.get(9) is the last of them and names
        // question "q13".
        assertEquals(10, answers.size());
        assertEquals("q13", answers.get(9).get("question").getAsString());
        // The note typed on page 10 comes back under key "q10" in the first setQuestionaire body.
        assertEquals("Note 10", server.received("setQuestionaire").get(0).get("q10").getAsString());
    }

    /** A locked stage opens nothing. */
    @Test
    public void lockedStageDoesNotOpen() {
        signUp("locked@example.com");
        CommonPracticeStageActivity list = openStageList();
        RecyclerView rows = list.findViewById(R.id.recyclerStageListView);
        // On a fresh account the first row is new, not current.
        assertTrue(row(rows, 0) instanceof NewStageHolder);
        row(rows, 0).itemView.findViewById(R.id.mission_stage_tv).performClick();
        // Clicking the row's text starts no activity at all.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** From the start, logged in: the home icon, the intro's start button, the loaded stage list. */
    private CommonPracticeStageActivity openStageList() {
        CommonPracticeActivity intro = fromHome(R.id.icon_always_use_btn, CommonPracticeActivity.class);
        intro.findViewById(R.id.activity_common_practice_start_btn).performClick();
        CommonPracticeStageActivity list = next(intro, CommonPracticeStageActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerStageListView);
        // A non-null adapter is the sign that the stage list has loaded.
        waitFor(() -> rows.getAdapter() != null);
        return list;
    }

    /** Taps the stage's row: its video plays to the end, then its audio starts playing. */
    private CommonPracticeAudioPlayActivity openStage(CommonPracticeStageActivity list, int position, int module) {
        // The click goes to the row's container view. That view opens the stage's video.
        row(list.findViewById(R.id.recyclerStageListView), position).itemView.findViewById(R.id.container).performClick();
        VideoFullScreenActivity2 video = next(list, VideoFullScreenActivity2.class);
        // The VideoView is found by layout shape: it is the first child of the first child of the
        // content frame. Any change to that nesting breaks the cast.
        VideoView videoView = (VideoView) ((ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The completion is fired by hand with a null player. The test then expects the video
        // activity to set the module number as its result code.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(module, shadowOf(video).getResultCode());
        // Hands the video's result back to the list as if the video activity had returned. Module
        // 20 would come back as result code 20.
        shadowOf(list).receiveResult(video.getIntent(), module, null);

        String audio = server.url() + "/uploads/audio/game/" + module + ".mp3";
        // ShadowMediaPlayer needs media info for a data source before the player activity sets it.
        // Here it gets 10000 ms of length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(10000, 0));
        CommonPracticeAudioPlayActivity player = next(list, CommonPracticeAudioPlayActivity.class);
        // playing is polled because the player starts after preparation, not when the activity is
        // created.
        waitFor(() -> playing(player));
        return player;
    }

    /**
     * Measures at 1000 by 20000 px, exactly, so the rows the tests use are laid out.
     * findViewHolderForAdapterPosition returns null for a position that has no laid-out holder.
     */
    private static RecyclerView.ViewHolder row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 20000);
        return rows.findViewHolderForAdapterPosition(position);
    }

    /**
     * The cast fails if the id names a view that is not a TextView. A missing id gives a null
     * pointer.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
