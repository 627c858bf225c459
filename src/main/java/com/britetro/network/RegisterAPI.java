/*
 * Registration request with two modes keyed by accountType: regNormal sets 0 with a password, and
 * regFacebook sets 1 with an SNS token. Both store the account and name. getRequestParams turns
 * the current fields into a cached map unless setParams supplied one first.
 */
package com.britetro.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RegisterAPI extends BaseApi {
    HashMap<String, String> params;
    String userAccount;
    String name;
    String password;
    String snsToken;
    int optin;
    int accountType;

    int stageId;

    public RegisterAPI(Context context) {
        super(context);
    }

    @Override
    public void APIError() {

    }

    @Override
    public String getAPIPath() {
        return "registerUser";
    }

    public void regNormal(String userAccount,
                          String name,
                          String password,
                          int    optin) {
        this.userAccount = userAccount;
        this.name = name;
        this.password = password;
        this.optin = optin;
        this.accountType = 0 ;
    }

    public void regFacebook(String userAccount,
                            String name,
                            String snsToken) {
        this.userAccount = userAccount;
        this.name = name;
        this.snsToken = snsToken;
        this.accountType = 1 ;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Example: regNormal("u", "n", "p", 0) yields userAccount=u, name=n, accountType=0 and
        // password=p, while regFacebook sends snsToken in place of password. The map is built only
        // once, so a later reg call does not change it.
        if (params == null) {
            params = new HashMap<String, String>();
            params.put("userAccount", this.userAccount);
            params.put("name", this.name);
            params.put("accountType", accountType + "");

            if (accountType == 0) {
                //Normal register
                params.put("password", "" + this.password);
            } else {
                //  FB register
                params.put("snsToken", "" + this.snsToken);
            }

        }
        return params;
    }


}
