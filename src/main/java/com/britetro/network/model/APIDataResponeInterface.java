/*
 * Callback contract: implementers receive a JSONObject through onResponse and a VolleyError
 * through onErrorResponse.
 */
package com.britetro.network.model;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface APIDataResponeInterface {

    public abstract void onResponse(JSONObject response);

    public abstract void onErrorResponse(VolleyError error);
}
