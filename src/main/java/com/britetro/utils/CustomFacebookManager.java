/*
 * Wraps Facebook login and profile lookup for an activity. The constructor creates a
 * CallbackManager. login logs out any current session, starts a login for public_profile and
 * email, and registers a callback that logs the outcome and forwards it to the listener given at
 * construction. The host activity must pass its onActivityResult calls to this class, since that
 * is how the CallbackManager receives the login result. Once logged in, requestUserProfile asks
 * the Graph API for the user's name and email, keeps the result as the current profile and hands
 * it to the caller's callback.
 */
package com.britetro.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFacebookManager {

    private String TAG = "CustomFacebookManager";
    private Activity act;
    private FacebookCallback<LoginResult> mListener;
    CallbackManager callbackManager;

    /**
     * Null until a profile request completes. requestUserProfile sets it and getProfile returns
     * it.
     */
    private CustomProfile mCustomProfile ;

    public CustomFacebookManager(Activity activity, FacebookCallback<LoginResult> listener) {
        this.act = activity;
        this.mListener = listener;
        setUpFacebook();
    }

    public CustomProfile getProfile(){ return mCustomProfile;}

    /**
     * Returns the current access token string, or an empty string when no one is logged in.
     */
    public String getToken() {
        AccessToken aToken = AccessToken.getCurrentAccessToken();
        if (aToken != null) {
            return aToken.getToken();
        }
        return "";
    }

    public void clearToken() {
        AccessToken aDelToken = AccessToken.getCurrentAccessToken();
        // Clear fb token
        if (aDelToken != null) {
            LoginManager.getInstance().logOut();
        }
    }

    public void login() {
        // Logging out first means each call starts a fresh login instead of keeping the previous
        // session.
        clearToken();
        LoginManager.getInstance().logInWithReadPermissions(act, Arrays.asList("public_profile", "email"));
        // The callback is tied to callbackManager, which learns the result only through
        // onActivityResult below.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Log.i(TAG, "onSuccess");
                mListener.onSuccess(result);

            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel");
                mListener.onCancel();
            }

            @Override
            public void onError(FacebookException exception) {
                Log.i(TAG, "onError " + exception.toString());
                mListener.onError(exception);
            }
        });
    }

    public void setUpFacebook(){
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Must be called from the host activity's onActivityResult, or the login callback registered
     * in login is not reached.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void requestUserProfile(UserProfileCallBack userProfileCallBack){
        // Uses the current access token, so it should be called after a successful login.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {

                        Log.i("LoginActivity", response.toString());
                        // Get facebook data from login
                        try {
                            // If the response carries no JSON object, this call throws, and the
                            // exception is reported through onError instead.
                            CustomProfile customProfile = getFacebookData(object);
                            mCustomProfile = customProfile;
                            userProfileCallBack.onSuccess(customProfile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            userProfileCallBack.onError(new FacebookException(e));
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Limits the response to the three fields that getFacebookData reads.
        parameters.putString("fields", "first_name, last_name, email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Copies only the fields present in the response and leaves absent ones null. Returns null if
     * a present field cannot be read as a string.
     */
    private CustomProfile getFacebookData(JSONObject object) {
        CustomProfile fbData = new CustomProfile();

        try {

            if (object.has("first_name"))
                fbData.setFirst_name(object.getString("first_name"));
            if (object.has("last_name"))
                fbData.setLast_name(object.getString("last_name"));
            if (object.has("email"))
                fbData.setEmail(object.getString("email"));

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return fbData;
    }

    /**
     * Receives the outcome of requestUserProfile inside the Graph request's completion callback.
     */
    public interface UserProfileCallBack{
        void onSuccess(CustomProfile customProfile);
        void onError(FacebookException exception);
    }

    public static class CustomProfile{
        String first_name , last_name , email ;

        /**
         * Joins first and last name with one space.
         */
        public String getName(){
            return first_name+" "+last_name;
        }

        public void setFirst_name(String first_name){
            this.first_name = first_name;
        }

        public void setLast_name(String last_name){this.last_name = last_name;}

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

}
