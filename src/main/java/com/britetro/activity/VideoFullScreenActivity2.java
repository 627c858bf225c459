package com.britetro.activity;

import com.britetro.Object.GameStage;
import com.britetro.network.model.GameFileModel;

/**
 * The stage video of the common practice (modules 1, 10 and 21), started for a result. It plays
 * like VideoFullScreenActivity and then returns the int extra "stage" as its result code: the
 * stage lists open that stage's audio when the result code equals the module. Back skips the
 * rest of the video and gives the same result, because the video is the only way to that audio.
 */
public class VideoFullScreenActivity2 extends VideoFullScreenActivity {
    private static final String KEY_STAGE = "stage";

    /**
     * Set by StageListFragment on an instance it builds itself, not on the started screen, so the
     * screen does not read them.
     */
    public GameStage currentStage;
    public GameFileModel currentGameFile;
    public MainDrawerActivity mMainDrawerActivity;

    @Override
    protected void finishVideo() {
        setResult(getIntent().getIntExtra(KEY_STAGE, RESULT_CANCELED));
        super.finishVideo();
    }
}
