/*
 * Plays one course stage's audio from the intent's stage object, shows elapsed time and pie
 * progress, and reports the stage's start, end and status to the server. onCreate builds the
 * views, prepares the player on a background thread and sends the start time. A handler runnable
 * polls progress while the activity is resumed. If playback stops more than a second early, the
 * player is rebuilt at the reached position. Otherwise, after a delay, it is released, and the end
 * time and status are sent. A zero errorCode in the status reply broadcasts a finish intent and
 * closes the screen.
 */
package com.britetro.activity.mindfulexperience.course;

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
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.network.CourseEndTimerAPI;
import com.britetro.network.CourseStartTimerAPI;
import com.britetro.network.CourseStatusAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.utils.DateUtil;
import com.britetro.utils.UIUtil;

import java.io.IOException;

import org.json.JSONObject;

public class CourseAudioPlayerActivity extends Activity{

    /**
     * Scale of the progress view, giving fine steps: 30 s into a 600 s track draws 5000 of 100000.
     */
    private static final int PROGRESS_MAX = 100000;
    /**
     * Polling interval in milliseconds for progressRunnable.
     */
    private static final long UPDATE_PROGRESS_DELAY_TIME = 15;

    private TextView timeView;
    private ImageView playBtn;
    private ProgressPieView progressPieViewXml;

    private String courseId;
    private InsomniaStage courseStage;

    /**
     * Written from the preparing thread and read on the UI thread, hence volatile. It is null
     * whenever no player is held, for example after destroyAudio.
     */
    private volatile MediaPlayer player;
    /**
     * Last position in milliseconds passed to updateProgressBar.
     */
    private long currentPlayingTime = 0;
    /**
     * Track length in seconds, set when the player is prepared; it is sent as the listened
     * duration in the end-time request.
     */
    private double duration = 0;
    /**
     * Set once the player is prepared and never cleared, so after a release playAudio depends on
     * the player null check alone.
     */
    private boolean isPlayerPrepared = false;

