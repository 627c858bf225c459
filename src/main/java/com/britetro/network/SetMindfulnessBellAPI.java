/*
 * Request for the "setMindfulnessBell" path that sends a bell id, a duration and a preparation
 * duration. All three arrive at the constructor as strings and are copied once into the cached
 * map.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SetMindfulnessBellAPI extends BaseApi {
    HashMap<String, String> params;

    private String bellId;
    private String duration;
    private String prepDuration;

    public SetMindfulnessBellAPI(Context context, String bellId, String duration, String prepDuration) {
        super(context);

        this.bellId = bellId;
        this.duration = duration;
        this.prepDuration = prepDuration;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "setMindfulnessBell";
    }

    @Override
    public Map<String, String> getRequestParams() {
        if (params == null) {
            params = new HashMap<String, String>();

            params.put("bell", this.bellId);
            params.put("duration", this.duration);

            // The preparation duration uses the key "prep_duration", with an underscore, unlike
            // the other keys in this map.
            params.put("prep_duration", this.prepDuration);
        }
        return params;
    }
}
