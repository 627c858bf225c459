/*
 * Customises SimpleAudioPlayerCoreFragment through its overridden hooks. It supplies its own
 * layout, play and pause drawables, and a category string. It also colours the progress pie with
 * the stage background colour and a separate progress colour.
 */
package com.britetro.fragment.cathaypacific;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.britetro.R;
import com.britetro.fragment.core.audio.SimpleAudioPlayerCoreFragment;

public class CathayPacificAudioPlayerFragment extends SimpleAudioPlayerCoreFragment {

    @Override
    public void applyProgressPieViewColor(ProgressPieView progressPieViewXml){
        // Background and stroke both use audio_stage_bg_color, so only the progress sector takes a
        // different colour.
        progressPieViewXml.setBackgroundColor(this.getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setStrokeColor(this.getResources().getColor(R.color.audio_stage_bg_color));
        progressPieViewXml.setProgressColor(this.getResources().getColor(R.color.mindful_experience_item_cx_problem_color));
        progressPieViewXml.setStrokeColor(this.getResources().getColor(R.color.audio_stage_bg_color));
    }

    @Override
    public int getLayoutResId(){
        return R.layout.fragment_cathay_pacific_player;
    }

    @Override
    public int getPlayButtonResId(){
        return R.drawable.green6;
    }

    @Override
    public int getPauseButtonResId(){
        return R.drawable.green6_pause;
    }

    @Override
    public String getCategory(){
        // Resolved with getString, so the text comes from the current locale's string resources.
        return getString(R.string.mindful_item_cx_without_newline);
    }
}
