/*
 * Drives the mindfulness timer dialog at drawer position 12, the MindfulnessTimerActivity it
 * starts, and the MindfulnessCountDownTimer service that ticks for that screen. Every MediaPlayer
 * created is recorded, so a bell counts as ringing when the newest player is playing its resource,
 * and player counts show how many bells rang. The service is started by hand from the intent the
 * screen last sent, and one controller is reused as Android would reuse one running instance. The
 * first test runs preparation, main phase and end bell, then reopens the dialog to find its
 * choices restored. The second pauses, resumes and stops early.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;


import com.aigestudio.wheelpicker.WheelPicker;
import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.mindfulnesstimer.MindfulnessCountDownTimer;
import com.britetro.activity.mindfulnesstimer.MindfulnessTimerActivity;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.custom.ultraviewpager.UltraViewPager;
import com.britetro.dialogfragment.MindfulnessTimerDialogFragment;
import com.britetro.network.GetHistoryDetailAPI;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MindfulnessTimerTest extends AppTestBase {

    /**
     * Filled by the create listener in creation order, so the last entry is the newest player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void bells() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Both bells get a 10000 ms length so ShadowMediaPlayer can prepare them whenever the app
        // plays them.
        for (int bell : new int[]{R.raw.original_05sec_01, R.raw.chen_10sec_03}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bellUri(bell)), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
    }

    @Test
    public void settingsAreSavedAndReadBackAndTheCountdownRunsToTheEndBell() {
        signUp("timer@example.com");
        MainDrawerActivity home = home();
        MindfulnessTimerDialogFragment dialog = openTimer(home);
        DiscreteScrollView bells = dialog.createdView.findViewById(R.id.sv_mindfulness_timer_bell);
        // Scrolling to position 2 previews chen_10sec_03 at once; the saved bell then reads 3, one
        // more than the list position.
        bells.smoothScrollToPosition(2);
        ShadowLooper.idleMainLooper();
        assertTrue(playing(R.raw.chen_10sec_03));
        ((WheelPicker) dialog.createdView.findViewById(R.id.wl_mindfulness_timer_duration_sec)).performSelect(1);
        ((UltraViewPager) dialog.createdView.findViewById(R.id.vp_mindfulness_timer_prep_duration)).setCurrentItem(1);
        // Second-wheel index 1 and prep page 1 each arrive in the started intent as 10 seconds.
        MindfulnessTimerActivity timer = start(dialog).get();
        assertEquals(10, timer.getIntent().getIntExtra("prep_duration", 0));
        assertEquals(10, timer.getIntent().getIntExtra("duration", 0));
        assertEquals(R.raw.chen_10sec_03, timer.getIntent().getIntExtra("bell", 0));
        assertEquals(3, (int) new SharedPreferencesController(app, SharedPreferencesController.Section.MINDFULNESS_TIMER).getBell());

        // preparation: no bell, the pie fills from the service's ticks
        int created = players.size();
        assertEquals(timer.getString(R.string.mindfulness_timer_prep_duration_title), text(timer, R.id.audio_module_tv));
        // The service is built from the intent the screen sent; the screen's pie fills from that
        // service's ticks.
        ServiceController<MindfulnessCountDownTimer> service = runService(null);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        int progress = ((ProgressPieView) timer.findViewById(R.id.progressPieViewXml)).getProgress();
        // Halfway through the 10-second preparation, the pie (full at 100000) should be near
        // 50000. The 40000 to 60000 window allows for tick timing.
        assertTrue(progress > 40000 && progress < 60000);
        assertEquals(created, players.size());
        // The log is reset so the wait below sees only the response logged after the main phase
        // starts.
        ShadowLog.reset();
        // Six more seconds bring the total to 11, past the 10-second preparation.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        // main phase: the start bell rings and the start is reported; at the end the end bell
        assertEquals(timer.getString(R.string.mindfulness_timer_duration_title), text(timer, R.id.audio_module_tv));
        assertTrue(playing(R.raw.chen_10sec_03) && players.size() == created + 1);
        // The start report is answered off the main thread; its "response >>> " log line under tag
        // com.britetro shows it returned.
        waitFor(() -> ShadowLog.getLogsForTag("com.britetro").stream().anyMatch(l -> l.msg.startsWith("response >>> ")));
        // The screen starts the service again for the main phase, and the existing controller
        // takes the new intent.
        runService(service);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // After the 10-second main phase the pie is full at 100000, and the end bell has created a
        // second player.
        assertEquals(100000, ((ProgressPieView) timer.findViewById(R.id.progressPieViewXml)).getProgress());
        assertTrue(playing(R.raw.chen_10sec_03) && players.size() == created + 2);
        waitFor(timer::isFinishing);
        // The finished session shows in the server's history as one meditation day.
        assertEquals("1", history().optString("meditationDay"));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS); // the end bell plays out (its player is static)

        // read back: the saved choices come from the server, without a preview
        dialog.closeDialog();
        created = players.size();
        dialog = openTimer(home);
        assertEquals(2, ((DiscreteScrollView) dialog.createdView.findViewById(R.id.sv_mindfulness_timer_bell)).getCurrentItem());
        assertEquals(1, ((WheelPicker) dialog.createdView.findViewById(R.id.wl_mindfulness_timer_duration_sec)).getCurrentItemPosition());
        assertEquals(1, ((UltraViewPager) dialog.createdView.findViewById(R.id.vp_mindfulness_timer_prep_duration)).getCurrentItem());
        assertEquals(created, players.size());
    }

    @Test
    public void stoppingEarlyEndsTheCountdownWithoutTheEndBell() {
        signUp("timer@example.com");
        MainDrawerActivity home = home();
        MindfulnessTimerDialogFragment dialog = openTimer(home);
        dialog.createdView.findViewById(R.id.btn_mindfulness_timer_next).performClick();
        assertEquals(View.GONE, dialog.createdView.findViewById(R.id.mindfulnessTimerProgressView).getVisibility()); // 0 s: nothing sent
        ((WheelPicker) dialog.createdView.findViewById(R.id.wl_mindfulness_timer_duration_min)).performSelect(1);
        // Minute-wheel index 1 gives a 60-second session, the total the stopped service later
        // reports.
        ActivityController<MindfulnessTimerActivity> controller = start(dialog);
        MindfulnessTimerActivity timer = controller.get();
        ServiceController<MindfulnessCountDownTimer> service = runService(null);
        // Twenty of the 60 seconds pass, so about 40 should be left at pause.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);

        // pause stops the service; resume starts it again with the time left
        timer.findViewById(R.id.audio_play_btn).performClick();
        // The stopped intent still holds the full 60000 ms it was started with. On resume a new
        // start carries the time left, and the 39000 to 41000 window covers tick timing.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(60000L, stopped.getLongExtra("total_milliseconds", 0));
        // The stopped service is destroyed by hand before a new one is built for the resume.
        service.destroy();
        timer.findViewById(R.id.audio_play_btn).performClick();
        long left = shadowOf(app).peekNextStartedService().getLongExtra("total_milliseconds", 0);
        assertTrue(left > 39000 && left < 41000);
        service = runService(null);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        int created = players.size();
        // Close finishes the screen. Running the lifecycle to destroy then stops the service,
        // whose intent carries the resumed total rather than a new remainder.
        timer.findViewById(R.id.btnClose).performClick();
        assertTrue(timer.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(left, shadowOf(app).getNextStoppedService().getLongExtra("total_milliseconds", 0));
        service.destroy();
        // Even a minute later no end-bell player appears, and the history shows zero meditation
        // days.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(created, players.size());
        assertEquals("0", history().optString("meditationDay"));
    }

    private MindfulnessTimerDialogFragment openTimer(MainDrawerActivity home) {
        MindfulnessTimerDialogFragment dialog = (MindfulnessTimerDialogFragment) openDrawerItem(home, home.mMenuManager, 12);
        // The dialog loads its saved choices; its progress view going GONE marks that load as
        // done.
        waitFor(() -> dialog.createdView.findViewById(R.id.mindfulnessTimerProgressView).getVisibility() == View.GONE);
        return dialog;
    }

    /** Taps start and opens the timer screen the dialog started. */
    private ActivityController<MindfulnessTimerActivity> start(MindfulnessTimerDialogFragment dialog) {
        dialog.createdView.findViewById(R.id.btn_mindfulness_timer_next).performClick();
        // The screen is built from the intent that started returns, so the extras checked later
        // are the ones the dialog set.
        return Robolectric.buildActivity(MindfulnessTimerActivity.class, started(MindfulnessTimerActivity.class)).setup();
    }

    /** Runs the countdown service the screen started last, as Android would (one instance). */
    private ServiceController<MindfulnessCountDownTimer> runService(ServiceController<MindfulnessCountDownTimer> running) {
        Intent intent = shadowOf(app).getNextStartedService();
        // A null controller means no service runs yet, so a new one is created; otherwise the
        // running one gets the new intent. startCommand(0, 1) then delivers it with flags 0 and
        // start id 1.
        return (running == null ? Robolectric.buildService(MindfulnessCountDownTimer.class, intent).create()
                : running.withIntent(intent)).startCommand(0, 1);
    }

    private boolean playing(int bell) {
        // Only the newest player is checked, so a bell counts as playing only if it was the last
        // player created.
        MediaPlayer last = players.get(players.size() - 1);
        return last.isPlaying() && shadowOf(last).getDataSource().equals(DataSource.toDataSource(bellUri(bell)));
    }

    private String bellUri(int bell) {
        // Gives the same android.resource URI form that the shadow media infos were registered
        // under, built from the package name and raw id.
        return "android.resource://" + app.getPackageName() + "/" + bell;
    }

    private static String text(MindfulnessTimerActivity timer, int id) {
        return ((TextView) timer.findViewById(id)).getText().toString();
    }

    private JSONObject history() {
        // meditationDay is read from this response: 1 after a session runs to its end, 0 after an
        // early stop.
        return call(new GetHistoryDetailAPI(app, ""));
    }
}
