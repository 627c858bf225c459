/*
 * Fills in the hooks of SimpleAudioPlayerCoreFragment for the kids player: its layout, play and
 * pause drawables, progress pie colors, and a category label read from string resources. The base
 * class does everything else.
 */
package com.britetro.fragment.kids;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.britetro.R;
import com.britetro.fragment.core.audio.SimpleAudioPlayerCoreFragment;

public class KidsAudioPlayerFragment extends SimpleAudioPlayerCoreFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_kids_player;
    }

    @Override
    public int getPlayButtonResId() {
        return R.drawable.btn_playbutton;
    }

    @Override
    public int getPauseButtonResId() {
        return R.drawable.btn_pause;
    }

    @Override
    public void applyProgressPieViewColor(ProgressPieView progressPieView) {
        // Background and stroke both get the stage background color, so only the progress slice
        // stands out in its own color.
        progressPieView.setBackgroundColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieView.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
        progressPieView.setProgressColor(getResources().getColor(R.color.mindful_experience_subtitle));
        progressPieView.setStrokeColor(getResources().getColor(R.color.audio_stage_bg_color));
    }

    @Override
    public String getCategory() {
        return getString(R.string.activity_kids_content_title);
    }

}
