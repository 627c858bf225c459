/*
 * Drives a five-slot single-choice question inside a given root view, storing the choice per
 * question index through SharedPreferencesController for one section. The constructor gathers the
 * click, text and marker views for each slot, hides slots past enableOptionSize, and restores any
 * saved choice without saving it again. A click goes through the shared listener to selectItem,
 * which recolors the texts, shows only the chosen marker and saves the zero-based index.
 * getCurrentSelectedIndexForAPI reports that index one-based.
 */
package com.britetro.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britetro.R;

import java.util.ArrayList;
import java.util.List;

public class InsomniaOptionController {
    /**
     * Means no selection; getCurrentSelectedIndex returns it until a slot is chosen, and
     * getCurrentSelectedIndexForAPI then yields 0.
     */
    public static final int DEFAULT_ITEM_VALUE = -1;

    private List<View> optionClickViewList = new ArrayList<>();
    private List<View> optionSelectViewList = new ArrayList<>();
    private List<TextView> optionTextViewList = new ArrayList<>();
    private SharedPreferencesController sharedPreferencesController;

    private Context context;
    private int questionIndex;
    /**
     * Number of leading slots that stay clickable; any value of 5 or more enables all five, and
     * zero or less hides all.
     */
    private int enableOptionSize;
    private int currentSelectedIndex = DEFAULT_ITEM_VALUE;
    private View optionRootView;

    public InsomniaOptionController(Context context, int index, View optionRootView, int enableOptionSize, SharedPreferencesController.Section section) {
        this.context = context;
        this.questionIndex = index;
        this.optionRootView = optionRootView;
        this.enableOptionSize = enableOptionSize;

        sharedPreferencesController = new SharedPreferencesController(context, section);

        // initView must run first, because assignSavedValue calls selectItem, which reads the view
        // lists initView fills.
        initView();
        assignSavedValue();
    }

    private void initView() {
        View optionClickView1 = optionRootView.findViewById(R.id.insomnia_option_item_1);
        View optionClickView2 = optionRootView.findViewById(R.id.insomnia_option_item_2);
        View optionClickView3 = optionRootView.findViewById(R.id.insomnia_option_item_3);
        View optionClickView4 = optionRootView.findViewById(R.id.insomnia_option_item_4);
        View optionClickView5 = optionRootView.findViewById(R.id.insomnia_option_item_5);

        TextView textView1 = optionRootView.findViewById(R.id.insomnia_option_text_1);
        TextView textView2 = optionRootView.findViewById(R.id.insomnia_option_text_2);
        TextView textView3 = optionRootView.findViewById(R.id.insomnia_option_text_3);
        TextView textView4 = optionRootView.findViewById(R.id.insomnia_option_text_4);
        TextView textView5 = optionRootView.findViewById(R.id.insomnia_option_text_5);

        View selectedView1 = optionRootView.findViewById(R.id.insomnia_option_select_view_1);
        View selectedView2 = optionRootView.findViewById(R.id.insomnia_option_select_view_2);
        View selectedView3 = optionRootView.findViewById(R.id.insomnia_option_select_view_3);
        View selectedView4 = optionRootView.findViewById(R.id.insomnia_option_select_view_4);
        View selectedView5 = optionRootView.findViewById(R.id.insomnia_option_select_view_5);

        optionClickViewList.add(optionClickView1);
        optionClickViewList.add(optionClickView2);
        optionClickViewList.add(optionClickView3);
        optionClickViewList.add(optionClickView4);
        optionClickViewList.add(optionClickView5);

        optionTextViewList.add(textView1);
        optionTextViewList.add(textView2);
        optionTextViewList.add(textView3);
        optionTextViewList.add(textView4);
        optionTextViewList.add(textView5);

        optionSelectViewList.add(selectedView1);
        optionSelectViewList.add(selectedView2);
        optionSelectViewList.add(selectedView3);
        optionSelectViewList.add(selectedView4);
        optionSelectViewList.add(selectedView5);

        // The three lists are index-aligned, slot i at position i in each, and the tag on click
        // view i carries i for the listener. Example: enableOptionSize 3 wires slots 0 to 2 and
        // hides slots 3 and 4.
        for (int index = 0; index < optionTextViewList.size(); index++) {
            if (index < enableOptionSize) {
                optionClickViewList.get(index).setOnClickListener(listener);
                optionClickViewList.get(index).setTag(index);
            } else {
                optionClickViewList.get(index).setVisibility(View.INVISIBLE);
                optionTextViewList.get(index).setVisibility(View.INVISIBLE);
                optionSelectViewList.get(index).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void assignSavedValue() {
        int target = sharedPreferencesController.getSelectorAnswer(questionIndex);
        // Only a non-negative stored index is applied, and false keeps a value just read from
        // being written back.
        if (target >= 0) {
            selectItem(target, false);
        }
    }

    private void selectItem(int index, boolean isSelectedByClick) {
        // Walks all five slots, hidden ones included, so an index outside 0 to 4 hides every
        // marker while still becoming the current index.
        for (int i = 0; i < optionTextViewList.size(); i++) {
            if (i == index) {
                optionTextViewList.get(i).setTextColor(Color.WHITE);
                optionSelectViewList.get(i).setVisibility(View.VISIBLE);
            } else {
                optionTextViewList.get(i).setTextColor(ContextCompat.getColor(context, R.color.mindful_experience_subtitle));
                optionSelectViewList.get(i).setVisibility(View.INVISIBLE);
            }
        }
        currentSelectedIndex = index;

        // Only clicks persist the choice; restoring from storage passes false.
        if (isSelectedByClick) {
            sharedPreferencesController.saveSelectorAnswer(questionIndex, index);
        }
    }

    public int getCurrentSelectedIndex() {
        return currentSelectedIndex;
    }

    public int getCurrentSelectedIndexForAPI() {
        // Shifts the zero-based slot to one-based: slot 2 gives 3, and no selection (-1) gives 0.
        return getCurrentSelectedIndex() + 1;
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * initView attaches it.
     */
    private View.OnClickListener listener = view -> selectItem((int) view.getTag(), true);
}
