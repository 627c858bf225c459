/*
 * Plays one stage's audio, taken from the InsomniaStage in the fragment arguments, with a
 * play/pause button, an elapsed-time label and a pie progress view, then opens a subclass-supplied
 * summary fragment when playback ends. onCreate reads the stage, onViewCreated binds the views and
 * prepares the MediaPlayer on a separate thread, and the prepared callback starts playback. A
 * handler ticks from onStart to onStop, copying the player position into the progress view. Each
 * onResume sends a start-timer request for the stage and journey, whose response is only logged.
 */
package com.britetro.fragment.core.audio;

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
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.britetro.application.Constant;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.network.JourneyStartTimerAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.utils.DateUtil;

import java.io.IOException;

import org.json.JSONObject;

public abstract class SectionAudioPlayerCoreFragment extends Fragment {
    /**
     * Argument key under which callers put the InsomniaStage parcelable that onCreate reads.
     */
    public static final String AUDIO_DATA_KEY = "audio_data_key";

    private ProgressPieView progressPieViewXml;
    private ImageView playBtn;
    private MediaPlayer player;
    private TextView audioDurationTextView;

    /**
     * Milliseconds between progress ticks.
     */
    private long UPDATE_PROGRESS_DELAY_TIME = 15L;
    /**
     * Last position in milliseconds, written by updateProgressBar.
     */
    private long currentPlayingTime = 0;
    /**
     * Set by the prepared callback; playAudio and pauseAudio do nothing until it is true.
     */
    private boolean isPlayerPrepared = false;
    private boolean isFinishPlayer = false;
    /**
     * Scale of the pie view: progress is the played fraction times this value.
     */
    private int PROGRESS_MAX = 100000;

    private InsomniaStage insomniaStage;
    private Handler progressHandler = new Handler();
    /**
     * This reposts itself even while nothing plays. It keeps ticking from onStart until onStop
     * removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                updateProgressBar(player.getCurrentPosition(), player.getDuration());
            }
            //repeat this runnable code block again every UPDATE_PROGRESS_DELAY_TIME
            progressHandler.postDelayed(this, UPDATE_PROGRESS_DELAY_TIME);
        }
    };

    /**
     * The returned fragment receives the stage as its arguments and replaces this one once
     * playback finishes.
     */
    public abstract Fragment getSummaryFragment();

