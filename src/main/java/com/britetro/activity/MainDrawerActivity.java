/*
 * Hosts the signed-in part of the app: a side drawer, a toolbar and a stack of content fragments
 * added through the base class. On create it builds the drawer, asks the server for the user's
 * current game stage, and only when that reply parses does it put MindfulExperienceFragment on
 * screen with the journal title. It also fetches a username if the saved login has none. The
 * nested fragment subclasses reach this activity through the static instance, so they assume a
 * MainDrawerActivity has already run onCreate.
 */
package com.britetro.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.britetro.R;
import com.britetro.base.BaseNavigationFragment;
import com.britetro.base.BaseSlideMenuFragmentActivity;
import com.britetro.baseinterface.BaseToolBarInterface;
import com.britetro.fragment.AudioStageFragment;
import com.britetro.fragment.EnterDataFragment;
import com.britetro.fragment.MindfulExperienceFragment;
import com.britetro.fragment.MyRecordFragment;
import com.britetro.fragment.PersonalInfoFragment;
import com.britetro.fragment.QuestionnaireFragment;
import com.britetro.fragment.StageListFragment;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.menu.MenuManager;
import com.britetro.network.CurrentGameStageAPI;
import com.britetro.network.GetUserProfile;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.CurrentGameStageModel;
import com.britetro.network.model.UserProfileModel;

import org.json.JSONObject;

public class MainDrawerActivity extends BaseSlideMenuFragmentActivity {

    /**
     * Holds the most recently created activity; the nested fragments read it through getInstance()
     * to drive the shared toolbar and drawer.
     */
    private static MainDrawerActivity mInstance;

