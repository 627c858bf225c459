package com.britetro.activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one video full screen, streamed from the "videoURL" extra. "videoName" is only the file's
 * name and is not used: several callers give the same name for different videos. The screen
 * closes when the video ends or on back. If the video cannot be played, VideoView shows its own
 * message, and its OK button ends the screen as a finished video would.
 */
public class VideoFullScreenActivity extends Activity {
    private static final String KEY_VIDEO_URL = "videoURL";

    private static final String STATE_POSITION = "video_position";

    private VideoView videoView;
    /**
     * Where playback stood when the screen was paused, in ms, so it goes on from there.
     */
    private int playbackPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // VideoView keeps the video's aspect ratio inside this area; the gravity centres it.
        root.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        if (savedInstanceState != null) {
            playbackPosition = savedInstanceState.getInt(STATE_POSITION, 0);
        }

        String videoURL = getIntent().getStringExtra(KEY_VIDEO_URL);
        if (TextUtils.isEmpty(videoURL)) {
            finishVideo();
            return;
        }

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finishVideo();
            }
        });
        videoView.setVideoURI(Uri.parse(videoURL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playbackPosition > 0) {
            videoView.seekTo(playbackPosition);
        }
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        int position = videoView.getCurrentPosition();
        if (position > 0) {
            playbackPosition = position;
        }
        videoView.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, playbackPosition);
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishVideo();
    }

    /**
     * Ends the screen: at the end of the video, on back, or when there is nothing to play.
     */
    protected void finishVideo() {
        finish();
    }
}
