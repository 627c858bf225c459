package com.britetro.network.model;

/**
 * Filled by Gson from the registerUser reply. Only the new account's id and token come back; the
 * rest of the login is built from what the user entered.
 */
public class RegisterModel extends BaseModel {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
