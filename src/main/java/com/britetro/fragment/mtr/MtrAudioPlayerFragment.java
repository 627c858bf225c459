/*
 * Fills in the hooks of SimpleAudioPlayerCoreFragment for this player: its layout, purple play and
 * pause drawables, progress pie colors, and a category label read from string resources. The base
 * class does everything else.
 */
package com.britetro.fragment.mtr;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.britetro.R;
import com.britetro.fragment.core.audio.SimpleAudioPlayerCoreFragment;

public class MtrAudioPlayerFragment extends SimpleAudioPlayerCoreFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mtr_player;
    }

    @Override
    public int getPlayButtonResId() {
        return R.drawable.purple_play;
    }

    @Override
    public int getPauseButtonResId() {
        return R.drawable.purple_pause;
    }

    @Override
    public void applyProgressPieViewColor(ProgressPieView progressPieView) {
        // Background and stroke both get the stage background color, so only the progress slice
        // stands out in its own color.
        progressPieView.setBackgroundColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieView.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieView.setProgressColor(getResources().getColor(R.color.mindful_experience_item_mtr_color));
        progressPieView.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
    }

    @Override
    public String getCategory() {
        return getString(R.string.mindful_item_mtr_without_newline);
    }

}
