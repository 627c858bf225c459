package com.britetro.network.model;

import java.util.ArrayList;

/**
 * The answers of one assessment questionnaire, in the order given. Gson writes answerList as a JSON
 * array of {"question": ..., "answer": ...} objects.
 */
public class AnswerModel {
    public ArrayList<Answer> answerList = new ArrayList<>();

    public static class Answer {
        String question;
        String answer;

        public Answer(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }
    }
}
