/*
 * Base for the diet practice pages: after the inherited setup it sets the diet subtitle string,
 * and it returns a new DietAudioPlayerFragment on each audio player request.
 */
package com.britetro.fragment.diet.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.britetro.R;
import com.britetro.fragment.core.practice.PracticePlainContentFragment;
import com.britetro.fragment.diet.DietAudioPlayerFragment;

public abstract class DietPracticePlainContentFragment extends PracticePlainContentFragment {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView subLabel = view.findViewById(R.id.insomnia_subtitle_text_view);
        // findViewById returns null when the layout has no such view, so pages without a subtitle
        // are skipped.
        if (subLabel != null) {
            subLabel.setText(R.string.activity_diet_subtitle);
        }
    }

    @Override
    public Fragment getAudioPlayerFragment() {
        return new DietAudioPlayerFragment();
    }
}
