/*
 * Keeps the signed-in member's login configuration in one shared instance, stores it as JSON in
 * private shared preferences, and shows login-related alert dialogs. A new instance holds no
 * configuration until loadData reads one back or setLoginConfig supplies one. setLoginConfig and
 * setCurrentStage change memory only, so saveData must follow for a change to outlast the process.
 * clearRecord blanks the token, saves, and drops the instance so the next getInstance starts
 * empty.
 */
package com.britetro.member;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.britetro.R;

public class MembershipManager {

    private static MembershipManager instance;
    /**
     * Null until loaded or set; each getter below returns a default while it is null.
     */
    LoginConfig mLoginConfig;

    /**
     * loadData and saveData must use this same file name and key.
     */
    private String FILENAME = "FILENAME_MembershipManager";
    private String key_login_config = "loginConfig";

    public static MembershipManager getInstance(){

        if (instance == null) {
            instance = new MembershipManager();
        }

        return instance;
    }

    /**
     * Blanking the token instead of dropping the configuration keeps the user id, stage and
     * questionnaire flag stored while isLogin reads false. saveData must run before instance is
     * nulled because it writes mLoginConfig; a reference to the old instance held elsewhere still
     * sees the old configuration.
     */
    public void clearRecord(Context context) {
        if (mLoginConfig != null) {
            mLoginConfig.getLoginModel().setToken("");
        }
        saveData(context);
        instance = null;
    }

    /**
     * A null argument is ignored. When both configurations have the same user id, the current
     * questionnaire flag replaces the incoming one: stored user A with true and a new login for A
     * with false ends as true. For a different user the incoming flag stands.
     */
    public void setLoginConfig(LoginConfig loginConfig) {
        Log.d("", "setLoginConfig ");
        if (loginConfig != null) {
            Log.d("", "setLoginConfig isFinishQuestionnaire " + loginConfig.isFinishQuestionnaire());
            if (mLoginConfig != null) {
                Log.d("", "setLoginConfig mLoginConfig.isFinishQuestionnaire() = " + mLoginConfig.isFinishQuestionnaire());
                Log.d("", "setLoginConfig mLoginConfig userID = " + mLoginConfig.getLoginModel().getUserId() + " --  loginConfig userID " + loginConfig.getLoginModel().getUserId());
                if (mLoginConfig.getLoginModel().getUserId().equals(loginConfig.getLoginModel().getUserId())) {
                    loginConfig.setIsFinishQuestionnaire(mLoginConfig.isFinishQuestionnaire());
                    Log.d("", "setLoginConfig setIsFinishQuestionnaire = " + loginConfig.isFinishQuestionnaire());
                }
            }
            mLoginConfig = loginConfig;
        }
    }

    public LoginConfig getLoginConfig() {
        return mLoginConfig;
    }

    /**
     * A configuration whose token is null or "", as clearRecord leaves it, counts as logged out.
     */
    public boolean isLogin() {

        if (mLoginConfig != null && mLoginConfig != null && mLoginConfig.getLoginModel().getToken() != null && !mLoginConfig.getLoginModel().getToken().equalsIgnoreCase("")) {
            return true;
        }
        return false;
    }

    /**
     * Ignored when there is no configuration; getCurrentStage then returns 0.
     */
    public void setCurrentStage(int currentStage) {
        if (mLoginConfig != null) {
            mLoginConfig.currentStage = currentStage;
        }
    }

    public int getCurrentStage() {
        if (mLoginConfig != null) {
            return mLoginConfig.currentStage;
        }
        return 0;
    }

    public boolean isFinishQuestionnaire() {
        if (mLoginConfig != null && mLoginConfig != null) {
            Log.d("", "is LoginConfig mLoginConfig.isFinishQuestionnaire() = " + mLoginConfig.isFinishQuestionnaire());
            return mLoginConfig.isFinishQuestionnaire();
        }
        return false;
    }

    /**
     * A missing key, or the "" that saveData writes when there is no configuration, leaves
     * mLoginConfig unchanged rather than nulling it; text that is not valid JSON makes Gson throw.
     */
    public void loadData(final Context context) {
        SharedPreferences settings = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);

        String loginConfig = settings.getString(key_login_config, "");

        Gson gson = new Gson();


        if (loginConfig != null && !loginConfig.isEmpty()) {

            mLoginConfig = gson.fromJson(loginConfig, LoginConfig.class);

        }
    }

    public void saveData(final Context context) {

        Gson mGson = new Gson();
        SharedPreferences settings = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        if (mLoginConfig != null) {
            editor.putString(key_login_config, mGson.toJson(mLoginConfig));
        } else {
            editor.putString(key_login_config,"");

        }
        // commit writes synchronously and returns only after the write completes.
        editor.commit();
    }

    /**
     * The single OK button forwards its dialog and button index to the given listener; dismissing
     * the dialog any other way does not call it.
     */
    public void pleaseLoginDialog(Context context, final DialogInterface.OnClickListener onClickListener) {

        String message = context.getString(R.string.login_please_login_user_function);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(message);
        AlertDialog.OnClickListener positiveOnClicklistener = new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickListener.onClick(dialog, which);
            }
        };
        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), positiveOnClicklistener);
        alertDialogBuilder.show();
    }

    public void errorLoginDialog(Context context, final DialogInterface.OnClickListener onClickListener) {

        String title = context.getString(R.string.login_erro);
        String message = context.getString(R.string.login_erro_not_logged_in);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        AlertDialog.OnClickListener positiveOnClicklistener = new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickListener.onClick(dialog, which);
            }
        };
        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), positiveOnClicklistener);
        alertDialogBuilder.show();
    }

    public void logoutDialog(Context context, final DialogInterface.OnClickListener onClickListener) {

        String message = context.getString(R.string.login_logout_title);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(message);
        AlertDialog.OnClickListener positiveOnClicklistener = new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickListener.onClick(dialog, which);
            }
        };
        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), positiveOnClicklistener);
        alertDialogBuilder.show();
    }
}
