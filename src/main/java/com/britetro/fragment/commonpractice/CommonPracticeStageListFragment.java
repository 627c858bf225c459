/*
 * Shows a fragment with a vertical list of practice stages built from two network calls and a
 * bundled asset file. One call returns the id of the user's current stage; the other returns the
 * practice files. Each callback stores its result and calls startShowStage, which builds the list
 * only once both are present, so the calls may finish in either order. Tapping a stage opens a
 * full-screen video for a few fixed stages and an audio player for the rest. A local broadcast
 * about a finished stage can move the current stage forward and rebuild the list in place.
 */
package com.britetro.fragment.commonpractice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.britetro.Object.GameStage;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.activity.VideoFullScreenActivity2;
import com.britetro.activity.mindfulexperience.commonpractice.CommonPracticeAudioPlayActivity;
import com.britetro.adapter.InsomniaStageAdapter;
import com.britetro.network.CurrentGameStageAPI;
import com.britetro.network.GameFileAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.GameFileModel;
import com.britetro.utils.FileUtil;
import com.britetro.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fragment whose list state lives in currentStageId and gameFileModelList, and whose rows live in
 * insomniaStageList, which the adapter also reads.
 */
public class CommonPracticeStageListFragment extends Fragment
{
    private static final String TAG = "InsomniaStageList";

    /**
     * Action for the local broadcast this fragment listens for between onCreate and onDestroy; a
     * sender must put the finished stage under the "intent_insomnia_stage_key" extra.
     */
    public static final String INTENT_FILTER_FINISHED_STAGE_ACTION = "intent-filter-finished-game-stage-action";

    /**
     * Request code for the video screen; onActivityResult reacts only to this code.
     */
    private static final int ACTIVITY_VIDEO_REQUEST_CODE = 1000;

