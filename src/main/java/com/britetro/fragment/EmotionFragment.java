/*
 * Shows a five-choice mood picker after a game stage and reports the pick to the server. initView
 * builds the screen from the injected currentStage. Taps on the five mood layouts store an index
 * in answerIndex and move a marker image through selectedAnswer. The confirm layout sends a
 * stop-timer request, then the emotion request, and isSending blocks repeat sends until the
 * emotion request answers. When that request returns errorCode 0, the stored login flag and member
 * stage are updated and the drawer activity is reset to a new fragment chosen from the stage
 * numbers.
 */
package com.britetro.fragment;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.britetro.Object.GameStage;
import com.britetro.R;
import com.britetro.base.BaseNavigationFragment;
import com.britetro.baseinterface.BaseToolBarInterface;
import com.britetro.controller.FontCacheController;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.network.SendGameStageEmotionAPI;
import com.britetro.network.StopTimerAPI;
import com.britetro.network.model.APIDataResponeInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionFragment extends BaseNavigationFragment{
    TextView textView5;
    TextView textView6;
    TextView textView7;
    TextView textView8;
    TextView textView10;
    TextView my_new_life_finish_description;
    TextView my_new_life_confirm_btn_tv;

    TextView my_new_life_finish_title;

    RelativeLayout happyBtn;
    RelativeLayout normalBtn;
    RelativeLayout nervousBtn;
    RelativeLayout worryBtn;
    RelativeLayout angryBtn;
    RelativeLayout confirmBtn;

    ImageView happy_iv;
    ImageView normal_iv;
    ImageView nervous_iv;
    ImageView worry_iv;
    ImageView angry_iv;

    Typeface font_w8;
    Typeface font_w7;

    /**
     * Index of the chosen mood, 0 to 4 in the order happy, normal, nervous, worry, angry as set by
     * the click listener; -1 means nothing is chosen yet, which keeps confirm from sending and
     * makes selectedAnswer hide every marker.
     */
    int answerIndex = -1;
    /**
     * Raised when a send starts and cleared by either callback of the emotion request, so confirm
     * taps made while that request is pending are dropped.
     */
    boolean isSending = false;
    /**
     * Both are replaced on every getCurrentDateString call and carry nothing between calls.
     */
    private Calendar calendar;
    private SimpleDateFormat sdf;
    /**
     * Must be assigned before the view is created: initView reads its module for the title, and
     * confirmBtnClicked reads module and total time for both requests.
     */
    public GameStage currentStage;

    /**
     * Loads both typefaces before findViewById and setFont because setFont applies font_w7 to the
     * labels. On first build answerIndex is -1, so every marker starts hidden; if initView runs
     * again on the same instance, the earlier choice is shown again. Module 21 picks the all-done
     * title string and any other module the plain done string.
     */
    @Override
    public void initView() {
        // 設定 FONT
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");

        findViewById();
        selectedAnswer(answerIndex);
        setFont();

        if(currentStage.getModule() == 21){
            my_new_life_finish_title.setText(getResources().getString(R.string.my_new_life_330_finish_all_done));
        }else{
            my_new_life_finish_title.setText(getResources().getString(R.string.my_new_life_330_finish_done));
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_my_new_life_stage_finished;
    }

    /**
     * Empty, so this screen fetches nothing when the base asks for network data.
     */
    @Override
    public void updateDataByNetwork() {

    }

    /**
     * Binds every widget from createdView, so it can only run after the layout is inflated; the
     * five mood layouts and the confirm layout share one listener that tells them apart by
     * reference.
     */
    public void findViewById() {
        //文字說明
        my_new_life_finish_title = createdView.findViewById(R.id.my_new_life_finish_title);
        my_new_life_finish_description = createdView.findViewById(R.id.my_new_life_finish_description);
        textView5 = createdView.findViewById(R.id.textView5);
        textView6 = createdView.findViewById(R.id.textView6);
        textView7 = createdView.findViewById(R.id.textView7);
        textView8 = createdView.findViewById(R.id.textView8);
        textView10 = createdView.findViewById(R.id.textView10);
        my_new_life_confirm_btn_tv = createdView.findViewById(R.id.my_new_life_confirm_btn_tv);
        //選單
        happyBtn = createdView.findViewById(R.id.btn_happy_layout);
        normalBtn = createdView.findViewById(R.id.btn_normal_layout);
        nervousBtn = createdView.findViewById(R.id.btn_nervous_layout);
        worryBtn = createdView.findViewById(R.id.btn_worry_layout);
        angryBtn = createdView.findViewById(R.id.btn_angry_layout);

        confirmBtn = createdView.findViewById(R.id.emotion_confirm_btn_relative_layout);
        //圖片
        happy_iv = createdView.findViewById(R.id.happy_iv);
        normal_iv = createdView.findViewById(R.id.normal_iv);
        // The third mood slot's marker is the view with the despression_iv id.
        nervous_iv = createdView.findViewById(R.id.despression_iv);
        worry_iv = createdView.findViewById(R.id.worry_iv);
        angry_iv = createdView.findViewById(R.id.angry_iv);

        //加上監聽器
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mood tap overwrites the previous choice; for example, tapping normal then
                // angry leaves answerIndex at 4 and only angry_iv visible.
                if (v == happyBtn) {
                    answerIndex = 0;
                    selectedAnswer(answerIndex);
                } else if (v == normalBtn) {
                    answerIndex = 1;
                    selectedAnswer(answerIndex);
                } else if (v == nervousBtn) {
                    answerIndex = 2;
                    selectedAnswer(answerIndex);
                } else if (v == worryBtn) {
                    answerIndex = 3;
                    selectedAnswer(answerIndex);
                } else if (v == angryBtn) {
                    answerIndex = 4;
                    selectedAnswer(answerIndex);
                } else if (v == confirmBtn) {
                    // Confirm does nothing until a mood is picked or while a send is pending;
                    // isSending is raised before the call, so a second tap that arrives before the
                    // response is ignored.
                    if(answerIndex != -1 && !isSending) {
                        isSending = true;
                        confirmBtnClicked();
                    }
                }
            }
        };
        happyBtn.setOnClickListener(mOnClickListener);
        normalBtn.setOnClickListener(mOnClickListener);
        nervousBtn.setOnClickListener(mOnClickListener);
        worryBtn.setOnClickListener(mOnClickListener);
        angryBtn.setOnClickListener(mOnClickListener);
        confirmBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Applies font_w7 and the wider line spacing to the seven descriptive labels.
     */
    public void setFont() {
        setLabelStyle(my_new_life_finish_title, font_w7);
        setLabelStyle(my_new_life_finish_description, font_w7);
        setLabelStyle(textView5, font_w7);
        setLabelStyle(textView6, font_w7);
        setLabelStyle(textView7, font_w7);
        setLabelStyle(textView8, font_w7);
        setLabelStyle(textView10, font_w7);
    }

    /**
     * setLineSpacing adds 1 pixel to the line height multiplied by 1.5; for example, a 20 px line
     * becomes 20 × 1.5 + 1 = 31 px.
     */
    public void setLabelStyle(TextView label, Typeface font) {
        label.setTypeface(font);
        label.setLineSpacing(1, 1.5f);
    }

    /**
     * Hides all five markers first, then shows the one for selectedID; any value outside 0 to 4,
     * such as the initial -1, leaves them all hidden because the switch has no default.
     */
    public void selectedAnswer(int selectedID){
        happy_iv.setVisibility(View.INVISIBLE);
        normal_iv.setVisibility(View.INVISIBLE);
        nervous_iv.setVisibility(View.INVISIBLE);
        worry_iv.setVisibility(View.INVISIBLE);
        angry_iv.setVisibility(View.INVISIBLE);

        switch (selectedID) {
            case 0:
                happy_iv.setVisibility(View.VISIBLE);
                break;
            case 1:
                normal_iv.setVisibility(View.VISIBLE);
                break;
            case 2:
                nervous_iv.setVisibility(View.VISIBLE);
                break;
            case 3:
                worry_iv.setVisibility(View.VISIBLE);
                break;
            case 4:
                angry_iv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fires the stop-timer request and then the emotion request without waiting between them, and
     * only the emotion request's outcome decides what happens next. The module number goes out as
     * a decimal string, so module 7 becomes "7".
     */
    public void confirmBtnClicked() {
        StopTimerAPI stopTimerAPI = new StopTimerAPI(getContext(), currentStage.getModule()+"",  currentStage.getModule()+"",
                getCurrentDateString(), currentStage.getTotal_time());
        // The timer request's response and error are not acted on.
        stopTimerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        stopTimerAPI.getAPIData();

        Log.i("~~~~~~~", " " + answerIndex + " - " + currentStage.getModule());
        // answerIndex is sent as is, so the server receives 0 to 4 in the listener's order.
        SendGameStageEmotionAPI sendGameStageEmotionAPI = new SendGameStageEmotionAPI(getContext(), answerIndex, currentStage.getModule()+"");
        sendGameStageEmotionAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared before parsing, so any outcome, including a non-zero errorCode or a
                // parse failure, allows another confirm tap.
                isSending = false;
                try {
                    Log.i("~~~~~~~", response.toString());
                    // Re-parses the response text; getInt throws JSONException when errorCode is
                    // missing or not a number, which ends in the catch below with no navigation.
                    JSONObject responeJsonObj = new JSONObject(response.toString());
                    int errorCode = responeJsonObj.getInt("errorCode");

                    // request succeeded
                    if(errorCode == 0){
                        // On success the questionnaire flag is turned off and saved; a null login
                        // config skips this step without stopping navigation.
                        LoginConfig loginConfig = MembershipManager.getInstance().getLoginConfig();
                        if(loginConfig != null){
                            loginConfig.setIsFinishQuestionnaire(false);
                            MembershipManager.getInstance().saveData(getContext());
                        }

                        // The stored member stage only moves forward. With stored 11 and module
                        // 12, it becomes 12, and because 12 is one of the two listed values,
                        // FirstUseFragment opens. With stored 5 and module 6, it becomes 6 and
                        // StageListFragment opens. Replaying module 12 with stored 15 changes
                        // nothing and goes to StageListFragment.
                        if(currentStage.getModule()> MembershipManager.getInstance().getCurrentStage()) {
                            MembershipManager.getInstance().setCurrentStage(currentStage.getModule());
                            int stage = MembershipManager.getInstance().getCurrentStage();
                            if (stage == 12 || stage == 21) {
                                // The anonymous subclass keeps the base nav bar setup, then sets
                                // the bar color and makes the left toolbar button toggle the
                                // drawer menu between open and closed.
                                FirstUseFragment xFrag = new FirstUseFragment(){
                                    @Override
                                    public void setupNavBar() {
                                        super.setupNavBar();
                                        mMainDrawerActivity.setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
                                            @Override
                                            public void OnClickToolBarLeftBtn() {
                                                if (mMainDrawerActivity.mMenuManager.isOpen()) {
                                                    mMainDrawerActivity.mMenuManager.closeMenu();
                                                } else {
                                                    mMainDrawerActivity.mMenuManager.openMenu();
                                                }
                                            }
                                        });
                                        mMainDrawerActivity.setNavDefaultTitle();
                                        mMainDrawerActivity.showNavMenuBtn(true);
                                    }
                                };
                                mMainDrawerActivity.resetWithFragment(xFrag, true);
                            } else {
                                StageListFragment xFrag = new StageListFragment(){
                                    @Override
                                    public void setupNavBar() {
                                        super.setupNavBar();
                                        mMainDrawerActivity.setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
                                            @Override
                                            public void OnClickToolBarLeftBtn() {
                                                if (mMainDrawerActivity.mMenuManager.isOpen()) {
                                                    mMainDrawerActivity.mMenuManager.closeMenu();
                                                } else {
                                                    mMainDrawerActivity.mMenuManager.openMenu();
                                                }
                                            }
                                        });
                                        // setNavTitle is followed by setNavDefaultTitle, so
                                        // whatever the second call applies to the title comes
                                        // last.
                                        mMainDrawerActivity.setNavTitle(getResources().getString(R.string.first_use_nav_title));
                                        mMainDrawerActivity.setNavDefaultTitle();
                                        mMainDrawerActivity.showNavMenuBtn(true);
                                    }
                                };
                                mMainDrawerActivity.resetWithFragment(xFrag, true);
                            }

                        }else {
                            // Reached when the finished module is not above the stored stage; it
                            // opens the same stage list setup as the branch above.
                            StageListFragment xFrag = new StageListFragment(){
                                @Override
                                public void setupNavBar() {
                                    super.setupNavBar();
                                    mMainDrawerActivity.setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
                                        @Override
                                        public void OnClickToolBarLeftBtn() {
                                            if (mMainDrawerActivity.mMenuManager.isOpen()) {
                                                mMainDrawerActivity.mMenuManager.closeMenu();
                                            } else {
                                                mMainDrawerActivity.mMenuManager.openMenu();
                                            }
                                        }
                                    });
                                    mMainDrawerActivity.setNavTitle(getResources().getString(R.string.first_use_nav_title));
                                    mMainDrawerActivity.setNavDefaultTitle();
                                    mMainDrawerActivity.showNavMenuBtn(true);
                                }
                            };
                            mMainDrawerActivity.resetWithFragment(xFrag, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only re-enables confirm; answerIndex keeps the choice for a
                // retry.
                isSending = false;
            }
        });
        sendGameStageEmotionAPI.getAPIData();
    }

    /**
     * Formats the current local time as year-month-day followed by 24-hour hours:minutes:seconds
     * with zero padding, using the default time zone.
     */
    public String getCurrentDateString() {
        calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateTimeString = sdf.format(calendar.getTime());
        return currentDateTimeString;
    }
}
