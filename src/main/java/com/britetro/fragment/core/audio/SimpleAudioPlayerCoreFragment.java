/*
 * Plays one remote audio clip described by the fragment arguments and shows its progress as
 * elapsed minutes and seconds plus a pie chart. The player is created and prepared on a background
 * thread, and it starts itself once prepared. The play button toggles it, and a handler loop
 * refreshes the display while it plays. When the clip ends, end-timer and completion-status
 * requests are sent, and a successful status response closes the activity. Subclasses supply the
 * layout, button icons, pie colors and the category sent with each request.
 */
package com.britetro.fragment.core.audio;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.britetro.application.Constant;
import com.britetro.Object.UnitPracticeAudio;
import com.britetro.R;
import com.britetro.config.AppConfig;
import com.britetro.controller.FontCacheController;
import com.britetro.network.ExperienceEndTimerAPI;
import com.britetro.network.ExperienceStartTimerAPI;
import com.britetro.network.ExperienceStatusAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.utils.DateUtil;

import java.io.IOException;

import org.json.JSONObject;

public abstract class SimpleAudioPlayerCoreFragment extends Fragment {

    public static final String AUDIO_DATA_KEY = "audio_data_key";

    private MediaPlayer player;

    private ImageView playBtn;
    private ProgressPieView progressPieViewXml;
    private TextView audioDurationTextView;

    /**
     * Interval in milliseconds between progress refreshes, used for the first post and for each
     * repost of progressRunnable.
     */
    private long UPDATE_PROGRESS_DELAY_TIME = 15;
    /**
     * Last position passed to updateProgressBar, in milliseconds; it starts at 0, so the first
     * display reads zero time.
     */
    private long currentPlayingTime = 0;
    /**
     * Clip length in seconds, set when preparation finishes (for example 125000 ms gives 125.0)
     * and sent as text with the end-timer request.
     */
    private double duration = 0;

    private UnitPracticeAudio unitPracticeAudio;

    /**
     * isPlayerPrepared gates playAudio and pauseAudio, so taps before preparation finishes do
     * nothing; isDestroyed, read and written only under the instance lock, stops a late background
     * initialisation from creating a player after destroyAudio.
     */
    private boolean isPlayerPrepared = false;
    private boolean isFinishPlayer = false;
    private boolean isDestroyed = false;

    /**
     * Pie maximum that progress is scaled to, e.g. 30000 of 120000 ms gives 25000.
     */
    private int PROGRESS_MAX = 100000;

