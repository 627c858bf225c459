/*
 * Hosts one audio-player fragment, chosen by comparing the Intent's title with three string
 * resources. The title is shown in a custom font, the close button is hidden, and a back image
 * finishes the activity. The stage parcelable from the Intent is passed to the chosen fragment
 * under "audio_data_key". When the title matches none of the three strings, no fragment is added
 * and the container stays empty.
 */
package com.britetro.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.base.BaseFragmentActivity;
import com.britetro.controller.FontCacheController;
import com.britetro.fragment.diet.DietAudioPlayerFragment;
import com.britetro.fragment.insomnia.InsomniaAudioPlayerFragment;
import com.britetro.fragment.pain.PainAudioPlayerFragment;
import com.britetro.utils.UIUtil;

public class SectionAudioPlayerCoreActivity extends BaseFragmentActivity
{
    public static final String INTENT_TITLE_KEY = "intent_title_key";
    public static final String INTENT_STAGE_KEY = "intent_stage_key";

    private String title;
    private InsomniaStage insomniaStage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insomnia_player);
        title = getIntent().getStringExtra(INTENT_TITLE_KEY);
        insomniaStage = getIntent().getParcelableExtra(INTENT_STAGE_KEY);
        // The typeface is looked up by asset file name through FontCacheController.
        final Typeface font = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        tvTitle.setTypeface(font);
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);
        ImageView btnBack = findViewById(R.id.btnBack);
        // 30dp converted to pixels is used for both width and height, so Glide loads the back icon
        // into a square size.
        int imageHeightPx = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(imageHeightPx, imageHeightPx).into(btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Fragment fragment = null;
        // The choice depends on exact text equality, so the caller must pass the very string these
        // resources resolve to in the current locale.
        if (title.equals(getResources().getString(R.string.activity_insomnia_practice_main_title)))
        {
            fragment = new InsomniaAudioPlayerFragment();
        }else if(title.equals(getResources().getString(R.string.activity_diet_practice_main_title)))
        {
            fragment = new DietAudioPlayerFragment();
        }else if(title.equals(getResources().getString(R.string.activity_pain_practice_main_title)))
        {
            fragment = new PainAudioPlayerFragment();
        }

        if(fragment != null)
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable("audio_data_key", insomniaStage);
            fragment.setArguments(bundle);
            // replace swaps in the chosen fragment as the container's content.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,fragment).commit();

        }
    }

}
