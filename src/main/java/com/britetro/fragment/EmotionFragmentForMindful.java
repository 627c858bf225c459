/*
 * Shows a five-choice mood picker inside a host activity for an InsomniaStage taken from the
 * fragment arguments, and reports the pick to the server. Mood taps store answerIndex and move the
 * marker through selectedAnswer. Confirm shows a progress view and sends a stop-timer request,
 * then the emotion request. On errorCode 0 it updates the stored login flag and member stage and
 * broadcasts a local finished-stage intent carrying the stage. For stage 21 it also opens the
 * questionnaire activity, and it then finishes the host activity rather than swapping fragments.
 */
package com.britetro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.activity.mindfulexperience.commonpractice.questionnaire.CommonPracticeQuestionnaireActivity;
import com.britetro.base.BaseFragment;
import com.britetro.controller.FontCacheController;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.network.SendGameStageEmotionAPI;
import com.britetro.network.StopTimerAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionFragmentForMindful extends BaseFragment{
    // Widgets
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
    /**
     * Progress indicator that takes the confirm label's place while the emotion request is
     * pending.
     */
    View progressView;
    // Fonts
    Typeface font_w8;
    Typeface font_w7;

    /**
     * Chosen mood, 0 to 4 in listener order; -1 means none, which hides all markers and makes
     * confirmBtnClicked return early.
     */
    int answerIndex = -1;
    private Calendar calendar;
    private SimpleDateFormat sdf;
    /**
     * Set once in onCreate and stays null when the fragment has no arguments.
     */
    private InsomniaStage insomniaStage;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The stage is read under the same key the finished broadcast later uses to carry it
            // back out.
            insomniaStage = bundle.getParcelable("intent_insomnia_stage_key");
        }
    }
    /**
     * Clears the background so the host activity shows through, then builds the view in the same
     * order as EmotionFragment: fonts, bindings, marker reset, styling.
     */
    @Override
    public void initView() {
        createdView.setBackgroundColor(Color.TRANSPARENT);
        // 設定 FONT
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");

        findViewById();
        selectedAnswer(answerIndex);
        setFont();

        // The stage index is a string, and "21" selects the all-done title. A null stage or a
        // non-numeric index throws, is printed, and falls back to the plain done title, so the
        // screen still opens.
        try {
            if(Integer.parseInt(insomniaStage.getStageIndex()) == 21){
                my_new_life_finish_title.setText(getResources().getString(R.string.my_new_life_330_finish_all_done));
            }else{
                my_new_life_finish_title.setText(getResources().getString(R.string.my_new_life_330_finish_done));
            }
        } catch (Exception e){
            e.printStackTrace();
            my_new_life_finish_title.setText(getResources().getString(R.string.my_new_life_330_finish_done));
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_my_new_life_stage_finished;
    }

    @Override
    public void updateDataByNetwork() {

    }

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
        nervous_iv = createdView.findViewById(R.id.despression_iv);
        worry_iv = createdView.findViewById(R.id.worry_iv);
        angry_iv = createdView.findViewById(R.id.angry_iv);

        // Swapped with the confirm label by showLoading and hideLoading.
        progressView = createdView.findViewById(R.id.progressBar);

        //加上監聽器
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    // The guard against confirming with no mood chosen lives in confirmBtnClicked
                    // rather than here.
                    confirmBtnClicked();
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

    public void setFont() {
        setLabelStyle(my_new_life_finish_title, font_w7);
        setLabelStyle(my_new_life_finish_description, font_w7);
        setLabelStyle(textView5, font_w7);
        setLabelStyle(textView6, font_w7);
        setLabelStyle(textView7, font_w7);
        setLabelStyle(textView8, font_w7);
        setLabelStyle(textView10, font_w7);
    }

    public void setLabelStyle(TextView label, Typeface font) {
        label.setTypeface(font);
        label.setLineSpacing(1, 1.5f);
    }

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
     * Requires a chosen mood, and the early return comes before showLoading, so nothing changes on
     * screen. The stage index goes to both requests unchanged as a string. The audio duration is
     * formatted by Double.toString, so 300.5 becomes "300.5" and 300 becomes "300.0".
     */
    public void confirmBtnClicked() {
        if (answerIndex < 0) return;
        showLoading();

        StopTimerAPI stopTimerAPI = new StopTimerAPI(getContext(), insomniaStage.getStageIndex(),  insomniaStage.getStageIndex(),
                DateUtil.getCurrentDateString(), Double.toString(insomniaStage.getAudioDuration()));
        // The timer request's outcome is not acted on.
        stopTimerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        stopTimerAPI.getAPIData();

        Log.i("~~~~~~~", " " + answerIndex + " - " + insomniaStage.getStageIndex());
        SendGameStageEmotionAPI sendGameStageEmotionAPI = new SendGameStageEmotionAPI(getContext(), answerIndex, insomniaStage.getStageIndex());
        sendGameStageEmotionAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.i("~~~~~~~", response.toString());
                    JSONObject responeJsonObj = new JSONObject(response.toString());
                    int errorCode = responeJsonObj.getInt("errorCode");

                    // request succeeded
                    if(errorCode == 0){
                        LoginConfig loginConfig = MembershipManager.getInstance().getLoginConfig();
                        if(loginConfig != null){
                            loginConfig.setIsFinishQuestionnaire(false);
                            MembershipManager.getInstance().saveData(getContext());
                        }

                        // An index that fails to parse counts as stage 1, which can only raise the
                        // stored stage when that is below 1. For example, stored 3 with index "4"
                        // raises it to 4, while stored 3 with an unreadable index leaves 3.
                        int currentStage;
                        try {
                             currentStage = Integer.parseInt(insomniaStage.getStageIndex());
                        } catch (Exception e) {
                            e.printStackTrace();
                            currentStage = 1;
                        }
                        if(currentStage > MembershipManager.getInstance().getCurrentStage()) {
                            MembershipManager.getInstance().setCurrentStage(currentStage);
                        }

                        // Finishing needs the host activity; when the fragment is detached,
                        // nothing is broadcast or finished and the loading state is undone below.
                        Activity activity = getActivity();
                        if(activity != null) {
                            Intent doneIntent =
                                    new Intent("intent-filter-finished-game-stage-action");
                            doneIntent.putExtra("intent_insomnia_stage_key", insomniaStage);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(doneIntent);

                            // Stage 21 also launches the questionnaire activity before the host
                            // finishes; other stages just close the host.
                            if (currentStage == 21) {
                                Intent intent = new Intent(activity,
                                        CommonPracticeQuestionnaireActivity.class);
                                activity.startActivity(intent);
                            }
                            activity.finish();
                            // Returning skips hideLoading because the host activity is closing.
                            return;
                        }
                    }

                    // Reached for a non-zero errorCode or a detached fragment, restoring the
                    // confirm label so the user can try again; a parse failure goes straight to
                    // the catch without reaching this line.
                    hideLoading();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error restores the confirm label, and answerIndex keeps the choice for
                // a retry.
                hideLoading();
            }
        });
        sendGameStageEmotionAPI.getAPIData();
    }

    /**
     * Hides the confirm label with GONE so the progress view takes its space; hideLoading reverses
     * both.
     */
    private void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        my_new_life_confirm_btn_tv.setVisibility(View.GONE);
    }

    private void hideLoading() {
        progressView.setVisibility(View.GONE);
        my_new_life_confirm_btn_tv.setVisibility(View.VISIBLE);
    }
}
