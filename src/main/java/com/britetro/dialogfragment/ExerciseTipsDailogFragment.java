/*
 * Lets the user turn a daily exercise reminder on or off and pick its time on AM/PM, hour and
 * minute wheels, keeping the choice in the KEY_EXERCISE shared preferences. initView first loads
 * the stored switch state, preset index and seconds since midnight. findViewById then builds the
 * wheels, draws the switch and puts the stored time onto the wheels and labels through selectTime.
 * Confirming converts the wheel positions back to seconds in saveData, commits them, reschedules
 * the alarm in setAlarm and opens the success screen. Any switch tap or wheel selection marks the
 * dialog as edited, which makes the close button ask before discarding.
 */
package com.britetro.dialogfragment;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.britetro.R;
import com.britetro.activity.ExerciseTipsSuccessActivity;
import com.britetro.base.BaseDialogFragment;
import com.britetro.controller.FontCacheController;
import com.britetro.utils.SetAlarms;
import com.britetro.utils.UIUtil;
import com.britetro.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExerciseTipsDailogFragment extends BaseDialogFragment {
    private static final String TAG = "ExerciseTipsDailogFragment";
    Typeface font_w7, font_w8, font_DIN;
    private TextView textView25,textView26,textView27;
    private WheelPicker ampmWheelPicker, hourWheelPicker, minWheelPicker;
    private View contentLayout;
    private ImageView imageViewswitchBtn, my_new_life_confirm_btn_iv;
    /**
     * Wheel labels built in setWheelPickers. hourTitles runs "01" to "12", so a 12-hour value h
     * sits at index h-1, and minTitles runs "00" to "59", so minute m sits at index m.
     */
    private List<String> ampmTitles, hourTitles, minTitles;
    private AlarmManager alarmManager;

    /**
     * loadData overwrites this before any view reads it, so the stored value (default false) wins
     * over this initial true.
     */
    private boolean isOnTipsNotification = true;
    /**
     * Set by a switch tap or by any wheel selection, never cleared, and read only by
     * confirmDiscardAndClose.
     */
    private boolean isEdited;
    /**
     * -1 means no preset slot. In selectTime, 0 to 3 map to 08:00, 13:00, 18:00 and 22:00.
     * saveData resets it to -1 whenever the switch is on, so a time saved with the switch on is
     * carried only by selectedSeconds.
     */
    private int selectedIndex = -1;
    /**
     * Reminder time as seconds since midnight, for example 15:30 is 55800. It stays -1 until a
     * time is chosen or defaulted.
     */
    private int selectedSeconds = -1;

    /**
     * Name of the preferences file that loadData reads and saveData writes; the three keys below
     * are the entries this dialog uses in it.
     */
    private final String FILENAME = "KEY_EXERCISE";
    private final String KEY_EXERCISE_TIPS_SWITCH = "KEY_EXERCISE_TIPS_SWITCH";
    private final String KEY_EXERCISE_TIPS_SELECTED_INDEX = "KEY_EXERCISE_TIPS_SELECTED_INDEX";
    private final String KEY_EXERCISE_TIPS_SELECTED_SECONDS = "KEY_EXERCISE_TIPS_SELECTED_SECONDS";

    @Override
    public int getLayoutResID() {
        return R.layout.fragmentdailog_exercise_tips;
    }

    @Override
    public void initView() {
        // Kept for the exact-alarm permission check made when the user confirms.
        alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");
        font_DIN = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");
        TextView title = (TextView) createdView.findViewById(R.id.tvTitle);
        title.setText(getResources().getText(R.string.exercise_tips_title));
        ImageView btnClose = (ImageView) createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDiscardAndClose();
            }
        });
        // loadData must run before findViewById, because findViewById ends by drawing the switch
        // and the time from the loaded fields.
        loadData();
        findViewById();
    }

    @Override
    public void updateDataByNetwork() {

    }

    private void loadData() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences shareData = getContext().getSharedPreferences(FILENAME, 0);
        isOnTipsNotification = shareData.getBoolean(KEY_EXERCISE_TIPS_SWITCH, false);
        selectedIndex = shareData.getInt(KEY_EXERCISE_TIPS_SELECTED_INDEX, -1);
        selectedSeconds = shareData.getInt(KEY_EXERCISE_TIPS_SELECTED_SECONDS, -1);
    }

    private void saveData() {
        if (isOnTipsNotification) {
            // A time picked on the wheels replaces any preset slot, so the next selectTime reads
            // selectedSeconds directly.
            selectedIndex = -1;
            //wheelPicker
            boolean isAM = ampmWheelPicker.getCurrentItemPosition() == 0 ? true : false;
            int hoursIndex = hourWheelPicker.getCurrentItemPosition();
            int minIndex = minWheelPicker.getCurrentItemPosition();
            // Converts the 12-hour wheel index to a 24-hour hour. For AM, index 11 ("12") becomes
            // 0 and every other index adds 1. For PM, indexes 0 to 10 become 13 to 23 and index 11
            // ("12") becomes 12.
            if (isAM) {
                if (hoursIndex == 11)
                    hoursIndex = 0;
                else
                    hoursIndex += 1;
            } else {
                if (hoursIndex < 11)
                    hoursIndex += 12 + 1;
                else
                    hoursIndex += 1;
            }
            // Example: PM, hour index 2 ("03") and minute index 30 give 15 * 3600 + 30 * 60 =
            // 55800.
            selectedSeconds = hoursIndex * 60 * 60 + minIndex * 60;
        }
        // With the switch off, the index and seconds are written back as they were loaded, which
        // keeps the last chosen time for when the switch is turned on again.
        SharedPreferences.Editor editor = getContext().getSharedPreferences(FILENAME, 0).edit();
        editor.putBoolean(KEY_EXERCISE_TIPS_SWITCH, isOnTipsNotification);
        editor.putInt(KEY_EXERCISE_TIPS_SELECTED_INDEX, selectedIndex);
        editor.putInt(KEY_EXERCISE_TIPS_SELECTED_SECONDS, selectedSeconds);
        editor.commit();
    }

    public void findViewById() {
        TextView decription = (TextView) createdView.findViewById(R.id.decription);
        decription.setTypeface(font_w7);
        decription.setLineSpacing(1, 1.5f);
        TextView textView24 = (TextView) createdView.findViewById(R.id.textView24);
        textView24.setTypeface(font_w7);

        textView25 = (TextView) createdView.findViewById(R.id.textView25);
        textView25.setTypeface(font_w7);

        textView26 = (TextView) createdView.findViewById(R.id.textView26);
        textView26.setTypeface(font_w7);

        textView27 = (TextView) createdView.findViewById(R.id.textView27);
        textView27.setTypeface(font_w7);

        TextView textView28 = (TextView) createdView.findViewById(R.id.textView28);
        textView28.setTypeface(font_w7);

        TextView hourTitle = (TextView) createdView.findViewById(R.id.hourTitle);
        hourTitle.setTypeface(font_w7);

        TextView minTitle = (TextView) createdView.findViewById(R.id.minTitle);
        minTitle.setTypeface(font_w7);

        TextView submit_btn = (TextView) createdView.findViewById(R.id.my_new_life_confirm_btn_tv);
        submit_btn.setTypeface(font_w7);

        imageViewswitchBtn = (ImageView) createdView.findViewById(R.id.imageViewswitchBtn);
        contentLayout = createdView.findViewById(R.id.contentLayout);
        my_new_life_confirm_btn_iv = (ImageView) createdView.findViewById(R.id.my_new_life_confirm_btn_iv);

        ampmWheelPicker = (WheelPicker) createdView.findViewById(R.id.ampm);

        hourWheelPicker = (WheelPicker) createdView.findViewById(R.id.hour);

        minWheelPicker = (WheelPicker) createdView.findViewById(R.id.min);

        // Must run before selectTime, which indexes into hourTitles and minTitles.
        setWheelPickers();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchOnOff receives the current state and flips it itself.
                if (v == imageViewswitchBtn) {
                    switchOnOff(isOnTipsNotification, true);
                    isEdited = true;
                } else if (v == my_new_life_confirm_btn_iv) {
                    // On Android 12 and later, if exact alarms are not permitted, the tap only
                    // opens the system page to grant them for this package. Nothing is saved, so
                    // the user has to tap confirm again after coming back.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (!alarmManager.canScheduleExactAlarms()) {
                            Intent starter = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                            starter.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(starter);
                        } else {
                            // saveData must come before setAlarm, because setAlarm reads the
                            // selectedSeconds that saveData has just computed from the wheels. The
                            // dialog is closed before the success activity starts.
                            saveData();
                            setAlarm(getContext());
                            closeDialog();
                            Intent i = new Intent(getActivity(), ExerciseTipsSuccessActivity.class);
                            startActivity(i);
                            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    } else {
                        // Below Android 12 there is no permission check, so the same save,
                        // schedule, close and launch sequence runs directly.
                        saveData();
                        setAlarm(getContext());
                        closeDialog();
                        Intent i = new Intent(getActivity(), ExerciseTipsSuccessActivity.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                }
            }
        };
        imageViewswitchBtn.setOnClickListener(onClickListener);
        my_new_life_confirm_btn_iv.setOnClickListener(onClickListener);
        // Draws the loaded state without flipping it. selectTime then fills the wheels and labels
        // even when the content is hidden, so they are ready if the switch is turned on.
        switchOnOff(isOnTipsNotification, false);
        selectTime();
    }

    private void setWheelPickers() {

        ampmTitles = new ArrayList<String>();
        ampmTitles.add(getResources().getString(R.string.exercise_tips_am));
        ampmTitles.add(getResources().getString(R.string.exercise_tips_pm));

        hourTitles = new ArrayList<String>();
        // Hours 1 to 12, zero-padded, so index 0 is "01".
        for (int i = 1; i < 13; i++) {
            hourTitles.add(String.format("%02d", i));
        }

        minTitles = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            minTitles.add(String.format("%02d", i));
        }
        // One listener is shared by all three wheels; only a completed selection counts as an
        // edit, not scrolling.
        WheelPicker.OnWheelChangeListener onWheelChangeListener = new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelSelected(int position) {
                isEdited = true;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        };
        ampmWheelPicker.setData(ampmTitles);
        ampmWheelPicker.setCurved(true);
        ampmWheelPicker.setAtmospheric(true);
        ampmWheelPicker.setItemTextColor(getResources().getColor(R.color.mindfulness_timer_text_color2));
        ampmWheelPicker.setItemTextSize(UIUtil.dpToPx(getResources(), 18));
        ampmWheelPicker.setVisibleItemCount(2);
        ampmWheelPicker.setTypeface(font_w7);
        ampmWheelPicker.setCyclic(false);
        ampmWheelPicker.setOnWheelChangeListener(onWheelChangeListener);

        //hourWheelPicker
        hourWheelPicker.setData(hourTitles);
        hourWheelPicker.setCurved(true);
        hourWheelPicker.setAtmospheric(true);
        hourWheelPicker.setItemTextColor(getResources().getColor(R.color.mindfulness_timer_text_color2));
        hourWheelPicker.setItemTextSize(UIUtil.dpToPx(getResources(), 18));
        hourWheelPicker.setVisibleItemCount(4);
        hourWheelPicker.setTypeface(font_w7);
        hourWheelPicker.setCyclic(false);
        hourWheelPicker.setOnWheelChangeListener(onWheelChangeListener);

        minWheelPicker.setData(minTitles);
        minWheelPicker.setCurved(true);
        minWheelPicker.setAtmospheric(true);
        minWheelPicker.setItemTextColor(getResources().getColor(R.color.mindfulness_timer_text_color2));
        minWheelPicker.setItemTextSize(UIUtil.dpToPx(getResources(), 18));
        minWheelPicker.setVisibleItemCount(4);
        minWheelPicker.setTypeface(font_w7);
        minWheelPicker.setCyclic(false);
        minWheelPicker.setOnWheelChangeListener(onWheelChangeListener);
    }

    /**
     * The field is updated only when isSwitch is true, so the value is flipped and then stored.
     */
    private void switchOnOff(boolean isOn, boolean isSwitch) {
        if (isSwitch) {
            isOn = !isOn;
            this.isOnTipsNotification = isOn;
        }
        // INVISIBLE keeps the content's space in the layout. Turning on calls selectTime, which
        // resets the wheels to the stored or default time and drops any unsaved wheel changes.
        if (isOn) {//開啟
            imageViewswitchBtn.setImageResource(R.drawable.turnon_btn);
            contentLayout.setVisibility(View.VISIBLE);
            selectTime();
        } else {
            imageViewswitchBtn.setImageResource(R.drawable.turnoff_btn);
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void selectTime() {
        // With nothing stored, the time defaults to 08:00 AM. A stored preset index with no
        // seconds becomes that slot's time. Otherwise the stored seconds are used as they are.
        if (selectedIndex == -1 && selectedSeconds == -1)
            selectedSeconds = 8 * 3600;
        else if (selectedIndex != -1 && selectedSeconds == -1) {
            switch (selectedIndex) {
                case 0:
                    selectedSeconds = 8 * 3600;
                    break;
                case 1:
                    selectedSeconds = 13 * 3600;
                    break;
                case 2:
                    selectedSeconds = 18 * 3600;
                    break;
                case 3:
                    selectedSeconds = 22 * 3600;
                    break;
            }
        }
        // Example: 55800 gives hours 15 and mins 30, shown as PM 03:30 at hour index 2. A value of
        // 0 shows 12 AM at hour index 11, and 12:xx stays 12 PM.
        int hours = selectedSeconds / 3600;
        int mins = selectedSeconds % 3600 / 60;
        boolean isAm = false;
        if (hours < 12) {
            isAm = true;
            hours = hours == 0 ? 12 : hours;
        } else {
            hours = hours > 12 ? hours - 12 : hours;
        }
        if (isAm) {
            textView25.setText(getResources().getText(R.string.exercise_tips_am));
            ampmWheelPicker.setSelectedItemPosition(0);
        } else {
            textView25.setText(getResources().getText(R.string.exercise_tips_pm));
            ampmWheelPicker.setSelectedItemPosition(1);
        }
        textView26.setText(hourTitles.get(hours - 1) + getResources().getText(R.string.exercise_tips_hour));
        hourWheelPicker.setSelectedItemPosition(hours - 1);
        textView27.setText(minTitles.get(mins) + getResources().getText(R.string.exercise_tips_min));
        minWheelPicker.setSelectedItemPosition(mins);
    }

    private void setAlarm(Context context) {
        // AlarmCancel is called for codes 0 and 1234 before anything else, so with the switch off
        // this only cancels and schedules nothing.
        SetAlarms alm = new SetAlarms(context, selectedIndex);
        alm.AlarmCancel(0);
        alm.AlarmCancel(1234);
        if (isOnTipsNotification) {
            int hours = selectedSeconds / 3600;
            int mins = selectedSeconds % 3600 / 60;

            // Example: at 09:15 with an 08:00 reminder, sHour 9 > 8, so the alarm is set for 08:00
            // tomorrow. At exactly 08:00 it also moves to tomorrow, because sMinute >= mins.
            Calendar startTime = Calendar.getInstance();
            int sHour = startTime.get(Calendar.HOUR_OF_DAY);
            int sMinute = startTime.get(Calendar.MINUTE);

            // the chosen time has already passed today, so schedule for tomorrow
            if (sHour > hours || (sHour == hours && sMinute >= mins)){
                // The day is added before the hour and minute are set, and Calendar rolls the
                // month and year over as needed.
                startTime.add(Calendar.DAY_OF_YEAR, 1);
            }
            startTime.set(Calendar.HOUR_OF_DAY, hours);
            startTime.set(Calendar.MINUTE, mins);
            startTime.set(Calendar.SECOND, 0);
            startTime.set(Calendar.MILLISECOND, 0);
            alm.AlarmSet(1234, startTime);
        }
    }

    /**
     * After any edit it asks for confirmation, and only the positive button closes the dialog and
     * discards the changes.
     */
    private void confirmDiscardAndClose() {
        if (isEdited) {
            // The second listener does nothing, so that button only dismisses the prompt and
            // leaves this dialog open with its edits.
            Utils.showMessageDialog("資料已更改，離開會丟失資料。", "", getContext(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    closeDialog();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            closeDialog();
        }
    }
}
