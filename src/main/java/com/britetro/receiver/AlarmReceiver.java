/*
 * Handles the daily exercise-tip alarm. On each broadcast it reads the chosen time of day from the
 * KEY_EXERCISE preferences and schedules the next alarm for that time through SetAlarms with
 * request code 1234. It then posts a tip notification, so the alarm sets itself again each time it
 * fires as long as a time is stored. notifyUser picks a notification channel and sound from the
 * bell setting stored in the mindfulness-timer section. onReceive must store the context before
 * calling notifyUser, because notifyUser reads it from the field.
 */
package com.britetro.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.britetro.R;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.utils.SetAlarms;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";
    public static final String KEY_ALARM_RECEIVER_REQUEST_CODE = "KEY_ALARM_RECEIVER_REQUEST_CODE";
    public static final String KEY_ALARM_RECEIVER_SELECT_TIME_SET = "KEY_ALARM_RECEIVER_SELECT_TIME_SET";

    private Context context;
    /**
     * Id for the next posted notification. It is static, so every receiver instance in the process
     * shares it, and it starts at 0 when the process starts.
     */
    public static int NOTIFICATION;

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences prefs = context.getSharedPreferences("KEY_EXERCISE", Context.MODE_PRIVATE);
        // Seconds since midnight for the tip time, or -1 when none is stored. With -1 no further
        // alarm is scheduled, but the notification is still posted.
        int seconds = prefs.getInt("KEY_EXERCISE_TIPS_SELECTED_SECONDS", -1);

        if (seconds != -1) {
            // Example: 27000 seconds gives 27000 / 3600 = 7 hours and (27000 % 3600) / 60 = 30
            // minutes, so 07:30.
            int selectedHour = seconds / 3600;
            int selectedMinutes = (seconds % 3600) / 60;

            Calendar calendar = Calendar.getInstance();
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);

            //Current Hours is passed specified Hour or Current Hour is equal to specified Hour
            // but Minute is passed specified Minute or Current Hour is equal to specified Hour
            // and current minute is equal to specified minute
            if (currentHour > selectedHour || (currentHour == selectedHour && currentMinute >= selectedMinutes)) {
                // The time has already come today, so the next alarm goes to tomorrow. At 08:00
                // with a 07:30 setting the result is tomorrow 07:30, while at 07:29 it stays today
                // 07:30. An equal hour and minute counts as passed, so the alarm firing now is not
                // scheduled again for the same minute.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
            calendar.set(Calendar.MINUTE, selectedMinutes);
            // Seconds and milliseconds are zeroed so the trigger lands exactly on the minute
            // instead of carrying the current time's remainder.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Index -1 keeps the time-set extra off the intent. The fixed request code 1234 means
            // each call replaces the pending alarm with that code rather than adding another.
            SetAlarms setAlarms = new SetAlarms(context,-1);
            setAlarms.AlarmSet(1234, calendar);
        }

        // Must come before notifyUser, which reads this.context for the preferences controller and
        // the resource strings.
        this.context = context;
        notifyUser(context);

    }

    public void notifyUser(Context context) { //Post the exercise tip notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); //get NotificationManager class and set it to notificationManager

        Intent intent = new Intent(context, OnBoardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tapping the notification opens OnBoardingActivity in a fresh task, clearing any existing
        // one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        SharedPreferencesController preferencesController = new SharedPreferencesController(this.context, SharedPreferencesController.Section.MINDFULNESS_TIMER);

        String channelId ;
        // Each bell value gets its own channel id, for example bell 3 gives newlife330-3, so each
        // channel can carry its own sound. Without a bell the plain id is used.
        if(preferencesController.getBell() != -1){
            channelId = "newlife330-" + preferencesController.getBell() ;
            Log.d("com.britetro","Notification Channel Id: "+channelId);
        }else {
            channelId = "newlife330" ;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.mipmap.app_icon);



        builder.setTicker(this.context.getResources().getString(R.string.alarm_tips_title));
        builder.setAutoCancel(true); // Once clicked, the notification disappears
        builder.setContentTitle(this.context.getResources().getString(R.string.alarm_tips_title));
        builder.setContentText(this.context.getResources().getString(R.string.alarm_tips_msg)); // custom message


        Uri alarmSound = null;
        // Bell values 1 to 10 map to sound resources in the app package. Any other value leaves
        // alarmSound null, so the channel or notification keeps its default sound.
        if(preferencesController.getBell() != -1){
            switch (preferencesController.getBell()){
                case 1:
                    alarmSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131689479");
                    break;
                case 2:
                    alarmSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131689475");
                    break;
                case 3:
                    alarmSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131689473");
                    break;
                case 4:
                    alarmSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131689476");
                    break;
                case 5:
                    alarmSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131689474");
                    break;
                case 6:
                    alarmSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131689481");
                    break;
                case 7:
                    alarmSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131689480");
                    break;
                case 8:
                    alarmSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131689477");
                    break;
                case 9:
                    alarmSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131689478");
                    break;
                case 10:
                    alarmSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131689472");
                    break;
            }
        }


        // From Android O the sound belongs to the channel, so it is set there. Older versions take
        // the sound from the notification builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);

            if(alarmSound != null){
                channel.setSound(alarmSound,new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build());
            }
            notificationManager.createNotificationChannel(channel);
        } else {
            if(alarmSound != null){
                builder.setSound(alarmSound);
            }
        }

        Notification notification = builder.build();
        notificationManager.notify(NOTIFICATION, notification); //A new id for each notification so earlier ones are not replaced
        NOTIFICATION++;

    }
}
