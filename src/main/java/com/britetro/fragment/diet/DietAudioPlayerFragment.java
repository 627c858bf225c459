package com.britetro.fragment.diet;

import androidx.fragment.app.Fragment;

import com.britetro.application.Constant;
import com.britetro.fragment.core.audio.SectionAudioPlayerCoreFragment;

/**
 * Supplies the diet journey id and summary screen to the shared player core.
 */
public class DietAudioPlayerFragment extends SectionAudioPlayerCoreFragment {
    @Override
    public String getJourneyId() {
        return Constant.JOURNEY_ID_DIET;
    }

    @Override
    public Fragment getSummaryFragment() {
        return new DietSummaryFragment();
    }
}
