/*
 * Plays one stage's audio file and shows its level, module, length, elapsed time and a pie-shaped
 * progress indicator. initView binds the views, fills the labels from currentStage and
 * currentGameFile, and clicks the play button so a MediaPlayer is created and prepared at once;
 * later clicks toggle pause and resume. A Handler loop refreshes the elapsed time and the pie
 * while the fragment is resumed. When playback completes and the position is near the end, the
 * stage is reported to the server; on success a local broadcast goes out and the screen is closed
 * with a back press. Each resume also posts a start-timer request carrying the current local time.
 */
package com.britetro.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.britetro.application.Constant;
import com.britetro.Object.GameStage;
import com.britetro.R;
import com.britetro.activity.MainDrawerActivity;
import com.britetro.base.BaseNavigationFragment;
import com.britetro.base.BaseSlideMenuFragmentActivity;
import com.britetro.baseinterface.BaseToolBarInterface;
import com.britetro.controller.FontCacheController;
import com.britetro.network.SendGameStageEmotionAPI;
import com.britetro.network.StartTimerAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.GameFileModel;
import com.britetro.utils.CustomTypefaceSpan;
import com.britetro.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class AudioStageFragment extends BaseNavigationFragment {

    /**
     * Null until the first play press; released and cleared again in onDestroy.
     */
    private MediaPlayer player;
    /**
     * Set by the delayed completion callback and consumed by checkOnCompletPlayer, so a completion
     * that arrives while the app is in the background is still handled on the next onResume.
     */
    private boolean isFinishPlayer = false;
    private ProgressPieView progressPieViewXml;
    private Calendar calendar;
    private SimpleDateFormat sdf ;
    /**
     * Interval in milliseconds between progress refreshes.
     */
    private long UPDATE_PROGRESS_DELAY_TIME = 15;
    /**
     * Scale for the pie: progress runs from 0 to this value, so a position 30000 ms into a 120000
     * ms file draws 25000.
     */
    private int PROGRESS_MAX = 100000;
    private Handler progressHandler;
    private Runnable progressRunnable;
    /**
     * Must be assigned before initView runs, which reads both this field and currentGameFile.
     */
    public GameStage currentStage;
    public GameFileModel currentGameFile ;
    public TextView textView11 , level_tv , module_tv , audio_duration_tv , time_tv;
    public ImageView play_btn , question_btn ;
    Typeface font_DIN ,font_w8,font_w7;

    @Override
    public void updateDataByNetwork() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_audio_stage;
    }


    /**
     * The play click at the end needs the listeners set by findViewById, so it comes after them.
     */
    @Override
    public void initView() {
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");
        font_DIN = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");

        findViewById();
        String text = getContext().getResources().getString(R.string.stage_audio_time);
        text = String.format(text,currentGameFile.getDuration());
        time_tv.setText(text);

        String levelTxt = getContext().getResources().getString(R.string.stage_audio_level);
        levelTxt = String.format(levelTxt, String.valueOf(currentStage.getLevel()));
        level_tv.setText(levelTxt);

        String moduleTxt = getContext().getResources().getString(R.string.stage_audio_module);
        moduleTxt = String.format(moduleTxt,currentGameFile.getModule());
        module_tv.setText(moduleTxt);


        // Module "16" has no help dialog, so its question button is hidden.
        if(currentGameFile.getModule().equalsIgnoreCase("16")){
            question_btn.setVisibility(View.GONE);
        }else {
            question_btn.setVisibility(View.VISIBLE);
        }


        String durationTxt = getContext().getResources().getString(R.string.stage_audio_duration);
        // Shows 0 minutes and 0 seconds until updateProgressBar writes the real position.
        durationTxt = String.format(durationTxt, 0, 0);
        audio_duration_tv.setText(durationTxt);

        progressHandler = new Handler();
        // Reposts itself every UPDATE_PROGRESS_DELAY_TIME ms. onStart and onResume start the loop
        // and onPause removes it, so it runs only while the fragment is resumed.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                updateProgressBar();
                progressHandler.postDelayed(this,UPDATE_PROGRESS_DELAY_TIME);
            }
        };

        // Runs onPlayerStateChange so playback begins without the user pressing play.
        play_btn.performClick();
        setFont();

    }

    public void setFont(){

        setLabelStyle(textView11,font_w7);
        setLabelStyle(level_tv,font_w7);
        setLabelStyle(module_tv,font_w7);
        setLabelStyle(time_tv,font_w7);
        setLabelStyle(audio_duration_tv,font_w7);

        String text_0 = getResources().getString(R.string.stage_audio_series_1);
        String text_1 = getResources().getString(R.string.stage_audio_series_2);



        // The first string is drawn in the DIN font and the second in the W7 font; the span bounds
        // split the combined text at the length of the first string.
        Spannable spannable = new SpannableString( text_0 + text_1);
        spannable.setSpan(
                new CustomTypefaceSpan("", font_DIN),
                0,text_0.length() ,//起始index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(
                new CustomTypefaceSpan("", font_w7),
                text_0.length(),text_0.length() + text_1.length(),//起始index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView11.setText(spannable);

    }

    public void setLabelStyle(TextView textView,Typeface typeface){
        textView.setTypeface(typeface);
        // Adds 1 pixel of extra spacing and multiplies line height by 1.5.
        textView.setLineSpacing(1,1.5f);

    }

    // 取得畫面元件並設定監聽
    public void findViewById() {
        textView11 = (TextView) createdView.findViewById(R.id.textView11);
        level_tv = (TextView)createdView.findViewById(R.id.audio_level_tv);
        module_tv = (TextView)createdView.findViewById(R.id.audio_module_tv);
        time_tv = (TextView) createdView.findViewById(R.id.audio_time_tv);
        audio_duration_tv = (TextView) createdView.findViewById(R.id.audio_duration_tv);
        play_btn =  (ImageView) createdView.findViewById(R.id.audio_play_btn);
        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlayerStateChange();
            }
        });

        question_btn =(ImageView) createdView.findViewById(R.id.audio_question_iv);
        question_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the stage module and game file on MainDrawerActivity before opening the
                // stage help dialog, then pauses the audio so it does not play under the dialog.
                MainDrawerActivity.setCurrentStage(currentStage.getModule());
                MainDrawerActivity.setGameFileModel(currentGameFile);
                mMainDrawerActivity.switchDialogFragment(BaseSlideMenuFragmentActivity.FragmentDialogType.StageHelpDialogFragment.getValue());
                stopPlayer();
            }
        });
        progressPieViewXml = (ProgressPieView) createdView.findViewById(R.id.progressPieViewXml);

        progressPieViewXml.setBackgroundColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setProgressColor(getResources().getColor(R.color.audio_stage_progress_color));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
        // Progress values passed to the pie are in units of 1/PROGRESS_MAX of the track.
        progressPieViewXml.setMax(PROGRESS_MAX);


    }


    /**
     * The first call builds, configures and synchronously prepares the player; every later call
     * only toggles between pause and resume, keeping the same player and position.
     */
    private void onPlayerStateChange(){
        if(player == null){
            try {
                // The pause image is shown before preparing; the catch block puts the play image
                // back if loading fails.
                play_btn.setImageResource(R.drawable.btn_pause);
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(currentGameFile.getFile());
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        player.start();
                        updateProgressBar();
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Waits Constant.AUDIO_COMPLETE_DELAY_TIME_IN_MS before marking the track
                        // finished, and checks it at once only if the fragment still has a context
                        // and the app is in the foreground.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isFinishPlayer = true;
                                Context mContext = getContext();
                                if (mContext != null && !Utils.isAppIsInBackground(mContext)) {
                                    checkOnCompletPlayer();
                                }
                            }
                        }, Constant.AUDIO_COMPLETE_DELAY_TIME_IN_MS);
                    }
                });
                // Blocks until the data source is ready to play.
                player.prepare();
            } catch (IOException e) {
                    // Logged and the player dropped: the screen stays up with no audio.
                    e.printStackTrace();
                    player.release();
                    player = null;
                    play_btn.setImageResource(R.drawable.btn_playbutton);
            }
        }else{
            if(!player.isPlaying()){
                startPlayer();
            }else{
                stopPlayer();
            }
        }
    }

    /**
     * Called from the delayed completion callback and from onResume. The ratio uses float
     * division, so a zero duration raises no exception and is then rejected by the total != 0
     * test. Clearing the flag before the request means each completion is reported once; for
     * example, 60000 of 60000 ms gives 100000, which passes.
     */
    private void checkOnCompletPlayer(){
        if(isFinishPlayer){
            int total = player.getDuration();
            int curr = player.getCurrentPosition();
            int newProgress = (int) ((float) curr / (float) total * PROGRESS_MAX);
            if(total != 0 && newProgress > 95 ){
                isFinishPlayer = false;
                callEmotionAPI();
            }
        }
    }

    /**
     * Pauses without releasing, so startPlayer resumes from the same position.
     */
    private void stopPlayer(){
        if(player != null ){
            player.pause();
            play_btn.setImageResource(R.drawable.btn_playbutton);
        }
    }

    private void startPlayer(){
        if(player != null ){
            player.start();
            play_btn.setImageResource(R.drawable.btn_pause);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports a completion that was recorded while the app was in the background.
        checkOnCompletPlayer();

        if(progressHandler != null){
            // Removing first means the loop posted in onStart is replaced rather than doubled.
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
        }

        // The stage module is passed as both of the first two string arguments, with the current
        // time; the response and any error are ignored.
        StartTimerAPI startTimerAPI = new StartTimerAPI(getContext(),currentStage.getModule()+"",currentStage.getModule()+"",getCurrentDateString());
        startTimerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        startTimerAPI.getAPIData();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Skipped before initView has created the handler and after onDestroy has cleared it.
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
        super.onDestroy();
        isFinishPlayer = false;
        if(player != null){
            stopPlayer();
            player.release();
            player= null;
        }
        progressHandler = null;
    }


    /**
     * 取得當前的日期時間
     */
    public String getCurrentDateString(){
        // Builds a new calendar and formatter on each call and returns the local time as
        // yyyy-MM-dd HH:mm:ss.
        calendar = Calendar.getInstance();
        sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }

    /**
     * Does nothing until a player exists and reports a positive duration. The minutes and seconds
     * come from integer division of the position, so 125000 ms shows 2 minutes and 5 seconds.
     */
    private void updateProgressBar(){
        if(player != null && progressPieViewXml != null ){
            final int minute = (int)Math.ceil(player.getCurrentPosition()/1000/60);
            final int second = player.getCurrentPosition()/1000 % 60;
            int total = player.getDuration();
            final int curr = player.getCurrentPosition();

            if(total > 0 ){
                String durationTxt = getResources().getString(R.string.stage_audio_duration);
                durationTxt = String.format(durationTxt, minute, second);
                audio_duration_tv.setText(durationTxt);
                int newProgress = (Math.round((float)curr / (float) total * PROGRESS_MAX));
                // Caps the pie at PROGRESS_MAX in case rounding or a position past the duration
                // gives a larger value.
                newProgress = Math.min(newProgress,PROGRESS_MAX);
                progressPieViewXml.setProgress(newProgress);

            }
        }
    }

    /**
     * 回傳完成資訊
     */
    private void callEmotionAPI (){
        // Sends -1 and the stage module as text; the response decides whether the stage is
        // finished.
        SendGameStageEmotionAPI sendEmotionrequest = new SendGameStageEmotionAPI(getContext(),-1, String.valueOf(currentStage.getModule()));
        sendEmotionrequest.setApiDataResponeInterface(new APIDataResponeInterface() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                // The reply can arrive after the fragment has left its activity, so it is ignored
                // unless the fragment is still added and attached.
                if(isAdded() && !isDetached() && jsonObject != null){

                    // optInt returns 0 when the key is missing, so a reply without errorCode is
                    // treated as success.
                    int errorCode = jsonObject.optInt("errorCode");
                    if(errorCode == 0){
                        // Tells local receivers that the stage is done, then leaves this screen
                        // through the activity's back handling.
                        Intent intent = new Intent("intent-filter-finished-game-stage-action");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        Activity fa = getActivity();
                        if(fa!= null){
                            fa.onBackPressed();
                        }
                    }else{
                        String errorMessage = jsonObject.optString("errorMessage");
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(isAdded() && !isDetached() ){
                    Toast.makeText(getContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        sendEmotionrequest.getAPIData();


    }



    private static void callEmotionFragment() {

    }

    /**
     * Calls the parent setup first, then sets the history background colour, the default title and
     * a visible back button whose press goes back through the activity.
     */
    public static class emoFragment extends EmotionFragment{
        @Override
        public void setupNavBar() {
            super.setupNavBar();
            mMainDrawerActivity.setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
                @Override
                public void OnClickToolBarLeftBtn() {
                    mMainDrawerActivity.onBackPressed();
                }
            });

            mMainDrawerActivity.setNavDefaultTitle();
            mMainDrawerActivity.showNavBackBtn(true);
        }
    }


}
