/*
 * Runs a guided mindfulness countdown in two phases, an optional preparation phase and then the
 * main session, with the counting done by the MindfulnessCountDownTimer service. The activity
 * gives the service a total in milliseconds and reads the time left from
 * "mindfulness_countdown_timer" broadcasts. Those broadcasts move the progress pie and clock text,
 * and on the finishing value they switch from preparation to session or end the session. A bell
 * sound plays when the session starts and ends, and two network calls record the start and the end
 * with the current date string. The play button, the receiver and the two phase setters share
 * state through the phase flags, timerRunning and millisUntilFinished.
 */
package com.britetro.activity.mindfulnesstimer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.network.MindfulnessBellEndTimerAPI;
import com.britetro.network.MindfulnessBellStartTimerAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.utils.DateUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MindfulnessTimerActivity extends Activity {

    private TextView titleView,durationView,timeView;
    private ImageView playBtn;
    private ProgressPieView progressPieViewXml;

    private MediaPlayer startPlayer;
    /**
     * Static so stopEndBell can stop it without an instance. onDestroy releases it only when it
     * is not playing; otherwise its completion listener or stopEndBell does.
     */
    private static MediaPlayer endPlayer;
    /**
     * Raw resource id of the bell sound, read from the "bell" extra with -1 when absent; the start
     * bell and end bell both use it.
     */
    private int bell;
    /**
     * Maximum of the progress pie; updateProgressBar maps the elapsed fraction onto
     * 0..PROGRESS_MAX, so a quarter of the time becomes 25000.
     */
    private static final int PROGRESS_MAX = 100000;
    /**
     * Phase lengths in seconds from the intent extras, 0 when absent; they are multiplied by 1000
     * wherever they meet the broadcast milliseconds.
     */
    private int prepDuration;
    private int duration;

    /**
     * Tells the receiver which phase a broadcast belongs to; each phase setter sets one of these
     * flags and clears the other.
     */
    private boolean playingPrepDuration = false;
    private boolean playingDuration = false;
    /**
     * True while counting, or while the end bell is meant to play; toggleTimer flips it and
     * chooses the play or pause icon from it.
     */
    private boolean timerRunning = false;
    /**
     * Set once the end-timer request succeeds, so the end bell's completion listener knows it may
     * close the screen.
     */
    private boolean endTimerApiCalled = false;

    /**
     * Intent of the most recently started countdown service, kept so that pausing and onDestroy
     * can stop that service.
     */
    private Intent countDownTimerIntent;
    /**
     * Milliseconds left as last broadcast; it is 0 before the first broadcast and after the finish
     * signal, and either case sends button taps to the end-bell branch of toggleTimer.
     */
    private long millisUntilFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mindfulness_timer);

        prepDuration = getIntent().getIntExtra("prep_duration", 0);
        Log.d("com.britetro", "Prep Duration In Sec: "+prepDuration);
        duration = getIntent().getIntExtra("duration", 0);
        Log.d("com.britetro", "Duration In Sec: "+duration);
        bell = getIntent().getIntExtra("bell", -1);

        init();
        // A zero preparation length goes straight to the session, which also rings the start bell
        // and calls the start API.
        if (prepDuration==0){
            setDurationTimer();
        }else {
            setPrepDurationTimer();
        }
        // The flags overload registers the receiver as not exported, so other apps cannot deliver
        // this action to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(broadcastReceiver, new IntentFilter(
                    "mindfulness_countdown_timer"),RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(broadcastReceiver, new IntentFilter(
                    "mindfulness_countdown_timer"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped because it throws when the receiver is not registered.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stopping the service ends the countdown along with the screen.
        if (countDownTimerIntent != null){
            stopService(countDownTimerIntent);
        }
        if (startPlayer != null) {
            startPlayer.release();
            startPlayer = null;
        }
        // A still-playing end bell is kept so it can ring out after the screen closes; its own
        // completion listener releases it later.
        if (endPlayer != null && !endPlayer.isPlaying()) {
            endPlayer.release();
            endPlayer = null;
        }
    }

    private void init() {

        // Both fonts are loaded through FontCacheController by asset file name; the W7 face is
        // used for the titles and the regular face for the running clock.
        Typeface myTfDF7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        Typeface myTfRegular = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.menu_mindfulness_timer);
        tvTitle.setTypeface(myTfDF7);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titleView = findViewById(R.id.audio_module_tv);
        titleView.setTypeface(myTfDF7);
        durationView = findViewById(R.id.audio_time_tv);
        durationView.setTypeface(myTfDF7);
        timeView = findViewById(R.id.audio_duration_tv);
        timeView.setTypeface(myTfRegular);
        playBtn = findViewById(R.id.audio_play_btn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleTimer();
            }
        });

        progressPieViewXml = findViewById(R.id.progressPieViewXml);
        progressPieViewXml.setBackgroundColor(getResources().getColor(R.color.mindfulness_timer_bg));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.mindfulness_timer_bg));
        progressPieViewXml.setProgressColor(getResources().getColor(R.color.mindful_experience_subtitle));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.mindfulness_timer_bg));
        // The pie maximum must equal PROGRESS_MAX, because updateProgressBar clamps its progress
        // to that constant.
        progressPieViewXml.setMax(PROGRESS_MAX);
    }

    /**
     * Method created for prepare duration.
     */
    private void setPrepDurationTimer() {
        playingPrepDuration = true;
        playingDuration = false;
        timerRunning = true;
        titleView.setText(R.string.mindfulness_timer_prep_duration_title);
        // Shows whole minutes and the seconds left over: 125 s gives 2 and 125 - 120 = 5.
        durationView.setText(String.format(getString(R.string.mindfulness_timer_prep_duration),
                TimeUnit.SECONDS.toMinutes(prepDuration),
                prepDuration - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(prepDuration))));
        timeView.setText(getFormattedTime(0));
        progressPieViewXml.setProgress(0);

        countDownTimerIntent = new Intent(MindfulnessTimerActivity.this, MindfulnessCountDownTimer.class);
        // The service takes the total in milliseconds; the long literal keeps the multiplication
        // in long arithmetic.
        countDownTimerIntent.putExtra("total_milliseconds", prepDuration * 1000L);
        startService(countDownTimerIntent);
    }

    /**
     * Method created for duration of entire mindfulness.
     */
    private void setDurationTimer() {
        playingPrepDuration = false;
        playingDuration = true;
        timerRunning = true;
        titleView.setText(R.string.mindfulness_timer_duration_title);
        // Splits the seconds into hours, minutes within the hour and seconds within the minute:
        // 3725 s gives 1, 62 - 60 = 2 and 3725 - 3720 = 5.
        durationView.setText(String.format(getString(R.string.mindfulness_timer_duration),
                TimeUnit.SECONDS.toHours(duration),
                TimeUnit.SECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(duration)),
                duration - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(duration))));
        timeView.setText(getFormattedTime(0));
        // The session sets the pause icon because its timer starts running at once.
        playBtn.setImageResource(R.drawable.btn_pause);
        progressPieViewXml.setProgress(0);

        countDownTimerIntent = new Intent(MindfulnessTimerActivity.this, MindfulnessCountDownTimer.class);
        countDownTimerIntent.putExtra("total_milliseconds", duration * 1000L);
        startService(countDownTimerIntent);
        // The start bell and the start API fire only when the main session begins, never for the
        // preparation phase.
        playStartBell();
        updateStartTimer();
    }

    private void toggleTimer() {
        // With time left, pausing stops the service, and resuming starts a new one whose total is
        // the remaining time, so elapsed time (phase length minus time left) carries on from where
        // it stopped.
        if (millisUntilFinished > 0) {
            if (timerRunning) {
                timerRunning = false;
                playBtn.setImageResource(R.drawable.btn_playbutton);
                stopService(countDownTimerIntent);
                // The start bell pauses and resumes along with the countdown.
                if (startPlayer != null && startPlayer.isPlaying())
                    startPlayer.pause();
            } else {
                timerRunning = true;
                playBtn.setImageResource(R.drawable.btn_pause);
                countDownTimerIntent = new Intent(MindfulnessTimerActivity.this, MindfulnessCountDownTimer.class);
                countDownTimerIntent.putExtra("total_milliseconds", millisUntilFinished);
                startService(countDownTimerIntent);
                if (startPlayer != null && !startPlayer.isPlaying())
                    startPlayer.start();
            }
        } else {
            // With no time left, the button only pauses or resumes the end bell; no service is
            // involved.
            if (timerRunning) {
                timerRunning = false;
                playBtn.setImageResource(R.drawable.btn_playbutton);
                if (endPlayer != null && endPlayer.isPlaying())
                    endPlayer.pause();
            } else {
                timerRunning = true;
                playBtn.setImageResource(R.drawable.btn_pause);
                if (endPlayer != null && !endPlayer.isPlaying())
                    endPlayer.start();
            }
        }
    }

    private void updateProgressBar(long total, long max) {
        timeView.setText(getFormattedTime(total));
        int progress;
        // Example: a total of 30000 with a max of 120000 gives 0.25 and so a progress of 25000;
        // Math.min caps any overshoot at PROGRESS_MAX.
        float progressRatio = (float) total / max;
        progress = Math.min(Math.round(progressRatio * PROGRESS_MAX), PROGRESS_MAX);
        progressPieViewXml.setProgress(progress);
    }

    //Method converts millis into minutes and seconds
    private String getFormattedTime(long millis) {
        long currentTime = millis / 1000; // Seconds.
        // currentTime is already whole seconds, so 125400 ms gives 125 s, shown as 2 minutes and 5
        // seconds.
        int minutes = (int) Math.ceil(currentTime / 60);
        int seconds = Math.round(currentTime % 60);
        return String.format(getString(R.string.stage_audio_duration), minutes, seconds);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getAction() != null &&
                    intent.getAction().equals("mindfulness_countdown_timer")){
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    millisUntilFinished = intent.getLongExtra("timer",0);
                    // -1 signals that the countdown has finished
                    if(millisUntilFinished == -1){
                        // Resetting to 0 sends later button taps to the end-bell branch of
                        // toggleTimer.
                        millisUntilFinished = 0;
                        if (playingPrepDuration) {
                            // The pie is drawn full before the phase changes.
                            updateProgressBar(prepDuration * 1000, prepDuration * 1000);
                            // The Handler binds to the main thread, where onReceive runs; the 500
                            // ms delay leaves the full pie showing before setDurationTimer sets it
                            // back to zero.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the switch to the session if the screen is closing by
                                    // then.
                                    if (isFinishing() || isChangingConfigurations())
                                        return;
                                    setDurationTimer();
                                }
                            }, 500);

                        } else {
                            // Session finished: fill the pie, ring the end bell and record the end
                            // on the server.
                            updateProgressBar(duration * 1000, duration * 1000);
                            playEndBell();
                            updateEndTimer();
                        }
                    }else {
                        if (playingPrepDuration) {
                            // Elapsed time is the phase length minus the time left: a 60 s phase
                            // with 45000 ms left gives 15000 elapsed and a progress of 25000.
                            updateProgressBar(prepDuration * 1000 - millisUntilFinished, prepDuration * 1000);
                        } else {
                            updateProgressBar(duration * 1000 - millisUntilFinished, duration * 1000);
                        }
                    }
                }
            }
        }
    };

    /**
     * Method for start bell.
     */
    private void playStartBell() {
        try {
            // An existing player is reused; the completion listener sets the field to null after a
            // bell finishes, so the next call creates a new one.
            if (startPlayer == null) {
                startPlayer = new MediaPlayer();
            }

            // The URI addresses a raw resource of this package by its numeric id.
            Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/" + bell);

            startPlayer.setDataSource(this, myUri);
            startPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    startPlayer.start();
                }
            });
            startPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (startPlayer != null) {
                        startPlayer.release();
                        startPlayer = null;
                    }
                }
            });
            // prepare() runs synchronously; a failure here or in setDataSource is only logged, and
            // the session then runs without a start bell.
            startPlayer.prepare();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method for end bell.
     */
    private void playEndBell() {
        try {
            // Any earlier end bell is released before a new player is created, so only one end
            // player exists at a time.
            if (endPlayer != null) {
                endPlayer.release();
            }
            endPlayer = new MediaPlayer();

            Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/" + bell);

            endPlayer.setDataSource(this, myUri);
            endPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    endPlayer.start();
                    // A start bell that is still ringing drops to half volume under the end bell.
                    if (startPlayer != null && startPlayer.isPlaying())
                        startPlayer.setVolume(0.5f, 0.5f);
                }
            });
            endPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (endPlayer != null) {
                        endPlayer.release();
                        endPlayer = null;
                    }
                    // The player is released before this check, so it is freed even when the
                    // screen is already gone.
                    if (isFinishing() || isChangingConfigurations())
                        return;
                    playBtn.setImageResource(R.drawable.btn_playbutton);
                    // The button is disabled once the end bell has finished, leaving nothing to
                    // play or pause.
                    playBtn.setEnabled(false);
                    // If the end request has already succeeded, the bell finishing closes the
                    // screen.
                    if (endTimerApiCalled)
                        onBackPressed();
                }
            });
            endPlayer.prepare();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Public and static so the end bell can be silenced and freed without a reference to this
     * activity; failures are only logged.
     */
    public static void stopEndBell() {
        try {
            if (endPlayer != null) {
                if (endPlayer.isPlaying())
                    endPlayer.stop();
                endPlayer.release();
                endPlayer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method for called start bell api.
     */
    private void updateStartTimer() {
        // Records the session start with the current date string; the response and any error are
        // only logged.
        MindfulnessBellStartTimerAPI api = new MindfulnessBellStartTimerAPI(
                MindfulnessTimerActivity.this, DateUtil.getCurrentDateString());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "VolleyError >>> " + error);
            }
        });
        api.getAPIData();
    }

    /**
     * Method for called end bell api.
     */
    private void updateEndTimer() {
        MindfulnessBellEndTimerAPI api = new MindfulnessBellEndTimerAPI(
                MindfulnessTimerActivity.this, DateUtil.getCurrentDateString());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response.toString());
                // The flag is set before the finishing check, so it holds even when this callback
                // returns early; the end bell's completion listener reads it.
                endTimerApiCalled = true;
                if (isFinishing() || isChangingConfigurations())
                    return;
                // The screen closes as soon as the end is recorded, whether or not the end bell
                // has finished; on an error it stays open.
                onBackPressed();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "VolleyError >>> " + error);
            }
        });
        api.getAPIData();
    }
}
