/*
 * Base for the pain practice content pages. It hands out the pain audio player fragment. Once the
 * view exists, it replaces the subtitle text with the pain subtitle.
 */
package com.britetro.fragment.pain.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.britetro.R;
import com.britetro.fragment.core.practice.PracticePlainContentFragment;
import com.britetro.fragment.pain.PainAudioPlayerFragment;

public abstract class PainPracticePlainContentFragment extends PracticePlainContentFragment {
    @Override
    public Fragment getAudioPlayerFragment() {
        // A new player instance is built on each call.
        return new PainAudioPlayerFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView subTitleTV = view.findViewById(R.id.insomnia_subtitle_text_view);
        // Skips the subtitle when the inflated layout has no view with this id, so setText is
        // never called on null.
        if(subTitleTV != null){
            subTitleTV.setText(R.string.activity_pain_subtitle);
        }
    }
}
