/*
 * Request for the "statusOfJourney" path: setData stores a stage id and a journey, and the first
 * getRequestParams call copies them into a map that is reused afterwards.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JourneyStatusOfAPI extends BaseApi {
    HashMap<String, String> params;

    public JourneyStatusOfAPI(Context context) {
        super(context);
    }

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "statusOfJourney";
    }

    private String stageId,
            journey;
    public void setData(String stageId,
                        String journey) {
        this.stageId = stageId;
        this.journey = journey;
    }

    @Override
    public Map<String, String> getRequestParams() {
        if (params == null) {
            params = new HashMap<String, String>();
            params.put("stageId", stageId);
            // The stage id goes in as given, possibly null, while "" + journey turns a null
            // journey into the text "null".
            params.put("journey", "" + journey);

        }
        return params;
    }
}
