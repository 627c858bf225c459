/*
 * Asks statusOfExperience for the state of one experience, identified by the same name and
 * category pair that the start and end timer calls use.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExperienceStatusAPI extends BaseApi {
    private String name;
    private String category;

    HashMap<String, String> params;

    public ExperienceStatusAPI(Context context, String name, String category) {
        super(context);
        this.name = name;
        this.category = category;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // Cached on the first call, and BaseApi adds the session and device keys to this same map.
        if (params == null) {
            params = new HashMap<>();

            params.put("name", name);
            params.put("category", category);
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "statusOfExperience";
    }
}
