/*
 * Asks getCurrentJourneyStage for the current stage using a fixed journeyId of "4", the same value
 * that JourneyDietStageFileAPI sends.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JourneyDietCurrentStageAPI extends BaseApi {

    HashMap<String, String> params;

    public JourneyDietCurrentStageAPI(Context context) {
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
        params.put("journeyId", "4");
        return params;
    }

    @Override
    public String getAPIPath() {
        return "getCurrentJourneyStage";
    }
}
