/*
 * Requests getJourneyFilesList with the fixed journeyId "3", the same value that
 * JourneyPainCurrentStageAPI sends.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JourneyPainStageFileAPI extends BaseApi {

    HashMap<String, String> params;

    public JourneyPainStageFileAPI(Context context) {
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

        // Set on every call, not only when the map is first created.
        params.put("journeyId", "3");
        return params;
    }

    @Override
    public String getAPIPath() {
        return "getJourneyFilesList";
    }
}
