/*
 * Plays one difficulty audio track, taken from the serialized DifficultyListModel in the intent
 * extra "difficulty", and shows elapsed time and a pie progress. onCreate fills the views, reports
 * the start to ExperienceStartTimerAPI and builds a MediaPlayer on a background thread. onPrepared
 * starts playback, and a main-thread handler polls the position while the activity is in the
 * foreground. A completion more than a second before the end rebuilds the player and resumes at
 * that point. A real completion releases the player and reports the end time and status; a status
 * reply with errorCode 0 sends a broadcast and closes the screen.
 */
package com.britetro.activity.mindfulexperience.difficulty;

import android.app.Activity;
import android.content.Intent;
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
import com.britetro.controller.FontCacheController;
import com.britetro.network.ExperienceEndTimerAPI;
import com.britetro.network.ExperienceStartTimerAPI;
import com.britetro.network.ExperienceStatusAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.DifficultyListModel;
import com.britetro.utils.DateUtil;
import com.britetro.utils.UIUtil;

import java.io.IOException;

import org.json.JSONObject;

public class DifficultyAudioPlayerActivity extends Activity {
    private static final long UPDATE_PROGRESS_DELAY_TIME = 15;
    /**
     * Progress is the played fraction scaled to this value, which gives a fine-grained pie: 30 s
     * of 120 s becomes 25000.
     */
    private static final int PROGRESS_MAX = 100000;

    private ImageView playBtn;
    private MediaPlayer player;
    private TextView timeView;
    private ProgressPieView progressPieViewXml;
    /**
     * Last position in milliseconds handed to updateProgressBar.
     */
    private long currentPlayingTime = 0;
    private DifficultyListModel difficultyListModel;
    /**
     * Track length in seconds, set in onPrepared and sent with the end-timer report; it stays 0 if
     * preparation never succeeds.
     */
    private double duration = 0;

