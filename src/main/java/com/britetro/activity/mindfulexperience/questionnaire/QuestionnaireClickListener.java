/*
 * Lets a host screen show or hide its back button on request.
 */
package com.britetro.activity.mindfulexperience.questionnaire;

public interface QuestionnaireClickListener {
    public void showBackBtnView();

    public void hideBackBtnView();
}