    public BaseToolBarInterface baseToolBarInterface;
    /**
     * Created in onCreate and then used by the toolbar handlers, onBackPressed,
     * onSaveInstanceState and the nested fragments.
     */
    public MenuManager mMenuManager;

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so any getInstance() call made while the base class and
        // restored fragments start up already sees this activity.
        mInstance = this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sample_nontranslucent);
        // setStatusBarColor exists only from API 21, and the window needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the colour to be applied.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }

        //初始化侧拉菜单
        mMenuManager = new MenuManager(this, savedInstanceState, new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                if (drawerItem instanceof Nameable) {

                }

                // Position 0 does nothing here; every other row opens the dialog mapped to it.
                // Both paths return false to the drawer library.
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

        // On a successful reply the first content fragment is added. On a network error, or if the
        // reply fails to parse, no fragment is added at all.
        CurrentGameStageAPI currentGameStageAPI = new CurrentGameStageAPI(this);
        currentGameStageAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                Log.i("~~~~~~", "Current game api - response");
                Log.i("~~~~~~", jsonResult.toString());

                Gson gson = new Gson();
                CurrentGameStageModel currentGameStageModel;
                try {
                    currentGameStageModel = gson.fromJson(jsonResult.toString(), CurrentGameStageModel.class);
                    // The parsed stage id is stored in MembershipManager before the first fragment
                    // is created, so that fragment can read it.
                    MembershipManager.getInstance().setCurrentStage(currentGameStageModel.getStageId());
                    MembershipManager.getInstance().getCurrentStage();

                    MindfulExperienceFragment fragment = new MindfulExperienceFragment();

                    // This is the only place in onCreate that puts a first fragment on the stack,
                    // so it happens only after the asynchronous reply arrives.
                    addFragment(fragment, true);
                    setUpFirstFragmentTitle(getResources().getString(R.string.first_use_my_journal_title));

                } catch (Exception e) {
                    e.printStackTrace();
                    e.toString();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Called last, after the response listener is attached.
        currentGameStageAPI.getAPIData();


        // Runs right after the stage request is issued and does not wait for its reply.
        retrieveUsername();
    }

    /**
     * Static access to the live activity. It returns null until the first onCreate has run.
     */
    public static MainDrawerActivity getInstance() {
        return mInstance;
    }

    /**
     * The drawer-toggle toolbar shown with the first fragment. The left button opens the drawer
     * when it is closed and closes it when it is open. onBackPressed reapplies this when one
     * fragment is left.
     */
    public void setUpFirstFragmentTitle(String title) {
        setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
            @Override
            public void OnClickToolBarLeftBtn() {
                if (mMenuManager.isOpen()) {
                    mMenuManager.closeMenu();
                } else {
                    mMenuManager.openMenu();
                }
            }
        });
        setNavTitle(title);
        setNavDefaultTitle();
        showNavMenuBtn(true);
    }

    /**
     * Maps a drawer row to a dialog and returns it before it is shown. The show happens 200 ms
     * later on a Handler bound to the creating thread. Logout returns null and replaces this
     * activity with OnBoardingActivity. A null dialog is never shown, but the delayed log still
     * runs.
     */
    public DialogFragment switchDialogFragment(int position) {
        FragmentDialogType fragementDialogType = fromInt(position);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final int final_position = position;
        final DialogFragment dialog = getDialogFragmentByMenuNumber(position);


        // Checked after the dialog is created, so for logout that dialog is discarded and never
        // shown.
        if(fragementDialogType == FragmentDialogType.Logout) {
            startActivity(new Intent(this, OnBoardingActivity.class));
            finish();
            return null;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (dialog != null)
                    dialog.show(fragmentManager, "dialog");
                Log.i("~~~~~~~", "position : " + final_position);
            }
        }, 200);

        return dialog;
    }

    /**
     * Back-button toolbar used only by enterFragment. Its left button goes through onBackPressed,
     * so the drawer-or-pop rules there apply.
     */
    private void setNavForEnterDataFragment() {
        setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
            @Override
            public void OnClickToolBarLeftBtn() {
                onBackPressed();
            }
        });
        setNavTitle(getResources().getString(R.string.first_use_nav_title));
        setNavDefaultTitle();
        showNavBackBtn(true);
    }

    /**
     * The boolean passed to addFragment is true for the enter-data and personal-info screens and
     * false for the rest. Each case uses the nested subclass so its setupNavBar restyles this
     * activity's toolbar.
     */
    public void switchFragment(FragmentMainType fragmentMainType) {
        switch (fragmentMainType) {

            case EnterDataFragment:
                Log.i("~~~~", "enterDataFragment");
                addFragment(new enterFragment(), true);
                break;

            case QuestionnaireFragment:
                addFragment(new staticQuestionnaireFragment(), false);
                break;

            case StageListFragment:
                addFragment(new staticStageListFragment(), false);
                break;

            case AudioStageFragment:
                addFragment(new staticAudioStageFragment(), false);
                break;

            case MyRecordFragment:
                addFragment(new staticMyRecordFragment(), false);
                break;

            case PersonalInfoFragment:
                addFragment(new staticPersonalInfoFragment(), true);
                break;

        }
    }

    /**
     * The drawer writes its state into the same bundle, which onCreate hands back to the
     * MenuManager constructor on re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        super.onSaveInstanceState(mMenuManager.saveInstanceState(outState));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routed through onBackPressed so the toolbar Up button and the hardware back key behave
        // the same.
        if (item.getItemId() == android.R.id.home) {
            // Handle the left (Up) button
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Example: with two fragments stacked and the drawer closed, back pops one; checkFragmentNum()
     * then returns 1, so the journal title and menu button come back. With one fragment left,
     * removeFragment() returning false leads to exitDialog().
     */
    @Override
    public void onBackPressed() {
        //close the drawer first, otherwise pop a fragment or ask whether to exit
        if (mMenuManager != null && mMenuManager.isOpen()) {
            mMenuManager.closeMenu();
        } else if (!removeFragment()) {
            exitDialog();
        } else if (checkFragmentNum() == 1) {
            setUpFirstFragmentTitle(getResources().getString(R.string.first_use_my_journal_title));
        }
    }

    /**
     * Passes straight through to the base class's resetAndAddFragment.
     */
    public void resetWithFragment(BaseNavigationFragment fragment, boolean animation) {
        resetAndAddFragment(fragment, animation);
    }


    /**
     * Fetches the profile only when a login config exists but has no username. Error replies and
     * parse failures leave the stored config unchanged.
     */
    private void retrieveUsername() {
        final LoginConfig loginConfig = MembershipManager.getInstance().getLoginConfig();
        if (null != loginConfig) {
            if (TextUtils.isEmpty(loginConfig.getUsername())) {
                GetUserProfile getUserProfile = new GetUserProfile(MainDrawerActivity.this);
                getUserProfile.setApiDataResponeInterface(new APIDataResponeInterface() {
                    @Override
                    public void onResponse(JSONObject jsonResult) {

                        Log.i("~~~~~~~~~~~", "getUserProfile for retrieve username - " + jsonResult.toString());

                        Gson gson = new GsonBuilder().serializeNulls().create();
                        UserProfileModel userProfileModel;
                        try {
                            userProfileModel = gson.fromJson(jsonResult.toString(), UserProfileModel.class);
                            // An error code of 0 alone is not enough. An empty username from the
                            // server is also ignored, so a blank value is never saved.
                            if (userProfileModel.getErrorCode() == 0 && !TextUtils.isEmpty(userProfileModel.getUsername())) {
                                loginConfig.setUsername(userProfileModel.getUsername());

                                // The config is put back and persisted, so later reads of the
                                // login config see the filled-in username.
                                MembershipManager.getInstance().setLoginConfig(loginConfig);
                                MembershipManager.getInstance().saveData(MainDrawerActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                getUserProfile.getAPIData();
            }
        }
    }

    /**
     * The nested fragments are public static so the framework can re-create them after a restore.
     * Each one calls super.setupNavBar() first, then overwrites the toolbar through getInstance().
     * This one uses the drawer-toggle button.
     */
    public static class staticStageListFragment extends StageListFragment {
        @Override
        public void setupNavBar() {
            super.setupNavBar();
            MainDrawerActivity.getInstance().setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
                @Override
                public void OnClickToolBarLeftBtn() {
                    if (MainDrawerActivity.getInstance().mMenuManager.isOpen()) {
                        MainDrawerActivity.getInstance().mMenuManager.closeMenu();
                    } else {
                        MainDrawerActivity.getInstance().mMenuManager.openMenu();
                    }
                }
            });
            MainDrawerActivity.getInstance().setNavTitle(getResources().getString(R.string.first_use_nav_title));
            MainDrawerActivity.getInstance().setNavDefaultTitle();
            MainDrawerActivity.getInstance().showNavMenuBtn(true);
        }
    }

    /**
     * Back-button variant: its left button runs the activity's onBackPressed.
     */
    public static class staticQuestionnaireFragment extends QuestionnaireFragment {
        @Override
        public void setupNavBar() {
            super.setupNavBar();
            MainDrawerActivity.getInstance().setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
                @Override
                public void OnClickToolBarLeftBtn() {
                    MainDrawerActivity.getInstance().onBackPressed();
                }
            });
            MainDrawerActivity.getInstance().setNavTitle(getResources().getString(R.string.first_use_nav_title));
            MainDrawerActivity.getInstance().setNavDefaultTitle();
            MainDrawerActivity.getInstance().showNavBackBtn(true);
        }
    }

    /**
     * Same back-button toolbar as the questionnaire screen, with the shared nav title.
     */
    public static class staticPersonalInfoFragment extends PersonalInfoFragment {
        @Override
        public void setupNavBar() {
            super.setupNavBar();
            MainDrawerActivity.getInstance().setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
                @Override
                public void OnClickToolBarLeftBtn() {
                    MainDrawerActivity.getInstance().onBackPressed();
                }
            });
            MainDrawerActivity.getInstance().setNavTitle(getResources().getString(R.string.first_use_nav_title));
            MainDrawerActivity.getInstance().setNavDefaultTitle();
            MainDrawerActivity.getInstance().showNavBackBtn(true);
        }
    }

    /**
     * Drawer-toggle variant. Unlike its siblings it sets no explicit nav title.
     */
    public static class staticMyRecordFragment extends MyRecordFragment {
        @Override
        public void setupNavBar() {
            super.setupNavBar();
            MainDrawerActivity.getInstance().setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
                @Override
                public void OnClickToolBarLeftBtn() {
                    if (MainDrawerActivity.getInstance().mMenuManager.isOpen()) {
                        MainDrawerActivity.getInstance().mMenuManager.closeMenu();
                    } else {
                        MainDrawerActivity.getInstance().mMenuManager.openMenu();
                    }
                }
            });

            MainDrawerActivity.getInstance().setNavDefaultTitle();
            MainDrawerActivity.getInstance().showNavMenuBtn(true);
            MainDrawerActivity.getInstance().setNavDefaultTitle();
        }
    }

    /**
     * Back-button variant with the shared nav title.
     */
    public static class staticAudioStageFragment extends AudioStageFragment {
        @Override
        public void setupNavBar() {
            super.setupNavBar();
            MainDrawerActivity.getInstance().setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
                @Override
                public void OnClickToolBarLeftBtn() {
                    MainDrawerActivity.getInstance().onBackPressed();
                }
            });
            MainDrawerActivity.getInstance().setNavTitle(getResources().getString(R.string.first_use_nav_title));
            MainDrawerActivity.getInstance().setNavDefaultTitle();
            MainDrawerActivity.getInstance().showNavBackBtn(true);
        }
    }

    /**
     * Delegates to the private setNavForEnterDataFragment, which a nested class may call.
     */
    public static class enterFragment extends EnterDataFragment {
        @Override
        public void setupNavBar() {
            super.setupNavBar();
            MainDrawerActivity.getInstance().setNavForEnterDataFragment();
        }
    }

}
