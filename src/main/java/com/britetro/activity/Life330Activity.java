/*
 * Hosts a LifeDialogFragment in a container, opened in favourite mode at an audio index taken from
 * the launching intent.
 */
package com.britetro.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.britetro.R;
import com.britetro.dialogfragment.LifeDialogFragment;

public class Life330Activity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life330);

        LifeDialogFragment lifeDialogFragment = new LifeDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("from_my_favourite",true);

        // The extra arrives as a 1-based numeric string and is stored 0-based: "3" becomes index
        // 2. A missing extra gives 0; a non-numeric string makes parseInt throw
        // NumberFormatException.
        String audioModuleIndexKey = getIntent().getStringExtra("AUDIO_MODULE_INDEX_KEY");
        if (audioModuleIndexKey != null) {
            args.putInt("my_favourite_audio_index", Integer.parseInt(audioModuleIndexKey) - 1);
        } else {
            args.putInt("my_favourite_audio_index", 0);
        }

        lifeDialogFragment.setArguments(args);
        // On recreation the FragmentManager restores the earlier fragment, so adding again would
        // stack a duplicate; the fragment built above is then simply discarded.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.activity_life330_container, lifeDialogFragment, "Life330");
            ft.commit();
        }
    }
}
