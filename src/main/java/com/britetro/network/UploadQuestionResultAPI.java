/*
 * Uploads questionnaire answers to the "uploadQuestionResult" path. The answer list from an
 * AnswerModel is serialized to a JSON string with Gson and sent with the assessment level; both
 * values are captured in the constructor.
 */
package com.britetro.network;

import android.content.Context;

import com.google.gson.Gson;
import com.britetro.network.model.AnswerModel;

import java.util.HashMap;
import java.util.Map;

public class UploadQuestionResultAPI extends BaseApi {
    HashMap<String, String> params;

    AnswerModel answerModel;
    int assessmentLevel;

    Gson gson = new Gson();

    public UploadQuestionResultAPI(Context context,
                                   AnswerModel answerModel,
                                   int assessmentLevel) {
        super(context);


        this.answerModel = answerModel;
        this.assessmentLevel = assessmentLevel;

    }

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "uploadQuestionResult";
    }

    @Override
    public Map<String, String> getRequestParams() {
        if( params == null ) {
            params = new HashMap<String, String>();

            // The list is flattened into a single JSON string value because the parameter map
            // holds only strings. answerModel must be non-null by this point, and the
            // serialization runs once because the map is cached.
            params.put("answerList",
                    gson.toJson(answerModel.answerList));

            params.put("assessmentLevel",
                    ""+this.assessmentLevel);
        }
        return params;
    }
}
