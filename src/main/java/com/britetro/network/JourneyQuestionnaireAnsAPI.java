/*
 * Submits one questionnaire answer to questionaireAns. setData stores the stage, journey, question
 * index and answer, and getRequestParams turns them into string values.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JourneyQuestionnaireAnsAPI extends BaseApi {
    private int answerValue;
    private int questionIndex;
    private int stageId;

    private String journey;

    HashMap<String, String> params;

    public JourneyQuestionnaireAnsAPI(Context context) {
        super(context);
    }

    /**
     * Must run before the first getRequestParams, because the map is cached after that call.
     * Without it, the int fields are sent as "0" and journey stays null.
     */
    public void setData(int stageId, String journey, int questionIndex, int answerValue) {
        this.stageId = stageId;
        this.journey = journey;
        this.questionIndex = questionIndex;
        this.answerValue = answerValue;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        if (params == null) {
            params = new HashMap<>();

            params.put("stageId", String.valueOf(stageId));
            params.put("journey", journey);
            // The index gets a "q" prefix, so setData(5, j, 2, 3) sends stageId "5", question "q2"
            // and ans "3".
            params.put("question", "q" + String.valueOf(questionIndex));
            params.put("ans", String.valueOf(answerValue));
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "questionaireAns";
    }
}