    /**
     * Journey id sent with the start-timer request.
     */
    public abstract String getJourneyId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            insomniaStage = args.getParcelable(AUDIO_DATA_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_player, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setupListener();
        // MediaPlayer.prepare blocks, so it runs off the main thread; the UI can therefore press
        // play before preparing ends, which isPlayerPrepared guards against.
        new Thread(new Runnable() {

            @Override
            public void run() {
                initMediaPlayer();
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so coming back to this screen sends another request.
        requestStartTimer(insomniaStage);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(progressHandler != null) {
            progressHandler.postDelayed( progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void onDestroy() {
        destroyAudio();
        super.onDestroy();
    }

    private void initView(View view) {
        Typeface typeface = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        TextView mainTitle = view.findViewById(R.id.insomnia_practice_player_main_title);
        TextView title = view.findViewById(R.id.insomnia_practice_player_title);
        TextView audioModuleTitle = view.findViewById(R.id.audio_module_tv);
        mainTitle.setTypeface(typeface);
        title.setTypeface(typeface);
        audioModuleTitle.setTypeface(typeface);
        if (insomniaStage != null) {
            // Line breaks in the stage title are removed before it is shown.
            audioModuleTitle.setText(insomniaStage.getTitleText().replace("\n",""));
            TextView audioTimeTextView = view.findViewById(R.id.audio_time_tv);
            audioTimeTextView.setText(insomniaStage.getTimeText());
        }

        audioDurationTextView = view.findViewById(R.id.audio_duration_tv);
        playBtn = view.findViewById(R.id.audio_play_btn);

        progressPieViewXml = view.findViewById(R.id.progressPieViewXml);
        progressPieViewXml.setBackgroundColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setProgressColor(getResources().getColor(R.color.mindful_experience_subtitle));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setMax(PROGRESS_MAX);
        // Draws the starting state: with duration 0 the fraction is NaN, which Math.round turns
        // into 0 progress.
        updateProgressBar(currentPlayingTime, 0);
    }

    private void setupListener() {
        playBtn.setOnClickListener(listener);
    }

    private void togglePlayAudio() {
        if (player != null ) {
            if (player.isPlaying()) {
                pauseAudio();
            } else {
                playAudio();
            }
        }
    }

    private String getFormattedTime(long time) {
        // Whole seconds are split into minutes and leftover seconds; 125400 ms gives 125 s, shown
        // as 2 minutes and 5 seconds.
        long totalSeconds = time / 1000;
        int minutes = (int) Math.ceil(totalSeconds / 60);
        int seconds = Math.round(totalSeconds % 60);
        return String.format(getString(R.string.stage_audio_duration),minutes,seconds);
    }

    private void initMediaPlayer() {
        if(insomniaStage != null) {
            try {
                MediaPlayer mp = new MediaPlayer();
                // Assigned before setup finishes, so togglePlayAudio can see a player that is not
                // yet prepared.
                player = mp;
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setDataSource(insomniaStage.getAudioLink());
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        isPlayerPrepared = true;
                        // Stores the duration on the stage in seconds, so 185000 ms becomes 185.0,
                        // and the stage later travels to the summary fragment.
                        insomniaStage.setAudioDuration(mediaPlayer.getDuration()/1000d);
                        playAudio();
                    }
                });
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Waits Constant.AUDIO_COMPLETE_DELAY_TIME_IN_MS before resetting the
                        // button, releasing the player and opening the summary.
                        new android.os.Handler().postDelayed( new Runnable() {
                            @Override
                            public void run() {
                                isFinishPlayer = true;
                                playBtn.setImageResource(R.drawable.btn_playbutton);
                                destroyAudio();
                                startSummaryPage();
                            }
                        }, Constant.AUDIO_COMPLETE_DELAY_TIME_IN_MS);
                    }
                });
                mp.prepare();
            } catch (IOException | IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void updateProgressBar(long currentPosition, long duration) {
        currentPlayingTime = currentPosition;
        audioDurationTextView.setText(getFormattedTime(currentPosition));
        // Played fraction scaled to PROGRESS_MAX and capped there; 30000 ms of 120000 ms gives
        // 0.25 × 100000 = 25000.
        int progress = Math.min(Math.round((currentPosition /(float)duration) * PROGRESS_MAX),PROGRESS_MAX);
        progressPieViewXml.setProgress(progress);
    }

    private void playAudio() {
        if(player != null && isPlayerPrepared) {
            // The icon shows pause while audio plays; pauseAudio switches it back.
            playBtn.setImageResource(R.drawable.btn_pause);
            player.start();
        }
    }

    private void pauseAudio() {
        if(player != null && isPlayerPrepared) {
            playBtn.setImageResource(R.drawable.btn_playbutton);
            player.pause();
        }
    }

    private void destroyAudio() {
        if (player != null) {
            // Released and set to null so later play, pause and progress checks skip it; a second
            // call, as from onDestroy after completion, does nothing more.
            player.release();
        }
        player = null;
    }

    private void startSummaryPage() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Fragment fragment = getSummaryFragment();
            Bundle data = new Bundle();
            // Passes the stage, now holding the duration set when the player was prepared, under
            // this key.
            data.putParcelable("intent_insomnia_stage_key",insomniaStage);
            fragment.setArguments(data);
            // Replaces the container and adds a back-stack entry; commitAllowingStateLoss lets the
            // delayed completion callback commit even after the activity state was saved.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("InsomniaSummaryFragment")
                    .commitAllowingStateLoss();
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the play button toggles playback.
            if (view.getId() == R.id.audio_play_btn) {
                togglePlayAudio();
            }
        }
    };


    private void requestStartTimer(InsomniaStage stage) {
        // Built from the stage index, the subclass's journey id and the current date string from
        // DateUtil.
        JourneyStartTimerAPI timerAPI = new JourneyStartTimerAPI(getContext(),stage.getStageIndex() ,getJourneyId(), DateUtil.getCurrentDateString());
        timerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // The response is only logged; playback does not wait for it.
                Log.d("JourneyStartTimerAPI", "response >>> " + response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("JourneyStartTimerAPI", "VolleyError >>> " + error);
            }
        });
        timerAPI.getAPIData();
    }
}
