/*
 * Builds and queues a Volley JSON request for one endpoint. A subclass supplies the path and its
 * own body keys, getAPIParams merges in the login and device keys, and genRequest wraps them with
 * the URL, headers and a 20-second timeout. Each reply passes a session-expiry check before it
 * reaches the registered APIDataResponeInterface, while errors go straight to it. Call setMethod
 * before getAPIData, because the method is read when the request is built. The listener field is
 * read only when a reply or error arrives.
 */
package com.britetro.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.britetro.R;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.application.CustomApplication;
import com.britetro.config.AppConfig;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.BaseModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base for every endpoint call. Subclasses give the path and their own body keys. This class adds
 * login and device keys and sends the result as JSON through Volley.
 */
public abstract class BaseApi {
    private final static String TAG = "BaseApi";
    private Context context;
    /**
     * Receives replies and errors; while it is null, replies are only logged and then dropped.
     */
    APIDataResponeInterface apiDataResponeInterface;
    /**
     * HTTP verb taken from Volley's Request.Method constants; it stays POST unless setMethod is
     * called.
     */
    public int method = Request.Method.POST;

    public BaseApi(Context context) {
        this.context = context;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public APIDataResponeInterface getApiDataResponeInterface() {
        return apiDataResponeInterface;
    }

    public void setApiDataResponeInterface(APIDataResponeInterface apiDataResponeInterface) {
        this.apiDataResponeInterface = apiDataResponeInterface;
    }

    /**
     * Subclasses must return a mutable map, because getAPIParams writes extra keys into it and an
     * unmodifiable map would throw on put.
     */
    public abstract Map<String, String> getRequestParams();

    /**
     * Hook that runs only through onError; network failures in genRequest do not reach it.
     */
    protected abstract void APIError();

    public abstract String getAPIPath();

    /**
     * The path is appended to the domain with no separator, so any separator must already end the
     * configured domain.
     */
    public String getAPIURL() {
        Log.d("getAPIURL", "getAPIURL:" + AppConfig.getAPIDomain() + getAPIPath());
        return AppConfig.getAPIDomain() + getAPIPath();
    }

    public JsonRequest<JSONObject> genRequest() {
        // A null path yields no request, and getAPIData passes that null on to the queue
        // unchanged.
        if (getAPIPath() == null) {
            return null;
        }

        // The merged keys become a flat JSON object whose values are all strings.
        JSONObject jsonObject = new JSONObject(getAPIParams());

        JsonRequest<JSONObject> request = new JsonObjectRequest(method, getAPIURL(), jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", "response -> " + response.toString());

                        //Expired session page
                        Gson gson = new Gson();
                        String json = response.toString();
                        // Every reply is parsed into BaseModel only to read errorCode; the
                        // listener still receives the full JSON object.
                        BaseModel baseModel = gson.fromJson(json, BaseModel.class);

                        // Error code 91 is treated as an expired session. A dialog asks the user
                        // to confirm, then the stored membership record is cleared, onboarding
                        // opens and the current screen finishes. The casts need the constructor's
                        // context to be an Activity.
                        if (baseModel.errorCode == 91) {
                            new AlertDialog.Builder(context)
                                    .setMessage(R.string.session_expire)
                                    .setPositiveButton(R.string.my_new_life_330_finish_confrim, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            //Clear record in membership manager
                                            MembershipManager.getInstance().clearRecord(context);

                                            //Return to onboarding and close the current activity
                                            Intent intent = new Intent(context, OnBoardingActivity.class);
                                            ((Activity) context).startActivity(intent);
                                            ((Activity) context).finish();
                                        }
                                    })
                                    .show();

                            // Returning here means the listener never sees the session-expired
                            // reply.
                            return;
                        }

                        if (apiDataResponeInterface != null) {
                            apiDataResponeInterface.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Volley errors are forwarded to the listener; APIError is not called on this
                // path.
                if (apiDataResponeInterface != null) {
                    apiDataResponeInterface.onErrorResponse(error);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Only these two fixed headers are sent, because the login token travels in the
                // JSON body.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        // Initial timeout of 20000 ms, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }

    public Map<String, String> getAPIParams() {
        // This is the subclass's cached map, so the keys added below stay in it and a second call
        // rewrites the same entries.
        Map<String, String> map = getRequestParams();

        LoginConfig loginConfig = MembershipManager.getInstance().getLoginConfig();
        // Session keys are added only when a login config exists and its token is non-null. The
        // same token is sent under both "auth" and "token".
        if (loginConfig != null && loginConfig.getLoginModel().getToken() != null) {
            map.put("userId", loginConfig.getLoginModel().getUserId());
            map.put("auth", loginConfig.getLoginModel().getToken());
            map.put("token", loginConfig.getLoginModel().getToken());
        }

        // A fixed device value sent with every request, whether the user is logged in or not.
        map.put("device", "2");

        // Only keys are logged, values may hold tokens or passwords
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();

            Log.d(TAG, "getAPIParams Key = " + pair.getKey());
        }

        return map;
    }

    /**
     * Calls getAPIParams again just to log the keys, which writes the session and device keys into
     * the subclass map once more.
     */
    public void displayParams() {
        Map<String, String> map = getAPIParams();

        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();

            Log.d(TAG, "Key = " + pair.getKey());
        }
    }

    /**
     * Sends the call; results arrive later through the listeners set up in genRequest.
     */
    public void getAPIData() {
        CustomApplication.getInstance().addToRequestQueue(genRequest());
    }

    /**
     * Public route to the subclass's APIError hook.
     */
    public void onError() {
        APIError();
    }
}
