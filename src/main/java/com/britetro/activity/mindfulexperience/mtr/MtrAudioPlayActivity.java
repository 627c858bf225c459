/*
 * Fills in the item-specific parts of the shared player base class: the MtrAudioPlayerFragment to
 * show, a title for each module, and the JSON asset and node that hold the audio data, the same
 * ones MtrActivity reads durations from.
 */
package com.britetro.activity.mindfulexperience.mtr;

import androidx.fragment.app.Fragment;

import com.britetro.R;
import com.britetro.activity.mindfulexperience.core.SampleAudioPlayCoreActivity;
import com.britetro.fragment.mtr.MtrAudioPlayerFragment;

public class MtrAudioPlayActivity extends SampleAudioPlayCoreActivity {
    @Override
    public Fragment getAudioPlayerFragment() {
        return new MtrAudioPlayerFragment();
    }

    @Override
    public String getAudioTitle(int module) {
        String result;
        // Modules count from 0, so module 0 gets item 1's title. Modules 4 and 5 use the title_5_1
        // and title_6_1 strings rather than the names sent with likes, and any other value gives
        // an empty string.
        switch (module) {
            case 0:
                result = getString(R.string.activity_mtr_title_1);
                break;
            case 1:
                result = getString(R.string.activity_mtr_title_2);
                break;
            case 2:
                result = getString(R.string.activity_mtr_title_3);
                break;
            case 3:
                result = getString(R.string.activity_mtr_title_4);
                break;
            case 4:
                result = getString(R.string.activity_mtr_title_5_1);
                break;
            case 5:
                result = getString(R.string.activity_mtr_title_6_1);
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    @Override
    public String getAudioDataJsonName() {
        return "MTR330AudioData.json";
    }

    @Override
    public String getAudioDataNodeName() {
        return "MTR330AudioData";
    }
}
