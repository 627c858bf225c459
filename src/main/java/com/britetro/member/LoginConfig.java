package com.britetro.member;

import com.britetro.network.model.LoginModel;
import com.britetro.network.model.RegisterModel;

/**
 * The signed-in user's session as MembershipManager keeps it. MembershipManager stores it as Gson
 * JSON in SharedPreferences, so the field names below are the stored keys.
 */
public class LoginConfig {

    /**
     * The user's current stage in the common practice, written and read only by MembershipManager.
     */
    int currentStage;

    private LoginModel loginModel;

    /**
     * The display name. Empty until registration sets it or MainDrawerActivity fetches the
     * profile.
     */
    private String username;

    private boolean isFinishQuestionnaire;

    public LoginModel getLoginModel() {
        return loginModel;
    }

    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    /**
     * Registering signs the user in at once: the login is built from the server's user id and
     * token plus the e-mail and the password as typed (empty after a Facebook sign-up), and the
     * given name becomes the username.
     */
    public void setLoginModelByReg(RegisterModel registerModel, String email, String password, String name) {
        LoginModel model = new LoginModel();
        model.setUserId(registerModel.getUserId());
        model.setToken(registerModel.getToken());
        model.setEmail(email);
        model.setPassword(password);
        this.loginModel = model;
        this.username = name;
    }

    public boolean isFinishQuestionnaire() {
        return isFinishQuestionnaire;
    }

    public void setIsFinishQuestionnaire(boolean isFinishQuestionnaire) {
        this.isFinishQuestionnaire = isFinishQuestionnaire;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
