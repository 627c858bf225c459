/*
 * Request description for the "setQuestionaire" call. A caller creates it and hands the journey
 * and three answers to setData. The first getRequestParams call then builds the parameter map from
 * those fields, and APIError does nothing.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JourneySetQuestionnaireAPI extends BaseApi {
    HashMap<String, String> params;

    public JourneySetQuestionnaireAPI(Context context) {
        super(context);
    }

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "setQuestionaire";
    }

    private String journey, question10Ans, question11Ans, question12Ans;
    public void setData(String journey,
                        String question10Ans,
                        String question11Ans,
                        String question12Ans) {

        this.journey = journey;
        this.question10Ans = question10Ans;
        this.question11Ans = question11Ans;
        this.question12Ans = question12Ans;

    }

    @Override
    public Map<String, String> getRequestParams() {
        // The map is built once and cached, so a setData call made after the first
        // getRequestParams call no longer changes what is returned. The "" + journey turns a null
        // journey into the text "null", while the three answers go in as given, null included.
        if (params == null) {
            params = new HashMap<String, String>();
            params.put("journey", "" + journey);
            params.put("q10", question10Ans);
            params.put("q11", question11Ans);
            params.put("q12", question12Ans);

        }
        return params;
    }
}
