/*
 * Plays one remote audio track named by the launching intent and reports the session to the
 * server. onCreate reads the extras, builds the UI, sends a start-time request and prepares a
 * MediaPlayer on a new thread; once prepared, playback starts and a self-reposting runnable
 * refreshes the elapsed time and the pie progress while the screen is resumed. The player field is
 * shared by the listeners, the play button and that runnable, and destroyAudio nulls it so each of
 * them then does nothing. At the real end the player is released, end-time and completion-status
 * requests follow, and a successful status response closes the screen.
 */
package com.britetro.activity.mindfulexperience.illness;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.britetro.application.Constant;
import com.britetro.R;
import com.britetro.config.AppConfig;
import com.britetro.controller.FontCacheController;
import com.britetro.network.ExperienceEndTimerAPI;
import com.britetro.network.ExperienceStartTimerAPI;
import com.britetro.network.ExperienceStatusAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.utils.DateUtil;
import com.britetro.utils.UIUtil;

import java.io.IOException;

import org.json.JSONObject;

public class IllnessAudioPlayerActivity extends Activity {

    /**
     * Last position passed to updateProgressBar, in milliseconds; it is written on every refresh
     * but nothing here reads it back for resuming.
     */
    private long currentPlayingTime = 0;
    /**
     * Track length in seconds, set in onPrepared and sent as text to the end-time request, e.g.
     * 245300 ms becomes 245.3.
     */
    private double duration = 0L;

    /**
     * Set once the first player has prepared and never cleared, so playAudio and pauseAudio rely
     * on the player null check after release.
     */
    private boolean isPlayerPrepared = false;
    private String index;
    private String subtitle;
    private String audioDuration;
    private String audioUrl;


    private TextView timeView;
    private ImageView playBtn;
    private ProgressPieView progressPieViewXml;
    private Handler progressHandler = new Handler();
    /**
     * Assigned on a worker thread in initMediaPlayer and read on the UI thread, hence volatile.
     */
    private volatile MediaPlayer player;

    /**
     * Refresh interval in milliseconds for the progress runnable.
     */
    private static final long UPDATE_PROGRESS_DELAY_TIME = 15l;

    /**
     * Pie scale; a large maximum lets the pie move smoothly, e.g. 60000 of 240000 ms maps to
     * 25000.
     */
    private static final int PROGRESS_MAX = 100000;
    /**
     * Guards the completion-status request so it is sent at most once per activity instance.
     */
    private boolean logExperienceStatus = false;

