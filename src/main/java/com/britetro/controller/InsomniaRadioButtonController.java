/*
 * Runs a three-choice radio question in a given root view, storing the chosen index per question
 * through SharedPreferencesController under the given section. The constructor tags each clickable
 * view with its position, attaches one shared listener, then restores any saved answer. Selecting
 * swaps background drawables so only the chosen marker looks selected and, on a click, saves the
 * zero-based index. Callers read the choice only one-based, through getCurrentSelectedIndexForAPI.
 */
package com.britetro.controller;

import android.content.Context;
import android.view.View;

import com.britetro.R;

import java.util.ArrayList;
import java.util.List;

public class InsomniaRadioButtonController {
    /**
     * Means no selection, so the API value is 0 until something is chosen.
     */
    private static final int DEFAULT_ITEM_VALUE = -1;

    private List<View> optionClickViewList = new ArrayList<>();
    private List<View> optionSelectViewList = new ArrayList<>();
    private SharedPreferencesController sharedPreferencesController;

    private int questionIndex;
    private int currentSelectedIndex = DEFAULT_ITEM_VALUE;
    private View optionRootView;

    public InsomniaRadioButtonController(Context context, int index, View optionRootView, SharedPreferencesController.Section section) {
        questionIndex = index;
        this.optionRootView = optionRootView;

        sharedPreferencesController = new SharedPreferencesController(context, section);

        // initView must run first, because assignSavedValue may call selectItem, which reads the
        // view lists.
        initView();
        assignSavedValue();
    }

    private void initView() {
        View optionClickView1 = optionRootView.findViewById(R.id.insomnia_question_pent_1);
        View optionClickView2 = optionRootView.findViewById(R.id.insomnia_question_pent_2);
        View optionClickView3 = optionRootView.findViewById(R.id.insomnia_question_pent_3);

        View selectedView1 = optionRootView.findViewById(R.id.insomnia_question_radio_button_1);
        View selectedView2 = optionRootView.findViewById(R.id.insomnia_question_radio_button_2);
        View selectedView3 = optionRootView.findViewById(R.id.insomnia_question_radio_button_3);

        optionClickViewList.add(optionClickView1);
        optionClickViewList.add(optionClickView2);
        optionClickViewList.add(optionClickView3);

        optionSelectViewList.add(selectedView1);
        optionSelectViewList.add(selectedView2);
        optionSelectViewList.add(selectedView3);

        // Click views and marker views are index-aligned; the tag on click view i is the Integer
        // i, which the listener unboxes.
        for (int i = 0; i < optionClickViewList.size(); i++) {
            optionClickViewList.get(i).setOnClickListener(listener);
            optionClickViewList.get(i).setTag(i);
        }
    }

    private void assignSavedValue() {
        int target = sharedPreferencesController.getRadioButtonAnswer(questionIndex);
        // Only a non-negative saved index is applied, with false so restoring does not save it
        // again.
        if (target >= 0) {
            selectItem(target, false);
        }
    }

    private void selectItem(int index, boolean isSelectedByClick) {
        // Every marker is reset on each selection, so at most one shows the selected drawable.
        for (int i = 0; i < optionClickViewList.size(); i++) {
            if (i == index) {
                optionSelectViewList.get(i).setBackgroundResource(R.drawable.radio_button_selected);
            } else {
                optionSelectViewList.get(i).setBackgroundResource(R.drawable.radio_button_unselected);
            }
        }
        currentSelectedIndex = index;

        if (isSelectedByClick) {
            sharedPreferencesController.saveRadioButtonAnswer(questionIndex, index);
        }
    }

    private int getCurrentSelectedIndex() {
        return currentSelectedIndex;
    }

    public int getCurrentSelectedIndexForAPI() {
        // Shifts the zero-based index to one-based: the second option (1) is sent as 2.
        return getCurrentSelectedIndex() + 1;
    }
    private View.OnClickListener listener = view -> selectItem((int) view.getTag(), true);
}
