/*
 * Shows the sign-up screen to users who are not signed in. It offers email registration, sign-in,
 * an intro video and Facebook login, each chosen by a single shared click listener. A saved login
 * skips straight to MainDrawerActivity. Facebook login runs login, then a profile request, then
 * the app's register API. On error code 0 the new LoginConfig is saved and MainDrawerActivity
 * takes over. The drawer on this screen opens menu dialogs the same delayed way MainDrawerActivity
 * does.
 */
package com.britetro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.britetro.R;
import com.britetro.base.BaseSlideMenuFragmentActivity;
import com.britetro.baseinterface.BaseToolBarInterface;
import com.britetro.controller.FontCacheController;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.menu.MenuManager;
import com.britetro.network.RegisterAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.RegisterModel;
import com.britetro.utils.CustomFacebookManager;

import org.json.JSONObject;

public class OnBoardingActivity extends BaseSlideMenuFragmentActivity {

    Typeface font_DIN;

    private Context context;
    private VideoView onboardVideoView;
    private ImageView playBtn;
    private RelativeLayout mailReglayout;
    private RelativeLayout facebookLayout;
    private RelativeLayout loginLayout;
    private TextView copyright_tv;
    private ImageView loginBtn;
    private ImageView mailRegBtn;

    public MenuManager mMenuManager;

    CustomFacebookManager mCustomFacebookManager;

    private String TAG = "OnBoardingActivity";

    /**
     * Checked together with the permission state before requesting notification permission, and
     * set just before the request is made.
     */
    private boolean isPermissionPopUpShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        font_DIN = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");
        setContentView(R.layout.activity_on_boarding);
        context = this;

        findViewById();
        menu(savedInstanceState);

        // finish() inside checkLogin does not end this method, so Facebook setup and the
        // permission check still run when the user is already logged in.
        checkLogin();

        setUpFacebook();