    private Handler progressHandler = new Handler();
    /**
     * Reposts itself every 15 ms, whether or not anything is playing. It only redraws while the
     * player exists and is playing. It is started in onStart and onResume and stopped in onPause.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                if (player.isPlaying()) {
                    updateProgressBar(player.getCurrentPosition(),
                            player.getDuration());
                }
            }

            progressHandler.postDelayed(this, UPDATE_PROGRESS_DELAY_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_audio_player);

        // Both extras may be absent. A null courseStage skips playback, the content panel and
        // every server request.
        courseId = getIntent().getStringExtra("course_id");

        courseStage = getIntent().getParcelableExtra("course_stage");

        init();

        // prepare() blocks while the data source is opened, so it runs off the UI thread. Position
        // 0 means start from the beginning and play at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initMediaPlayer(0);
            }
        }).start();


        // Called right after the thread starts, so the start time is reported whether or not
        // preparation succeeds.
        updateStartTimer();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starts the polling chain. onResume then removes this post and reposts it, so only one
        // chain runs after both onStart and onResume fire.
        if (progressHandler != null) {
            progressHandler.postDelayed(progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (progressHandler != null) {
            // Removing first keeps a single pending runnable; without it each resume would add
            // another chain polling every 15 ms.
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (progressHandler != null) {
            // Only the polling stops while paused; the player is not paused here.
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player before the activity is torn down, so the audio stops with the
        // screen.
        destroyAudio();
        super.onDestroy();
    }

    private void init() {
        Typeface titleFont = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        Typeface timerFont = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");
        TextView tvTitle = ((TextView)findViewById(R.id.tvTitle));
        tvTitle.setText(R.string.mindful_item_course);
        tvTitle.setTypeface(titleFont);

        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);

        final ImageView backBtnView = findViewById(R.id.btnBack);
        final int actionBtnSize = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this)
                .load(R.drawable.image16)
                .override(actionBtnSize, actionBtnSize)
                .into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final View contentView = findViewById(R.id.lo_course_audio_player_content);
        // Hidden until a stage is known; it is shown again at the end of init when courseStage is
        // not null.
        contentView.setVisibility(View.GONE);

        final TextView tvSubTitleView = findViewById(R.id.course_audio_player_main_title);
        tvSubTitleView.setTypeface(titleFont);
        final TextView tvTitleView = findViewById(R.id.audio_module_tv);
        tvTitleView.setTypeface(titleFont);
        final TextView tvDurationView = findViewById(R.id.audio_time_tv);
        tvDurationView.setTypeface(titleFont);

        timeView = findViewById(R.id.audio_duration_tv);
        timeView.setTypeface(timerFont);

        playBtn = findViewById(R.id.audio_play_btn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayAudio();
            }
        });

        progressPieViewXml = findViewById( R.id.progressPieViewXml );
        progressPieViewXml.setBackgroundColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setProgressColor(getResources().getColor(R.color.mindful_experience_subtitle));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setMax(PROGRESS_MAX);

        // Shows 0 on the timer. With a total of 0 the division gives NaN, which Math.round turns
        // into 0 progress.
        updateProgressBar(currentPlayingTime, 0);

        if (courseStage != null) {
            contentView.setVisibility(View.VISIBLE);
            tvSubTitleView.setText(courseStage.getAudioSectionSubTitleText());
            tvTitleView.setText(courseStage.getAudioTitleText());
            tvDurationView.setText(courseStage.getTimeText());
        }
    }

    private void initMediaPlayer(final int currentPosition) {
        if (courseStage != null) {
            try {
                final MediaPlayer newPlayer = new MediaPlayer();
                // The field is set before setup finishes, so destroyAudio and togglePlayAudio can
                // reach the player. togglePlayAudio's play path does nothing until
                // isPlayerPrepared is set.
                player = newPlayer;
                newPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                newPlayer.setDataSource(courseStage.getAudioLink());
                newPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPlayerPrepared = true;
                        duration = (double) mp.getDuration() / 1000.0;

                        // Position 0 is the first load and goes through playAudio. A nonzero
                        // position comes from the completion listener's restart, which seeks there
                        // before starting.
                        if (currentPosition == 0) {
                            playAudio();
                        } else {
                            playBtn.setImageResource(R.drawable.btn_pause);
                            player.seekTo(currentPosition);
                            player.start();
                        }
                    }
                });
                newPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // make sure playback really reached the end; otherwise resume from the reported position
                        int differentPosition = Math.abs(player.getDuration() - player.getCurrentPosition());
                        // Example: a duration of 600000 ms and a reported position of 420000 ms
                        // differ by 180000, so the player is rebuilt and resumes at 420000. A gap
                        // under 1000 ms counts as a true end.
                        if (differentPosition >= 1000) {
                            final int updatePosition = player.getCurrentPosition();
                            // The old player is released before the new one is built, so only one
                            // player holds the stream.
                            destroyAudio();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    initMediaPlayer(updatePosition);
                                }
                            }).start();
                        } else {
                            // Forces the pie and the timer to show the full length before the
                            // delayed cleanup.
                            updateProgressBar(player.getDuration(), player.getDuration());
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    playBtn.setImageResource(R.drawable.btn_playbutton);
                                    destroyAudio();
                                    // duration still holds the prepared length here, because
                                    // releasing the player does not reset the field.
                                    updateEndTimer();
                                    updateStatusOfCourse();
                                }
                            }, Constant.AUDIO_COMPLETE_DELAY_TIME_IN_MS);
                        }
                    }
                });

                // Synchronous prepare. On IOException or IllegalStateException the error is only
                // printed, and the field keeps the unprepared instance.
                newPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void playAudio() {
        // Does nothing until the prepared listener has set the flag.
        if (player != null && isPlayerPrepared == true) {
            playBtn.setImageResource(R.drawable.btn_pause);
            player.start();
        }
    }

    private void pauseAudio() {
        if (player != null && isPlayerPrepared == true) {
            playBtn.setImageResource(R.drawable.btn_playbutton);
            player.pause();
        }
    }

    private void destroyAudio() {
        if (player != null) {
            player.release();
        }
        // Clearing the field makes the progress runnable and togglePlayAudio skip the released
        // player.
        player = null;
    }

    private void togglePlayAudio() {
        // A tap before a player exists, or after it is released, is ignored.
        if (player != null) {
            if (player.isPlaying()) {
                pauseAudio();
            } else {
                playAudio();
            }
        }
    }

    private void updateProgressBar(long currentPosition, long totalPosition) {
        // Example: 95000 ms of 600000 ms shows 1 min 35 s and progress round(0.158333 * 100000) =
        // 15833.
        currentPlayingTime = currentPosition;
        timeView.setText(getFormattedTime(currentPosition));

        int displayProgressValue = Math.round(((float) currentPosition / totalPosition) * PROGRESS_MAX);
        displayProgressValue = Math.min(displayProgressValue, PROGRESS_MAX);// cap the progress at PROGRESS_MAX
        progressPieViewXml.setProgress(displayProgressValue);
    }

    private String getFormattedTime(long miliSeconds) {
        long seconds = miliSeconds / 1000;
        // seconds / 60 is integer division, so mins is the whole minutes elapsed. For example,
        // 125000 ms gives 125 s, which is 2 min and 5 s.
        int mins = (int) Math.ceil(seconds / 60);
        int secs = Math.round(seconds % 60);
        // The string resource sets how the minute and second values are laid out.
        return String.format(getString(R.string.stage_audio_duration), mins, secs);
    }

    private void updateStartTimer() {
        if (courseStage != null) {
            // Sends the course id, the stage index and the current date string when the screen
            // opens; the reply is only logged.
            CourseStartTimerAPI api = new CourseStartTimerAPI(this, courseId, courseStage.getStageIndex(), DateUtil.getCurrentDateString());
            api.setApiDataResponeInterface(new APIDataResponeInterface() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("CourseStartTimerAPI", "response >>> " + response.toString());
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("CourseStartTimerAPI", "VolleyError >>> " + error);
                }
            });
            api.getAPIData();
        }
    }

    private void updateEndTimer() {
        if (courseStage != null) {
            // duration is sent in seconds as a double, for example 600.0 for a ten-minute track,
            // or 0.0 if the player was never prepared.
            CourseEndTimerAPI api = new CourseEndTimerAPI(this, courseId, courseStage.getStageIndex(), DateUtil.getCurrentDateString(), Double.toString(duration));
            api.setApiDataResponeInterface(new APIDataResponeInterface() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("CourseEndTimerAPI", "response >>> " + response.toString());
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("CourseEndTimerAPI", "VolleyError >>> " + error);
                }
            });
            api.getAPIData();
        }
    }

    private void updateStatusOfCourse() {
        if (courseStage != null) {
            CourseStatusAPI api = new CourseStatusAPI(this, courseId, courseStage.getStageIndex());
            api.setApiDataResponeInterface(new APIDataResponeInterface() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("CourseStatusAPI", "response >>> " + response.toString());
                    // optInt returns 0 when the key is missing, so a reply without errorCode is
                    // also treated as success.
                    int errorCode = response.optInt("errorCode");
                    if (errorCode == 0) {
                        // Tells receivers registered for this action that the stage is done, then
                        // closes the player screen.
                        sendBroadcast(new Intent("finish_course_stage_intent_filter"));
                        finish();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("CourseStatusAPI", "VolleyError >>> " + error);
                }
            });
            api.getAPIData();
        }
    }
}
