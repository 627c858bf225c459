/*
 * Asks getCurrentJourneyStage for the current stage using a fixed journeyId of "3", the same value
 * that JourneyPainStageFileAPI sends.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JourneyPainCurrentStageAPI extends BaseApi {

    HashMap<String, String> params;

    public JourneyPainCurrentStageAPI(Context context) {
        super(context);
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        if (params == null) {
            params = new HashMap<>();
        }

        // Placed outside the null check, so it is written on every call, not only when the map is
        // created.
        params.put("journeyId", "3");
        return params;
    }

    @Override
    public String getAPIPath() {
        return "getCurrentJourneyStage";
    }
}
