/*
 * Request for the "startMindfulnessBellTimer" path. Its only parameter, bingoTime, comes from the
 * constructor and is placed into a map that is built on the first call and then reused on later
 * calls.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MindfulnessBellStartTimerAPI extends BaseApi {
    HashMap<String, String> params;

    private String bingoTime;

    public MindfulnessBellStartTimerAPI(Context context, String bingoTime) {
        super(context);

        this.bingoTime = bingoTime;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "startMindfulnessBellTimer";
    }

    @Override
    public Map<String, String> getRequestParams() {
        if (params == null) {
            params = new HashMap<String, String>();
            params.put("bingoTime", this.bingoTime);
        }
        return params;
    }
}
