/*
 * Requests getQuestionnaireStatus, sending only the session and device keys that BaseApi adds to
 * an empty map.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GetQuestionnaireStatusAPI extends BaseApi {

    HashMap<String, String> params;

    public GetQuestionnaireStatusAPI(Context context) {
        super(context);
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // Created lazily and kept, so each later send reuses this map.
        if (params == null) {
            params = new HashMap<>();
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "getQuestionnaireStatus";
    }

}
