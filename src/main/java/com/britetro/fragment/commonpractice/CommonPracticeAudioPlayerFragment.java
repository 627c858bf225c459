/*
 * Plays one stage's audio with a pie-shaped progress display. The stage comes from the fragment
 * arguments and is read in onCreate. After the view is built, a background thread prepares a
 * MediaPlayer synchronously, and onPrepared starts playback unless the help dialog has been
 * opened. A Handler loop polls the player every UPDATE_PROGRESS_DELAY_TIME ms to refresh the time
 * label and pie, and the lifecycle callbacks start and stop that loop. playerLock and isDestroyed
 * let destroyAudio and the preparing thread agree on who releases the player. When playback
 * completes, stage "21" opens the emotion page; any other stage reports its stop time and
 * completion, and on success it updates membership, broadcasts and closes the activity.
 */
package com.britetro.fragment.commonpractice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.britetro.application.Constant;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.dialogfragment.StageHelpDialogFragment;
import com.britetro.fragment.EmotionFragmentForMindful;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.network.SendGameStageEmotionAPI;
import com.britetro.network.StartTimerAPI;
import com.britetro.network.StopTimerAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.GameFileModel;
import com.britetro.utils.DateUtil;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 通用(靜心、冥想)的音檔播放頁面
 * */
public class CommonPracticeAudioPlayerFragment extends Fragment {
    /**
     * Argument key for the GameFileModel that is handed to the help dialog in showQuestionPage.
     */
    public static final String GAME_FILE_MODEL_DATA_KEY = "game_file_model_data_key";
    /**
     * Argument key for the InsomniaStage whose audio link, titles, stage index and duration drive
     * playback and reporting.
     */
    public static final String AUDIO_DATA_KEY = "audio_data_key";

    private TextView audioDurationTextView;

    private View questionBtn;
    private ImageView playBtn;
    private ProgressPieView progressPieViewXml;

    /**
     * Delay in milliseconds between polls by progressRunnable.
     */
    private long UPDATE_PROGRESS_DELAY_TIME = 15;
    /**
     * Last position in ms passed to updateProgressBar; initView shows it, so it starts the label
     * at zero.
     */
    private long currentPlayingTime = 0;  // 記錄播放時間

    private InsomniaStage insomniaStage;
    private MediaPlayer player;
    /**
     * Set only in onPrepared; playAudio and pauseAudio do nothing until then.
     */
    private boolean isPlayerPrepared = false;
    /**
     * Once the help dialog has been opened, finishing preparation only shows the play icon instead
     * of starting playback.
     */
    private boolean isQuestionPageShown = false;
    /**
     * Guards player and isDestroyed between the preparing thread and destroyAudio.
     */
    private final Object playerLock = new Object();
    private boolean isDestroyed = false;

    private GameFileModel gameFileModel;

