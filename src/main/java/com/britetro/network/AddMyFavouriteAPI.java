/*
 * Sends duration, category, name and stage id to the addToFavouriteList endpoint. BaseApi adds the
 * login and device keys and posts the body as JSON.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Calling addToFavouriteList to add to favourite list
 */

public class AddMyFavouriteAPI extends BaseApi {
    private String duration;
    private String category;
    private String name;
    private String stageId;
    HashMap<String, String> params;

    public AddMyFavouriteAPI(Context context, String duration, String category, String name, String stageId) {
        super(context);
        this.duration = duration;
        this.category = category;
        this.name = name;
        this.stageId = stageId;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // The map is built on the first call and then reused, so the constructor values are
        // captured once. BaseApi's extra keys are written into this same map.
        if (params == null) {
            params = new HashMap<>();

            params.put("duration", duration);
            params.put("category", category);
            params.put("name", name);
            params.put("stageId", stageId);
        }

        return params;
    }

    @Override
    public String getAPIPath() {
        return "addToFavouriteList";
    }
}
