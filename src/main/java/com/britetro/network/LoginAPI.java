/*
 * Login request with two modes chosen by accountType: loginNormal sets 0 and stores a password,
 * and loginFacebook sets 1 and stores an SNS token. getRequestParams turns the chosen mode into a
 * cached map unless setParams has already supplied one.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LoginAPI extends BaseApi {
    HashMap<String, String> params;
    String userAccount;
    String password;
    String snsToken;
    int accountType;

    public LoginAPI(Context context) {
        super(context);
    }

    @Override
    public void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "Login";
    }

    public void loginNormal(String userAccount,
                            String password) {
        this.userAccount = userAccount;
        this.password = password;
        this.accountType = 0;
    }

    public void loginFacebook(String userAccount,
                              String snsToken) {
        this.userAccount = userAccount;
        this.accountType = 1;
        this.snsToken = snsToken;

    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // A map given through setParams, or one built earlier, is returned unchanged. Example:
        // loginFacebook("a", "t") yields userAccount=a, accountType=1 and snsToken=t, with no
        // password key. If neither login method ran, accountType stays 0 and the password key
        // holds "null".
        if (params == null) {
            params = new HashMap<String, String>();
            params.put("userAccount", this.userAccount);
            params.put("accountType", accountType + "");

            if (accountType == 0) {
                //Normal login
                params.put("password", "" + this.password);
            } else {
                //  FB login
                params.put("snsToken", "" + this.snsToken);
            }

        }
        return params;
    }

    public int getAccountType() {
        return accountType;
    }

}
