// Stand-in for the Facebook SDK: a "me" request answered from the stand-in account behind the
// access token. executeAsync() answers on the main looper with the profile fields asked for in the
// "fields" parameter (first_name, last_name, email), or with a null object and an error when there
// is no token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = accessToken != null ? me(accessToken) : null;
                GraphResponse response = new GraphResponse(object, object == null ? "no access token" : null);
                if (callback != null) {
                    callback.onCompleted(object, response);
                }
            }
        });
    }

    private JSONObject me(AccessToken token) {
        String fields = parameters.getString("fields");
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                String value = null;
                if (field.equals("first_name")) {
                    value = token.getFirstName();
                } else if (field.equals("last_name")) {
                    value = token.getLastName();
                } else if (field.equals("email")) {
                    value = token.getEmail();
                }
                if (value != null) {
                    object.put(field, value);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
