/*
 * Schedules and cancels alarms that broadcast to AlarmReceiver. Each alarm is identified by its
 * request code, which is also put on the intent as a string extra. The selected index is added as
 * well when it is not -1. Both methods build the same kind of intent, so a cancel with a given
 * request code matches an alarm set earlier with that code.
 */
package com.britetro.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.britetro.receiver.AlarmReceiver;

import java.util.Calendar;

public class SetAlarms {

    Context context;
    int selectedIndex ;

    public SetAlarms(Context context , int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex ;
    }

    private Intent getAlarmIntent(int requestCode){
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Extras are stored as strings, so a receiver must read them with getStringExtra.
        intent.putExtra(AlarmReceiver.KEY_ALARM_RECEIVER_REQUEST_CODE,""+requestCode);
        if(selectedIndex != -1){
            intent.putExtra(AlarmReceiver.KEY_ALARM_RECEIVER_SELECT_TIME_SET,""+selectedIndex);
        }
        return intent ;
    }

    public void AlarmSet(int requestCode, Calendar calendar) {
        Intent intent = getAlarmIntent(requestCode);
        //requestCode for adding multiple Alarms use 0 for one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context,requestCode,intent ,PendingIntent.FLAG_IMMUTABLE  | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 31) {
                // On API 31 and later nothing is scheduled when exact alarms are not permitted.
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pendingIntent);
            }
        } else {
            // Before API 19, set already fires at the given time without batching.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    public void AlarmCancel(int requestCode) {
        Intent intent = getAlarmIntent(requestCode);
        //Cancel
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context,requestCode,intent ,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }
}
