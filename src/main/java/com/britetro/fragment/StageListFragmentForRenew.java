/*
 * Shows a list of practice stages built from a bundled JSON asset and server data, and sends taps
 * to video or audio playback or to favourite requests. initView parses the asset into
 * gameStageArray, then fires two independent requests: one sets currentStage, and the other builds
 * gameFiles and then chains into a favourites fetch that marks liked files and builds the adapter
 * through setList. Adapter positions run backwards, so position p maps to index size - p - 1 of
 * gameStageArray. Video screens report the stage module in their result code, and onActivityResult
 * turns that into an audio screen. A local "finished stage" broadcast reruns initView to reload
 * everything.
 */
package com.britetro.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.britetro.Object.GameStage;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.activity.PDFActivity;
import com.britetro.activity.VideoFullScreenActivity2;
import com.britetro.activity.mindfulexperience.commonpractice.CommonPracticeAudioPlayActivity;
import com.britetro.adapter.CurrentStageAdapter;
import com.britetro.base.BaseFragment;
import com.britetro.baseinterface.StageListOnItemClickListener;
import com.britetro.baseinterface.StageListOnLikeItemClickListener;
import com.britetro.controller.FontCacheController;
import com.britetro.member.MembershipManager;
import com.britetro.network.AddMyFavouriteAPI;
import com.britetro.network.CurrentGameStageAPI;
import com.britetro.network.GameFileAPI;
import com.britetro.network.GetMyFavouriteAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.CurrentGameStageModel;
import com.britetro.network.model.GameFileModel;
import com.britetro.network.model.MyFavouriteModel;
import com.britetro.utils.UIUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StageListFragmentForRenew extends BaseFragment {

    /**
     * Set on the host activity when the search-result button is tapped, just before that activity
     * finishes.
     */
    public static final int STUDY_CLICKED_RESULT_CODE = 1002;
    /**
     * Request code for a main stage's video; onActivityResult matches its result code against
     * stage modules.
     */
    private static final int ACTIVITY_VIDEO_REQUEST_CODE = 1000;
    /**
     * Joined with a module string, e.g. "common_practice_stage_title_3", to look up a title string
     * resource by name.
     */
    private static final String STAGE_TITLE_RES_ID_PREFIX = "common_practice_stage_title_";
    /**
     * Request code whose result code is treated as a main stage id, used to pick the first file
     * whose id starts with that id and a dot.
     */
    private static final int ACTIVITY_VIDEO_FOR_EXTRA_STAGE_REQUEST_CODE = 1001;
    public RecyclerView stageListView;
    /**
     * Stage id from the server; setList passes it to the adapter and scrolls to itemCount -
     * currentStage.
     */
    int currentStage;
    ArrayList<GameStage> gameStageArray;
    /**
     * Files from GameFileAPI, one per module key; null until that response arrives, and the lookup
     * helpers return null meanwhile.
     */
    ArrayList<GameFileModel> gameFiles;
    /**
     * Non-null only after setList has run; the current-stage callback uses this to rebuild the
     * list only once the favourites chain has built it.
     */
    CurrentStageAdapter currentStageAdapter;
    private Typeface font_w7;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter position of the last liked item, used after the add-favourite response to scroll to
     * it and place the message.
     */
    private int selectedItemPosition;
    private ArrayList<MyFavouriteModel> myFavouriteList;
    private View likeView;
    private int lastFlag = 2;
    private int screenWidth;
    /**
     * Filled by getLocationOnScreen; index 1 is the on-screen y used to place the favourite
     * message.
     */
    private int[] likePosition = new int[2];
    private View favouriteMessageNormalView;
    private View favouriteMessageTipsView;
    /**
     * Read by the layout manager's canScrollVertically; set true while a favourite message is
     * shown and reset when the message is hidden.
     */
    private boolean disableScrolling = false;

    /**
     * Receives the event that a game stage has been finished and reloads the list.
     */
    private BroadcastReceiver finishedStageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so the reload runs there.
            handleFinishedStageMsgReceived();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the receiver follows the fragment
        // instance rather than its view; the action string must match the sender's exactly.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(finishedStageReceiver,
                new IntentFilter("intent-filter-finished-game-stage-action"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(finishedStageReceiver);
    }

    @Override
    public void initView() {
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Recreated on every initView run, including reloads triggered by the broadcast.
        myFavouriteList = new ArrayList<>();

        // A JSONException partway through keeps the stages added so far; if it happens before the
        // list is created, gameStageArray keeps its previous value, which is null on first load.
        try {
            JSONObject obj = new JSONObject(getGameStageDataFromJson());
            JSONArray gameStage = obj.getJSONArray("GameStageData");
            gameStageArray = new ArrayList<>();
            for (int i = 0; i < gameStage.length(); i++) {
                JSONObject item = gameStage.getJSONObject(i);
                // Each entry must carry all five keys, or parsing stops at that entry.
                GameStage stage = new GameStage(item.getString("module"), item.getString("level"), item.getString("time"), item.getString("extra"), item.getString("assessment"));
                gameStageArray.add(stage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after parsing and before the requests, so stageListView exists by the time any
        // callback calls setList.
        findViewById();
        Log.i("~~~~~~", "Current game api");
        // Both requests below run independently, and their responses may arrive in either order.
        CurrentGameStageAPI api = new CurrentGameStageAPI(getContext());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                CurrentGameStageModel currentGameStageModel;
                try {
                    Log.i("~~~~~~", "Current game api - response " + response.toString());
                    currentGameStageModel = gson.fromJson(response.toString(), CurrentGameStageModel.class);
                    // The stage is kept both in the MembershipManager singleton and locally for
                    // the adapter.
                    MembershipManager.getInstance().setCurrentStage(currentGameStageModel.getStageId());
                    currentStage = currentGameStageModel.getStageId();
                    // If the adapter is not built yet, setList will use this value later when the
                    // favourites chain builds it; otherwise the list is rebuilt now to apply the
                    // new stage and scroll.
                    if (currentStageAdapter != null) {
                        setList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "onResponse -- Exception = " + e.toString();
                    Log.i(TAG, msg);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        api.getAPIData();


        GameFileAPI gameFileAPI = new GameFileAPI(getContext());
        gameFileAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Replaced on every response, so files from an earlier load are dropped.
                    gameFiles = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    Log.i("~~~~~~", "~~" + jsonObject.getJSONObject("fileList").toString());
                    // The "fileList" object is parsed again into a fresh JSONObject whose keys are
                    // the module ids.
                    JSONTokener tokener = new JSONTokener(jsonObject.getJSONObject("fileList").toString());
                    JSONObject json = (JSONObject) tokener.nextValue();

                    Log.d("", "json : " + json);

                    Iterator iter = json.keys();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        Log.i("~~~~", "key: " + key);
                        JSONObject gameModuleObj = json.getJSONObject(String.valueOf(key));
                        ArrayList<String> gallery = new ArrayList<>();
                        ArrayList<String> gallery_mobile = new ArrayList<>();
                        // The gallery arrays are optional: optJSONArray gives null when the key is
                        // missing or not an array, which leaves the list empty.
                        if (gameModuleObj.optJSONArray("gallery") != null) {
                            JSONArray jsonArray = gameModuleObj.getJSONArray("gallery");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                gallery.add(jsonArray.get(i).toString());
                            }
                        }
                        if (gameModuleObj.optJSONArray("gallery_mobile") != null) {
                            JSONArray jsonArray2 = gameModuleObj.getJSONArray("gallery_mobile");
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                gallery_mobile.add(jsonArray2.get(i).toString());
                            }
                        }

                        // The remaining fields are required; a missing one throws, which ends the
                        // loop, keeps the files added so far and skips the favourites fetch. Every
                        // file starts with liked "0".
                        GameFileModel item = new GameFileModel(
                                key, gameModuleObj.getString("file"), gameModuleObj.getString("description"),
                                gallery, gallery_mobile, gameModuleObj.getString("title"),
                                gameModuleObj.getString("titleImg"), gameModuleObj.getString("titleImg_mobile"),
                                gameModuleObj.getString("unLockItemName"), gameModuleObj.getString("duration"), "0"
                        );
                        // The id is separate from the module key; lookups read it as "<stage>" or
                        // "<stage>.<extra>".
                        item.setId(gameModuleObj.getString("id"));
                        Log.i("gameStageArray - ", ") " + item.getModule());
                        gameFiles.add(item);
                    }
                    // Favourites are requested only once gameFiles is complete, because their
                    // response marks entries in it.
                    getFavouriteList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        gameFileAPI.getAPIData();
    }

    /**
     * Reads createdView, so it must run after the fragment's view exists.
     */
    public void findViewById() {
        stageListView = createdView.findViewById(R.id.recyclerStageListView);
        // An anonymous subclass lets disableScrolling switch vertical scrolling off without
        // replacing the layout manager.
        linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return !disableScrolling;
            }
        };
        stageListView.setLayoutManager(linearLayoutManager);

        final TextView btnSearchResult = createdView.findViewById(R.id.stage_list_search_result);
        btnSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity act = getActivity();
                if (act != null) {
                    // Tells the caller that the search-result button closed this screen.
                    act.setResult(STUDY_CLICKED_RESULT_CODE);
                    act.finish();
                }
            }
        });
        btnSearchResult.setTypeface(font_w7);
        btnSearchResult.setTextSize(18.0F);

        final TextView btnSupport = createdView.findViewById(R.id.stage_list_support_tv);
        btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity act = getActivity();
                if (act != null) {
                    // Opens the PDF activity with a fixed document name and page name.
                    Intent i = new Intent(act, PDFActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pdfName", "eGPS_2018.pdf");
                    bundle.putString("pageName", "eGPS_2018");
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });
        btnSupport.setTypeface(font_w7);
        btnSupport.setTextSize(18.0F);

        // Overlays for the favourite message; addToFavouriteList positions them, shows them and
        // later hides them.
        favouriteMessageNormalView = createdView.findViewById(R.id.insomniaStageFavouriteMessageNormal);
        favouriteMessageTipsView = createdView.findViewById(R.id.insomniaStageFavouriteMessageTips);
    }

    /**
     * Reads the whole asset into memory and decodes it as UTF-8; returns null on IOException.
     */
    public String getGameStageDataFromJson() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("GameStageData.json");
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case ACTIVITY_VIDEO_REQUEST_CODE:
                // The result code is the module of the stage whose video was watched; open its audio
                if (gameStageArray != null) {
                    for (GameStage gameStage : gameStageArray) {
                        // The result code is compared directly with the stage's integer module.
                        if (resultCode == gameStage.module) {
                            showAudioPage(gameStage);
                            break;
                        }
                    }
                }
                break;
            case ACTIVITY_VIDEO_FOR_EXTRA_STAGE_REQUEST_CODE:
                // For example, result 3 selects the first file whose id begins "3."; if none is
                // found, the GameFileModel overload does nothing.
                showAudioPage(getGameFileModelByMainStageId(String.valueOf(resultCode)));
            default:
                break;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_game_stage_list;
    }

    @Override
    public void updateDataByNetwork() {

    }

    /**
     * This method is invoked when the finished game stage msg is received
     */
    private void handleFinishedStageMsgReceived() {
        // Reparses the asset and reissues every request. The adapter reference is kept, so if the
        // current-stage response arrives first, it may rebuild the list with the previous
        // gameFiles.
        initView();
    }

    /**
     * Only modules 1, 10 and 21 have a video; for other modules nothing starts. The request code
     * decides how onActivityResult handles the result code that comes back.
     */
    private void showVideoPage(GameStage gameStage, final int requestCode) {
        String videoName = null;
        switch (gameStage.module) {
            case 1:
                videoName = "howTo330_animation.mp4";
                break;
            case 10:
                videoName = "NewLife330_Animation4.mp4";
                break;
            case 21:
                videoName = "NewLife330_Animation5.mp4";
                break;
        }
        if (videoName != null) {
            Bundle bundle = new Bundle();
            // The video file name is appended to a fixed base address and also passed on its own.
            bundle.putString("videoURL", "https://media.example/uploads/video/android/" + videoName);
            bundle.putString("videoName", videoName);
            bundle.putInt("stage", gameStage.module);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(getContext(), VideoFullScreenActivity2.class);
            startActivityForResult(intent, requestCode);
        }
    }

    private void showAudioPage(GameStage gameStage) {
        Activity activity = getActivity();
        if (activity != null) {
            // Needs an exact id match: module 3 matches id "3" but not "3.1".
            GameFileModel gameFileModel = getGameFileModelByStageId(gameStage.module);
            Intent mIntent = new Intent(activity, CommonPracticeAudioPlayActivity.class);
            mIntent.putExtra("audio_data_key", createInsomniaStage(gameStage, gameFileModel));
            mIntent.putExtra("game_file_model_data_key", gameFileModel);
            activity.startActivity(mIntent);
        }
    }

    private void showAudioPage(GameFileModel gameFileModel) {
        Activity activity = getActivity();
        if (gameFileModel != null && activity != null) {
            Intent mIntent = new Intent(activity, CommonPracticeAudioPlayActivity.class);
            // The stage is found from the part of the file id before the dot, so id "3.1" pairs
            // with the stage whose module is 3.
            mIntent.putExtra("audio_data_key", createInsomniaStage(getGameStageByStageId(gameFileModel.getId()), gameFileModel));
            mIntent.putExtra("game_file_model_data_key", gameFileModel);
            activity.startActivity(mIntent);
        }
    }

    /**
     * Combines the file's id, audio link, title and duration with the stage's level, placed into
     * localized format strings.
     */
    private InsomniaStage createInsomniaStage(GameStage gameStage, GameFileModel fileModel) {
        InsomniaStage stage = new InsomniaStage();
        stage.setStageIndex(fileModel.getId());
        stage.setAudioLink(fileModel.getFile());
        stage.setTitleText(fileModel.getTitle());
        stage.setAudioSectionSubTitleText(String.format(getResources().getString(R.string.my_new_life_330_current_level), gameStage.level));
        stage.setTimeText(String.format(getResources().getString(R.string.cathay_pacific_stage_audio_time), fileModel.getDuration()));

        return stage;
    }

    private GameFileModel getGameFileModelByMainStageId(String stageId) {
        if (gameFiles != null) {
            for (GameFileModel model : gameFiles) {
                // For example, stageId "3" matches "3.1" or "3.2", whichever comes first in
                // gameFiles, but neither "3" nor "30.1".
                if (model.getId().startsWith(stageId + ".")) {
                    return model;
                }
            }
        }
        return null;
    }

    private GameStage getGameStageByStageId(String stageId) {
        // Drops any part after the first dot, so "3.1" becomes "3".
        if (stageId != null && stageId.contains(".")) {
            String[] stageIds = stageId.split("\\.");
            stageId = stageIds[0];
        }

        if (gameStageArray != null) {
            for (GameStage gameStage : gameStageArray) {
                Log.d("ABC", "getGameStageByStageId >>> stageId " + stageId + " | " + gameStage.module);
                // Compared as strings, so "3" matches module 3.
                if (stageId.equals(String.valueOf(gameStage.module))) {
                    return gameStage;
                }
            }
        }
        return null;
    }

    private GameFileModel getGameFileModelByStageId(int stageId) {
        if (gameFiles != null) {
            for (GameFileModel fileModel : gameFiles) {
                // Exact string match, unlike the prefix match used for main stage ids.
                if (String.valueOf(stageId).equals(fileModel.getId())) {
                    return fileModel;
                }
            }
        }
        return null;
    }

    /**
     * Turns an adapter position into a stage number, size - position. BUTTON1 looks for the ".1"
     * extra module and BUTTON2 for the plain module.
     */
    private GameFileModel getExtraGameStage(StageListOnItemClickListener.Type type, int position) {
        for (int i = 0; i < gameFiles.size(); i++) {
            GameFileModel fileModel = gameFiles.get(i);
            if (type == StageListOnItemClickListener.Type.BUTTON1) {
                Log.i(TAG, "TYPE_COMPLETED_EXTRA_MISSON button1 -- position = " + position);
                // Evaluated left to right, so the subtraction happens first: with 30 stages and
                // position 0 the target is "30.1", not "300.1".
                if (fileModel.getModule().equalsIgnoreCase(gameStageArray.size() - position + ".1")) {
                    return fileModel;
                }
            } else if (type == StageListOnItemClickListener.Type.BUTTON2) {
                Log.i(TAG, "TYPE_COMPLETED_EXTRA_MISSON button2 -- position = " + position);
                if (fileModel.getModule().equalsIgnoreCase((gameStageArray.size() - position) + "")) {
                    return fileModel;
                }
            }
        }
        return null;
    }

    /**
     * Fetches the favourites, converts their stage ids to module strings, marks matching files as
     * liked, then builds the list.
     */
    private void getFavouriteList() {
        GetMyFavouriteAPI api = new GetMyFavouriteAPI(getContext());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response.toString());
                // optInt gives 0 when errorCode is absent, so a missing code counts as success;
                // any other code leaves the list unbuilt.
                if (response != null && response.optInt("errorCode") == 0) {
                    try {
                        // Cleared before refilling so that reloads don't duplicate entries.
                        myFavouriteList.clear();
                        JSONArray jsonArray = response.getJSONArray("favouriteList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            MyFavouriteModel myFavouriteModel = new MyFavouriteModel(object.optString("id"), object.optString("category"), object.optString("name"),
                                    object.optString("stageId"), object.optString("duration"));
                            myFavouriteList.add(myFavouriteModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArrayList<String> favouriteStageIdList = new ArrayList<>();

                    for (MyFavouriteModel myFavouriteModel : myFavouriteList) {
                        // For example, "game_3" gives "3" and "game_3_1" gives "3.1"; with four or
                        // more parts only the second is used, and ids not starting with "game" are
                        // skipped.
                        String[] stageArray = myFavouriteModel.getStageId().split("_");
                        String module = "";
                        if (stageArray.length >= 2 && stageArray[0].equals("game")) {
                            module = stageArray[1];
                            if (stageArray.length == 3) {
                                module += "." + stageArray[2];
                            }
                        }

                        if (module.length() > 0) {
                            favouriteStageIdList.add(module);
                        }
                    }

                    // Only sets "1"; gameFiles was just rebuilt with "0", so the flags reflect
                    // this response alone.
                    for (GameFileModel model : gameFiles) {
                        if (favouriteStageIdList.contains(model.getModule())) {
                            model.setLiked("1");
                        }
                    }

                    // The list is built here, and later only rebuilt from the current-stage
                    // callback.
                    setList();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "VolleyError >>> " + error);
            }
        });
        api.getAPIData();

    }

    /**
     * A new adapter is created on every call and given fresh click and like listeners.
     */
    private void setList() {
        currentStageAdapter = new CurrentStageAdapter(gameStageArray, getContext(), currentStage, gameFiles);
        currentStageAdapter.setStageListOnItemClickListener(new StageListOnItemClickListener() {
            @Override
            public void OnItemClick(GameStage gameStage, int stageStatus, final int position, Type type) {
                Log.i(TAG, "TYPE_COMPLETED_MISSON viewType = " + stageStatus + " " + type);
                // Only statuses 1 and 3 open anything; 0 and 2 only log.
                switch (stageStatus) {
                    case 0:
                        Log.i(TAG, "TYPE_COMPLETED_MISSON button1 -- position = " + position);
                        break;
                    case 1:
                        Log.i(TAG, "TYPE_COMPLETED_MISSON button1 -- position = " + position);
                        // Positions run backwards: with 30 stages, position 0 is index 29, the
                        // last stage.
                        GameStage gameStage2 = gameStageArray.get(gameStageArray.size() - position - 1);
                        // These three modules play their video first; the audio then opens from
                        // onActivityResult.
                        if (gameStage2.module == 1 || gameStage2.module == 10 || gameStage2.module == 21) {
                            showVideoPage(gameStage2, ACTIVITY_VIDEO_REQUEST_CODE);
                        } else {
                            showAudioPage(gameStage2);
                        }
                        break;
                    case 2:
                        Log.i(TAG, "TYPE_COMPLETED_MISSON button1 -- position = " + position);
                        break;
                    case 3:
                        GameStage gameStage1 = gameStageArray.get(gameStageArray.size() - position - 1);
                        // Only module 10 with BUTTON2 replays the video; every other status-3 tap
                        // opens the extra file from getExtraGameStage, and a null result is
                        // ignored.
                        if (gameStage1.module == 10 && type == Type.BUTTON2) {
                            showVideoPage(gameStage1, ACTIVITY_VIDEO_REQUEST_CODE);
                        } else {
                            showAudioPage(getExtraGameStage(type, position));
                        }
                        break;
                }
            }
        });
        currentStageAdapter.setLikeOnItemClickListener(new StageListOnLikeItemClickListener() {
            @Override
            public void OnItemClick(GameStage gameStage, GameFileModel gameFileModel, int position) {
                // Saved so that the add-favourite response can scroll back to this item and anchor
                // the message to it.
                selectedItemPosition = position;
                String type = gameFileModel.getModule();
                String duration = gameFileModel.getDuration();
                // The category starts with the stage title resource, newlines removed, followed by
                // " - "; the title is empty when no resource exists.
                String category = getStageTitleFromRes(String.valueOf(gameStage.getModule())).replace("\n", "") + " - ";
                String stageId;
                String name;
                String stageType;
                // A dotted module marks an extra file: "3.1" gives stageType "1" and stageId
                // "game_3_1", the form getFavouriteList parses back. Without a dot, stageType is
                // "0" and stageId is "game_<stage module>".
                String[] stageIDArray = gameFileModel.getModule().split("\\.");
                if (stageIDArray.length >= 2) {
                    stageType = "1";
                    stageId = "game_" + stageIDArray[0];
                    stageId += "_" + stageIDArray[1];
                    category += getStageTitleFromRes(String.valueOf(gameFileModel.getModule())).replace("\n", "") + " - ";
                    name = category + "第" + stageIDArray[0] + "日";
                } else {
                    stageType = "0";
                    stageId = "game_" + gameStage.getModule();
                    name = category + "第" + gameStage.getModule() + "日";
                }
                // The file module is passed as type, so the response can mark the matching files
                // liked; the category argument is a fixed string.
                addToFavouriteList(stageType, type, duration, "常用靜觀練習", name, stageId);
            }
        });

        stageListView.setAdapter(currentStageAdapter);
        // Scrolling waits until the RecyclerView has taken the new adapter. With 30 items and
        // currentStage 5 it goes to position 25, which is index 4, the fifth stage.
        stageListView.post(new Runnable() {
            @Override
            public void run() {
                stageListView.scrollToPosition(currentStageAdapter.getItemCount() - currentStage);
            }
        });
    }

    /**
     * Builds the resource name at run time; returns "" when no resource id above zero is found.
     */
    private String getStageTitleFromRes(String stageIndex) {
        Context context = getContext();
        String res = STAGE_TITLE_RES_ID_PREFIX + stageIndex;
        int resId = UIUtil.getResourceId(context, res, "string", context.getPackageName());
        if (resId > 0) {
            return getContext().getString(resId);
        }
        return "";
    }

    /**
     * On errorCode 0 it marks the module liked, refreshes, scrolls and shows a message near the
     * item. Code 14 shows a "list full" dialog, and other codes do nothing.
     */
    private void addToFavouriteList(String stageType, final String type, final String duration, final String category, final String name, final String stageId) {
        AddMyFavouriteAPI api = new AddMyFavouriteAPI(getContext(), duration, category, name, stageId);
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response.toString());

                if (response != null) {

                    int statusCode = response.optInt("errorCode");
                    if (statusCode == 0) {
                        // Marks every file whose module equals the liked type.
                        for (GameFileModel model : gameFiles) {
                            if (model.getModule().equals(type)) {
                                model.setLiked("1");
                            }
                        }
                        currentStageAdapter.notifyDataSetChanged();
                        // Scrolls first so that the item view is laid out when it is looked up 150
                        // ms later.
                        linearLayoutManager.scrollToPosition(selectedItemPosition);

                        // Get the position of the layout after the item is liked.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the item's on-screen y after the scroll and layout have
                                // had 150 ms to finish.
                                likeView = linearLayoutManager.findViewByPosition(selectedItemPosition);
                                likeView.getLocationOnScreen(likePosition);

                                if (stageType.equals("0")) {
                                    // The normal message sits 153dp left of screen center and 44dp
                                    // below the item's top; the tips message sits 164dp from the
                                    // right edge and 100dp below.
                                    favouriteMessageNormalView.setX(screenWidth / 2 - UIUtil.dpToPx(getResources(), 153));
                                    favouriteMessageNormalView.setY(likePosition[1] + UIUtil.dpToPx(getResources(), 44));
                                    favouriteMessageNormalView.setVisibility(View.VISIBLE);
                                } else {
                                    favouriteMessageTipsView.setX(screenWidth - UIUtil.dpToPx(getResources(), 164));
                                    favouriteMessageTipsView.setY(likePosition[1] + UIUtil.dpToPx(getResources(), 100));
                                    favouriteMessageTipsView.setVisibility(View.VISIBLE);
                                }

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Scrolling is locked about 300 ms after the like, so the
                                        // message stays next to its item until it is hidden.
                                        disableScrolling = true;
                                    }
                                }, 150L);
                            }
                        }, 150L);

                        // Hide the favourite message after a while.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After 5 seconds scrolling is re-enabled and the message for this
                                // stageType is hidden; each like schedules its own timers.
                                disableScrolling = false;
                                if (stageType.equals("0")) {
                                    if (favouriteMessageNormalView != null) {
                                        favouriteMessageNormalView.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    if (favouriteMessageTipsView != null) {
                                        favouriteMessageTipsView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }, 5000L);
                    } else if (statusCode == 14) {
                        // errorCode 14 is treated as a full favourites list.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("");
                        builder.setMessage(getString(R.string.my_favourite_list_full));
                        builder.setPositiveButton(getString(R.string.ok), null);
                        builder.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "VolleyError >>> " + error);
            }
        });
        api.getAPIData();
    }
}
