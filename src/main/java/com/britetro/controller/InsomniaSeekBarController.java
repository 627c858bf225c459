/*
 * Maps a seek bar with progress 0 to 9 onto answer values 1 to 10 for one question, shows the
 * value in a text view, and stores user changes through SharedPreferencesController for the given
 * section. The constructor starts at the default value 5, then applies a stored answer if there is
 * one.
 */
package com.britetro.controller;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britetro.R;

public class InsomniaSeekBarController {
    private static final int SEEK_BAR_DEFAULT_VALUE = 5;
    /**
     * Progress runs one below the shown value: progress 0 is value 1, and the max of 9 is value
     * 10.
     */
    private static final int SEEK_BAR_TRUE_VALUE_DIFF = 1;

    private SeekBar seekBar;
    private TextView valueTextView;
    private SharedPreferencesController sharedPreferencesController;

    private int questionIndex;
    private int currentSelectedProgress = 0;
    private View optionRootView;

    public InsomniaSeekBarController(Context context, int index, View optionRootView, SharedPreferencesController.Section section) {
        questionIndex = index;
        this.optionRootView = optionRootView;

        sharedPreferencesController = new SharedPreferencesController(context, section);

        initView();
        // setProgress in initView ran before the listener was attached, so the label is set here;
        // false keeps the default from being saved.
        selectItem(SEEK_BAR_DEFAULT_VALUE, false);
        assignSavedValue();
    }

    private void initView() {
        seekBar = optionRootView.findViewById(R.id.seekBar);
        valueTextView = optionRootView.findViewById(R.id.seekBarValueTextView);

        seekBar.incrementProgressBy(1);
        seekBar.setMax(9);
        seekBar.setProgress(SEEK_BAR_DEFAULT_VALUE - SEEK_BAR_TRUE_VALUE_DIFF);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is true only for user drags, so the setProgress calls in this class
                // never save.
                selectItem(progress + SEEK_BAR_TRUE_VALUE_DIFF, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    private void assignSavedValue() {
        int target = sharedPreferencesController.getSelectorAnswer(questionIndex);
        // Example: a stored 8 sets progress 7 and shows 8; a negative stored value leaves the
        // default 5.
        if (target >= 0) {
            seekBar.setProgress(target - SEEK_BAR_TRUE_VALUE_DIFF);
            // Called directly because setProgress does not fire a change event when the progress
            // is already at that position.
            selectItem(target, false);
        }
    }

    private void selectItem(int index, boolean isSelectedByClick) {
        currentSelectedProgress = index;
        valueTextView.setText(String.valueOf(index));

        if (isSelectedByClick) {
            sharedPreferencesController.saveSelectorAnswer(questionIndex, index);
        }
    }

    public int getCurrentSelectedIndex() {
        return currentSelectedProgress;
    }
}
