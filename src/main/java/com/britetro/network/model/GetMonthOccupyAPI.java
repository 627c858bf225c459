/*
 * Describes one GET call to a fixed path, sending the map given to setParams or an empty one.
 */
package com.britetro.network.model;

import android.content.Context;

import com.android.volley.Request;
import com.britetro.network.BaseApi;

import java.util.HashMap;
import java.util.Map;

public class GetMonthOccupyAPI extends BaseApi {

    HashMap<String, String> params;

    public GetMonthOccupyAPI(Context context) {
        super(context);
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        // Reading the path also sets the method to GET, as a side effect of each call.
        setMethod(Request.Method.GET);
        return  "onepass/concierge/brand/58" +
                "/occupation/month/" +
                "201505";
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Creates the map on first use and keeps it, so the result is never null and stays the
        // same instance until setParams replaces it.
        if(params == null) {
            params = new HashMap<>();
        }
        return params;
    }
}
