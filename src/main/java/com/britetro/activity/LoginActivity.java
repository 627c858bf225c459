/*
 * Signs a member in either with email and password or through Facebook, then stores the returned
 * login model and opens the main drawer screen. onCreate wires the views, creates the Facebook
 * manager and pre-fills the form from saved membership data. A form login passes validation and
 * sends an MD5 hash of the password; a Facebook login passes the profile email and token instead.
 * When the server answers with error code 13 for account type 1, the Facebook profile is
 * registered and login is retried. The fields email, password and token hold the latest values and
 * are read back inside the response callbacks.
 */
package com.britetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.britetro.R;
import com.britetro.base.BaseFragmentActivity;
import com.britetro.baseinterface.BaseToolBarInterface;
import com.britetro.dialogfragment.WebViewDialogFragment;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.network.LoginAPI;
import com.britetro.network.RegisterAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.LoginModel;
import com.britetro.network.model.RegisterModel;
import com.britetro.utils.CustomFacebookManager;
import com.britetro.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity implements BaseToolBarInterface {

    private static final String TAG = LoginActivity.class.getSimpleName() ;

    View facebookLogin;
    View login;
    EditText email_tf;
    EditText password_tf;
    TextView forgetPWtv;
    /**
     * Holds this activity; set in onCreate and used for API calls, intents and alerts.
     */
    private Context context;

    String email = "";
    String password = "";
    String token = "" ;

    CustomFacebookManager mCustomFacebookManager ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = this;

        // Setup order matters: findView must run before getMemberData, which writes into the text
        // fields it looks up.
        setNavBar(R.color.login_bg_color, this);

        findView();
        setUpFacebook();
        getMemberData();

    }

    /**
     * Loads saved membership data and, when a login model exists, copies its email and stored
     * password into both the fields and the edit boxes.
     */
    private void getMemberData(){

        MembershipManager.getInstance().loadData(context);
        LoginConfig config = MembershipManager.getInstance().getLoginConfig();

        if(config!=null && config.getLoginModel()!=null) {
            LoginModel m = config.getLoginModel();
            email = m.getEmail();
            password = m.getPassword();
            email_tf.setText(email);
            password_tf.setText(password);

        }
    }

    private void setUpFacebook() {
        mCustomFacebookManager = new CustomFacebookManager(this, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {

                // A successful Facebook login only yields a token; the profile request supplies
                // the email that the server login needs, with an empty password.
                mCustomFacebookManager.requestUserProfile(new CustomFacebookManager.UserProfileCallBack() {
                    @Override
                    public void onSuccess(CustomFacebookManager.CustomProfile profile) {

                        login(profile.getEmail(), "", mCustomFacebookManager.getToken());
                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                    }
                });

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {

                error.printStackTrace();
            }
        });

    }

    @Override
    public void onBackPressed(){
        this.OnClickToolBarLeftBtn();
    }

    private void findView() {
        email_tf = (EditText) findViewById(R.id.login_username_tf);
        password_tf = (EditText) findViewById(R.id.login_password_tf);
        login = findViewById(R.id.login_btn_relative_layout);
        facebookLogin = findViewById(R.id.facebook_login_btn_relative_layout);
        forgetPWtv = (TextView) findViewById(R.id.login_forget_password_tv);
        forgetPWtv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });

        // One listener serves both buttons and tells them apart by view identity.
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                email = email_tf.getText().toString();
                password = password_tf.getText().toString();

                // Facebook login ignores the form, so the boxes and fields are cleared first; the
                // empty password field then keeps the response handler from writing a typed
                // password into the model.
                if (v == facebookLogin) {

                    email_tf.setText("");
                    password_tf.setText("");
                    email = "";
                    password = "";

                    mCustomFacebookManager.login();

                    return;
                }

                // check email
                if (checkNull(email, getResources().getString(R.string.reg_error_email)) == true)
                    return;

                if(isEmailValid(email)==false) {
                    Utils.showAlertDialog(getResources().getString(R.string.reg_error_email_not_correct), LoginActivity.this);
                    return;
                }

                // check password
                if (checkNull(password, getResources().getString(R.string.reg_error_password)) == true)
                    return;

                // log in
                if (v == login)
                    login(email, Utils.md5(password), null);

            }
        };
        login.setOnClickListener(click);
        facebookLogin.setOnClickListener(click);

    }

    /**
     * Returns true, after showing msg in an alert, when a is null or empty; callers stop on true.
     */
    private boolean checkNull(String a, String msg) {

        if(a==null || a.equals("")){
            Utils.showAlertDialog(msg, LoginActivity.this);
            return true;
        }

        return false;

    }


    @Override
    public void OnClickToolBarLeftBtn() {
        Intent intent = new Intent(context, OnBoardingActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding is required so the Facebook SDK can deliver its login result to the callback
        // set up in setUpFacebook.
        mCustomFacebookManager.onActivityResult(requestCode, resultCode, data);

    }

    private void forgetPassword(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
        webViewDialogFragment.targetHTML = "mobile-forgot-password.html";

        webViewDialogFragment.show(fragmentManager, "dialog");
    }

    /**
     * A null or empty token chooses the email and password request, otherwise the Facebook
     * request. The progress dialog is hidden in every response path, including after a parse
     * exception, because hide follows the try block.
     */
    public void login(final String email, final String password, final String token){

        mCustomProgressDialog.setUp("Login", "Loading...");
        mCustomProgressDialog.show();

        this.token = token;

        final LoginAPI loginAPI = new LoginAPI(context);

        if(token==null || token.equals(""))
            loginAPI.loginNormal( email, password);
        else
            loginAPI.loginFacebook( email, token);

        // The response listener is attached before getAPIData is called at the end.
        loginAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                Log.d(TAG, "loginApi >>> " + jsonObject.toString());

                Gson gson = new Gson();
                try {

                    LoginModel loginModel = gson.fromJson(jsonObject.toString(), LoginModel.class);

                    // Stores the activity's password field, the value typed in the form, into the
                    // model so getMemberData can refill the box next time; after a Facebook login
                    // this field is empty and the model keeps the parsed value.
                    if (loginModel != null)
                        if (LoginActivity.this.password != null && !LoginActivity.this.password.equals(""))
                            loginModel.setPassword(LoginActivity.this.password);

                    // Code 0 saves the model and moves on. For code 13, getAccountType returning 1
                    // leads to registration with the Facebook profile, and any other type shows
                    // the server message. Every other code shows the server message.
                    if (loginModel.getErrorCode() == 0) {
                        setData(loginModel);

                        Log.i(TAG, "model.getUserId() = " + loginModel.getUserId() + " model snsId = " + loginModel.getSnsId());
                    } else if(loginModel.getErrorCode() == 13){

                        if(context != null && loginAPI.getAccountType() == 1) {
                            register(mCustomFacebookManager.getProfile());
                        }else{
                            Utils.showAlertDialog(loginModel.getErrorMessage(), context );
                        }

                        Log.i(TAG, "getErrorCode = " + loginModel.getErrorCode() + " getErrorMessage = " + loginModel.getErrorMessage());

                    } else {
                        Utils.showAlertDialog(loginModel.getErrorMessage(), context);
                        Log.i(TAG, "getErrorCode = " + loginModel.getErrorCode() + " getErrorMessage = " + loginModel.getErrorMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "onResponse -- Exception = " + e.toString());

                }

                mCustomProgressDialog.hide();

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(TAG, "onErrorResponse -- error : " + volleyError.toString());

                mCustomProgressDialog.hide();
            }
        });

        loginAPI.getAPIData();
    }



    /**
     * Registers using the profile's email and name with the current Facebook token. On code 0 the
     * no-argument setData logs in again with the same credentials, so the new account continues
     * down the normal login path.
     */
    public void register(final CustomFacebookManager.CustomProfile profile){

        mCustomProgressDialog.setUp("Register", "Loading...");
        mCustomProgressDialog.show();

        final RegisterAPI registerAPI = new RegisterAPI(context);

            registerAPI.regFacebook( profile.getEmail(), profile.getName(), mCustomFacebookManager.getToken());

        registerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                Gson gson = new Gson();

                try {

                    RegisterModel registerModel = gson.fromJson(jsonObject.toString(), RegisterModel.class);

                    if (registerModel.getErrorCode() == 0) {

                        setData();
                        Log.i(TAG, "registerModel.getUserId() = " + registerModel.getUserId());

                    } else {

                        Utils.showAlertDialog(registerModel.getErrorMessage(), context);
                        Log.i(TAG, "getErrorCode = " + registerModel.getErrorCode() + " getErrorMessage = " + registerModel.getErrorMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "onResponse -- Exception = " + e.toString());
                }

                mCustomProgressDialog.hide();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(TAG, "onErrorResponse -- error : " + volleyError.toString());
                mCustomProgressDialog.hide();
            }
        });

        registerAPI.getAPIData();
    }

    /**
     * Retries Facebook login from the cached profile; with no profile it only logs.
     */
    private void setData(){

        CustomFacebookManager.CustomProfile profile = mCustomFacebookManager.getProfile();

        if(profile!=null){

                Log.i(TAG, "login again");
                login(profile.getEmail(), "", mCustomFacebookManager.getToken());
        }

        else
            Log.i(TAG, "register profile == null");

    }


    /**
     * Replaces the stored login config with one wrapping this model and saves it before leaving,
     * so later screens can read the signed-in member.
     */
    private void setData(LoginModel model){

        LoginConfig loginConfig = new LoginConfig();
        loginConfig.setLoginModel(model);
        MembershipManager.getInstance().setLoginConfig(loginConfig);
        MembershipManager.getInstance().saveData(getApplicationContext());

        goToMainDrawerActivity();

    }

    private void goToMainDrawerActivity(){

        Intent login = new Intent(context, MainDrawerActivity.class);
        startActivity(login);
        finish();

    }


    public static boolean isEmailValid(String email)
    {
        String regExpn =
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }


    /**
     * True for an empty string or one made only of whitespace, such as "   ".
     */
    public static boolean isEmailHvWhiteSpace(String email){
        return email.matches("^\\s*$");
    }


}