    private Handler progressHandler = new Handler();
    /**
     * Reposts itself for as long as it is scheduled, but only redraws while the player is playing,
     * so a paused or released player leaves the last progress on screen.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null&& player.isPlaying()) {
                updateProgressBar(player.getCurrentPosition(), player.getDuration());
            }

            progressHandler.postDelayed(this, UPDATE_PROGRESS_DELAY_TIME);
        }
    };
    /**
     * Ensures the completion-status request is sent at most once per fragment instance, even if
     * the clip completes again after a replay.
     */
    private boolean logExperienceStatus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments unitPracticeAudio stays null: the title and time labels keep their
        // layout text, no player is created and no timer requests are sent.
        if (bundle != null) {
            unitPracticeAudio = bundle.getParcelable(AUDIO_DATA_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run before setupListener and the player thread, since both use the views
        // it looks up.
        initView(view);
        setupListener();

        // prepare the player off the main thread
        new Thread(new Runnable() {
            public void run() {
                initMediaPlayer();
            }
        }).start();

        // The start-timer request goes out on each view creation, whether or not the player later
        // prepares.
        if (unitPracticeAudio != null) {
            updateStartTimer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (progressHandler != null) {
            progressHandler.postDelayed(progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (progressHandler != null) {
            // onStart has already posted the runnable, so removing it first keeps a single refresh
            // chain instead of two running in parallel.
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (progressHandler != null) {
            // Stops the refresh loop while the fragment is paused; onResume restarts it.
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player before the superclass call; afterwards isDestroyed keeps a
        // still-running preparation thread from creating a new one.
        destroyAudio();
        super.onDestroy();
    }

    private void initView(View view) {
        if (unitPracticeAudio != null) {
            Typeface typeface = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
            TextView moduleTextView = view.findViewById(R.id.audio_module_tv);
            moduleTextView.setTypeface(typeface);
            moduleTextView.setText(unitPracticeAudio.getAudioTitle());

            TextView timeTextView = view.findViewById(R.id.audio_time_tv);
            // The layout text of audio_time_tv serves as the format pattern into which the clip
            // time is inserted.
            timeTextView.setText(String.format(timeTextView.getText().toString(), unitPracticeAudio.getTime()));
        }

        audioDurationTextView = view.findViewById(R.id.audio_duration_tv);

        playBtn = view.findViewById(R.id.audio_play_btn);

        progressPieViewXml = view.findViewById(R.id.progressPieViewXml);
        applyProgressPieViewColor(progressPieViewXml);
        progressPieViewXml.setMax(PROGRESS_MAX);

        // Called with a zero duration: 0 divided by 0f is NaN, which Math.round turns into 0, so
        // the pie starts empty.
        updateProgressBar(currentPlayingTime, 0);
    }

    private void setupListener() {
        playBtn.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.audio_play_btn:
                    togglePlayAudio();
                    break;
                default:
                    break;
            }
        }
    };

    private void togglePlayAudio() {
        // Taps are ignored while the player has not been created yet or has been released.
        if (player != null) {
            if (player.isPlaying()) {
                pauseAudio();
            } else {
                playAudio();
            }
        }
    }

    public abstract void applyProgressPieViewColor(ProgressPieView progressPieView);

    private String getFormattedTime(long currentPlayingTime) {
        // Truncates to whole seconds and splits them, e.g. 125999 ms gives 125 s, shown as 2
        // minutes and 5 seconds; the integer division already floors, so minutes are never rounded
        // up.
        long totalSecond = currentPlayingTime / 1000;

        int second = (int) totalSecond;
        int minutes;
        int seconds;

        minutes = (int) Math.ceil(second / 60);

        seconds = Math.round(second % 60);

        return (String.format(getString(R.string.stage_audio_duration), minutes, seconds));
    }

    public abstract int getLayoutResId();

    private void initMediaPlayer() {
        if (unitPracticeAudio != null) {
            try {
                MediaPlayer newPlayer;
                // The player is created inside the lock, so destroyAudio either sees it and
                // releases it, or has already set isDestroyed and this thread returns without
                // creating one.
                synchronized (this) {
                    if (isDestroyed) {
                        return;
                    }
                    player = new MediaPlayer();
                    newPlayer = player;
                }
                newPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The clip URL is the server domain joined directly to the audio link.
                newPlayer.setDataSource(AppConfig.getServerDomain() + unitPracticeAudio.getAudioLink());

                newPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Playback starts automatically once preparation finishes.
                        isPlayerPrepared = true;
                        duration = mediaPlayer.getDuration() / 1000.0;
                        playAudio();
                    }
                });


                newPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Completion actions wait Constant.AUDIO_COMPLETE_DELAY_TIME_IN_MS, then
                        // reset the button, send the end timer with the stored duration and send
                        // the status request once.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                isFinishPlayer = true;
                                playBtn.setImageResource(getPlayButtonResId());

                                updateEndTimer();
                                updateStatusOfExperience();
                            }
                        },Constant.AUDIO_COMPLETE_DELAY_TIME_IN_MS);
                    }
                });


                newPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        // report every playback error as handled, after resetting the button
                        // and releasing the player
                        playBtn.setImageResource(getPlayButtonResId());
                        destroyAudio();
                        // Because the error counts as handled, MediaPlayer does not call the
                        // completion listener, so no end-timer or status request follows a failed
                        // playback.
                        return true;
                    }
                });

                // prepare blocks this background thread until the source is ready or fails; a
                // failure caught below leaves isPlayerPrepared false, so the play button stays
                // inert.
                newPlayer.prepare();

            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public abstract int getPlayButtonResId();

    public abstract int getPauseButtonResId();

    private void updateProgressBar(long currentPlayingTime, long duration) {
        // The parameters shadow the duration field: here duration is the player's length in
        // milliseconds.
        this.currentPlayingTime = currentPlayingTime;

        audioDurationTextView.setText(getFormattedTime(currentPlayingTime));

        // Example: 30000 of 120000 ms gives 0.25 × 100000 = 25000; a zero duration with non-zero
        // time yields infinity, which rounds to Integer.MAX_VALUE and is clamped by the next line.
        int progress = Math.round((currentPlayingTime / (float) duration) * PROGRESS_MAX);

        progress = Math.min(progress, PROGRESS_MAX);

        progressPieViewXml.setProgress(progress);
    }

    private void playAudio() {
        if (player != null && isPlayerPrepared) {
            playBtn.setImageResource(getPauseButtonResId());
            player.start();
        }
    }
    private void pauseAudio() {
        if (player != null && isPlayerPrepared) {
            playBtn.setImageResource(getPlayButtonResId());
            player.pause();
        }
    }

    private void destroyAudio() {
        synchronized (this) {
            // isDestroyed is set even when no player exists yet, so destruction before the
            // background thread reaches its lock still blocks creation; nulling player makes every
            // other method treat the player as gone.
            isDestroyed = true;
            if (player != null) {
                player.release();
            }

            player = null;
        }
    }

    private void updateStartTimer(){

        ExperienceStartTimerAPI experienceStartTimerAPI = new ExperienceStartTimerAPI(getContext(), unitPracticeAudio.getAudioTitle(), getCategory(), DateUtil.getCurrentDateString());
        experienceStartTimerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("ExperienceStartTimerAPI", "response >>> " + response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("ExperienceStartTimerAPI", "VolleyError >>> " + volleyError);
            }
        });
        experienceStartTimerAPI.getAPIData();
    }

    private void updateEndTimer(){

        // duration is sent as Double.toString text, e.g. "125.0", and stays 0 if preparation never
        // completed.
        ExperienceEndTimerAPI experienceEndTimerAPI = new ExperienceEndTimerAPI(getContext(),unitPracticeAudio.getAudioTitle(), getCategory(), DateUtil.getCurrentDateString(), Double.toString(duration));
        experienceEndTimerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("ExperienceEndTimerAPI", "response >>> " + response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("ExperienceEndTimerAPI", "VolleyError >>> " + volleyError);
            }
        });
        experienceEndTimerAPI.getAPIData();
    }

    private void updateStatusOfExperience(){
        if (!logExperienceStatus) {
            logExperienceStatus = true;
            ExperienceStatusAPI experienceStatusAPI = new ExperienceStatusAPI(getContext(), unitPracticeAudio.getAudioTitle(), getCategory());
            experienceStatusAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("ExperienceStatusAPI", "response >>> " + response.toString());

                    // optInt returns 0 when errorCode is absent, so a response without that key
                    // also closes the activity; getActivity can be null once the fragment is
                    // detached.
                    if (response.optInt("errorCode") == 0) {

                        Activity activity = getActivity();

                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d("ExperienceStatusAPI", "VolleyError >>> " + volleyError);
                }
            });
            experienceStatusAPI.getAPIData();
        }
    }

    public abstract String getCategory();
}
