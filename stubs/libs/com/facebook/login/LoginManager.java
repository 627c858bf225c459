// Stand-in for the Facebook SDK: sign-in without Facebook. Tests choose the account with
// setStandInAccount; logInWithReadPermissions then answers on the main looper (so a callback
// registered right after the call still gets it): onSuccess with that account made the current
// access token, or onCancel when no account is set.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;
    private static AccessToken standInAccount;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** For tests: the account the next sign-in gives; a null token clears it (sign-in cancels). */
    public static void setStandInAccount(String token, String email, String firstName, String lastName) {
        standInAccount = token != null ? new AccessToken(token, email, firstName, lastName) : null;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** The callback manager is not used: results go to the callback last registered. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken account = standInAccount;
                if (account != null) {
                    AccessToken.setCurrentAccessToken(account);
                }
                if (callback == null) {
                    return;
                }
                if (account != null) {
                    callback.onSuccess(new LoginResult());
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
