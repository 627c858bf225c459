/*
 * Reports the end of a journey stage timer to endTimer. It sends stage id, journey, end time,
 * duration and a done flag.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JourneyEndTimerAPI extends BaseApi {
    /**
     * Set to true in the constructor and never changed afterwards, so isDone is always sent as
     * "1".
     */
    private boolean isDone;
    private String stageId;
    private String journey;
    private String endTime;
    private String duration;

    HashMap<String, String> params;

    public JourneyEndTimerAPI(Context context, String stageId, String journey, String endTime, String duration) {
        super(context);
        this.stageId = stageId;
        this.journey = journey;
        this.endTime = endTime;
        this.duration = duration;
        this.isDone = true;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        if (params == null) {
            params = new HashMap<>();

            params.put("stageId", stageId);
            // Concatenating with an empty string turns a null journey or end time into the text
            // "null". stageId and duration are stored as given.
            params.put("journey", "" + journey);
            params.put("endTime", "" + endTime);
            params.put("duration", duration);
            params.put("isDone", isDone ? "1" : "0");
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "endTimer";
    }
}
