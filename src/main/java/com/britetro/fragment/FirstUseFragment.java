/*
 * Greets the user on the first-use screen, adjusts its wording to the current membership stage and
 * may jump straight to the stage list. initView loads two typefaces, binds views and click
 * handlers, and styles the labels. It then starts a questionnaire-status request and a profile
 * request, and finally lets updateUI pick texts for the stage. The status response sends the user
 * to the stage list in two cases: the questionnaire matching the stage is not marked "false", or
 * the stage is not 0, 12 or 21. The start button opens the profile form, and the skip button
 * resets the drawer to the stage list.
 */
package com.britetro.fragment;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.britetro.R;
import com.britetro.base.BaseFragment;
import com.britetro.base.BaseNavigationFragment;
import com.britetro.base.BaseSlideMenuFragmentActivity;
import com.britetro.controller.FontCacheController;
import com.britetro.member.MembershipManager;
import com.britetro.network.GetQuestionnaireStatusAPI;
import com.britetro.network.GetUserProfile;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.QuestionnaireStatusModel;
import com.britetro.network.model.UserProfileModel;

import org.json.JSONObject;

public class FirstUseFragment extends BaseNavigationFragment {

    private TextView helloTv;
    private TextView textView9;
    private RelativeLayout startBtnLayout;
    private RelativeLayout skipBtnLayout;
    private TextView first_use_hello_tv;
    private TextView textView12;
    private TextView textView13;
    private TextView special_thanks_tv;


