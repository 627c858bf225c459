/*
 * Binds a free-text answer field for one question to answers stored through
 * SharedPreferencesController under the given section. The constructor finds the text view and
 * fills it with the saved answer for its question index. saveCommentText writes the current text
 * back, and getTargetCommentText reads the saved answer for any index.
 */
package com.britetro.controller;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.britetro.R;

public class InsomniaLongQuestionController {
    private TextView commentEditText;
    private SharedPreferencesController sharedPreferencesController;

    private int questionIndex;
    private int currentSelectedProgress = 0;
    private View optionRootView;

    public InsomniaLongQuestionController(Context context, int index, View optionRootView, SharedPreferencesController.Section section) {
        questionIndex = index;
        this.optionRootView = optionRootView;

        sharedPreferencesController = new SharedPreferencesController(context, section);

        // initView must run before assignSavedValue, which writes into the view that initView
        // finds.
        initView();
        assignSavedValue();
    }

    private void initView() {
        commentEditText = (EditText) optionRootView.findViewById(R.id.insomnia_question_long_question_edit_text);
    }

    private void assignSavedValue() {
        String target = sharedPreferencesController.getLongQuestionAnswer(questionIndex);
        commentEditText.setText(target);
    }

    public void saveCommentText() {
        sharedPreferencesController.saveLongQuestionAnswer(questionIndex, getCurrentCommentText());
    }

    public String getCurrentCommentText() {
        return commentEditText.getText().toString();
    }

    public String getTargetCommentText(int index) {
        return sharedPreferencesController.getLongQuestionAnswer(index);
    }
}