    /**
     * Pie scale; for example, 30 s played of 120 s sets progress to 25000.
     */
    private int PROGRESS_MAX = 100000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // insomniaStage must be supplied, because onResume and sendGameStage read its stage
            // index without a null check.
            gameFileModel = bundle.getParcelable(GAME_FILE_MODEL_DATA_KEY);
            insomniaStage = bundle.getParcelable(AUDIO_DATA_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_practice_player, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        // Must follow initView, which looks up the buttons this attaches to.
        setupListener();

        // 在背景執行緒中初始化播放器
        new Thread(new Runnable() {
            @Override
            public void run() {
                // prepare() blocks while buffering, so it runs off the main thread; playback
                // starts later from onPrepared.
                initMediaPlayer();
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 回到前景時，重新開始progress的更新
        if (progressHandler != null) {
            // removeCallbacks clears the copy onStart already posted, so only one poll chain runs.
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
        }

        //observer start time
        StartTimerAPI startTimerAPI = new StartTimerAPI(getContext(), insomniaStage.getStageIndex(), insomniaStage.getStageIndex(), DateUtil.getCurrentDateString());
        // Reports a start time, passing the stage index for both id arguments; the responses are
        // ignored.
        startTimerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        startTimerAPI.getAPIData();
    }

    @Override
    public void onStart() {
        // Posts the poll loop without removing earlier posts; the removal in onResume then
        // collapses any duplicates.
        super.onStart();
        //資源恢復時，重新讀取播放時間
        if (progressHandler != null)
            progressHandler.postDelayed(progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
    }

    @Override
    public void onPause() {
        // Only the progress polling stops here; the player itself keeps its state.
        super.onPause();
        // 從前景轉入背景時，暫停progress的更新
        if (progressHandler != null)
            progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onDestroy() {
        // Clears the poll loop and any pending completion runnable before release, so neither of
        // them touches a released player.
        progressHandler.removeCallbacksAndMessages(null);
        destroyAudio();
        super.onDestroy();
    }

    private void initView(View view) {

        // The font is loaded through FontCacheController and applied to all three title views.
        Typeface typeface = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");

        TextView commonPracticeCategoryTv = view.findViewById(R.id.common_practice_player_main_title);
        TextView audioSectionSubTitleTextView = view.findViewById(R.id.common_practice_player_title);
        TextView audioModuleTextView = view.findViewById(R.id.audio_module_tv);

        commonPracticeCategoryTv.setTypeface(typeface);
        audioSectionSubTitleTextView.setTypeface(typeface);
        audioModuleTextView.setTypeface(typeface);
        if (insomniaStage!=null) {
            // Line breaks in the title are removed so the module label reads as one line.
            audioModuleTextView.setText(insomniaStage.getTitleText().replace("\n", ""));
            audioSectionSubTitleTextView.setText(insomniaStage.getAudioSectionSubTitleText());

            TextView audioDurationMaxTextView = view.findViewById(R.id.audio_time_tv);
            audioDurationMaxTextView.setText(insomniaStage.getTimeText());
        }

        audioDurationTextView = view.findViewById(R.id.audio_duration_tv);

        playBtn = view.findViewById(R.id.audio_play_btn);
        questionBtn = view.findViewById(R.id.audio_question_iv);

        progressPieViewXml = view.findViewById(R.id.progressPieViewXml);

        progressPieViewXml.setBackgroundColor(this.getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setStrokeColor(this.getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setProgressColor(this.getResources().getColor(R.color.mindful_experience_subtitle));
        progressPieViewXml.setStrokeColor(this.getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setMax(PROGRESS_MAX);

        // With 0 of 0, the float ratio is NaN and Math.round(NaN) is 0, so the pie starts empty
        // and the label reads zero.
        updateProgressBar(currentPlayingTime, 0);
    }

    private void setupListener(){
        playBtn.setOnClickListener(listener);
        questionBtn.setOnClickListener(listener);
    }

    private void togglePlayAudio() {
        // Does nothing until the background thread has assigned player, and again after release.
        if (player != null) {
            if (player.isPlaying())
                pauseAudio();
            else
                playAudio();
        }
    }

    private void initMediaPlayer() {
        if (insomniaStage != null) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            // The player is built outside the lock and published only if the page is still alive;
            // otherwise it is released at once.
            synchronized (playerLock) {
                if (isDestroyed) {
                    mediaPlayer.release();
                    return;
                }
                player = mediaPlayer;
            }
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(insomniaStage.getAudioLink());
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // Skips callbacks from a player that is no longer current, for example
                        // after destroyAudio has set player to null.
                        if (mp != player)
                            return;
                        isPlayerPrepared = true;
                        // Converts the duration from ms to seconds as a double; for example,
                        // 125500 becomes 125.5, which is later sent to StopTimerAPI.
                        insomniaStage.setAudioDuration((double)mp.getDuration()/1000.0);
                        if (!isQuestionPageShown)
                            playAudio();
                        else
                            playBtn.setImageResource(R.drawable.btn_playbutton);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        onAudioCompleted();
                    }
                });
                // Because the creating thread has no Looper, the listeners run on the main thread,
                // which lets onPrepared touch playBtn.
                mediaPlayer.prepare(); // might take long! (for buffering, etc)
            } catch (IOException e) {
                // After a failure, isPlayerPrepared stays false, so the play and pause controls do
                // nothing.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                // The page was destroyed and the player released while it was loading.
                e.printStackTrace();
            }
        }
    }

    private String getFormattedTime(long time) {
        long totalSecond = time / 1000;
        // Integer minutes and seconds from whole seconds; for example, 125999 ms gives 125 s,
        // shown as 2 and 5.
        int minute = (int) Math.ceil(totalSecond / 60);
        int second = Math.round(totalSecond % 60);
        return String.format(getString(R.string.stage_audio_duration), minute, second);
    }

    private void updateProgressBar(long currentTime, long totalTime) {
        // Kept so that a rebuilt view shows the last position.
        currentPlayingTime = currentTime;
        audioDurationTextView.setText(getFormattedTime(currentTime));
        // Scales the played fraction to PROGRESS_MAX and caps it; for example, 60000 of 240000 ms
        // gives 25000.
        int progressValue = Math.min(Math.round(((float) currentTime / totalTime) * PROGRESS_MAX), PROGRESS_MAX);
        progressPieViewXml.setProgress(progressValue);
    }

    private void playAudio() {
        // Both checks are needed, because the player can exist while it is still buffering.
        if (player == null || !isPlayerPrepared)
            return;

        playBtn.setImageResource(R.drawable.btn_pause);
        player.start();
    }

    private void pauseAudio() {
        if (player == null || !isPlayerPrepared)
            return;

        playBtn.setImageResource(R.drawable.btn_playbutton);
        player.pause();
    }

    private void destroyAudio() {
        synchronized (playerLock) {
            // Set under the lock so that a still-running initMediaPlayer releases its new player
            // instead of publishing it.
            isDestroyed = true;
            if (player != null)
                player.release();
            // Once player is null, the identity check in onPrepared and the null check in the poll
            // loop skip the released player.
            player = null;
        }
    }

    private void onAudioCompleted() {
        // Posted on progressHandler, so removeCallbacksAndMessages in onDestroy cancels it if the
        // page closes during the delay.
        Handler handler = progressHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playBtn.setImageResource(R.drawable.btn_playbutton);
                if (insomniaStage!=null) {
                    // The stage index is a string; only "21" goes to the emotion page, and every
                    // other stage reports completion directly.
                    if (insomniaStage.getStageIndex().equals("21")) {
                        //靜心第21關，播完音檔後，需轉到心情日記頁面繼續。
                        startEmotionFragment();
                    } else {
                        sendGameStage();
                    }
                }
            }
        }, Constant.AUDIO_COMPLETE_DELAY_TIME_IN_MS);

    }

