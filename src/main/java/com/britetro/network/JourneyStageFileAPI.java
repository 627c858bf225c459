/*
 * Request for the "getJourneyFilesList" path that sends no parameters: getRequestParams creates an
 * empty map on first use and returns that same instance on every later call.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JourneyStageFileAPI extends BaseApi {
    HashMap<String, String> params;

    public JourneyStageFileAPI(Context context){
        super(context);
    }

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "getJourneyFilesList";
    }

    @Override
    public Map<String, String> getRequestParams() {
        if( params == null ) {
            params = new HashMap<String, String>();
        }
        return params;
    }
}
