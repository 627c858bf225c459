/*
 * Supplies the shared audio player base class with what is specific to the kids unit: a title for
 * each exercise index, the player fragment, and the asset file and JSON node holding the audio
 * data, the same ones KidsActivity reads its durations from.
 */
package com.britetro.activity.mindfulexperience.kids;

import androidx.fragment.app.Fragment;

import com.britetro.R;
import com.britetro.activity.mindfulexperience.core.SampleAudioPlayCoreActivity;
import com.britetro.fragment.kids.KidsAudioPlayerFragment;

public class KidsAudioPlayActivity extends SampleAudioPlayCoreActivity {

    /**
     * Indexes 0 to 6 give the same titles as KidsActivity's rows 1 to 7, index 7 gives the bottle
     * title, which has no row there, and any other index returns an empty string.
     */
    @Override
    public String getAudioTitle(int indexID) {
        String title = "";

        switch (indexID) {
            case 0: {
                title = getString(R.string.activity_kids_problem_title_breathe);

                break;
            }

            case 1: {
                title = getString(R.string.activity_kids_problem_title_butterfly_extends);

                break;
            }

            case 2: {
                title = getString(R.string.activity_kids_problem_title_tree_extends);

                break;
            }

            case 3: {
                title = getString(R.string.activity_kids_problem_title_yang_extends);

                break;
            }

            case 4: {
                title = getString(R.string.activity_kids_problem_title_watermelon_extends);

                break;
            }

            case 5: {
                title = getString(R.string.activity_kids_problem_title_diet);

                break;
            }

            case 6: {
                title = getString(R.string.activity_kids_problem_title_wish);

                break;
            }

            case 7: {
                title = getString(R.string.activity_kids_problem_title_bottle);

                break;
            }
        }

        return title;
    }

    @Override
    public Fragment getAudioPlayerFragment() {
        return new KidsAudioPlayerFragment();
    }

    @Override
    public String getAudioDataJsonName() {
        return "KidsAudioData.json";
    }

    @Override
    public String getAudioDataNodeName() {
        return "KidsAudioData";
    }
}
