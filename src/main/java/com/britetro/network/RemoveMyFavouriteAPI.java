package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RemoveMyFavouriteAPI extends BaseApi {
    HashMap<String, String> params;

    private String id;
    public RemoveMyFavouriteAPI(Context context, String id) {
        super(context);
        this.id = id;
    }

    @Override
    protected void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "removeFromFavouriteList";
    }

    /**
     * Sends only the id given to the constructor. The map is built once and reused.
     */
    @Override
    public Map<String, String> getRequestParams() {
        if( params == null ) {
            params = new HashMap<String, String>();
            params.put("id", this.id);
        }

        return params;
    }
}
