/*
 * Request for the "endTimer1" path that reports a timer's end. The journey, stage id, end time and
 * duration come from the constructor, and the first getRequestParams call copies them, with the
 * isDone flag, into a cached map.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StopTimerAPI extends BaseApi {
    HashMap<String, String> params;
    String journey;
    String stageId;
    String endTime;
    String duration;
    String isDone;

    public StopTimerAPI(Context context,
                        String journey,
                        String stageId,
                        String endTime,
                        String duration) {
        super(context);
        this.journey = journey;
        this.stageId = stageId;
        this.endTime = endTime;
        this.duration = duration;
        // isDone is fixed to "1" here and has no setter, so every request built by this class is
        // sent with isDone=1.
        this.isDone = "1";
    }


    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "endTimer1";
    }

    @Override
    public Map<String, String> getRequestParams() {
        if (params == null) {
            params = new HashMap<String, String>();
            params.put("journey", this.journey);
            params.put("stageId", this.stageId);
            params.put("endTime", this.endTime);
            params.put("duration", this.duration);
            params.put("isDone", this.isDone);
        }
        return params;
    }
}
