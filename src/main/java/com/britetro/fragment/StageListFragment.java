/*
 * Shows the list of game stages and opens the chosen stage. Stage definitions are parsed from a
 * bundled JSON asset. The current stage is then requested from the server, and either its response
 * or its error starts the file-list request. Only when the file list arrives is the adapter built
 * and the list scrolled. Row clicks map a row id to a stage index and a module key, then start a
 * full-screen video for some modules or push an audio stage fragment. A local "finished stage"
 * broadcast reruns initView, so the whole load repeats.
 */
package com.britetro.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.britetro.Object.GameStage;
import com.britetro.R;
import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.VideoFullScreenActivity2;
import com.britetro.adapter.CurrentStageAdapter;
import com.britetro.base.BaseNavigationFragment;
import com.britetro.baseinterface.BaseToolBarInterface;
import com.britetro.baseinterface.StageListOnItemClickListener;
import com.britetro.controller.FontCacheController;
import com.britetro.dialogfragment.SupportDialogFragment;
import com.britetro.member.MembershipManager;
import com.britetro.network.CurrentGameStageAPI;
import com.britetro.network.GameFileAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.CurrentGameStageModel;
import com.britetro.network.model.GameFileModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A simple {@link Fragment} subclass.
 */
public class StageListFragment extends BaseNavigationFragment {

    public StageListFragment() {
        // Required empty public constructor
    }

    public TextView supportTextView;
    CurrentStageAdapter currentStageAdapter;
    /**
     * Stage id from the server, used both by the adapter and for the scroll offset. It stays 0 on
     * first load if the request fails or parsing throws, and keeps its earlier value on a reload.
     */
    int currentStage;
    private Typeface font_w7;

    /**
     * Built from the asset in initView. Rows look stages up from the end, at index size - id - 1,
     * so row id 0 is the last stage.
     */
    ArrayList<GameStage> gameStageArray;
    /**
     * Rebuilt on every file-list response. Click handlers and onActivityResult scan it in order
     * and stop at the first matching module key. It is null until the first response arrives.
     */
    ArrayList<GameFileModel> gameFiles;
    public RecyclerView stageListView;

    private int lastFlag = 2;

