/*
 * Request for the "startTimer1" path carrying a journey, a stage id and a start time from the
 * constructor. getRequestParams copies them into a map once and returns that same map afterwards.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StartTimerAPI extends BaseApi {
    HashMap<String, String> params;

    String journey;
    String stageId;
    String bingoTime;

    public StartTimerAPI(Context context,
                         String journey,
                         String stageId,
                         String bingoTime) {
        super(context);

        this.journey = journey;
        this.stageId = stageId;
        this.bingoTime = bingoTime;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "startTimer1";
    }

    @Override
    public Map<String, String> getRequestParams() {
        if (params == null) {
            params = new HashMap<String, String>();
            // All three values are already strings and go in unchanged, so a null stays null in
            // the map; it does not become the text "null".
            params.put("journey", this.journey);
            params.put("stageId", this.stageId);
            params.put("bingoTime", this.bingoTime);

        }
        return params;
    }
}