    /**
     * Set in onPrepared; playAudio and pauseAudio do nothing before that.
     */
    private boolean isPlayerPrepared = false;
    /**
     * Keeps updateStatusOfExperience from sending its request more than once per activity
     * instance.
     */
    private boolean logExperienceStatus = false;
    /**
     * Written on the main thread in onDestroy and read by the background thread in
     * initMediaPlayer; volatile makes that write visible across threads.
     */
    private volatile boolean activityDestroyed = false;
    private Handler progressHandler = new Handler();
    /**
     * Reposts itself every 15 ms whether or not audio is playing, and only redraws while playing.
     * onStart and onResume schedule it and onPause removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        public void run() {
            if (player!=null && player.isPlaying()) {
                updateProgressBar(player.getCurrentPosition() ,player.getDuration());
            }
            progressHandler.postDelayed(this, UPDATE_PROGRESS_DELAY_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_difficulty_audio_player);

        Intent intent = getIntent();
        // May be null; every later use checks for null, and the content panel stays hidden in that
        // case.
        difficultyListModel = (DifficultyListModel) intent.getSerializableExtra("difficulty");
        init();
        // The player is set up off the main thread and prepared asynchronously. Position 0 means
        // start from the beginning and autoplay.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                initMediaPlayer(0);
            }
        });

        thread.start();
        // The start is reported as soon as the screen opens, whether or not the audio ever
        // prepares.
        updateStartTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume both post the poller; onResume removes it first, so only one 15 ms
        // chain runs.
        if(progressHandler != null) {
            progressHandler.postDelayed(progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void onDestroy() {
        // Set before release so that initMediaPlayer, if it gets the lock afterwards, skips
        // building a new player.
        activityDestroyed = true;
        destroyAudio();
        super.onDestroy();
    }

    private void init(){
        Typeface CustomFont = FontCacheController.getTypeface(getResources().getAssets(),
                "DFYuanHK-W7.otf");

        Typeface DINFont = FontCacheController.getTypeface(getResources().getAssets(),
                "DINNextRoundedLTPro-Regular.otf");

        TextView titleView = (TextView)findViewById(R.id.tvTitle);
        titleView.setText(R.string.menu_mindful_experience);
        titleView.setTypeface(CustomFont);

        // The close button is hidden; the back arrow is the only header control, and it finishes
        // the activity.
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);
        ImageView backBtnView = (ImageView)this.findViewById(R.id.btnBack);
        int iconSize = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(iconSize, iconSize).into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View contentView = findViewById(R.id.lo_difficulty_audio_player_content);
        // The content stays hidden until the model is known to be non-null, further down.
        contentView.setVisibility(View.GONE);

        TextView mainTitleView = (TextView)findViewById(R.id.difficulty_audio_player_main_title);
        mainTitleView.setTypeface(CustomFont);

        TextView djTitleView = (TextView)findViewById(R.id.audio_module_tv);
        djTitleView.setTypeface(CustomFont);

        TextView audioTimeView = (TextView)findViewById(R.id.audio_time_tv);
        audioTimeView.setTypeface(CustomFont);

        timeView = (TextView) findViewById(R.id.audio_duration_tv);
        timeView.setTypeface(DINFont);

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
        // Initial display: 0 / 0 as floats is NaN, and Math.round of NaN returns 0, so the pie
        // starts empty and the time reads zero.
        updateProgressBar(currentPlayingTime, 0);

        if(difficultyListModel != null) {
            contentView.setVisibility(View.VISIBLE);
            mainTitleView.setText(R.string.activity_difficulty_list_title);
            // Titles hold literal backslash-n pairs, which become real line breaks here.
            djTitleView.setText(difficultyListModel.getTitle().replace("\\n", "\n"));
            audioTimeView.setText(String.format(getString(R.string.difficulty_audio_player_audio_time), difficultyListModel.getAudioDuration()));
        }
    }

    /**
     * Synchronized with destroyAudio, so building and releasing the player cannot interleave. A
     * MediaPlayer created on a thread without a Looper delivers its callbacks on the main looper,
     * which lets these listeners update views.
     */
    private synchronized void initMediaPlayer(final int currentPosition){
        if(difficultyListModel != null && !activityDestroyed){
            try {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(difficultyListModel.getAudioFileUrl());
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPlayerPrepared = true;
                        // Milliseconds to seconds, for example 185000 becomes 185.0.
                        duration = (mp.getDuration()) / 1000.0;
                        // Position 0 is the first start; any other value is a resume after an
                        // early completion, so it seeks back to where playback stopped.
                        if(currentPosition == 0) {
                            playAudio();
                        }
                        else{
                            playBtn.setImageResource(R.drawable.btn_pause);
                            player.seekTo(currentPosition);
                            player.start();
                        }
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // A completion with a second or more still to play is treated as an
                        // interruption: for duration 300000 and position 120000 the gap is 180000,
                        // so the player is rebuilt and seeks to 120000. The position is read
                        // before destroyAudio because release makes the player unusable.
                        if(Math.abs(player.getDuration() - player.getCurrentPosition()) >= 1000){ // stopped early, re-initialize and resume
                            final int currentPosition = player.getCurrentPosition();
                            destroyAudio();
                            initMediaPlayer(currentPosition);
                        }
                        else {
                            // Forces the time to the full duration and the pie to 100000, because
                            // the poller may not have caught the final position.
                            updateProgressBar(player.getDuration() ,player.getDuration());
                            Handler handler = new Handler();
                            // The delay keeps the full pie on screen before the icon resets and
                            // the end and status reports go out.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playBtn.setImageResource(R.drawable.btn_playbutton);
                                    destroyAudio();

                                    updateEndTimer();
                                    updateStatusOfExperience();
                                }
                            }, Constant.AUDIO_COMPLETE_DELAY_TIME_IN_MS);
                        }
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so the framework does not go
                        // on to call the completion listener for it.
                        return true;
                    }
                });

                // Returns at once; onPrepared runs later with the loaded track.
                player.prepareAsync();
            }
            catch (IOException e) {
                // If setDataSource fails, the player is left unprepared, so the play button and
                // the poller never have a playing track to act on.
                e.printStackTrace();
            }
        }
    }

    private void playAudio() {
        if (player!=null && isPlayerPrepared) {
            playBtn.setImageResource(R.drawable.btn_pause);
            player.start();
        }
    }

    private void pauseAudio() {
        if (player!=null && isPlayerPrepared) {
            playBtn.setImageResource(R.drawable.btn_playbutton);
            player.pause();
        }
    }

    private synchronized void destroyAudio(){
        if(player != null) {
            // Releasing frees the native player. Setting the field to null turns togglePlayAudio
            // and the progress poller into no-ops until a new player is built.
            player.release();
        }
        player = null;
    }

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
     * Example: at 60000 ms of 240000 ms, 60000/240000 × 100000 rounds to 25000. Math.min caps the
     * result at PROGRESS_MAX if the position overshoots the duration.
     */
    private void updateProgressBar(long presentPosition, long totalDuration){
        this.currentPlayingTime = presentPosition;
        // Displaying current playing time
        timeView.setText(getFormattedTime(presentPosition));
        // Updating progress bar
        int progress = Math.min(Math.round(((float)presentPosition/(float)totalDuration)*PROGRESS_MAX), PROGRESS_MAX);
        progressPieViewXml.setProgress(progress);
    }

    /**
     * Example: 125000 ms is 125 s, and integer division gives min 2 and sec 5 for the duration
     * format string.
     */
    private String getFormattedTime(long timeInMilli){
        long timeInSec = timeInMilli / 1000;
        int min = (int) Math.ceil(timeInSec / 60);
        int sec = Math.round(timeInSec % 60);
        return String.format(getString(R.string.stage_audio_duration), min, sec);
    }

    private void updateStartTimer(){
        if(difficultyListModel != null) {
            // The start report sends the track title, the difficulty list title as its category
            // and the current date string. The reply is only logged.
            ExperienceStartTimerAPI experienceStartTimerAPI = new ExperienceStartTimerAPI(this, difficultyListModel.getTitle(),
                    getString(R.string.activity_difficulty_list_title), DateUtil.getCurrentDateString());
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
    }

    private void updateEndTimer(){
        if(difficultyListModel != null) {
            // The end report also carries the duration in seconds as text, for example "185.0".
            ExperienceEndTimerAPI experienceEndTimerAPI = new ExperienceEndTimerAPI(this, difficultyListModel.getTitle(),
                    getString(R.string.activity_difficulty_list_title), DateUtil.getCurrentDateString(), Double.toString(duration));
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
    }

    private void updateStatusOfExperience(){
        // The flag is set before the request is sent, so a second completion cannot queue another
        // status call even while the first is still pending.
        if(difficultyListModel != null && !logExperienceStatus) {
            logExperienceStatus = true;
            ExperienceStatusAPI experienceStatusAPI = new ExperienceStatusAPI(this,
                    difficultyListModel.getTitle(), getString(R.string.activity_difficulty_list_title));
            experienceStatusAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("ExperienceStatusAPI", "response >>> " + response.toString());
                    // optInt returns 0 when errorCode is missing, so a reply without that key also
                    // counts as success. The screen then closes only after the status call
                    // succeeds.
                    if(response.optInt("errorCode") == 0) {
                        sendBroadcast(new Intent("finish_activity_intent_filter"));
                        finish();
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
