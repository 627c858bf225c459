package com.britetro.activity.mindfulnesstimer;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

/***
 * Mindfulness Count down timer service that use to count down time of mindfulness practice.
 */
public class MindfulnessCountDownTimer extends Service {

    /***
     * Count down timer broadcast action.
     */
    public static final String COUNTDOWN_TIMER = "mindfulness_countdown_timer";

    /***
     * Total milliseconds of target to count down.
     */
    private long TOTAL_MILLISECONDS = 0;

    /***
     * CountDownTimer for count down timer of target time.
     */
    private CountDownTimer cdt = null;

    /**
     * Used only as a started service, so binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId)
    {

        if (intent != null) {
            // A missing extra gives 0, which starts no timer. A null intent keeps the previous
            // total.
            TOTAL_MILLISECONDS = intent.getLongExtra("total_milliseconds", 0);
        }

        Log.d("Timer", "Total Milliseconds: " + TOTAL_MILLISECONDS);

        if (TOTAL_MILLISECONDS > 0) {
            Log.d("Timer", "Starting timer...");
            if (null != cdt) {
                cdt.cancel();
            }
            // Ticks every 500 ms, and each tick broadcasts the remaining milliseconds under
            // "timer".
            cdt = new CountDownTimer(TOTAL_MILLISECONDS, 500) {

                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d("Timer", "Timer count down seconds remaining: " + millisUntilFinished);
                    Intent intent = new Intent(COUNTDOWN_TIMER);
                    intent.putExtra("timer", millisUntilFinished);
                    sendBroadcast(intent);
                }

                @Override
                public void onFinish() {
                    Log.d("Timer", "Timer end...");
                    Intent intent = new Intent(COUNTDOWN_TIMER);
                    // -1 marks completion so receivers can tell it apart from any remaining time.
                    intent.putExtra("timer", -1L);
                    sendBroadcast(intent);
                }
            };

            cdt.start();
        }
        // The default return lets the system restart the service with a null intent, hence the
        // null check above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.d("Timer", "Cancelling timer...");
        // If the service was stopped before the timer finished
        if (null != cdt) {
            cdt.cancel();
            cdt = null;
        }

        super.onDestroy();
    }
}
