package com.britetro.fragment.pain;

import androidx.fragment.app.Fragment;

import com.britetro.application.Constant;
import com.britetro.fragment.core.audio.SectionAudioPlayerCoreFragment;

/**
 * Supplies the pain journey id and summary screen to the shared player core.
 */
public class PainAudioPlayerFragment extends SectionAudioPlayerCoreFragment {
    @Override
    public String getJourneyId() {
        return Constant.JOURNEY_ID_PAIN;
    }

    @Override
    public Fragment getSummaryFragment() {
        return new PainSummaryFragment();
    }
}
