package com.britetro.network.model;

/**
 * Filled by Gson from the Login reply and kept inside LoginConfig, which is itself stored as Gson
 * JSON. password is not sent by the server; the app sets it to the text the user typed, and it is
 * transient, so it stays in memory and is never written to the stored JSON.
 */
public class LoginModel extends BaseModel {
    private String userId;
    private String token;
    private String email;
    private transient String password;
    private String snsId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Null until a login or registration sets it. After a logout it is "", not null.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSnsId() {
        return snsId;
    }
}