    private void startEmotionFragment(){
        Fragment f = new EmotionFragmentForMindful();
        Bundle bundle = new Bundle();
        // Hands the stage to the emotion page; the back stack entry lets Back return to this
        // player.
        bundle.putParcelable("intent_insomnia_stage_key", insomniaStage);
        f.setArguments(bundle);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, f)
                .addToBackStack("CommonPracticeAudioPlayerFragment")
                .commit();
    }

    private Handler progressHandler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Updates only while playing, so a pause freezes the shown values; the loop reposts
            // itself until it is removed.
            if (player != null && player.isPlaying()) {
                updateProgressBar(player.getCurrentPosition(), player.getDuration());
            }
            progressHandler.postDelayed(this, UPDATE_PROGRESS_DELAY_TIME);
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves both buttons and dispatches on the view id.
            switch (view.getId()) {
                case R.id.audio_play_btn:
                    togglePlayAudio();
                    break;
                case R.id.audio_question_iv:
                    showQuestionPage();
                    break;
            }
        }
    };

    private void sendGameStage(){

        //observer stop time
        StopTimerAPI stopTimerAPI = new StopTimerAPI(getContext(), insomniaStage.getStageIndex(), insomniaStage.getStageIndex(), DateUtil.getCurrentDateString(), Double.toString(insomniaStage.getAudioDuration()));
        // Reports the stop time with the duration in seconds as text, for example "125.5"; the
        // responses are ignored.
        stopTimerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        stopTimerAPI.getAPIData();

        // Only this request's response drives the membership, broadcast and UI changes below.
        SendGameStageEmotionAPI sendGameStageEmotionAPI = new SendGameStageEmotionAPI(getContext(), -1, insomniaStage.getStageIndex());
        sendGameStageEmotionAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Drops responses that arrive after the fragment has left its activity.
                if (!isAdded() || isDetached())
                    return;
                if (response == null)
                    return;

                // optInt returns 0 when errorCode is absent, so a response without the field takes
                // the success path.
                int resCode = response.optInt("errorCode");
                if (resCode == 0){
                    LoginConfig loginConfig = MembershipManager.getInstance().getLoginConfig();
                    if (loginConfig != null){
                        // 闖完關後，將問卷完成狀態設為false
                        loginConfig.setIsFinishQuestionnaire(false);
                        // 儲存使用者當前問卷填寫狀態
                        MembershipManager.getInstance().saveData(getContext());
                    }

                    // saving current stage index.
                    int currentStageIndex = 1;
                    try {
                        // A non-numeric index keeps the default of 1; for example, "21" becomes
                        // 21.
                        currentStageIndex = Integer.parseInt(insomniaStage.getStageIndex());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only raises the stored stage, so replaying an earlier stage never lowers it.
                    if (currentStageIndex > MembershipManager.getInstance().getCurrentStage()) {
                        MembershipManager.getInstance().setCurrentStage(currentStageIndex);
                    }

                    Activity activity = getActivity();
                    if (activity != null) {
                        // The broadcast carries the finished stage to receivers of this action,
                        // and then the hosting activity closes.
                        Intent mIntent = new Intent("intent-filter-finished-game-stage-action");
                        mIntent.putExtra("intent_insomnia_stage_key", insomniaStage);
                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
                        manager.sendBroadcast(mIntent);
                        activity.finish();
                    }
                } else {
                    // The server's errorMessage is shown as is and the page stays open.
                    String statusMsg = response.optString("errorMessage");
                    Toast.makeText(getContext(), statusMsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached())
                    return;

                // Network failures are shown with the Volley error message.
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        sendGameStageEmotionAPI.getAPIData();
    }

    private void showQuestionPage(){
        // Set before pausing so that a player finishing preparation later will not auto-start
        // behind the dialog.
        isQuestionPageShown = true;
        pauseAudio();
        try {
            StageHelpDialogFragment stageHelpDialogFragment = new StageHelpDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_current_game_file_key", gameFileModel);
            stageHelpDialogFragment.setArguments(bundle);
            // Any exception while showing the dialog is printed and swallowed, and the audio stays
            // paused.
            stageHelpDialogFragment.show(getFragmentManager(), StageHelpDialogFragment.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
