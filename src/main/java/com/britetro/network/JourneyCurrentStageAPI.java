/*
 * Asks getCurrentJourneyStage for the current stage without a journey key. The diet and pain
 * variants call the same path but add a fixed journeyId.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JourneyCurrentStageAPI extends BaseApi {

    HashMap<String, String> params;

    public JourneyCurrentStageAPI(Context context) {
        super(context);
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // An empty map that BaseApi fills with its session and device keys.
        if (params == null) {
            params = new HashMap<>();
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "getCurrentJourneyStage";
    }
}