    /**
     * Loaded on each initView from the app assets; font_w7 is the face that setFont applies to
     * every label.
     */
    Typeface font_w7;
    Typeface font_w8;
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_first_use;
    }

    @Override
    public void initView() {

        // The typefaces have to be ready before setFont runs, which is why they load ahead of
        // findViewByid.
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");

        findViewByid();
        setFont();
        redirectFlow();
        getUserName();
        updateUI();
    }

    public void findViewByid() {
        helloTv = (TextView) createdView.findViewById(R.id.first_use_hello_tv);
        // The first greeting uses the username from the login config. getUserName later replaces
        // it with the profile username when one comes back.
        String helloWithUserName = String.format(getString(R.string.first_use_hi_user), MembershipManager.getInstance().getLoginConfig().getUsername());
        helloTv.setText(helloWithUserName);

        startBtnLayout = (RelativeLayout) createdView.findViewById(R.id.first_use_start_btn_relative_layout);
        skipBtnLayout = (RelativeLayout) createdView.findViewById(R.id.fisrt_use_skip_btn_relative_layout);

        startBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMainDrawerActivity.switchFragment(BaseSlideMenuFragmentActivity.FragmentMainType.EnterDataFragment);
            }
        });
        skipBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the journal title and the default nav title, then hands a new
                // StageListFragment to resetWithFragment. redirectFlow repeats the same three
                // calls.
                StageListFragment stageListFragment = new StageListFragment();
                mMainDrawerActivity.setUpFirstFragmentTitle(getResources().getString(R.string.first_use_my_journal_title));
                mMainDrawerActivity.setNavDefaultTitle();
                mMainDrawerActivity.resetWithFragment(stageListFragment,true);
            }
        });
        textView9 = (TextView) createdView.findViewById(R.id.textView9);
        // Uses the same ID as helloTv, so both fields refer to one TextView, and getUserName
        // updates the greeting set in the lines above.
        first_use_hello_tv = (TextView) createdView.findViewById(R.id.first_use_hello_tv);
        textView12 = (TextView) createdView.findViewById(R.id.textView12);
        textView13 = (TextView) createdView.findViewById(R.id.textView13);
        special_thanks_tv = (TextView) createdView.findViewById(R.id.decription);
    }
    /**
     * All five labels get font_w7 and the same line spacing.
     */
    public void setFont() {
        setLabelStyle(textView9, font_w7);
        setLabelStyle(first_use_hello_tv, font_w7);
        setLabelStyle(textView12, font_w7);
        setLabelStyle(textView13, font_w7);
        setLabelStyle(special_thanks_tv,font_w7);
    }

    public void setLabelStyle(TextView tv, Typeface font) {
        tv.setTypeface(font);
        tv.setLineSpacing(1f, 1.5f);
    }
    public void updateUI() {
        // Stage 0 keeps the skip button visible. Stages 12 and 21 hide it and swap in the second
        // or third welcome and description texts. Any other stage leaves the layout defaults
        // untouched.
        switch (MembershipManager.getInstance().getCurrentStage()) {
            case 0:
                skipBtnLayout.setVisibility(View.VISIBLE);
                break;
            case 12:
                skipBtnLayout.setVisibility(View.GONE);
                textView13.setText(getResources().getString(R.string.first_use_description_2));
                textView12.setText(getResources().getString(R.string.first_use_welcome_2));
                break;

            case 21:
                skipBtnLayout.setVisibility(View.GONE);
                textView12.setText(getResources().getString(R.string.first_use_welcome_3));
                textView13.setText(getResources().getString(R.string.first_use_description_3));
                break;
        }
    }

    public void redirectFlow() {
        GetQuestionnaireStatusAPI getQuestionnaireStatusAPI = new GetQuestionnaireStatusAPI(getContext());
        getQuestionnaireStatusAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Gson gson = new Gson();

                try {
                    QuestionnaireStatusModel responeModel = gson.fromJson(jsonObject.toString(), QuestionnaireStatusModel.class);
                    // Each known stage checks its own flag: stage 0 reads Q1, stage 12 reads Q2
                    // and stage 21 reads Q3. Any value other than "false", compared ignoring case,
                    // redirects, so "FALSE" keeps the user here while "true" or any other text
                    // leaves. Example: stage 12 with Q2 set to "true" opens the stage list.
                    switch (MembershipManager.getInstance().getCurrentStage()) {
                        case 0:
                            // A null flag throws at this call; the catch below logs it and the
                            // user stays on this screen.
                            if (!responeModel.getQ1Filled().equalsIgnoreCase("false")) {
                                StageListFragment stageListFragment = new StageListFragment();
                                mMainDrawerActivity.setUpFirstFragmentTitle(getResources().getString(R.string.first_use_my_journal_title));
                                mMainDrawerActivity.setNavDefaultTitle();
                                mMainDrawerActivity.resetWithFragment(stageListFragment, true);
                            }
                            break;
                        case 12:
                            if (!responeModel.getQ2Filled().equalsIgnoreCase("false")) {
                                StageListFragment stageListFragment = new StageListFragment();
                                mMainDrawerActivity.setUpFirstFragmentTitle(getResources().getString(R.string.first_use_my_journal_title));
                                mMainDrawerActivity.setNavDefaultTitle();
                                mMainDrawerActivity.resetWithFragment(stageListFragment, true);
                            }
                            break;
                        case 21:
                            if (!responeModel.getQ3Filled().equalsIgnoreCase("false")) {
                                StageListFragment stageListFragment = new StageListFragment();
                                mMainDrawerActivity.setUpFirstFragmentTitle(getResources().getString(R.string.first_use_my_journal_title));
                                mMainDrawerActivity.setNavDefaultTitle();
                                mMainDrawerActivity.resetWithFragment(stageListFragment, true);
                            }
                            break;
                        // Stages other than 0, 12 and 21 always go to the stage list, whatever the
                        // flags say.
                        default:
                            StageListFragment stageListFragment = new StageListFragment();
                            mMainDrawerActivity.setUpFirstFragmentTitle(getResources().getString(R.string.first_use_my_journal_title));
                            mMainDrawerActivity.setNavDefaultTitle();
                            mMainDrawerActivity.resetWithFragment(stageListFragment, true);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "onResponse -- Exception = " + e.toString();
                    Log.i(BaseFragment.TAG, msg);
                }
            }

            // A failed status request does nothing, so the user stays on this screen.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        getQuestionnaireStatusAPI.getAPIData();
    }

    public void getUserName() {
        GetUserProfile request = new GetUserProfile(getContext());
        request.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("~~~~~~~~~~~", "getUserProfile - " + jsonObject.toString());
                Gson gson = new GsonBuilder().serializeNulls().create();

                try {
                    UserProfileModel userProfileModel = gson.fromJson(jsonObject.toString(), UserProfileModel.class);
                    // The greeting is replaced only when both the parsed model and its username
                    // are non-null; otherwise the login-config name stays.
                    if (userProfileModel != null && userProfileModel.getUsername() != null) {
                        first_use_hello_tv.setText(String.format(getResources().getString(R.string.first_use_hi_user), userProfileModel.getUsername()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "onResponse -- Exception = " + e.toString();
                    Log.i(BaseFragment.TAG, msg);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        request.getAPIData();
    }

    /**
     * Nothing is refreshed here; both requests run only from initView.
     */
    @Override
    public void updateDataByNetwork() {

    }
}
