/*
 * Supplies the shared audio-play activity with this module set's titles, its player fragment, and
 * the asset file and JSON node holding its audio data, the same file and node the module list
 * reads durations from.
 */
package com.britetro.activity.mindfulexperience.cathaypacific;

import androidx.fragment.app.Fragment;

import com.britetro.R;
import com.britetro.activity.mindfulexperience.core.SampleAudioPlayCoreActivity;
import com.britetro.fragment.cathaypacific.CathayPacificAudioPlayerFragment;

public class CathayPacificAudioPlayActivity extends SampleAudioPlayCoreActivity {

    @Override
    public String getAudioTitle(int moduleId) {

        String name = "";
        switch (moduleId){
            case 0:
                name = getString(R.string.activity_cathay_pacific_problem_title_flight);
                break;
            case 1:
                name = getString(R.string.activity_cathay_pacific_problem_title_jl);
                break;
            case 2:
                name = getString(R.string.activity_cathay_pacific_problem_title_eat);
                break;
            case 3:
                name = getString(R.string.activity_cathay_pacific_problem_title_body_expand);
                break;
            case 4:
                name = getString(R.string.activity_cathay_pacific_problem_title_body_scan);
                break;
            case 5:
                name = getString(R.string.activity_cathay_pacific_problem_title_listener);
                break;
        }

        return name;
    }

    @Override
    public Fragment getAudioPlayerFragment() {
        // Each call returns a new fragment instance.
        return new CathayPacificAudioPlayerFragment();
    }

    @Override
    public String getAudioDataJsonName() {
        return "CX330AudioData.json";
    }

    @Override
    public String getAudioDataNodeName() {
        return "CX330AudioData";
    }
}
