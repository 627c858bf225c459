/*
 * Covers the exercise reminder opened from drawer position 4. The time picked on its wheels is
 * written to the KEY_EXERCISE preferences and scheduled as an RTC_WAKEUP alarm that targets
 * AlarmReceiver. Turning the switch off cancels that alarm. The first test follows one reminder
 * through saving, the success screen, the alarm firing into a notification and the alarm being set
 * again. The second checks that the current minute counts as already passed in both the dialog and
 * the receiver.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;


import com.aigestudio.wheelpicker.WheelPicker;
import com.britetro.activity.ExerciseTipsSuccessActivity;
import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.dialogfragment.ExerciseTipsDailogFragment;
import com.britetro.receiver.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ExerciseReminderTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    /**
     * Exact-alarm permission is granted before each test, and the shadow of the app's AlarmManager
     * is kept so each test can read what got scheduled.
     */
    @Before
    public void allowExactAlarms() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderIsSavedSetFiredAndSwitchedOff() throws Exception {
        signUp("amy@example.com");
        MainDrawerActivity home = home();
        // Saves bell 2 in the timer's section. The notification channel later has to carry
        // ding_xia_10sec_02 as its sound.
        new SharedPreferencesController(app, SharedPreferencesController.Section.MINDFULNESS_TIMER).saveBell(2);
        // The target is two minutes ahead with seconds and milliseconds zeroed. For example,
        // 14:37:42 becomes 14:39:00, which gives hour 14, minute 39 and a stored value of 14*3600
        // + 39*60 = 52740 seconds.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        at.add(Calendar.MINUTE, 2);
        int hour = at.get(Calendar.HOUR_OF_DAY);
        int minute = at.get(Calendar.MINUTE);

        ExerciseTipsDailogFragment dialog = openReminder(home);
        // an edit makes close ask first; cancel keeps the dialog
        dialog.createdView.findViewById(R.id.imageViewswitchBtn).performClick();
        dialog.createdView.findViewById(R.id.btnClose).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("資料已更改，離開會丟失資料。", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());

        // With the switch now on, confirming saves the choice and schedules the alarm, and the
        // dialog is gone once the looper has idled.
        pickAndConfirm(dialog, hour, minute);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());

        // The switch flag and the time of day in seconds since midnight are read straight from the
        // KEY_EXERCISE file.
        SharedPreferences prefs = app.getSharedPreferences("KEY_EXERCISE", 0);
        assertTrue(prefs.getBoolean("KEY_EXERCISE_TIPS_SWITCH", false));
        assertEquals(hour * 3600 + minute * 60, prefs.getInt("KEY_EXERCISE_TIPS_SELECTED_SECONDS", -1));
        // The alarm must fire at exactly the target minute and start AlarmReceiver through its
        // PendingIntent.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Confirming also starts a success screen, which has to finish by itself within three
        // seconds.
        ExerciseTipsSuccessActivity success = next(home, ExerciseTipsSuccessActivity.class);
        assertFalse(success.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(success.isFinishing());

        // the alarm fires: a notification with the timer's bell, and the alarm is set again
        alarm.operation.send();
        // Idling delivers the broadcast before the notification manager is read.
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.alarm_tips_title), shadowOf(n).getContentTitle().toString());
        assertEquals(app.getString(R.string.alarm_tips_msg), shadowOf(n).getContentText().toString());
        // The sound belongs to the notification's channel, so it is read through
        // getNotificationChannel rather than from the notification.
        assertEquals(Uri.parse("android.resource://com.britetro/" + R.raw.ding_xia_10sec_02),
                nm.getNotificationChannel(n.getChannelId()).getSound());
        // Tapping the notification opens OnBoardingActivity.
        assertEquals(OnBoardingActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The clock is still before the saved minute, so the receiver's new alarm gets the same
        // trigger time again.
        assertEquals(at.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());

        // switched off, the alarm is cancelled
        dialog = openReminder(home);
        // In the reopened dialog one tap turns the switch off; confirming then clears the flag and
        // leaves no alarm scheduled.
        dialog.createdView.findViewById(R.id.imageViewswitchBtn).performClick();
        dialog.createdView.findViewById(R.id.my_new_life_confirm_btn_iv).performClick();
        assertFalse(prefs.getBoolean("KEY_EXERCISE_TIPS_SWITCH", true));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void aTimeAlreadyPastTodayGoesToTomorrow() {
        signUp("amy@example.com");
        MainDrawerActivity home = home();
        // tomorrow keeps the current hour and minute with seconds zeroed. For example, a pick at
        // 09:15:30 is expected to fire at 09:15:00 the next day.
        Calendar now = Calendar.getInstance();
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);

        // the dialog: the minute that is now counts as passed
        ExerciseTipsDailogFragment dialog = openReminder(home);
        // As in the first test, one tap turns the switch on before the time is picked.
        dialog.createdView.findViewById(R.id.imageViewswitchBtn).performClick();
        pickAndConfirm(dialog, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals(tomorrow.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());

        // the receiver, firing at that minute, sets the next one for tomorrow too
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertEquals(tomorrow.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    /**
     * Drawer position 4 is the reminder; openDrawerItem returns null there when logged out.
     */
    private ExerciseTipsDailogFragment openReminder(MainDrawerActivity home) {
        ExerciseTipsDailogFragment dialog = (ExerciseTipsDailogFragment) openDrawerItem(home, home.mMenuManager, 4);
        assertNotNull(dialog);
        return dialog;
    }

    /** Turns the wheels as a user would (AM/PM, "01".."12", minute) and confirms. */
    private static void pickAndConfirm(ExerciseTipsDailogFragment dialog, int hour, int minute) {
        ((WheelPicker) dialog.createdView.findViewById(R.id.ampm)).performSelect(hour < 12 ? 0 : 1);
        ((WheelPicker) dialog.createdView.findViewById(R.id.hour)).performSelect((hour + 11) % 12);
        ((WheelPicker) dialog.createdView.findViewById(R.id.min)).performSelect(minute);
        // The hour wheel was set to index (hour + 11) % 12 because its items run from 01 to 12.
        // Hour 13 gives index 0 ("01"), and hours 0 and 12 give index 11 ("12"); AM/PM uses index
        // 0 for hours below 12.
        dialog.createdView.findViewById(R.id.my_new_life_confirm_btn_iv).performClick();
    }

}
