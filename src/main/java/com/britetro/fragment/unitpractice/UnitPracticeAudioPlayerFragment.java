/*
 * Plays one unit-practice audio clip passed in the fragment arguments, shows elapsed time and a
 * pie progress view, and reports start, end and completion to the server. onCreate reads the clip.
 * onViewCreated builds the views, starts a background thread that creates and synchronously
 * prepares a MediaPlayer, and sends the start-time request right away. Once prepared the clip
 * plays automatically, and a 15 ms handler loop copies the playback position into the UI while it
 * plays. playerLock and isDestroyed let the loading thread and onDestroy agree on who releases the
 * player, and completion triggers the end-time and status requests, which may close the activity.
 */
package com.britetro.fragment.unitpractice;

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

public class UnitPracticeAudioPlayerFragment extends Fragment {
    public static final String AUDIO_DATA_KEY = "audio_data_key";

    private MediaPlayer player;
    private ImageView playBtn;
    /**
     * Interval in milliseconds between progress polls.
     */
    private long UPDATE_PROGRESS_DELAY_TIME = 15;
    private ProgressPieView progressPieViewXml;
    private TextView audioDurationTextView;
    /**
     * Last position in milliseconds shown on screen.
     */
    private long currentPlayingTime = 0L;
    private boolean isPlayerPrepared = false;
    private boolean isFinishPlayer = false;
    private final Object playerLock = new Object();
    private boolean isDestroyed = false;
    /**
     * Full-scale value of the pie view; positions are mapped onto 0..100000, so the arc moves in
     * small steps.
     */
    private int PROGRESS_MAX = 100000;
    private UnitPracticeAudio unitPracticeAudio;
    /**
     * Clip length in seconds, sent with the end-time request; audioDurationTime holds the same
     * length in milliseconds for the progress mapping.
     */
    private double duration;
    private int audioDurationTime;

    public UnitPracticeAudioPlayerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave unitPracticeAudio null, so the UI skips the title and time text
        // and no player is created.
        Bundle bundle = getArguments();
        if (bundle != null) {
            unitPracticeAudio = bundle.getParcelable(AUDIO_DATA_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insomnia_player, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setupListener();
        // prepare() blocks while the remote source loads, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initMediaPlayer();
            }
        }).start();
        // Sent at once, before preparation finishes; it reads the clip title, so the arguments
        // must be present.
        updateStartTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the polling loop; the runnable reposts itself until it is removed.
        if (progressHandler != null) {
            progressHandler.postDelayed(progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void onDestroy() {
        // Clears pending progress ticks and the delayed completion task before the player is
        // released.
        progressHandler.removeCallbacksAndMessages(null);
        destroyAudio();
        super.onDestroy();
    }

    private void initView(View rootView) {
        Typeface myTypeface = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        TextView titleTextView = (TextView) rootView.findViewById(R.id.insomnia_practice_player_main_title);
        TextView subtitleTextView = (TextView) rootView.findViewById(R.id.insomnia_practice_player_title);
        TextView moduleTextView = (TextView) rootView.findViewById(R.id.audio_module_tv);
        titleTextView.setTypeface(myTypeface);
        subtitleTextView.setTypeface(myTypeface);
        moduleTextView.setTypeface(myTypeface);
        titleTextView.setText(R.string.unit_practice_player_main_title);
        subtitleTextView.setText("");
        if (unitPracticeAudio != null) {
            moduleTextView.setText(unitPracticeAudio.getAudioTitle());
            TextView timeTextView = (TextView) rootView.findViewById(R.id.audio_time_tv);
            // The layout's text for this view acts as the format string and receives the clip's
            // time value.
            String timeText = String.format(timeTextView.getText().toString(), unitPracticeAudio.getTime());
            timeTextView.setText(timeText);
        }
        audioDurationTextView = (TextView) rootView.findViewById(R.id.audio_duration_tv);
        playBtn = (ImageView) rootView.findViewById(R.id.audio_play_btn);
        progressPieViewXml = (ProgressPieView) rootView.findViewById(R.id.progressPieViewXml);
        progressPieViewXml.setBackgroundColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setProgressColor(getResources().getColor(R.color.mindful_experience_subtitle));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setMax(PROGRESS_MAX);
        // Total is 0 here, so 0f/0 is NaN and Math.round returns 0 for NaN; the pie starts empty
        // and the label shows zero.
        updateProgressBar(currentPlayingTime, 0L);
    }

    private void setupListener(){
        playBtn.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.audio_play_btn) {
                togglePlayAudio();
            }
        }
    };

    /**
     * Does nothing until the player exists; playAudio and pauseAudio also ignore clicks until
     * preparation finishes.
     */
    private void togglePlayAudio() {
        if (player != null) {
            if (player.isPlaying()) {
                pauseAudio();
            } else {
                playAudio();
            }
        }
    }

    /**
     * Example: 125400 ms gives seconds 125, minutes 125/60 = 2 (integer division happens before
     * ceil) and second 5, formatted by stage_audio_duration.
     */
    private String getFormattedTime(long time) {
        long seconds = (time / 1000);
        int minutes = (int) Math.ceil((time / 1000) / 60);
        int second = Math.round(seconds % 60);
        return String.format(getString(R.string.stage_audio_duration), minutes, second);
    }

    private Handler progressHandler = new Handler();
    /**
     * Updates only while playing, so a paused clip keeps its last position; the runnable
     * reschedules itself even when nothing plays.
     */
    private Runnable progressRunnable = new Runnable() {
        public void run() {
            if (player != null) {
                if (player.isPlaying()) {
                    updateProgressBar(player.getCurrentPosition(), audioDurationTime);
                }
            }
            progressHandler.postDelayed(this, UPDATE_PROGRESS_DELAY_TIME);
        }
    };

    private void initMediaPlayer() {
        if (unitPracticeAudio != null) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            // The check and the assignment share the lock with destroyAudio. Either this player is
            // stored before teardown and released there, or teardown already ran and the player is
            // released here.
            synchronized (playerLock) {
                if (isDestroyed) {
                    mediaPlayer.release();
                    return;
                }
                player = mediaPlayer;
            }
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(AppConfig.getServerDomain() + unitPracticeAudio.getAudioLink());
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Ignores callbacks from a player that is no longer the current one.
                        if (mp != player)
                            return;
                        isPlayerPrepared = true;
                        // getDuration is in milliseconds; for example, 90500 gives
                        // audioDurationTime 90500 and duration 90.5 seconds.
                        audioDurationTime = mp.getDuration();
                        duration = (double)mp.getDuration() / 1000;
                        // Playback starts as soon as the player is ready, and the button switches
                        // to the pause image.
                        playAudio();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // After a 2 s delay, marks the clip finished, resets the button and
                        // reports the end time and completion status; onDestroy cancels it.
                        progressHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isFinishPlayer = true;
                                playBtn.setImageResource(R.drawable.btn_playbutton);
                                updateEndTimer();
                                updateStatusOfExperience();
                            }
                        }, Constant.AUDIO_COMPLETE_DELAY_TIME_IN_MS);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so MediaPlayer does not call
                        // the completion listener and no end or status request is sent.
                        return true;
                    }
                });
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                // The page was destroyed and the player released while it was loading.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the position onto the pie scale; for example, 30000 of 120000 ms gives 0.25 * 100000 =
     * 25000, and Math.min caps the value at PROGRESS_MAX.
     */
    private void updateProgressBar(long currentDuration, long totalDuration) {
        currentPlayingTime = currentDuration;
        audioDurationTextView.setText(getFormattedTime(currentPlayingTime));
        int progress = Math.round((float)currentPlayingTime / totalDuration * PROGRESS_MAX);
        progressPieViewXml.setProgress(Math.min(progress, PROGRESS_MAX));
    }

    private void playAudio() {
        if (player != null && isPlayerPrepared) {
            playBtn.setImageResource(R.drawable.btn_pause);
            player.start();
        }
    }

    private void pauseAudio() {
        if (player != null && isPlayerPrepared) {
            playBtn.setImageResource(R.drawable.btn_playbutton);
            player.pause();
        }
    }

    private void destroyAudio() {
        synchronized (playerLock) {
            // Set before release, so a loading thread that has not yet stored its player sees it
            // and releases its own player instead.
            isDestroyed = true;
            if (player != null) {
                player.release();
            }
            // Cleared so togglePlayAudio and the progress loop treat the player as gone.
            player = null;
        }
    }

    private void updateStartTimer() {
        ExperienceStartTimerAPI experienceStartTimerAPI = new ExperienceStartTimerAPI(getContext(),
                unitPracticeAudio.getAudioTitle(), getString(R.string.mindful_item_unit),
                DateUtil.getCurrentDateString());
        experienceStartTimerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("ExperienceStartTimerAPI", "response >>> " + response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ExperienceStartTimerAPI", "VolleyError >>> " + error);
            }
        });
        experienceStartTimerAPI.getAPIData();
    }

    private void updateEndTimer() {
        // The duration sent is the prepared length in seconds, or 0.0 if preparation never
        // completed.
        ExperienceEndTimerAPI experienceEndTimerAPI = new ExperienceEndTimerAPI(getContext(),
                unitPracticeAudio.getAudioTitle(), getString(R.string.mindful_item_unit),
                DateUtil.getCurrentDateString(), Double.toString(duration));
        experienceEndTimerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("ExperienceEndTimerAPI", "response >>> " + response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ExperienceEndTimerAPI", "VolleyError >>> " + error);
            }
        });
        experienceEndTimerAPI.getAPIData();
    }

    /**
     * Ensures the status request is sent at most once per fragment instance, even if the clip
     * completes again after a replay.
     */
    private boolean logExperienceStatus = false;

    private void updateStatusOfExperience() {
        if (!logExperienceStatus) {
            logExperienceStatus = true;
            ExperienceStatusAPI experienceStatusAPI = new ExperienceStatusAPI(getContext(),
                    unitPracticeAudio.getAudioTitle(), getString(R.string.mindful_item_unit));
            experienceStatusAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("ExperienceStatusAPI", "response >>> " + response.toString());
                    // optInt yields 0 when the key is absent, so a response without errorCode also
                    // counts as success.
                    int errorCode = response.optInt("errorCode");
                    if (errorCode == 0) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            // A successful status report closes the hosting activity.
                            activity.finish();
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("ExperienceStatusAPI", "VolleyError >>> " + error);
                }
            });
            experienceStatusAPI.getAPIData();
        }
    }
}
