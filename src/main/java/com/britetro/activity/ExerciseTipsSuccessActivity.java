/*
 * Shows a short confirmation screen that closes itself after three seconds or earlier when its
 * close button is tapped. Both paths end in onBackPressed, which finishes the activity with a
 * fade.
 */
package com.britetro.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.controller.FontCacheController;

public class ExerciseTipsSuccessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_tips_success);
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Typeface typeface = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        ((TextView) findViewById(R.id.descText)).setTypeface(typeface);

        // A Handler created here posts to the main thread's looper, so the runnable runs on the UI
        // thread 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may already have closed the screen; this check avoids a second back
                // press on a finishing or destroyed activity.
                if (!isFinishing() && !isDestroyed()) {
                    onBackPressed();
                }
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
        // Exceptions from the back press or transition are printed and swallowed rather than
        // crashing the delayed callback.
        try {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