        // Asks only when notification permission is not yet granted. The result is not handled in
        // this class.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                && !isPermissionPopUpShown) {
            isPermissionPopUpShown = true;
            String[] permissions = {android.Manifest.permission.POST_NOTIFICATIONS};
            ActivityCompat.requestPermissions(this, permissions, 999);
        }


    }

    /**
     * Uses MembershipManager's saved login state. When it is true the user never sees this
     * screen's buttons.
     */
    private void checkLogin() {
        if (MembershipManager.getInstance().isLogin() == true) {
            Intent intent = new Intent(context, MainDrawerActivity.class);
            startActivity(intent);
            finish();
            Log.d("", "checkLogin is Login");
        } else {
            Log.d("", "checkLogin is not Login");
        }
    }

    /**
     * A no-argument overload of the Activity method. The calls inside take a resource id, so they
     * resolve to the framework's findViewById(int).
     */
    private void findViewById() {
        mailReglayout = (RelativeLayout) findViewById(R.id.email_btn_relative_layout);
        loginLayout = (RelativeLayout) findViewById(R.id.signin_btn_relative_layout);
        playBtn = (ImageView) findViewById(R.id.onboard_play_btn);

        facebookLayout = (RelativeLayout) findViewById(R.id.facebook_btn_relative_layout);

        // One listener serves all four views and tells them apart by reference, so each view must
        // be assigned before it is registered below.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent;
                Bundle bundle;
                if (v == mailReglayout) {
                    intent = new Intent(context, RegistrationActivity.class);
                    startActivity(intent);
                    finish();
                    // Registration and sign-in replace this activity with no transition animation.
                    OnBoardingActivity.this.overridePendingTransition(0, 0);
                } else if (v == loginLayout) {
                    intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    OnBoardingActivity.this.overridePendingTransition(0, 0);
                } else if (v == playBtn) {
                    bundle = new Bundle();
                    bundle.putString("videoURL", "https://video-host.example/uploads/video/android/whatIs330_animation.mp4");
                    bundle.putString("videoName", "whatis330_animation_voice.mp4");
                    intent = new Intent(context, VideoFullScreenActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (v == facebookLayout) {
                    // The result comes back through onActivityResult and then to the callback
                    // built in setUpFacebook.
                    mCustomFacebookManager.login();
                }
            }
        };

        mailReglayout.setOnClickListener(onClickListener);
        loginLayout.setOnClickListener(onClickListener);
        playBtn.setOnClickListener(onClickListener);
        facebookLayout.setOnClickListener(onClickListener);

        copyright_tv = (TextView) findViewById(R.id.copy_right_tv);
        copyright_tv.setTypeface(font_DIN);
    }

    /**
     * Builds the drawer from any saved state and then styles the toolbar. Row 0 is ignored and
     * every other row opens its dialog.
     */
    private void menu(Bundle savedInstanceState) {
        //初始化侧拉菜单
        mMenuManager = new MenuManager(this, savedInstanceState, new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, final int position, IDrawerItem drawerItem) {
                if (drawerItem instanceof Nameable) {

                }

                switch (position) {
                    case 0:
                        return false;

                    default:
                        switchDialogFragment(position);
                        break;
                }
                return false;
            }
        });

        setUpFirstFragmentTitle();
    }

    /**
     * Toolbar for this screen: onboarding background, empty title, and a left button that toggles
     * the drawer.
     */
    private void setUpFirstFragmentTitle() {
        setNavBar(R.color.onboard_bg_color, new BaseToolBarInterface() {
            @Override
            public void OnClickToolBarLeftBtn() {
                if (mMenuManager.isOpen()) {
                    mMenuManager.closeMenu();
                } else {
                    mMenuManager.openMenu();
                }
            }
        });
        setNavTitle("");
        showNavMenuBtn(true);
    }

    /**
     * Unlike the MainDrawerActivity version, this one looks up the dialog inside the 200 ms
     * delayed task and has no logout case. A null dialog is skipped.
     */
    public void switchDialogFragment(final int position) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final DialogFragment dialog = getDialogFragmentByMenuNumber(position);
                if (dialog != null)
                    dialog.show(fragmentManager, "dialog");
            }
        }, 200);
    }

    /**
     * The login callback leads to a profile request, and register() is called only when the
     * profile comes back. Cancel does nothing, and errors are only printed.
     */
    private void setUpFacebook() {
        mCustomFacebookManager = new CustomFacebookManager(this, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                mCustomFacebookManager.requestUserProfile(new CustomFacebookManager.UserProfileCallBack() {
                    @Override
                    public void onSuccess(CustomFacebookManager.CustomProfile profile) {
                        register(profile);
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

    /**
     * Forwarding here is what lets the Facebook manager finish the login that login() started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCustomFacebookManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a progress dialog, then registers using the Facebook email, name and access token. The
     * dialog is hidden on every response path and on network error. On failure the user stays on
     * this screen and the problem is only logged.
     */
    public void register(final CustomFacebookManager.CustomProfile profile) {
        mCustomProgressDialog.setUp("Register", "Loading...");
        mCustomProgressDialog.show();
        RegisterAPI registerAPI = new RegisterAPI(context);
        final String email = profile.getEmail();
        String username = profile.getName();

        String token = mCustomFacebookManager.getToken();

        registerAPI.regFacebook(email, username, token);

        // The listener is attached after regFacebook and before getAPIData is called.
        registerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                Gson gson = new Gson();
                RegisterModel registerModel;

                try {
                    registerModel = gson.fromJson(jsonResult.toString(), RegisterModel.class);

                    // Only error code 0 saves a login and leaves this screen.
                    if (registerModel.getErrorCode() == 0) {
                        setData(registerModel,profile);

                        String str = "registerModel.getUserId() = " + registerModel.getUserId();
                        Log.i(TAG, str);
                    } else {
                        String str = "getErrorCode = " + registerModel.getErrorCode() + " getErrorMessage = " + registerModel.getErrorMessage();
                        Log.i(TAG, str);
                    }
                } catch (Exception e) {
                    String str = "onResponse -- Exception = " + e.toString();
                    Log.i(TAG, str);
                    e.printStackTrace();
                }

                // Sits after the try/catch, so a parse exception still hides the dialog.
                mCustomProgressDialog.hide();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                String str = "onErrorResponse -- error : " + error.toString();
                Log.i(TAG, str);
                mCustomProgressDialog.hide();
            }
        });
        registerAPI.getAPIData();
    }

    /**
     * Builds a LoginConfig from the register reply plus the profile's email and name, persists it,
     * then replaces this activity with MainDrawerActivity.
     */
    private void setData(final RegisterModel registerModel,CustomFacebookManager.CustomProfile profile) {
        LoginConfig loginConfig = new LoginConfig();
        loginConfig.setLoginModelByReg(registerModel, profile.getEmail(), "", profile.getName());

        MembershipManager.getInstance().setLoginConfig(loginConfig);
        MembershipManager.getInstance().saveData(getApplicationContext());

        goToMainDrawerActivity();
    }

    private void goToMainDrawerActivity() {
        Intent intent = new Intent(context, MainDrawerActivity.class);
        startActivity(intent);
        finish();
    }
}
