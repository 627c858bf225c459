/*
 * Request for the "endMindfulnessBellTimer" path carrying the end time passed to the constructor;
 * the map is built once on the first getRequestParams call and reused afterwards.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MindfulnessBellEndTimerAPI extends BaseApi {
    HashMap<String, String> params;

    private String endTime;

    public MindfulnessBellEndTimerAPI(Context context, String endTime) {
        super(context);

        this.endTime = endTime;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "endMindfulnessBellTimer";
    }

    @Override
    public Map<String, String> getRequestParams() {
        if (params == null) {
            params = new HashMap<String, String>();
            params.put("endTime", this.endTime);
            // isDone has no setter and is always sent as "1" by this request.
            params.put("isDone", "1");
        }
        return params;
    }
}
