/*
 * Shows the insomnia journey's stages in a reversed vertical list, marks each stage as completed,
 * current or neither, and marks which stages are favourites. Creating the view starts two
 * requests: one for the current stage id and one for the stage file list. Each response calls
 * startShowStage, which builds the list only once both values are set. After the file list
 * arrives, favourites are fetched and the list is rebuilt with liked flags. Tapping an item opens
 * the practice screen, liking one posts a favourite and shows a floating message, and a
 * finished-stage broadcast reloads everything.
 */
package com.britetro.fragment.insomnia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.activity.mindfulexperience.insomnia.practice.InsomniaPracticeActivity;
import com.britetro.activity.mindfulexperience.insomnia.questionnaire.InsomniaQuestionnaireActivity;
import com.britetro.adapter.InsomniaStageAdapter;
import com.britetro.baseinterface.InsomniaStageListOnLikeItemClickListener;
import com.britetro.network.AddMyFavouriteAPI;
import com.britetro.network.GetMyFavouriteAPI;
import com.britetro.network.JourneyCurrentStageAPI;
import com.britetro.network.JourneyStageFileAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.JourneyStageFileModel;
import com.britetro.network.model.MyFavouriteModel;
import com.britetro.utils.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InsomniaStageListFragment extends Fragment {

    private static final String TAG = "InsomniaStageList";

    /**
     * Action of the local broadcast that finishedStageReceiver listens for; the finished stage is
     * read from its "intent_insomnia_stage_key" extra.
     */
    public static final String INTENT_FILTER_FINISHED_STAGE_ACTION = "intent-filter-finished-insomnia-stage-action";
    /**
     * Each prefix gets the stage index appended and is looked up as a string resource name, so
     * stage "3" looks for insomnia_stage_title_3; the field is left unset unless the lookup
     * returns a positive id.
     */
    private static final String STAGE_TITLE_RES_ID_PREFIX = "insomnia_stage_title_";
    private static final String AUDIO_TITLE_RES_ID_PREFIX = "insomnia_practice_player_section_title_";
    private static final String SUMMARY_TEXT_RES_ID_PREFIX = "insomnia_practice_audio_summary_";

    /**
     * Set from the current-stage response; while null, startShowStage does nothing, and the text
     * "null" means no stage has been started.
     */
    private String currentStageId;
    /**
     * Stays null until a file list is parsed; its order decides the stage order and which stage is
     * last.
     */
    private List<JourneyStageFileModel> journeyStageFileModelList;
    private RecyclerView stageRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private InsomniaStageAdapter insomniaStageAdapter;
    private InsomniaStage currentInsomniaStageCache;
    private View progressView;
    /**
     * Position of the last liked item, used after the favourite response to scroll to that item
     * and locate its view.
     */
    private int selectedItemPosition;
    private View favouriteMessageView;
    /**
     * Receives the liked item view's on-screen x and y from getLocationOnScreen.
     */
    private int[] likePosition = new int[2];
    private View likeView;
    /**
     * Read by the layout manager's canScrollVertically, so setting it true freezes user scrolling
     * while the favourite message is shown.
     */
    private boolean disableScrolling = false;
    private int screenWidth;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<InsomniaStage> insomniaStageList = new ArrayList<>();
    private ArrayList<MyFavouriteModel> myFavouriteList = new ArrayList<>();
    /**
     * Stage indices parsed from the favourite list, such as "12" or "3.2", compared with each
     * stage index when flags are set.
     */
    private ArrayList<String> myFavouriteStageIds = new ArrayList<>();
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views whose tag is not an InsomniaStage are ignored.
            if(v.getTag() instanceof InsomniaStage) {
                InsomniaStage insomniaStage = (InsomniaStage) v.getTag();
                handleStatusViewClicked(insomniaStage);
            }
        }

    };
    private InsomniaStageListOnLikeItemClickListener onLikeItemClickListener = new InsomniaStageListOnLikeItemClickListener() {

        @Override
        public void OnItemClick(InsomniaStage insomniaStage, int position) {
            // Stored before the request so the success callback can find the same row.
            selectedItemPosition = position;
            String stageId = insomniaStage.getStageIndex();
            String duration = insomniaStage.getDuration();
            String category ="靜觀導航（失眠篇）";
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(insomniaStage.getTitleText().replace("\n", ""));
            nameBuilder.append(" - ");
            nameBuilder.append("第" + insomniaStage.getStageIndex() + "日");
            String name = nameBuilder.toString();
            // For stage "5" this sends id "insomnia_5" and a name built from the title with line
            // breaks removed, followed by " - 第5日"; getFavouriteList parses the same "insomnia_"
            // form back.
            String id = "insomnia_" + insomniaStage.getStageIndex();
            addToFavouriteList(stageId, duration, category, name , id);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so broadcasts are handled for the whole
        // fragment lifetime, even while its view is gone.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(finishedStageReceiver, new IntentFilter(INTENT_FILTER_FINISHED_STAGE_ACTION));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_stage_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Used to place the favourite message horizontally.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        stageRecyclerView = view.findViewById(R.id.insomniaStageRecyclerView);
        favouriteMessageView = view.findViewById(R.id.insomniaStageFavouriteMessage);
        progressView = view.findViewById(R.id.insomniaStageProgressView);
        requestDisplayList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(finishedStageReceiver);
    }

    /**
     * Called on first view creation and after every finished-stage broadcast; the adapter is
     * rebuilt and both requests run in parallel, and their responses can arrive in either order.
     * Values from an earlier load stay set, so the first new response already redraws.
     */
    private void requestDisplayList() {
        setupRecyclerView();
        progressView.setVisibility(View.VISIBLE);
        fetchInsomniaStageData();
        fetchInsomniaStageFile();
    }

    private void setupRecyclerView() {
        // reverseLayout is true, so position 0 (the first stage) sits at the bottom and later
        // stages stack upward.
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true) {
            @Override
            public boolean canScrollVertically() {
                return !disableScrolling;
            }
        };
        stageRecyclerView.setLayoutManager(linearLayoutManager);
        insomniaStageAdapter = new InsomniaStageAdapter(getContext(), insomniaStageList, onItemClickListener, onLikeItemClickListener);
        stageRecyclerView.setAdapter(insomniaStageAdapter);
        stageRecyclerView.setHasFixedSize(true);
    }

    private void fetchInsomniaStageFile() {
        JourneyStageFileAPI api=new JourneyStageFileAPI(getContext());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "JourneyStageFileAPI response >>> " + response);
                // Callbacks that arrive after the fragment is removed are dropped before they
                // touch views.
                if (!isAdded() || isDetached()) {
                    return;
                } else if (response == null) {
                    return;
                }
                try {
                    List<JourneyStageFileModel> fileList = new ArrayList<>();
                    // The "fileList" object is copied twice through its string form. Each key's
                    // value becomes one stage, in the key iteration order of that object.
                    JSONObject jsonObject = new JSONObject(response.getJSONObject("fileList").toString());
                    JSONObject fileListObject = (JSONObject) new JSONTokener(jsonObject.toString()).nextValue();
                    Iterator iterator = fileListObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String)iterator.next();

                        JSONObject fileObject = fileListObject.getJSONObject(key);
                        // optString gives an empty string for any missing field, so a stage with
                        // no id gets index "".
                        JourneyStageFileModel fileMode = new JourneyStageFileModel(fileObject.optString("id"),
                                fileObject.optString("file"),
                                fileObject.optString("duration"),
                                fileObject.optString("dimage"));
                        fileList.add(fileMode);
                        Log.d(TAG, fileMode.toString());
                    }
                    journeyStageFileModelList = fileList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Renders once without favourite flags; getFavouriteList renders again after its
                // response.
                startShowStage();
                getFavouriteList();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) return;
                Log.w(TAG, "JourneyStageFileAPI onErrorResponse", error);
            }
        });
        api.getAPIData();
    }

    private void fetchInsomniaStageData() {
        JourneyCurrentStageAPI api=new JourneyCurrentStageAPI(getContext());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "JourneyCurrentStageAPI response >>> " + response);
                if (!isAdded() || isDetached()) {
                    return;
                } else if (response == null) {
                    return;
                }
                Log.d(TAG, response.toString());
                // A missing errorCode reads as 0 and counts as success.
                if (response.optInt("errorCode") == 0) {
                    // If stageId is absent, the value stays null and startShowStage keeps waiting.
                    currentStageId = response.optString("stageId", null);
                    startShowStage();
                } else {
                    String errorMessage = response.optString("errorMessage");
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) return;
                Log.w(TAG, "JourneyCurrentStageAPI onErrorResponse", error);
                // The spinner is hidden only here; the file-list error path leaves it showing.
                progressView.setVisibility(View.GONE);
                Toast.makeText(getContext(), String.valueOf(error), Toast.LENGTH_LONG).show();
            }
        });
        api.getAPIData();

    }
    private void getFavouriteList() {
        GetMyFavouriteAPI api = new GetMyFavouriteAPI(getContext());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response);
                if (response != null && isAdded() && !isDetached()) {
                    int errorCode = response.optInt("errorCode");

                    // A non-zero code leaves the old favourites in place and triggers no redraw.
                    if (!(errorCode == 0)) return;

                    try {
                        // Both lists are cleared first, so a parse error part-way keeps only the
                        // entries read before it.
                        myFavouriteList.clear();
                        myFavouriteStageIds.clear();
                        JSONArray jsonArray = response.getJSONArray("favouriteList");
                        for (int i=0;i<jsonArray.length();i++) {
                            JSONObject jsonObject =  jsonArray.getJSONObject(i);
                            MyFavouriteModel myFavouriteModel = new MyFavouriteModel(jsonObject.optString("id"),
                                    jsonObject.optString("category"),
                                    jsonObject.optString("name"),
                                    jsonObject.optString("stageId"),
                                    jsonObject.optString("duration"));
                            myFavouriteList.add(myFavouriteModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Favourite ids look like "insomnia_<stage>" or "insomnia_<stage>_<sub>"
                    for (MyFavouriteModel myFavouriteModel: myFavouriteList) {
                            String stageId = "";
                            // Example: "insomnia_12" gives "12" and "insomnia_3_2" gives "3.2".
                            // Any other prefix or a single part gives "", which is skipped. Four
                            // or more parts keep only the second part.
                            String[] splitedId = myFavouriteModel.getStageId().split("_");
                            if (splitedId.length >= 2) {
                                String tag = splitedId[0];
                                String tagId = splitedId[1];
                                if (tag.equals("insomnia")) {
                                    stageId = tagId;
                                    if (splitedId.length == 3) {
                                        String subLevel = splitedId[2];
                                        stageId = stageId+ "." + subLevel;
                                    }
                                }
                            }

                            if (stageId.length()>0) {
                                myFavouriteStageIds.add(stageId);
                            }
                    }
                    // Redraws the list so the liked flags show; it still waits on the gate in
                    // startShowStage.
                    startShowStage();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "VolleyError >>> " + error);
            }
        });
        api.getAPIData();
    }

    private void startShowStage() {
        // Both responses must have arrived; whichever comes second does the first render.
        if (currentStageId == null || journeyStageFileModelList == null) return;
        updateStageListing(currentStageId, false);
        progressView.setVisibility(View.GONE);
    }

    private void updateStageListing(String currentStageId, boolean animation) {
        // A fresh list is built and copied into the adapter's shared list.
        List<InsomniaStage> newStageList = generateInsomniaStageData(currentStageId);
        insomniaStageList.clear();
        insomniaStageList.addAll(newStageList);
        insomniaStageAdapter.notifyDataSetChanged();
        // Posted so the scroll runs after the list has laid out and has a height.
        stageRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // currentInsomniaStageCache points into this new list when
                // generateInsomniaStageData marked a current stage. Otherwise it still holds an
                // object from an earlier build, indexOf can return -1, and position 20 is used.
                int currentPosition = insomniaStageList.indexOf(currentInsomniaStageCache);
                if (currentPosition >= 0) {
                    consumeScrollAction(currentPosition);
                }else {
                    // All stages is finished
                    consumeScrollAction(20);
                }
            }
        });
    }

    private void consumeScrollAction(int currentPosition) {
        // Offset is half the list height minus 60dp. For a list 1200px tall at density 2 that is
        // 600 - 120 = 480px from the layout's start edge.
        int offset = (stageRecyclerView.getHeight()/2) -
                UIUtil.dp2Pixel(getResources(), 60);
        linearLayoutManager.scrollToPositionWithOffset(currentPosition, offset);
    }

    /**
     * Stages before the one whose index equals currentStageId are marked completed, that one is
     * completed too, the next one is current, and later ones are neither. With ids 1 to 5 and
     * currentStageId "2", stages 1 and 2 are completed and 3 is current. If no id matches, every
     * stage is completed and none is current; null or "null" makes only the first stage current.
     */
    private List<InsomniaStage> generateInsomniaStageData(String currentStageId) {
        Log.d(TAG, "generateInsomniaStageData currentStageId >>> " + currentStageId);
        List<InsomniaStage> insomniaStageList = new ArrayList<>();
        if (journeyStageFileModelList == null) {
            return insomniaStageList;
        }
        boolean haveCompletedStage = false;
        boolean haveCurrentStage = false;
        int totalStageCount = journeyStageFileModelList.size();
        for (int i = 0; i < totalStageCount; i++) {
            JourneyStageFileModel model = journeyStageFileModelList.get(i);
            InsomniaStage insomniaStage = new InsomniaStage();
            insomniaStage.setStageIndex(model.getId());
            if (currentStageId == null || "null".equals(currentStageId)) {
                // 未開始任何課程，應該僅第一堂為當前堂
                if (i == 0) {
                    insomniaStage.setCurrentStage(true);
                    haveCompletedStage = true;
                    currentInsomniaStageCache = insomniaStage;
                }
            } else if (insomniaStage.getStageIndex().equals(currentStageId)) {
                // 標記為完成
                insomniaStage.setStageCompleted(true);
                haveCompletedStage = true;
            } else if (haveCompletedStage) {
                // 開始現在堂，僅供最後一個完成堂之下個
                if (!haveCurrentStage) {
                    insomniaStage.setCurrentStage(true);
                    currentInsomniaStageCache = insomniaStage;
                    haveCurrentStage = true;
                }
            } else {
                // 默認標記為完成
                insomniaStage.setStageCompleted(true);
            }
            // 標題文字
            String resIdString = STAGE_TITLE_RES_ID_PREFIX + insomniaStage.getStageIndex();
            // Resources are looked up by name at runtime, so a missing title, audio title or
            // summary simply leaves that text unset.
            int titleResourceId = UIUtil.getResourceId(getContext(), resIdString, "string", getContext().getPackageName());
            if (titleResourceId > 0) {
                insomniaStage.setTitleText(getContext().getString(titleResourceId));
            }
            // 音頻標題文字
            String audResIdString = AUDIO_TITLE_RES_ID_PREFIX + insomniaStage.getStageIndex();
            int audResId = UIUtil.getResourceId(getContext(), audResIdString, "string", getContext().getPackageName());
            if (audResId > 0) {
                insomniaStage.setAudioTitleText(getContext().getString(audResId));
            }

            // 音頻時間文字
            insomniaStage.setTimeText(String.format(getContext().getString(R.string.insomnia_stage_audio_time), model.getDuration()));
            // 音頻連結
            insomniaStage.setAudioLink(model.getFile());
            // Only the final stage in file-list order gets the last-item flag.
            if (i+1 == totalStageCount) {
                insomniaStage.setLastOfItem(true);
            }
            // 音頻摘要文字
            String sumResIdString = SUMMARY_TEXT_RES_ID_PREFIX + insomniaStage.getStageIndex();
            int sumResId = UIUtil.getResourceId(getContext(), sumResIdString, "string", getContext().getPackageName());
            if (sumResId > 0) {
                insomniaStage.setSummaryText(getContext().getString(sumResId));
            }
            // 摘要圖片
            insomniaStage.setSummaryImageLink(model.getDimage());
            insomniaStage.setDuration(model.getDuration());
            // Liked is stored as the string "1" or "0"; a favourite such as "3.2" matches only a
            // stage whose index is exactly "3.2".
            if (myFavouriteStageIds.contains(insomniaStage.getStageIndex())) {
                insomniaStage.setLiked("1");
            } else {
                insomniaStage.setLiked("0");
            }
            insomniaStageList.add(insomniaStage);
        }
        return insomniaStageList;
    }

    /**
     * The stage is passed under the same extra key that the finished-stage broadcast is later read
     * from.
     */
    private void handleStatusViewClicked(InsomniaStage insomniaStage) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, InsomniaPracticeActivity.class);
            intent.putExtra("intent_insomnia_stage_key", insomniaStage);
            activity.startActivity(intent);
        }
    }

    private void handleFinishedStageMsgReceived(Intent intent) {
        if (insomniaStageAdapter != null && insomniaStageList != null) {
            InsomniaStage finishedInsomniaStage = intent.getParcelableExtra("intent_insomnia_stage_key");
            if (finishedInsomniaStage != null) {
                Log.d(TAG, "handleFinishedStageMsgReceived finishedInsomniaStage >>> " + finishedInsomniaStage.toString());
                for (int i = 0; i < insomniaStageList.size(); i++) {
                    InsomniaStage insomniaStage = insomniaStageList.get(i);
                    if (insomniaStage.getStageIndex().equals(finishedInsomniaStage.getStageIndex())) {
                        // Finishing the last stage opens the questionnaire
                        if ((i+1 == insomniaStageList.size())) {
                            Intent questionnaireIntent = new Intent(getActivity(), InsomniaQuestionnaireActivity.class);
                            // Started through the activity, so the result goes to the activity's
                            // onActivityResult, not to this fragment.
                            getActivity().startActivityForResult(questionnaireIntent, InsomniaQuestionnaireActivity.ACTIVITY_OPEN_QUESTIONNAIRE_REQUEST_CODE);
                        }
                        break;
                    }
                }
            }
        }
        // Runs whether or not the stage was found, reloading both requests and the list.
        requestDisplayList();
    }
    private void addToFavouriteList(String stageId, String duration, String category, String name , String id) {
        // stageId is not sent; it is used only to set the liked flag on matching rows after
        // success.
        AddMyFavouriteAPI api = new AddMyFavouriteAPI(getContext(), duration, category, name, id);
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response);
                if (response != null && isAdded() && !isDetached()) {
                    int errorCode = response.optInt("errorCode");
                    if (errorCode == 0) {
                        // Every row with that stage index is marked liked.
                        for(InsomniaStage insomniaStage: insomniaStageList) {
                            if (insomniaStage.getStageIndex().equals(stageId)) {
                                insomniaStage.setLiked("1");
                            }
                        }
                        insomniaStageAdapter.notifyDataSetChanged();
                        // Scrolls to the liked row first, so after 150ms its view is more likely
                        // to exist and can be measured.
                        linearLayoutManager.scrollToPosition(selectedItemPosition);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;
                                likeView = linearLayoutManager.findViewByPosition(selectedItemPosition);
                                if (likeView == null) return;
                                likeView.getLocationOnScreen(likePosition);
                                // Places the message 148dp left of the screen centre and 44dp
                                // below the row's top. On a 1080px screen at density 3, x is 540 -
                                // 444 = 96px.
                                favouriteMessageView.setX(screenWidth / 2 - UIUtil.dpToPx(getResources(), 148));
                                favouriteMessageView.setY(likePosition[1]+ UIUtil.dpToPx(getResources(), 44));
                                favouriteMessageView.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Scrolling locks about 300ms after the response. The
                                        // separate 5000ms timer below unlocks it and hides the
                                        // message, counting from the response, not from when the
                                        // message appears.
                                        disableScrolling = true;
                                    }
                                }, 150);
                            }
                        }, 150);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                disableScrolling = false;
                                if (favouriteMessageView!=null) {
                                    favouriteMessageView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 5000);
                    } else if(errorCode == 14) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("");
                        builder.setMessage(getString(R.string.my_favourite_list_full));
                        builder.setPositiveButton(getString(R.string.ok),null);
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

    /**
     * Assigned at construction, so it exists before onCreate registers it.
     */
    private BroadcastReceiver finishedStageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleFinishedStageMsgReceived(intent);
        }
    };
}