    /**
     * Reposts itself after every run, even while paused or released, so it only stops when onPause
     * removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                updateProgressBar(player.getCurrentPosition(), player.getDuration());
            }
            progressHandler.postDelayed(this, UPDATE_PROGRESS_DELAY_TIME);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illness_audio_player);
        index = getIntent().getStringExtra("index");
        subtitle = getIntent().getStringExtra("subtitle");
        audioUrl = getIntent().getStringExtra("audio_url");
        audioDuration = getIntent().getStringExtra("audio_duration");
        init();
        // initMediaPlayer calls the blocking prepare(), so it runs on a new thread instead of the
        // UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initMediaPlayer(0);
            }
        }).start();
        // The start-time request is sent on creation, before the audio has prepared or played.
        updateStartTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the progress loop each time the screen returns to the front; onPause removes it
        // so it does not run in the background.
        if(progressHandler != null)
        progressHandler.postDelayed(progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(progressHandler != null)
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onDestroy() {
        // Releases the player before the activity is torn down so no stream keeps playing after
        // the screen closes.
        destroyAudio();
        super.onDestroy();
    }

    private void init() {

        Typeface typeface = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        Typeface audioTimeTypeface = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(typeface);

        View btnClose = findViewById(R.id.btnClose);
        btnClose.setVisibility(View.INVISIBLE);

        ImageView backBtnView = (ImageView) findViewById(R.id.btnBack);
        int size = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(size, size).into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IllnessAudioPlayerActivity.this.finish();
            }
        });

        View stagePageLayout = findViewById(R.id.lo_illness_audio_player_content);
        // The content stays hidden while views are styled and is shown again at the end of init
        // once the texts are set.
        stagePageLayout.setVisibility(View.GONE);

        TextView mainTitleView = (TextView) findViewById(R.id.illness_audio_player_main_title);
        mainTitleView.setTypeface(typeface);

        TextView subtitleView = (TextView) findViewById(R.id.audio_module_tv);
        subtitleView.setTypeface(typeface);

        TextView audioTimeView = (TextView) findViewById(R.id.audio_time_tv);
        audioTimeView.setTypeface(typeface);

        timeView = (TextView) findViewById(R.id.audio_duration_tv);
        timeView.setTypeface(audioTimeTypeface);

        playBtn = (ImageView) findViewById(R.id.audio_play_btn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayAudio();
            }
        });

        progressPieViewXml = (ProgressPieView) findViewById(R.id.progressPieViewXml);
        progressPieViewXml.setBackgroundColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setProgressColor(getResources().getColor(R.color.mindful_experience_subtitle));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setMax(PROGRESS_MAX);
        // Duration 0 here gives 0/0 as a float, which is NaN, and Math.round of NaN is 0, so the
        // pie starts empty and the time shows zero.
        updateProgressBar(currentPlayingTime, 0);

        stagePageLayout.setVisibility(View.VISIBLE);
        mainTitleView.setText(R.string.activity_illness_list_title);
        subtitleView.setText(subtitle);
        audioTimeView.setText(String.format(getString(R.string.illness_audio_player_audio_time),audioDuration));
    }


    /**
     * Builds a new player for the server URL and prepares it; currentPosition 0 means a fresh
     * start, any other value is a millisecond offset to resume from after an early stop. prepare()
     * blocks until the source is ready, and IO or state failures are only printed, leaving the
     * player field set but unprepared.
     */
    private void initMediaPlayer(final int currentPosition) {
        try {
            final MediaPlayer mediaPlayer = new MediaPlayer();
            // Published before prepare so the UI thread can reach and release this player while it
            // is still loading.
            player = mediaPlayer;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // audioUrl from the intent is a path appended to the configured server domain.
            mediaPlayer.setDataSource(AppConfig.getServerDomain() + audioUrl);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mMediaPlayer) {
                    isPlayerPrepared = true;
                    // getDuration is in milliseconds; dividing by 1000.0 keeps fractional seconds.
                    duration = mMediaPlayer.getDuration() / 1000.0;
                    // A fresh start goes through playAudio, which also checks the prepared flag; a
                    // resume sets the pause icon, seeks and starts directly.
                    if (currentPosition == 0) {
                        playAudio();
                    } else {
                        playBtn.setImageResource(R.drawable.btn_pause);
                        player.seekTo(currentPosition);
                        player.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion far from the end means playback stopped early; restart from the same position
                    if (Math.abs(player.getDuration() - player.getCurrentPosition()) >= 1000) {
                        // Example: duration 300000 and position 120000 differ by 180000, so the
                        // old player is released and a new one is prepared from 120000 on a new
                        // thread.
                        final int position = player.getCurrentPosition();
                        destroyAudio();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initMediaPlayer(position);
                            }
                        }).start();
                    } else {
                        // Within one second of the end: the bar is filled to 100 percent, and
                        // after the configured delay the icon resets, the player is released and
                        // the end and status requests are sent.
                        updateProgressBar(player.getDuration(),player.getDuration());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playBtn.setImageResource(R.drawable.btn_playbutton);
                                destroyAudio();
                                updateEndTimer();
                                updateStatusOfExperience();
                            }
                        },Constant.AUDIO_COMPLETE_DELAY_TIME_IN_MS);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    playBtn.setImageResource(R.drawable.btn_playbutton);
                    destroyAudio();
                    return true;
                }
            });
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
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
        if (player != null) {
            player.release();
        }
        // Clearing the field makes togglePlayAudio, the progress runnable and the play and pause
        // helpers skip all work until a new player is built.
        player = null;
    }

    private void togglePlayAudio() {
        // Does nothing while the player is still being created or after it has been released.
        if (player != null) {
            if (player.isPlaying())
                pauseAudio();
            else
                playAudio();
        }

    }


    private void updateProgressBar(long played, long duration) {
        currentPlayingTime = played;
        timeView.setText(getFormattedTime(played));
        // Example: 60000 of 240000 ms is 25 percent; values past the end are capped at 100 below.
        float percentage = (float) played/ (float) duration * 100;
        if(percentage > 100 ){
            percentage = 100;
        }
        // 25 percent becomes 0.25 times PROGRESS_MAX, i.e. 25000.
        int progress = Math.round(PROGRESS_MAX * (percentage / 100));
        progress = Math.min(progress, PROGRESS_MAX);
        progressPieViewXml.setProgress(progress);
    }

    private String getFormattedTime(long milliSeconds) {
        // Works in whole seconds; e.g. 125000 ms becomes 125 s, giving 2 minutes and 5 seconds for
        // the format string.
        milliSeconds /= 1000;
        int minutes = (int) Math.ceil(milliSeconds / 60);
        int seconds = Math.round(milliSeconds % 60);
        return String.format(getString(R.string.stage_audio_duration), minutes, seconds);
    }

    private void updateStartTimer(){
        String currentDate = DateUtil.getCurrentDateString();
        // The request is labelled with the track subtitle and the illness list title; its result
        // is only logged.
        ExperienceStartTimerAPI api = new ExperienceStartTimerAPI(this,subtitle,getString(R.string.activity_illness_list_title),currentDate);
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("ExperienceStartTimerAPI","response >>> " + response.toString());
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ExperienceStartTimerAPI","VolleyError >>> " + error);
            }
        });
        api.getAPIData();
    }

    private void updateEndTimer(){
        String currentDate = DateUtil.getCurrentDateString();
        // Sends the track length in seconds as text, e.g. "245.3", along with the current date.
        ExperienceEndTimerAPI api = new ExperienceEndTimerAPI(this,subtitle,getString(R.string.activity_illness_list_title),currentDate,Double.toString(duration));
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("ExperienceEndTimerAPI","response >>> " + response.toString());
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ExperienceEndTimerAPI","VolleyError >>> " + error);
            }
        });
        api.getAPIData();
    }

    private void updateStatusOfExperience(){
        if(!logExperienceStatus){
            logExperienceStatus = true;
            ExperienceStatusAPI api = new ExperienceStatusAPI(this,subtitle,getString(R.string.activity_illness_list_title));
            api.setApiDataResponeInterface(new APIDataResponeInterface() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("ExperienceStatusAPI","response >>> " + response.toString());
                    // optInt returns 0 when errorCode is missing, so a response without that field
                    // also closes the screen.
                    if(response.optInt("errorCode") == 0){
                        IllnessAudioPlayerActivity.this.finish();
                    }
                }
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("ExperienceStatusAPI","VolleyError >>> " + error);
                }
            });
            api.getAPIData();
        }
    }
}
