/*
 * Registration form with name, email, password and its repeat, a terms checkbox and an email
 * opt-in checkbox. Confirm checks the fields in a fixed order and shows only the first problem in
 * an alert. When all checks pass, it hashes the password with Utils.md5 and sends it through
 * RegisterAPI. On success the response is stored as the login config through MembershipManager and
 * MainDrawerActivity opens. Back, the toolbar's left button and any menu item all return to
 * OnBoardingActivity. The name, email and pass1 fields are filled by pressConfirm and read again
 * by setData when the asynchronous response arrives.
 */
package com.britetro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.britetro.R;
import com.britetro.base.BaseFragmentActivity;
import com.britetro.baseinterface.BaseToolBarInterface;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.network.RegisterAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.RegisterModel;
import com.britetro.utils.Utils;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegistrationActivity extends BaseFragmentActivity implements BaseToolBarInterface {

    private String TAG = "RegistrationActivity";
    private Context context;
    private EditText reg_name_tf, reg_mail_tf, reg_pass_tf, reg_re_pass_tf;
    private TextView reg_confirm_tv, reg_reset_tv, reg_titles_tips_tv, reg_input_detail_tv,
            reg_name_title_tv, reg_mail_title_tv, reg_password_title, reg_agree_tnc_tv, reg_agree_to_receive_email_tv;
    private ImageView reg_agree_to_receive_email_iv, reg_agree_tnc_iv;
    /**
     * Last submitted values; they are overwritten only by pressConfirm, and setData reads them
     * after the server replies.
     */
    String name;
    String email;
    String pass1;
    String pass2;
    /**
     * The terms flag must be true to submit. The opt-in flag is sent to the server as 1 or 0.
     */
    boolean isAgreeTNC;
    boolean isAgreeToReceiveEmail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        context = this;
        setNavBar(R.color.reg_bg_color, this);
        Log.i(TAG, "onCreate");


        // findView must run first, because setValue attaches listeners to the views it finds.
        findView();
        setValue();
    }

    private void findView() {
        reg_name_tf = (EditText) findViewById(R.id.reg_name_tf);
        reg_mail_tf = (EditText) findViewById(R.id.reg_mail_tf);
        reg_pass_tf = (EditText) findViewById(R.id.reg_pass_tf);
        reg_re_pass_tf = (EditText) findViewById(R.id.reg_re_pass_tf);

        reg_confirm_tv = (TextView) findViewById(R.id.reg_confirm_tv);
        reg_reset_tv = (TextView) findViewById(R.id.reg_reset_tv);
        reg_titles_tips_tv = (TextView) findViewById(R.id.reg_titles_tips_tv);
        reg_input_detail_tv = (TextView) findViewById(R.id.reg_input_detail_tv);
        reg_name_title_tv = (TextView) findViewById(R.id.reg_name_title_tv);
        reg_mail_title_tv = (TextView) findViewById(R.id.reg_mail_title_tv);
        reg_password_title = (TextView) findViewById(R.id.reg_pass_title_tv);
        reg_agree_to_receive_email_iv = (ImageView) findViewById(R.id.reg_agree_to_receive_email_iv);
        reg_agree_tnc_iv = (ImageView) findViewById(R.id.reg_agree_tnc_iv);
        reg_agree_tnc_tv = (TextView) findViewById(R.id.reg_agree_tnc_tv);
    }

    private void setValue() {

        isAgreeTNC = false;
        isAgreeToReceiveEmail = false;

        // One shared listener works out which view was clicked by comparing references.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(v == reg_confirm_tv)
                {
                    pressConfirm();
                }
                else if (v == reg_reset_tv)
                {
                    pressReset();
                }else if(v == reg_agree_tnc_iv)
                {
                    // The flag is flipped first and the image then follows the new value, so the
                    // checkbox picture always matches the flag.
                    isAgreeTNC = !isAgreeTNC;
                    if(isAgreeTNC){
                        reg_agree_tnc_iv.setImageResource(R.drawable.checked_checkbox);
                    }else {
                        reg_agree_tnc_iv.setImageResource(R.drawable.unchecked_checkbox);
                    }

                }else if (v == reg_agree_to_receive_email_iv)
                {
                    isAgreeToReceiveEmail = !isAgreeToReceiveEmail;
                    if(isAgreeToReceiveEmail){
                        reg_agree_to_receive_email_iv.setImageResource(R.drawable.checked_checkbox);
                    }else {
                        reg_agree_to_receive_email_iv.setImageResource(R.drawable.unchecked_checkbox);
                    }
                }
            }
        };

        reg_reset_tv.setOnClickListener(onClickListener);
        reg_confirm_tv.setOnClickListener(onClickListener);
        reg_agree_tnc_iv.setOnClickListener(onClickListener);
        reg_agree_to_receive_email_iv.setOnClickListener(onClickListener);

        // Create our span sections, and assign a click action to each.
        SpannableString spans = new SpannableString(this.getResources().getString(R.string.reg_use_detail));

        // Each span opens its own document in an external app through ACTION_VIEW.
        ClickableSpan clickableSpan1 =  new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/document1")));
                Log.i("~~~~~~~~~","Click1");
            }
        };

        ClickableSpan clickableSpan2 =  new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/document2")));
                Log.i("~~~~~~~~~","Click2");
            }
        };

        // The spans cover the fixed character ranges 10 to 15 and 16 to 23 (end exclusive) of
        // reg_use_detail. If that string's wording or translation changes, the links land on
        // different text, and setSpan throws if the string is shorter than 23 characters.
        spans.setSpan(clickableSpan1,10,15,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(clickableSpan2,16,23,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        reg_agree_tnc_tv.setText(spans);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        reg_agree_tnc_tv.setMovementMethod(LinkMovementMethod.getInstance());




    }

    /**
     * Returns true, after showing the alert, when the content is null or exactly empty;
     * whitespace-only input passes. Callers go on only when it returns false.
     */
    private boolean checkNull(String content, String err_message)
    {
        if(content == null || content.equals("")) {
            Utils.showAlertDialog(err_message, this);
            return true;
        }
        return false;
    }

    private void pressConfirm()
    {
        name = reg_name_tf.getText().toString();
        email = reg_mail_tf.getText().toString();
        pass1 = reg_pass_tf.getText().toString();
        pass2 = reg_re_pass_tf.getText().toString();
        String message = "";
        if(!checkNull(name, this.getResources().getString(R.string.reg_error_name))) {
            if(!checkNull(email,this.getResources().getString(R.string.reg_error_email))) {
                if(isEmailValid(email) == false){
                    message = this.getResources().getString(R.string.reg_error_email_not_correct);
                    Utils.showAlertDialog(message, this);
                }else if(!checkNull(pass1, this.getResources().getString(R.string.reg_error_password))) {
                    if(!checkNull(pass2,this.getResources().getString(R.string.reg_error_password))) {
                        if(pass1.length() < 6 || pass2.length() < 6){
                            message = this.getResources().getString(R.string.reg_error_password_length);
                            Utils.showAlertDialog(message, this);
                        }else if (!pass1.equals(pass2))
                        {
                            message = this.getResources().getString(R.string.reg_error_password_not_same);
                            Utils.showAlertDialog(message, this);
                        }else if(isAgreeTNC == false){
                            message = this.getResources().getString(R.string.reg_error_checkbox_tick);
                            Utils.showAlertDialog(message, this);
                        }else {
                            // Only the hash is passed to register; the plain pass1 stays in the
                            // field for setData.
                            String md5 = Utils.md5(pass1);
                            register(email, name, md5);
                        }
                    }
                }
            }
        }
    }

    private void pressReset()
    {
        reg_name_tf.setText("");
        reg_mail_tf.setText("");
        reg_pass_tf.setText("");
        reg_re_pass_tf.setText("");
        isAgreeTNC = false;
        isAgreeToReceiveEmail = false;
        reg_agree_tnc_iv.setImageResource(R.drawable.unchecked_checkbox);
        reg_agree_to_receive_email_iv.setImageResource(R.drawable.unchecked_checkbox);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item leads back to onboarding, because the item is never checked.
        Intent intent = new Intent(context, OnBoardingActivity.class);
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back behaves exactly like the toolbar's left button.
        OnClickToolBarLeftBtn();
    }
    @Override
    public void OnClickToolBarLeftBtn() {
        Intent intent = new Intent(context, OnBoardingActivity.class);
        startActivity(intent);
        finish();
        // (0, 0) turns off the enter and exit animations for this switch.
        overridePendingTransition(0, 0);
    }

    public void register(String email, String nickname, String pass)
    {
        // The progress dialog is shown before the request. It is hidden on every outcome: success,
        // error code, parse exception and network error.
        mCustomProgressDialog.setUp("Register", "Loading...");
        mCustomProgressDialog.show();
        RegisterAPI registerAPI = new RegisterAPI(context);
        if(isAgreeToReceiveEmail)
        {
            registerAPI.regNormal(email, nickname, pass,1);
        }else {
            registerAPI.regNormal(email, nickname, pass,0);
        }
        // The listener is registered on the same RegisterAPI instance before getAPIData is called
        // at the end.
        registerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                Gson gson = new Gson();

                try {
                    RegisterModel registerModel = gson.fromJson(jsonObject.toString(), RegisterModel.class);

                    // Code 0 means success. Code 12 (duplicate email) gets its own dialog, and any
                    // other code shows the server's error message.
                    if (registerModel.getErrorCode() == 0)
                    {

                        mCustomProgressDialog.hide();
                        setData(registerModel);
                        String log = "registerModel.getUserId() = " + registerModel.getUserId();
                        Log.i(TAG, log);

                    }else
                    {
                        mCustomProgressDialog.hide();
                        if(registerModel.getErrorCode() == 12)
                        {
                            Log.i("~~~~~~~~~~", "errorCode = " + 12);
                            // The OK button only dismisses the dialog; the form keeps its contents
                            // so the user can change the email.
                            new AlertDialog.Builder(context).setMessage(getBaseContext().getResources().getString(R.string.error_dulipcate_email)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                                    .show();
                        }else
                        {
                            Utils.showAlertDialog(registerModel.getErrorMessage(), RegistrationActivity.this);
                        }

                    }



                }
                catch (Exception e)
                {
                    // A parse or handling failure only hides the dialog and logs; the user sees no
                    // alert.
                    mCustomProgressDialog.hide();
                    e.printStackTrace();
                    String log = "onResponse -- Exception = " + e.toString();
                    Log.i(TAG, log);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error likewise only hides the dialog and logs, with no message to the
                // user.
                String log = "onErrorResponse -- error : " + error.toString();
                Log.i(TAG, log);
                mCustomProgressDialog.hide();
            }
        });
        registerAPI.getAPIData();
    }

    private void setData(RegisterModel registerModel)
    {
        LoginConfig loginConfig = new LoginConfig();
        String message1 = "email: " + email;
        Log.i("~~~~~~~~~~~~", message1);
        // The stored email, plain pass1 and name from the last confirm are combined with the
        // server response.
        loginConfig.setLoginModelByReg(registerModel, email, pass1, name);
        MembershipManager.getInstance().setLoginConfig(loginConfig);
        // The data is saved before navigating. goToMainDrawerActivity then finishes this activity
        // so that Back does not return to the form.
        MembershipManager.getInstance().saveData(getApplicationContext());
        goToMainDrawerActivity();
    }

    private void goToMainDrawerActivity(){
        startActivity(new Intent(context, MainDrawerActivity.class));
        finish();
    }
    public static boolean isEmailValid(String email)
    {
        String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }
}