    /**
     * Registering here and unregistering in onDestroy keeps the receiver live for the whole
     * fragment lifetime, not only while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //  register broadcast msg received
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(finishedStageReceiver, new IntentFilter("intent-filter-finished-game-stage-action"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //  unregister broadcast msg
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(finishedStageReceiver);
    }

    /**
     * Ignores the intent's contents; any broadcast with the finished-stage action triggers a full
     * reload.
     */
    private BroadcastReceiver finishedStageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleFinishedStageMsgReceived();
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_game_stage_list;
    }

    /**
     * Order matters: the font is loaded before findViewById applies it, the stage list is parsed
     * before any click can index it, and the two network requests run in a chain.
     */
    @Override
    public void initView() {

        // Loaded first because findViewById sets it on the support text.
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");

        String jsonStr = getGameStageDataFromJson();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Each element needs all five string keys. A missing key throws JSONException, which
            // ends the loop and leaves the list holding only the stages parsed so far.
            JSONArray jsonArray = jsonObj.getJSONArray("GameStageData");

            gameStageArray = new ArrayList<GameStage>();
            for(int i = 0 ; i < jsonArray.length() ; i++){
                JSONObject temp = jsonArray.getJSONObject(i);

                GameStage tempGameStage = new GameStage(temp.getString("module"), temp.getString("level"), temp.getString("time"), temp.getString("extra"), temp.getString("assessment"));
                gameStageArray.add(tempGameStage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById();

        // Declared final so the current-stage callbacks below can start it. Its own listener is
        // attached at the end of initView, after the first request is sent, which relies on that
        // response arriving later on the main thread.
        final GameFileAPI gameFileAPI = new GameFileAPI(getContext());

        // get CurrentGameStage from server
        Log.i("~~~~~~","Current game api");
        CurrentGameStageAPI currentGameStageAPI = new CurrentGameStageAPI(getContext());
        // Both the response and the error start the file-list request, so the list still loads
        // when the current stage cannot be fetched.
        currentGameStageAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                Log.i("~~~~~~","Current game api - response");
                Gson gson = new Gson();
                try {
                    String currentStageString = jsonObject.toString();
                    CurrentGameStageModel currentGameStageModel = gson.fromJson(currentStageString, CurrentGameStageModel.class);
                    // The stage id goes to the shared membership singleton as well as to this
                    // fragment's field.
                    MembershipManager.getInstance().setCurrentStage(currentGameStageModel.getStageId());
                    currentStage = currentGameStageModel.getStageId();
                }catch (Exception e){
                    e.printStackTrace();
                    String errorMsg = "onResponse -- Exception = " + e.toString();
                    Log.i(TAG, errorMsg);
                }
                gameFileAPI.getAPIData();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                gameFileAPI.getAPIData();
            }
        });
        currentGameStageAPI.getAPIData();

        // Turns the server's fileList object into GameFileModel entries, one per key. It then
        // builds the adapter, wires row clicks and scrolls to the current stage.
        gameFileAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    gameFiles = new ArrayList<GameFileModel>();
                    // The response is copied through toString, and fileList is read again through
                    // a JSONTokener, before its keys are walked.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());

                    Log.i("~~~~~~", "~~"+jsonObject1.getJSONObject("fileList").toString());
                    JSONTokener json = new JSONTokener(jsonObject1.getJSONObject("fileList").toString());
                    JSONObject data = (JSONObject) json.nextValue();
                    Log.d("", "json : " + data);
                    // Each key is a module key. Click handling looks up plain keys such as "10"
                    // for a stage's main file and keys with a ".1" suffix for its extra file.
                    Iterator<String> iteratorObjectKeys = data.keys();
                    while (iteratorObjectKeys.hasNext()) {
                        String key = iteratorObjectKeys.next();
                        Log.i("~~~~", "key: " + key);

                        JSONObject jsonObject2 = data.getJSONObject(String.valueOf(key));

                        ArrayList<String> galleryList = new ArrayList<String>();
                        ArrayList<String> galleryMobileList = new ArrayList<String>();
                        // Both gallery arrays are optional. An absent array gives an empty list,
                        // and each element is stored through toString.
                        JSONArray gallery = jsonObject2.optJSONArray("gallery");
                        if(gallery != null){
                            JSONArray gallery1 = jsonObject2.getJSONArray("gallery");
                            for(int i = 0; i < gallery1.length(); i++){
                                galleryList.add(gallery1.get(i).toString());
                            }
                        }

                        JSONArray galleryMobile = jsonObject2.optJSONArray("gallery_mobile");
                        if(galleryMobile != null){
                            JSONArray gallery2 = jsonObject2.getJSONArray("gallery_mobile");
                            for(int i = 0; i < gallery2.length(); i++){
                                galleryMobileList.add(gallery2.get(i).toString());
                            }
                        }
                        // The string keys are required. A missing one throws, which skips to the
                        // catch and leaves gameFiles partly filled with no new adapter set. The
                        // last argument is always "0".
                        GameFileModel tempGameFileModel = new GameFileModel(key, jsonObject2.getString("file"), jsonObject2.getString("description"), galleryList, galleryMobileList, jsonObject2.getString("title"), jsonObject2.getString("titleImg"), jsonObject2.getString("titleImg_mobile"), jsonObject2.getString("unLockItemName"), jsonObject2.getString("duration"), "0");
                        Log.i("gameStageArray - ", ") " + tempGameFileModel.getModule());
                        gameFiles.add(tempGameFileModel);
                    }

                    // currentStage is read when the file list arrives. The file list is requested
                    // only after the current stage response or error, so the adapter and the
                    // scroll below use the latest value.
                    currentStageAdapter = new CurrentStageAdapter(gameStageArray, getContext(), currentStage, gameFiles);
                    // The value switched on picks the action. Values 0 and 2 only log, 1 opens the
                    // stage, and 3 handles the extra-mission row with two buttons. The id
                    // identifies the row.
                    currentStageAdapter.setStageListOnItemClickListener(new StageListOnItemClickListener() {
                        @Override
                        public void OnItemClick(GameStage stage, int position, int id, Type type) {

                            switch (position){
                                case 0:
                                    Log.i(TAG, "TYPE_COMPLETED_MISSON button1 -- position = " + id);
                                    break;

                                case 1:
                                    Log.i(TAG, "TYPE_COMPLETED_MISSON button1 -- position = " + id);

                                    // The anonymous subclass replaces the nav bar with one whose
                                    // left button goes back through the drawer activity.
                                    AudioStageFragment audioTestFragment = new AudioStageFragment(){
                                        @Override
                                        public void setupNavBar() {
                                            super.setupNavBar();
                                            mMainDrawerActivity.setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
                                                @Override
                                                public void OnClickToolBarLeftBtn() {
                                                    mMainDrawerActivity.onBackPressed();
                                                }
                                            });
                                            mMainDrawerActivity.setNavDefaultTitle();
                                            mMainDrawerActivity.showNavBackBtn(true);
                                        }
                                    };

                                    for(int i = 0 ; i < gameFiles.size() ; i++){
                                        GameFileModel tempGameFileModel = gameFiles.get(i);

                                        // Module key = stage count minus row id. For example, with
                                        // 21 stages, id 0 gives "21" and id 20 gives "1". If no
                                        // file has that key, currentGameFile stays unset.
                                        String gameStageArrayIndex = "" + (gameStageArray.size()-id);
                                        if(tempGameFileModel.getModule().equalsIgnoreCase(gameStageArrayIndex)) {
                                            audioTestFragment.currentGameFile = tempGameFileModel;
                                            break;
                                        }
                                    }
                                    // The index is one below the key, so with 21 stages id 0 picks
                                    // index 20. The id must be below the stage count or get
                                    // throws.
                                    audioTestFragment.currentStage = gameStageArray.get((gameStageArray.size()-id - 1));

                                    // Modules 1, 10 and 21 play a video first. The request code
                                    // and the "stage" extra both equal the module number, and
                                    // onActivityResult later branches on these same numbers.
                                    if(gameStageArray.get(gameStageArray.size()-id - 1).getModule() == 1){
                                        VideoFullScreenActivity2 videoFullScreenFragment2 = new VideoFullScreenActivity2();
                                        videoFullScreenFragment2.currentStage = audioTestFragment.currentStage;
                                        videoFullScreenFragment2.currentGameFile = audioTestFragment.currentGameFile;
                                        videoFullScreenFragment2.mMainDrawerActivity = mMainDrawerActivity;

                                        Bundle extras=new Bundle();
                                        extras.putString("videoURL", "https://videos.example/uploads/video/android/howTo330_animation.mp4");
                                        extras.putString("videoName", "howto330_animation.mp4");
                                        extras.putInt("stage", 1);
                                        Intent intent =new Intent();
                                        intent.putExtras(extras);
                                        intent.setClass(getContext(), VideoFullScreenActivity2.class);
                                        startActivityForResult(intent, 1);
                                    }else if(gameStageArray.get(gameStageArray.size()-id - 1).getModule() == 10){
                                        VideoFullScreenActivity2 videoFullScreenFragment2 = new VideoFullScreenActivity2();
                                        videoFullScreenFragment2.currentStage = audioTestFragment.currentStage;
                                        videoFullScreenFragment2.currentGameFile = audioTestFragment.currentGameFile;
                                        videoFullScreenFragment2.mMainDrawerActivity = mMainDrawerActivity;

                                        Bundle extras=new Bundle();
                                        extras.putString("videoURL", "https://videos.example/uploads/video/android/Animation4.mp4");
                                        extras.putString("videoName", "howto330_animation.mp4");
                                        extras.putInt("stage", 10);
                                        Intent intent =new Intent();
                                        intent.putExtras(extras);
                                        intent.setClass(getContext(), VideoFullScreenActivity2.class);
                                        startActivityForResult(intent, 10);
                                    }else if(gameStageArray.get(gameStageArray.size()-id - 1).getModule() == 21){
                                        VideoFullScreenActivity2 videoFullScreenFragment2 = new VideoFullScreenActivity2();
                                        videoFullScreenFragment2.currentStage = audioTestFragment.currentStage;
                                        videoFullScreenFragment2.currentGameFile = audioTestFragment.currentGameFile;
                                        videoFullScreenFragment2.mMainDrawerActivity = mMainDrawerActivity;

                                        Bundle extras=new Bundle();
                                        extras.putString("videoURL", "https://videos.example/uploads/video/android/Animation5.mp4");
                                        extras.putString("videoName", "howto330_animation.mp4");
                                        extras.putInt("stage", 21);
                                        Intent intent =new Intent();
                                        intent.putExtras(extras);
                                        intent.setClass(getContext(), VideoFullScreenActivity2.class);
                                        startActivityForResult(intent, 21);
                                    }else{
                                        mMainDrawerActivity.addFragment(audioTestFragment, true);
                                    }

                                    break;

                                case 2:
                                    Log.i(TAG, "TYPE_COMPLETED_MISSON button1 -- position = " + id);
                                    break;

                                case 3:
                                    // Only module 10 with BUTTON2 replays its video here. Every
                                    // other case in this branch opens an audio fragment directly.
                                    if(gameStageArray.get(gameStageArray.size()-id - 1).getModule() == 10 && type == Type.BUTTON2){
                                        VideoFullScreenActivity2 videoFullScreenFragment2 = new VideoFullScreenActivity2();
                                        Bundle extras=new Bundle();
                                        extras.putString("videoURL", "https://videos.example/uploads/video/android/Animation4.mp4");
                                        extras.putString("videoName", "howto330_animation.mp4");
                                        extras.putInt("stage", 10);
                                        Intent intent =new Intent();
                                        intent.putExtras(extras);
                                        intent.setClass(getContext(), VideoFullScreenActivity2.class);
                                        startActivityForResult(intent, 10);
                                    }else {
                                        AudioStageFragment audioTestFragment1 = new AudioStageFragment() {
                                            @Override
                                            public void setupNavBar() {
                                                super.setupNavBar();
                                                mMainDrawerActivity.setNavBar(R.color.menu_history_bg, new BaseToolBarInterface() {
                                                    @Override
                                                    public void OnClickToolBarLeftBtn() {
                                                        mMainDrawerActivity.onBackPressed();
                                                    }
                                                });
                                                mMainDrawerActivity.setNavDefaultTitle();
                                                mMainDrawerActivity.showNavBackBtn(true);
                                            }
                                        };
                                        for (int i = 0; i < gameFiles.size(); i++) {
                                            GameFileModel tempGameFileModel = gameFiles.get(i);
                                            // BUTTON1 matches the extra file key "N.1" and BUTTON2
                                            // the main key "N". For example, with 21 stages and id
                                            // 11, N is 10, so "10.1" versus "10". Both use the
                                            // same stage at index N - 1.
                                            if (type == Type.BUTTON1) {
                                                Log.i(TAG, "TYPE_COMPLETED_EXTRA_MISSON button1 -- position = " + id);
                                                String gameStageArrayIndex = gameStageArray.size() - (id) + ".1";
                                                if (tempGameFileModel.getModule().equalsIgnoreCase(gameStageArrayIndex)) {
                                                    audioTestFragment1.currentGameFile = tempGameFileModel;
                                                    break;
                                                }
                                            } else if (type == Type.BUTTON2) {
                                                Log.i(TAG, "TYPE_COMPLETED_EXTRA_MISSON button2 -- position = " + id);
                                                String gameStageArrayIndex = "" + (gameStageArray.size() - id);
                                                if (tempGameFileModel.getModule().equalsIgnoreCase(gameStageArrayIndex)) {
                                                    audioTestFragment1.currentGameFile = tempGameFileModel;
                                                    break;
                                                }
                                            }
                                        }
                                        audioTestFragment1.currentStage = gameStageArray.get((gameStageArray.size() - id - 1));

                                        mMainDrawerActivity.addFragment(audioTestFragment1, true);
                                    }
                                    break;

                            }
                        }
                    });
                    // Each response replaces the adapter, so a reload after a finished stage shows
                    // fresh data.
                    stageListView.setAdapter(currentStageAdapter);

                    // set stage list scroll to position
                    int currentPosition = currentStageAdapter.getItemCount();
                    int flag = lastFlag;
                    // Scroll target = item count minus current stage. For example, 21 items with
                    // stage 5 scrolls to position 16.
                    stageListView.smoothScrollToPosition(currentStageAdapter.getItemCount() - currentStage);

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed file-list request leaves whatever adapter was set before, or none on the
            // first load.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    /**
     * Uses createdView from the base class, so it can only run after that view exists. It also
     * expects font_w7 to be loaded already.
     */
    public void findViewById(){
        stageListView = (RecyclerView) createdView.findViewById(R.id.recyclerStageListView);
        stageListView.setLayoutManager(new LinearLayoutManager(getContext()));

        supportTextView = (TextView)createdView.findViewById(R.id.stage_list_support_tv);
        supportTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SupportDialogFragment newFragment = new SupportDialogFragment();
                // Shown through the drawer activity's fragment manager under the tag "dialog".
                newFragment.show(mMainDrawerActivity.getSupportFragmentManager(), "dialog");
            }
        });
        supportTextView.setTypeface(font_w7);
        // The single-argument setTextSize uses sp units.
        supportTextView.setTextSize(18);

    }

    /**
     * Reads the whole asset as one UTF-8 string and returns null on IOException.
     */
    public String getGameStageDataFromJson() {
        String json = null;
        try {

            InputStream is = getActivity().getAssets().open("GameStageData.json");

            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Branches on resultCode 1, 10 or 21, the module numbers used when starting the video. Each
     * branch finds the file with that module key and takes the stage at index module - 1 (0, 9 or
     * 20), then pushes the audio fragment. Any other code does nothing. gameFiles must already be
     * loaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == 1) {
            AudioStageFragment audioTestFragment = new MainDrawerActivity.staticAudioStageFragment();
            for(int i = 0 ; i < gameFiles.size() ; i++){
                GameFileModel tempGameFileModel = gameFiles.get(i);

                String gameStageArrayIndex = "1";
                if(tempGameFileModel.getModule().equalsIgnoreCase(gameStageArrayIndex)) {
                    audioTestFragment.currentGameFile = tempGameFileModel;
                    break;
                }
            }
            audioTestFragment.currentStage = gameStageArray.get((0));

            mMainDrawerActivity.addFragment(audioTestFragment, true);
        }else if(resultCode == 10) {
            AudioStageFragment audioTestFragment = new MainDrawerActivity.staticAudioStageFragment();
            for(int i = 0 ; i < gameFiles.size() ; i++){
                GameFileModel tempGameFileModel = gameFiles.get(i);

                String gameStageArrayIndex = "10";
                if(tempGameFileModel.getModule().equalsIgnoreCase(gameStageArrayIndex)) {
                    audioTestFragment.currentGameFile = tempGameFileModel;
                    break;
                }
            }
            audioTestFragment.currentStage = gameStageArray.get((9));

            mMainDrawerActivity.addFragment(audioTestFragment, true);
        }else if(resultCode == 21) {
            AudioStageFragment audioTestFragment = new MainDrawerActivity.staticAudioStageFragment();
            for(int i = 0 ; i < gameFiles.size() ; i++){
                GameFileModel tempGameFileModel = gameFiles.get(i);

                String gameStageArrayIndex = "21";
                if(tempGameFileModel.getModule().equalsIgnoreCase(gameStageArrayIndex)) {
                    audioTestFragment.currentGameFile = tempGameFileModel;
                    break;
                }
            }
            audioTestFragment.currentStage = gameStageArray.get((20));

            mMainDrawerActivity.addFragment(audioTestFragment, true);
        }
    }

    /**
     * Reruns initView in full: the asset is parsed again, views are rebound, and both server
     * requests are sent again.
     */
    private void handleFinishedStageMsgReceived() {
        initView();
    }

    /**
     * No network refresh is done through this hook; reloading goes through the broadcast path.
     */
    @Override
    public void updateDataByNetwork() {

    }


}
