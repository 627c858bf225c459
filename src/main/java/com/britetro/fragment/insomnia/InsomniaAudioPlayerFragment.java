/*
 * Configures the shared section audio player for journey id "1" and returns a new
 * InsomniaSummaryFragment as its summary screen.
 */
package com.britetro.fragment.insomnia;

import androidx.fragment.app.Fragment;

import com.britetro.fragment.core.audio.SectionAudioPlayerCoreFragment;

public class InsomniaAudioPlayerFragment extends SectionAudioPlayerCoreFragment {
    @Override
    public String getJourneyId() {
        return "1";
    }

    @Override
    public Fragment getSummaryFragment() {
        return new InsomniaSummaryFragment();
    }
}