    /**
     * Prefixes that become string resource names when a stage id is appended, for example
     * "common_practice_stage_title_" plus "5"; a stage with no matching resource keeps its default
     * title.
     */
    private static final String STAGE_TITLE_RES_ID_PREFIX = "common_practice_stage_title_";
    private static final String AUDIO_TITLE_RES_ID_PREFIX = "insomnia_practice_player_section_title_";
    /**
     * Id of the stage the server last reported, or of the last finished stage received by
     * broadcast. It stays null until the stage call succeeds. The list marks it and every stage
     * before it as completed.
     */
    private String currentStageId;
    /**
     * Files with no unlock item, in the order the server's keys were read. This order sets both
     * the row order and the completion marking. It stays null until the file call parses in full,
     * and startShowStage waits for it.
     */
    private List<GameFileModel> gameFileModelList;
    /**
     * Files that name an unlock item; they are kept apart from the stage rows.
     */
    private List<GameFileModel> lockedGameFileModelList;
    private RecyclerView stageRecyclerView;
    private View progressView;
    private InsomniaStageAdapter insomniaStageAdapter;
    /**
     * The same list object is handed to the adapter, so updateStageListing refills it in place
     * instead of replacing it.
     */
    private List<InsomniaStage> insomniaStageList = new ArrayList<>();
    /**
     * Reacts only when the clicked view's tag is an InsomniaStage; views tagged with anything else
     * are ignored.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view.getTag() instanceof InsomniaStage)
            {
                InsomniaStage insomniaStage = (InsomniaStage) view.getTag();
                handleStatusViewClicked(insomniaStage);
            }
        }
    };

    private BroadcastReceiver finishedStageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            handleFinishedStageMsgReceived(intent);
        }
    };

    /**
     * The receiver is registered here and removed in onDestroy, so broadcasts can arrive before
     * the view exists; handleFinishedStageMsgReceived checks for that.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(finishedStageReceiver, new IntentFilter(INTENT_FILTER_FINISHED_STAGE_ACTION));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_insomnia_stage_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        stageRecyclerView = view.findViewById(R.id.insomniaStageRecyclerView);
        progressView = view.findViewById(R.id.insomniaStageProgressView);
        setupRecyclerView();

        // The progress view stays visible until startShowStage has both results. Both requests
        // start together and are not chained.
        progressView.setVisibility(View.VISIBLE);
        fetchGameStageData();
        fetchGameStageFile();
    }

    /**
     * The result code from the video screen is compared as text with each stage id. For example,
     * resultCode 10 matches stage "10" and opens that stage's audio page. The loop does not break,
     * so every row with that id is handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case ACTIVITY_VIDEO_REQUEST_CODE:
            {
                if (insomniaStageList != null)
                {
                    for (InsomniaStage insomniaStage : insomniaStageList)
                    {
                        if (String.valueOf(resultCode).equals(insomniaStage.getStageIndex()))
                        {
                            showAudioPage(insomniaStage);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Pairs with the registration in onCreate.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(finishedStageReceiver);
    }

    private void setupRecyclerView()
    {
        // Reverse layout is on, so the first stage in the list is drawn at the bottom and later
        // stages stack upward.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);

        stageRecyclerView.setLayoutManager(linearLayoutManager);
        insomniaStageAdapter = new InsomniaStageAdapter(getContext(), insomniaStageList, onItemClickListener, null);
        stageRecyclerView.setAdapter(insomniaStageAdapter);
        stageRecyclerView.setHasFixedSize(true);
    }

    /**
     * Loads the practice file list and splits it into unlocked and locked files. Once the response
     * is parsed it calls startShowStage.
     */
    private void fetchGameStageFile()
    {
        GameFileAPI gameFileAPI = new GameFileAPI(getContext());
        gameFileAPI.setApiDataResponeInterface(new APIDataResponeInterface()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                Log.d(TAG, "GameFileAPI response >>> " + response);
                // Callbacks can arrive after the fragment has left its activity, and getContext
                // would then fail, so the result is dropped.
                if (isAdded() && !isDetached())
                {
                    if (response != null)
                    {
                        try
                        {
                            List<GameFileModel> mGameFileModelList = new ArrayList<>();
                            List<GameFileModel> mLockedGameFileModelList = new ArrayList<>();

                            JSONObject fileListJO = response.getJSONObject("fileList");
                            // The object is re-parsed from its own text before iteration; keys()
                            // on the result sets the order of the stages.
                            fileListJO = (JSONObject) new JSONTokener(fileListJO.toString()).nextValue();

                            Iterator<String> iterator = fileListJO.keys();
                            while (iterator.hasNext())
                            {
                                String key = iterator.next();
                                JSONObject jo = fileListJO.getJSONObject(key);

                                GameFileModel gameFileModel = new GameFileModel();
                                // optString turns a missing field into an empty string rather than
                                // throwing, so incomplete entries still become models.
                                gameFileModel.setId(jo.optString("id"));
                                String titleImg = jo.optString("titleImg");
                                gameFileModel.setTitleImg(titleImg);

                                String titleImg_mobile = jo.optString("titleImg_mobile");
                                gameFileModel.setTitleImg_mobile(titleImg_mobile);
                                gameFileModel.setTitle(jo.optString("title"));

                                String file = jo.optString("file");
                                gameFileModel.setFile(file);
                                gameFileModel.setDescription(jo.optString("description"));
                                gameFileModel.setDuration(jo.optString("duration"));

                                String unLockItemName = jo.optString("unLockItemName");
                                gameFileModel.setUnLockItemName(unLockItemName);

                                // Files that name an unlock item go to the locked list. They are
                                // left out of the stage listing and getGameFileModelByStageId never
                                // finds them.
                                if (TextUtils.isEmpty(gameFileModel.getUnLockItemName()))
                                {
                                    mGameFileModelList.add(gameFileModel);
                                }
                                else
                                {
                                    mLockedGameFileModelList.add(gameFileModel);
                                }

                                ArrayList<String> galleryList = new ArrayList<>();
                                ArrayList<String> galleryMobileList = new ArrayList<>();
                                // optJSONArray only checks that the field is an array; the same
                                // array is then read again with getJSONArray. Each element is
                                // stored as its string form.
                                JSONArray galleryArray = jo.optJSONArray("gallery");
                                if (galleryArray != null)
                                {
                                    galleryArray = jo.getJSONArray("gallery");
                                    for (int i = 0; i < galleryArray.length(); i++)
                                    {
                                        String gallery = galleryArray.get(i).toString();
                                        galleryList.add(gallery);
                                    }
                                }

                                JSONArray gallery_mobile = jo.optJSONArray("gallery_mobile");
                                if (gallery_mobile != null)
                                {
                                    galleryArray = jo.getJSONArray("gallery_mobile");
                                    for (int i = 0; i < galleryArray.length(); i++)
                                    {
                                        String gallery = galleryArray.get(i).toString();
                                        galleryMobileList.add(gallery);
                                    }
                                }

                                gameFileModel.setGallery(galleryList);
                                gameFileModel.setGallery_mobile(galleryMobileList);

                                Log.d(TAG, gameFileModel.toString());
                            }

                            // The fields are set only after every entry has parsed. If any entry
                            // throws, the earlier values stay as they were, null on the first
                            // load, and startShowStage below does nothing.
                            gameFileModelList = mGameFileModelList;
                            lockedGameFileModelList = mLockedGameFileModelList;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // This runs even after a parse failure; the null check inside
                        // startShowStage is what stops an empty build.
                        startShowStage();
                    }
                }
            }

            // Failures are only logged, so the progress view is left as it is.
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (isAdded() && !isDetached())
                {
                    Log.w(TAG, "JourneyStageFileAPI onErrorResponse", error);
                }
            }
        });
        gameFileAPI.getAPIData();
    }

    /**
     * Loads the current stage id from the server and then tries to show the list.
     */
    private void fetchGameStageData()
    {
        CurrentGameStageAPI currentGameStageAPI = new CurrentGameStageAPI(getContext());
        currentGameStageAPI.setApiDataResponeInterface(new APIDataResponeInterface()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                Log.d(TAG, "CurrentGameStageAPI response >>> " + response);
                if (isAdded() && !isDetached())
                {
                    // optInt gives 0 when the field is missing, so a response with no error code
                    // counts as success.
                    int errorCode = response.optInt("errorCode");
                    if (errorCode == 0)
                    {
                        // Passing null as the fallback keeps currentStageId null when there is no
                        // "stageId" key.
                        currentStageId = response.optString("stageId", null);
                        startShowStage();
                    }
                    else
                    {
                        // On a server error the id stays unset, so the list is never built from
                        // this response.
                        String errorMessage = response.optString("errorMessage");
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (isAdded() && !isDetached())
                {
                    Log.w(TAG, "JourneyCurrentStageAPI onErrorResponse", error);
                }
            }
        });
        currentGameStageAPI.getAPIData();
    }

    /**
     * Both callbacks call this; whichever arrives second actually builds the list.
     */
    private void startShowStage()
    {
        if (currentStageId != null && gameFileModelList != null)
        {
            updateStageListing(currentStageId);
            progressView.setVisibility(View.GONE);
        }
    }

    private void updateStageListing(String currentGameIndex)
    {
        List<InsomniaStage> newInsomniaStageList = generateInsomniaStageData(currentGameIndex);
        // Cleared and refilled rather than reassigned, because the adapter holds a reference to
        // this list.
        insomniaStageList.clear();
        insomniaStageList.addAll(newInsomniaStageList);
        insomniaStageAdapter.notifyDataSetChanged();
    }

    /**
     * Merges the file list with level data from the asset and marks each row's progress. Parse
     * errors in the asset are logged, and the stages that were read still get levels.
     */
    private List<InsomniaStage> generateInsomniaStageData(String currentStageId)
    {
        Log.d(TAG, "generateInsomniaStageData currentStageId >>> " + currentStageId);
        Map<String, GameStage> gameStageMap = new HashMap<>();
        try
        {
            JSONObject jsonObject = new JSONObject(FileUtil.loadFileFromAsset(getContext(), "GameStageData.json"));
            JSONArray gameStageData = jsonObject.getJSONArray("GameStageData");
            for (int i = 0; i < gameStageData.length(); i++)
            {
                JSONObject gsJsonObject = gameStageData.getJSONObject(i);
                GameStage gameStage = new GameStage(gsJsonObject.getString("module"), gsJsonObject.getString("level"), gsJsonObject.getString("time"),
                        gsJsonObject.getString("extra"), gsJsonObject.getString("assessment"));

                // Keyed by module as text, so a stage gets a level only when its file id matches a
                // module value.
                gameStageMap.put(String.valueOf(gameStage.getModule()), gameStage);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        List<InsomniaStage> mInsomniaStageList = new ArrayList<>();

        // Returns an empty list if the files have not loaded yet.
        if (gameFileModelList == null)
        {
            return mInsomniaStageList;
        }

        int fileSize = gameFileModelList.size();
        // The two flags move the walk from completed rows through a single current row to plain
        // later rows.
        boolean isCompletedChecked = false;
        boolean isCurrentChecked = false;
        int i = 0;
        for (GameFileModel gameFileModel : gameFileModelList)
        {
            InsomniaStage insomniaStage = new InsomniaStage();
            insomniaStage.setStageIndex(gameFileModel.getId());

            // The first file's row gets the footer flag; with the reversed layout that row is
            // drawn at the bottom.
            if (i == 0)
            {
                insomniaStage.setNeedFirstItemFooter(true);
            }

            GameStage gameStage = gameStageMap.get(insomniaStage.getStageIndex());
            if (gameStage != null)
            {
                String levelStr = String.format(getContext().getString(R.string.stage_audio_level), String.valueOf(gameStage.getLevel()));
                insomniaStage.setAudioSectionSubTitleText(levelStr);
            }

            // Stages up to and including the given one are completed; the next one becomes current
            if (currentStageId == null || "null".equals(currentStageId))
            {
                // With no id, or the text "null", only the first row is current and none is
                // completed.
                if (i == 0)
                {
                    isCurrentChecked = true;
                    insomniaStage.setCurrentStage(true);
                }
            }
            else
            {
                // Trace for ids "1","2","3" with current id "2": "1" is completed because the flag
                // is still false; "2" matches and is completed, which sets the flag; "3" becomes
                // current. If the id matches no file, every row is marked completed and none is
                // current.
                if (insomniaStage.getStageIndex().equals(currentStageId))
                {
                    isCompletedChecked = true;
                    insomniaStage.setStageCompleted(true);
                }
                else
                {
                    // Only the first row after the matched one becomes current; later rows get
                    // neither flag.
                    if (isCompletedChecked)
                    {
                        if (!isCurrentChecked)
                        {
                            insomniaStage.setCurrentStage(true);
                            isCurrentChecked = true;
                        }
                    }
                    else
                    {
                        insomniaStage.setStageCompleted(true);
                    }
                }
            }

            // Resources are looked up by name at run time; a result of 0 or less means there is no
            // such string, and that text is left unset.
            int resourceId = UIUtil.getResourceId(getContext(), STAGE_TITLE_RES_ID_PREFIX + insomniaStage.getStageIndex(), "string",
                                                  getContext().getPackageName());
            if (resourceId > 0)
            {
                String titleText = getContext().getString(resourceId);
                insomniaStage.setTitleText(titleText);
            }

            int audioResourceId = UIUtil.getResourceId(getContext(), AUDIO_TITLE_RES_ID_PREFIX + insomniaStage.getStageIndex(), "string",
                                                       getContext().getPackageName());
            if (audioResourceId > 0)
            {
                String audioSectionTitle = getContext().getString(audioResourceId);
                insomniaStage.setAudioTitleText(audioSectionTitle);
            }

            // Fills the stage's time format string with the server's duration text as it is.
            String audioSectionSubTitle = String.format(getContext().getString(R.string.insomnia_stage_audio_time), gameFileModel.getDuration());
            insomniaStage.setTimeText(audioSectionSubTitle);
            insomniaStage.setAudioLink(gameFileModel.getFile());

            // The counter goes up before the check, so the row where it reaches the list size is
            // the last one.
            ++i;
            if (i == fileSize)
            {
                insomniaStage.setLastOfItem(true);
            }

            mInsomniaStageList.add(insomniaStage);
        }

        return mInsomniaStageList;
    }

    /**
     * Requires an attached activity. Otherwise it picks the video or audio screen from the stage
     * id.
     */
    private void handleStatusViewClicked(InsomniaStage insomniaStage)
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            String stageIndex = insomniaStage.getStageIndex();
            // Stages 1, 10 and 21 show an intro video before their audio
            if ("1".equals(stageIndex) || "10".equals(stageIndex) || "21".equals(stageIndex))
            {
                showVideoPage(insomniaStage);
            }
            else
            {
                showAudioPage(insomniaStage);
            }
        }
    }

    /**
     * Maps each of the three video stages to its file name and number. Any other id leaves the
     * name null, and nothing is started.
     */
    private void showVideoPage(InsomniaStage insomniaStage)
    {
        String videoFileName = null;
        int stageIndex = -1;
        switch (insomniaStage.getStageIndex())
        {
            case "1":
            {
                videoFileName = "howTo330_animation.mp4";
                stageIndex = 1;
                break;
            }
            case "10":
            {
                videoFileName = "NewLife330_Animation4.mp4";
                stageIndex = 10;
                break;
            }
            case "21":
            {
                videoFileName = "NewLife330_Animation5.mp4";
                stageIndex = 21;
                break;
            }
        }

        if (videoFileName != null)
        {
            String preUrl = "https://media.example/uploads/video/android/";
            String videoURL = preUrl + videoFileName;

            // The full-screen video screen receives the built video URL, the file name and the
            // stage number. It is started for a result so onActivityResult can follow with the
            // audio page.
            Bundle mBundle = new Bundle();
            mBundle.putString("videoURL", videoURL);
            mBundle.putString("videoName", videoFileName);
            mBundle.putInt("stage", stageIndex);

            Intent mIntent = new Intent();
            mIntent.putExtras(mBundle);
            mIntent.setClass(getContext(), VideoFullScreenActivity2.class);
            startActivityForResult(mIntent, ACTIVITY_VIDEO_REQUEST_CODE);
        }
    }

    /**
     * Searches only the unlocked files and returns null for a null id or when no file matches.
     */
    private GameFileModel getGameFileModelByStageId(String stageId)
    {
        if (stageId == null)
        {
            return null;
        }

        if (gameFileModelList != null)
        {
            for (GameFileModel gameFileModel : gameFileModelList)
            {
                if (stageId.equals(gameFileModel.getId()))
                {
                    return gameFileModel;
                }
            }
        }

        return null;
    }

    /**
     * The stage row and its file model go to the audio player. The model extra can be null when
     * getGameFileModelByStageId finds no match.
     */
    private void showAudioPage(InsomniaStage insomniaStage)
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            Intent intent = new Intent(activity, CommonPracticeAudioPlayActivity.class);
            intent.putExtra("audio_data_key", insomniaStage);
            intent.putExtra("game_file_model_data_key", getGameFileModelByStageId(insomniaStage.getStageIndex()));
            activity.startActivity(intent);
        }
    }

    /**
     * Returns true when there is no current id, or when the current id appears at an index below
     * position. For ids "1","2","3" with current "1", position 2 returns true and position 0
     * returns false, because the loop has nothing to check.
     */
    private boolean isAfterCurrentStage(int position)
    {
        if (currentStageId == null || "null".equals(currentStageId))
        {
            return true;
        }
        for (int j = 0; j < position; j++)
        {
            if (currentStageId.equals(insomniaStageList.get(j).getStageIndex()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns early if a broadcast arrives before onViewCreated has made the adapter.
     */
    private void handleFinishedStageMsgReceived(Intent intent)
    {
        if (insomniaStageAdapter == null || insomniaStageList == null)
        {
            return;
        }

        // Broadcasts without the stage extra are ignored.
        InsomniaStage finishedInsomniaStage = intent.getParcelableExtra("intent_insomnia_stage_key");
        if (finishedInsomniaStage != null)
        {
            Log.d(TAG, "handleFinishedStageMsgReceived finishedInsomniaStage >>> " + finishedInsomniaStage.toString());
            for (int i = 0; i < insomniaStageList.size(); i++)
            {
                if (insomniaStageList.get(i).getStageIndex().equals(finishedInsomniaStage.getStageIndex()))
                {
                    // Only a stage past the current one moves progress. It becomes the new current
                    // id, and the list is rebuilt so it shows as completed and the next one as
                    // current.
                    if (isAfterCurrentStage(i))
                    {
                        currentStageId = insomniaStageList.get(i).getStageIndex();
                        updateStageListing(currentStageId);
                    }
                    break;
                }
            }
        }
    }
}
