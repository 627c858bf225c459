/*
 * Supplies the audio player for plain-content practice pages in this package: each call to
 * getAudioPlayerFragment builds a new InsomniaAudioPlayerFragment.
 */
package com.britetro.fragment.insomnia.practice;

import androidx.fragment.app.Fragment;

import com.britetro.fragment.core.practice.PracticePlainContentFragment;
import com.britetro.fragment.insomnia.InsomniaAudioPlayerFragment;

public abstract class InsomniaPracticePlainContentFragment extends PracticePlainContentFragment {
    @Override
    public Fragment getAudioPlayerFragment() {
        return new InsomniaAudioPlayerFragment();
    }
}
