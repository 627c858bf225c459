/*
 * Shows a journey's stages as a list built from two server calls, marks favourite stages, and lets
 * the user open a stage or add it to favourites. A refresh sets up the RecyclerView and then
 * requests the current stage id and the stage file list together. The file list response triggers
 * the favourites request. startShowStage draws only once both the current stage id and the file
 * list are known. generateInsomniaStageData merges these inputs with string resources into the
 * shared list the adapter shows, and a local "finished stage" broadcast triggers a full reload.
 */
package com.britetro.fragment.diet;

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
import com.britetro.activity.mindfulexperience.diet.practice.DietPracticeActivity;
import com.britetro.activity.mindfulexperience.diet.questionnaire.DietQuestionnaireActivity;
import com.britetro.adapter.DietStageAdapter;
import com.britetro.adapter.InsomniaStageAdapter;
import com.britetro.baseinterface.InsomniaStageListOnLikeItemClickListener;
import com.britetro.network.AddMyFavouriteAPI;
import com.britetro.network.GetMyFavouriteAPI;
import com.britetro.network.JourneyDietCurrentStageAPI;
import com.britetro.network.JourneyDietStageFileAPI;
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

public class DietStageListFragment extends Fragment {

    private static final String TAG = "DietStageList";

    /**
     * Action of the local broadcast this fragment listens for; the receiver is registered in
     * onCreate and unregistered in onDestroy.
     */
    public static final String INTENT_FILTER_FINISHED_STAGE_ACTION = "intent-filter-finished-insomnia-stage-action";

    /**
     * Adapter for the stage rows; setupRecyclerView replaces it on each refresh, but each new
     * adapter wraps the same insomniaStageList instance.
     */
    private InsomniaStageAdapter insomniaStageAdapter;

    private RecyclerView stageRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Stage id from the current-stage call; while it stays null, startShowStage draws nothing.
     */
    private String currentStageId;

    private View progressView;

    /**
     * The stage marked current by the last generateInsomniaStageData run, looked up again to pick
     * the row to center on.
     */
    private InsomniaStage currentInsomniaStageCache;

    /**
     * Resource name prefixes with the stage index appended, so index 3 looks up
     * diet_stage_title_3; the summary one is a format pattern giving
     * activity_diet_practice_section_3_summary.
     */
    private static final String STAGE_TITLE_RES_ID_PREFIX = "diet_stage_title_";
    private static final String AUDIO_TITLE_RES_ID_PREFIX = "insomnia_practice_player_section_title_";
    private static final String SUMMARY_TEXT_RES_ID_PREFIX = "activity_diet_practice_section_%s_summary";

    /**
     * Stage file list from the server; null until the first complete parse, and left as it was
     * when a later parse fails.
     */
    private List<JourneyStageFileModel> journeyStageFileModelList;

    /**
     * Reused buffer that getLocationOnScreen fills with the liked row's x and y.
     */
    private int[] likePosition;
    private View likeView;

    /**
     * Read by the layout manager's canScrollVertically override; set true for a few seconds after
     * a like so the favourite message stays beside its row.
     */
    private boolean disableScrolling;

    /**
     * Adapter position of the last like click, read later by the delayed callbacks in
     * addToFavouriteList.
     */
    private int selectedItemPosition;

    private int screenWidth;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter sees every update.
     */
    private List<InsomniaStage> insomniaStageList;

    private ArrayList<MyFavouriteModel> myFavouriteList;

    /**
     * Stage indexes derived from the favourite stage ids, compared with each stage's index to set
     * its liked flag.
     */
    private ArrayList<String> myFavouriteStageIds;

    private View favouriteMessageView;

    public DietStageListFragment() {
        likePosition = new int[2];
        disableScrolling = false;
        insomniaStageList = new ArrayList<>();
        myFavouriteList = new ArrayList<>();
        myFavouriteStageIds = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, matching the unregister in onDestroy
        // rather than the view lifecycle.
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
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        stageRecyclerView = view.findViewById(R.id.insomniaStageRecyclerView);
        favouriteMessageView = view.findViewById(R.id.insomniaStageFavouriteMessage);
        progressView = view.findViewById(R.id.insomniaStageProgressView);
        // Starts the first load only after the three views are found, since the load touches the
        // progress view and the RecyclerView.
        requestDisplayList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(finishedStageReceiver);
    }

    private void requestDisplayList() {
        setupRecyclerView();

        // The spinner is hidden by startShowStage once the list is drawn, or by either request's
        // error callback.
        progressView.setVisibility(View.VISIBLE);
        // Both requests go out without waiting for each other; the arrival order does not matter
        // because startShowStage checks for both results.
        fetchInsomniaStageData();
        fetchInsomniaStageFile();
    }

    private void setupRecyclerView() {
        // The third argument reverses the layout, so the first stage sits at the bottom and later
        // stages stack upward.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true) {
            @Override
            public boolean canScrollVertically() {
                return !disableScrolling;
            }
        };
        stageRecyclerView.setLayoutManager(linearLayoutManager);
        // Built with the field list, not a copy, so in-place updates reach the adapter through
        // notifyDataSetChanged.
        insomniaStageAdapter = new DietStageAdapter(getContext(), insomniaStageList, onItemClickListener, onLikeItemClickListener);
        stageRecyclerView.setAdapter(insomniaStageAdapter);
        stageRecyclerView.setHasFixedSize(true);
    }

    private void fetchInsomniaStageFile() {
        JourneyDietStageFileAPI journeyDietStageFileAPI = new JourneyDietStageFileAPI(getContext());

        journeyDietStageFileAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d(TAG, "JourneyDietStageFileAPI response >>> " + jsonObject);
                // Responses that arrive after the fragment has left its activity are dropped.
                if (isAdded() && !isDetached()) {
                    if (jsonObject != null) {
                        try {
                            List<JourneyStageFileModel> journeyStageFileModelList = new ArrayList<>();
                            // Re-parses the fileList object through its string form into a
                            // separate JSONObject; a missing or non-object fileList throws and is
                            // caught below.
                            JSONObject fileListObj = (JSONObject) new JSONTokener(jsonObject.getJSONObject("fileList").toString()).nextValue();
                            Iterator<String> fileListKeys = fileListObj.keys();
                            // Stages are added in the order the keys iterator yields them, and
                            // that order becomes the list order and decides which stage is last.
                            while (fileListKeys.hasNext()) {
                                JSONObject fileListItem = fileListObj.getJSONObject(fileListKeys.next());

                                JourneyStageFileModel journeyStageFileModel = new JourneyStageFileModel(fileListItem.optString("id"), fileListItem.optString("file"), fileListItem.optString("duration"), fileListItem.optString("dimage"));

                                journeyStageFileModelList.add(journeyStageFileModel);

                                Log.d(TAG, journeyStageFileModel.toString());
                            }
                            // Assigned only after every entry has parsed, so a failure partway
                            // through leaves the earlier list in place.
                            DietStageListFragment.this.journeyStageFileModelList = journeyStageFileModelList;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Favourites are fetched only after the file list, and their response
                        // calls startShowStage on this path.
                        getFavouriteList();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isAdded() && !isDetached()) {
                    Log.w(TAG, "JourneyStageFileAPI onErrorResponse", volleyError);
                    progressView.setVisibility(View.GONE);
                }
            }
        });

        journeyDietStageFileAPI.getAPIData();
    }

    private void fetchInsomniaStageData() {
        JourneyDietCurrentStageAPI journeyCurrentStageAPI = new JourneyDietCurrentStageAPI(getContext());

        journeyCurrentStageAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d(TAG, "JourneyDietCurrentStageAPI response >>> " + jsonObject);
                if (isAdded() && !isDetached()) {
                    Log.d(TAG, jsonObject.toString());
                    // A missing errorCode reads as 0 and counts as success.
                    int errorCode = jsonObject.optInt("errorCode");
                    if (errorCode == 0) {
                        // With a null fallback, an absent stageId leaves currentStageId null, so
                        // startShowStage draws nothing from this call.
                        currentStageId = jsonObject.optString("stageId", null);
                        startShowStage();
                    } else {
                        String errorMessage = jsonObject.optString("errorMessage");
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isAdded() && !isDetached()) {
                    Log.w(TAG, "JourneyCurrentStageAPI onErrorResponse", volleyError);
                    progressView.setVisibility(View.GONE);
                }
            }
        });

        journeyCurrentStageAPI.getAPIData();
    }

    private void getFavouriteList() {
        GetMyFavouriteAPI getMyFavouriteAPI = new GetMyFavouriteAPI(getContext());

        getMyFavouriteAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("com.britetro", "response >>> " + jsonObject.toString());
                if (jsonObject != null) {
                    int errorCode = jsonObject.optInt("errorCode");
                    if (errorCode == 0) {
                        try {
                            // Both the model list and myFavouriteStageIds are cleared on each
                            // load.
                            myFavouriteList.clear();
                            myFavouriteStageIds.clear();
                            // A missing favouriteList throws here, and because both lists were
                            // already cleared, no favourites remain.
                            JSONArray favouriteArray = jsonObject.getJSONArray("favouriteList");
                            for (int i = 0 ; i < favouriteArray.length() ; i++) {
                                JSONObject favouriteObj = favouriteArray.getJSONObject(i);
                                MyFavouriteModel myFavouriteModel = new MyFavouriteModel(favouriteObj.optString("id"), favouriteObj.optString("category"), favouriteObj.optString("name"), favouriteObj.optString("stageId"), favouriteObj.optString("duration"));

                                myFavouriteList.add(myFavouriteModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Turns each favourite's stage id into a stage index: diet_3 gives 3 and
                        // diet_3_1 gives 3.1. Ids without the diet prefix, or with one part only,
                        // are skipped, and with four or more parts only the second is kept, so
                        // diet_3_1_2 gives 3.
                        for (MyFavouriteModel myFavouriteModel : myFavouriteList) {
                            String stageId = myFavouriteModel.getStageId();
                            String idStr = "";
                            String[] items = stageId.split("_");
                            if (items.length >= 2) {
                                if (items[0].equals("diet")) {
                                    idStr = items[1];
                                    if (items.length == 3) {
                                        idStr += "." + items[2];
                                    }
                                }
                            }

                            if (idStr.length() > 0) {
                                myFavouriteStageIds.add(idStr);
                            }
                        }

                        // Redraws with the new liked flags; the attach check is made only here,
                        // after the lists are updated.
                        if (isAdded() && !isDetached()) {
                            startShowStage();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed favourites request only logs, so startShowStage is not called from this
                // path.
                Log.d("com.britetro", "VolleyError >>> " + volleyError);
            }
        });

        getMyFavouriteAPI.getAPIData();
    }

    private void startShowStage() {
        // Draws only when both inputs are present, so whichever response completes the pair
        // triggers the draw.
        if (currentStageId != null && journeyStageFileModelList != null) {
            updateStageListing(currentStageId, false);
            progressView.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Rows carry their InsomniaStage as the view tag; clicks on views without one are
            // ignored.
            if (view.getTag() instanceof InsomniaStage) {
                handleStatusViewClicked((InsomniaStage) view.getTag());
            }
        }
    };

    private InsomniaStageListOnLikeItemClickListener onLikeItemClickListener = new InsomniaStageListOnLikeItemClickListener() {
        @Override
        public void OnItemClick(InsomniaStage insomniaStage, int position) {
            selectedItemPosition = position;
            String stageId = insomniaStage.getStageIndex();
            String duration = insomniaStage.getDuration();

            // Fixed category label sent with every favourite added from this screen.
            String category = "靜觀導航（飲食篇）";

            // The name is the stage title with line breaks removed, followed by the stage index
            // inside a day label.
            String name = insomniaStage.getTitleText().replace("\n", "") + " - 第" + insomniaStage.getStageIndex() + "日";

            // Uses the same diet_<index> form that getFavouriteList parses back, so a liked stage
            // 5 comes back as index 5 on the next load.
            String myStageId = "diet_" + insomniaStage.getStageIndex();

            addToFavouriteList(stageId, duration, category, name, myStageId);
        }
    };

    private void updateStageListing(String currentStageId, boolean isLateUpdate) {
        // Rebuilt from scratch on each call, so the completed, current and liked flags always
        // reflect the latest inputs.
        List<InsomniaStage> insomniaStageList = generateInsomniaStageData(currentStageId);

        this.insomniaStageList.clear();
        this.insomniaStageList.addAll(insomniaStageList);

        insomniaStageAdapter.notifyDataSetChanged();

        // Posted so the scroll runs after layout, when the RecyclerView height is known; inside
        // it, insomniaStageList is the local, freshly built list, not the field.
        stageRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int currentStageItemIdx = insomniaStageList.indexOf(currentInsomniaStageCache);
                // A negative index means the cached current stage was not found in this list.
                if (currentStageItemIdx >= 0) {
                    // Center the RecyclerView on the current stage
                    linearLayoutManager.scrollToPositionWithOffset(currentStageItemIdx, stageRecyclerView.getHeight() / 2 - UIUtil.dp2Pixel(getResources(), 60));
                } else {
                    // Otherwise scroll to a fixed position
                    linearLayoutManager.scrollToPositionWithOffset(20, stageRecyclerView.getHeight() / 2 - UIUtil.dp2Pixel(getResources(), 60));
                }
            }
        });
    }

    /**
     * Walks the file list once, splitting it around the reported stage. With ids 1, 2, 3, 4 and
     * current stage 2, stage 1 is completed, stage 2 is completed and sets setCompleted, stage 3
     * becomes current and stage 4 is neither. With no stage id, or the text "null", only the first
     * stage is current. An id matching no entry marks every stage completed and none current.
     */
    private List<InsomniaStage> generateInsomniaStageData(String currentStageId) {
        Log.d(TAG, "generateInsomniaStageData currentStageId >>> " + currentStageId);
        List<InsomniaStage> insomniaStageList = new ArrayList<>();

        // With no file list yet the result is empty, which clears the displayed list.
        if (journeyStageFileModelList != null) {
            int k = 0;
            boolean setCurrent = false;
            boolean setCompleted = false;

            for (JourneyStageFileModel journeyStageFileModel : journeyStageFileModelList) {
                InsomniaStage insomniaStage = new InsomniaStage();
                insomniaStage.setStageIndex(journeyStageFileModel.getId());

                if (currentStageId != null && !"null".equals(currentStageId)) {
                    if (!insomniaStage.getStageIndex().equals(currentStageId)) {
                        if (setCompleted) {
                            // The first stage after the reported one becomes current
                            if (!setCurrent) {
                                insomniaStage.setCurrentStage(true);
                                currentInsomniaStageCache = insomniaStage;

                                setCurrent = true;
                            }
                        } else {
                            // Stages before the reported one are completed
                            insomniaStage.setStageCompleted(true);
                        }
                    } else {
                        // This is a completed stage
                        insomniaStage.setStageCompleted(true);

                        setCompleted = true;
                    }
                } else {
                    if (k == 0) {
                        insomniaStage.setCurrentStage(true);
                        currentInsomniaStageCache = insomniaStage;

                        setCurrent = true;
                    }
                }

                // Titles, audio titles and summaries are set only when the lookup returns a
                // positive id; otherwise the stage keeps its default text.
                int stageTitleResId = UIUtil.getResourceId(getContext(), STAGE_TITLE_RES_ID_PREFIX + insomniaStage.getStageIndex(), "string", getContext().getPackageName());

                if (stageTitleResId > 0) {
                    insomniaStage.setTitleText(getContext().getString(stageTitleResId));
                }

                int audioTitleResId = UIUtil.getResourceId(getContext(), AUDIO_TITLE_RES_ID_PREFIX + insomniaStage.getStageIndex(), "string", getContext().getPackageName());

                if (audioTitleResId > 0) {
                    insomniaStage.setAudioTitleText(getContext().getString(audioTitleResId));
                }

                // The duration text is inserted into the time label format.
                insomniaStage.setTimeText(String.format(getContext().getString(R.string.insomnia_stage_audio_time), journeyStageFileModel.getDuration()));

                insomniaStage.setAudioLink(journeyStageFileModel.getFile());

                // Incremented before the size check, so the last stage reaches k equal to the list
                // size, for example the 4th of 4.
                k += 1;

                if (k == journeyStageFileModelList.size()) {
                    insomniaStage.setLastOfItem(true);
                }

                int summaryTextResId = UIUtil.getResourceId(getContext(), String.format(SUMMARY_TEXT_RES_ID_PREFIX, insomniaStage.getStageIndex()), "string", getContext().getPackageName());

                if (summaryTextResId > 0) {
                    insomniaStage.setSummaryText(getContext().getString(summaryTextResId));
                }

                insomniaStage.setSummaryImageLink(journeyStageFileModel.getDimage());

                insomniaStage.setDuration(journeyStageFileModel.getDuration());

                // Matches by exact string, so a favourite parsed as 3.1 marks only a stage whose
                // index is exactly 3.1.
                if (myFavouriteStageIds.contains(insomniaStage.getStageIndex())) {
                    insomniaStage.setLiked("1");
                } else {
                    insomniaStage.setLiked("0");
                }

                insomniaStageList.add(insomniaStage);
            }
        }
        return insomniaStageList;
    }

    private void handleStatusViewClicked(InsomniaStage insomniaStage) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, DietPracticeActivity.class);
            // The whole stage object travels to the practice screen in the intent under this key.
            intent.putExtra("intent_diet_stage_key", insomniaStage);
            activity.startActivity(intent);
        }
    }

    private BroadcastReceiver finishedStageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleFinishedStageMsgReceived(intent);
        }
    };

    /**
     * Looks up the finished stage in the displayed list by index and opens the questionnaire when
     * it is the last stage. The list is reloaded in every case, even when the intent carries no
     * stage.
     */
    private void handleFinishedStageMsgReceived(Intent intent) {
        if (insomniaStageAdapter != null && insomniaStageList != null) {
            // Expects the finished stage as a parcelable under intent_insomnia_stage_key.
            InsomniaStage finishedStage = intent.getParcelableExtra("intent_insomnia_stage_key");
            if (finishedStage != null) {
                Log.d(TAG, "handleFinishedStageMsgReceived finishedInsomniaStage >>> " + finishedStage.toString());

                for (int j = 0 ; j < insomniaStageList.size() ; j++) {
                    InsomniaStage stage = insomniaStageList.get(j);

                    if (stage.getStageIndex().equals(finishedStage.getStageIndex())) {
                        // Moves j to the next position; j equal to the size means the finished
                        // stage was the last, for example index 3 in a list of 4.
                        j += 1;
                        if (j == insomniaStageList.size()) {
                            // This is for journey completed, require to answer summary questionnaire
                            Intent i = new Intent(getActivity(), DietQuestionnaireActivity.class);
                            // Started through the activity, so the result for this request code is
                            // delivered to the activity rather than to this fragment.
                            getActivity().startActivityForResult(i, DietQuestionnaireActivity.ACTIVITY_OPEN_QUESTIONNAIRE_REQUEST_CODE);
                        }
                        break;
                    }
                }
            }
        }
        requestDisplayList();
    }

    /**
     * Sends the favourite request; id is the stage index used to find the rows to mark as liked
     * once the server accepts.
     */
    private void addToFavouriteList(final String id, String duration, String category, String name, String stageId) {
        AddMyFavouriteAPI addMyFavouriteAPI = new AddMyFavouriteAPI(getContext(), duration, category, name, stageId);

        addMyFavouriteAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("com.britetro", "response >>> " + jsonObject.toString());
                if (jsonObject != null) {
                    int errorCode = jsonObject.optInt("errorCode");
                    // On success the matching rows are marked liked and the confirmation is shown;
                    // error 14 shows the list-full dialog, and any other code is ignored.
                    if (errorCode == 0) {
                        for (InsomniaStage listObj : insomniaStageList) {
                            if (listObj.getStageIndex().equals(id)) {
                                listObj.setLiked("1");
                            }
                        }

                        insomniaStageAdapter.notifyDataSetChanged();
                        // Scrolls back to the liked row so that it is laid out when the delayed
                        // callback looks it up.
                        linearLayoutManager.scrollToPosition(selectedItemPosition);

                        // Waits 150 ms for the scroll before reading the row's on-screen position,
                        // and returns early if the fragment has been removed or the row has no
                        // view.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                likeView = linearLayoutManager.findViewByPosition(selectedItemPosition);
                                if (likeView == null) {
                                    return;
                                }
                                likeView.getLocationOnScreen(likePosition);

                                // Places the message 148 dp left of the screen center and 44 dp
                                // below the top of the row.
                                favouriteMessageView.setX(screenWidth / 2 - UIUtil.dpToPx(getResources(), 148.0f));
                                favouriteMessageView.setY(likePosition[1] + UIUtil.dpToPx(getResources(), 44.0f));
                                favouriteMessageView.setVisibility(View.VISIBLE);

                                // Locks scrolling 150 ms later, about 300 ms after the response.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        disableScrolling = true;
                                    }
                                }, 150);
                            }
                        }, 150);

                        // Timed from the response, not from when the message appears: after 5
                        // seconds scrolling is unlocked and the message hidden, even if it was
                        // never shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                disableScrolling = false;

                                if (favouriteMessageView != null) {
                                    favouriteMessageView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 5000);
                    } else if (errorCode == 14) {
                        // List-full dialog with an empty title and an OK button that only
                        // dismisses it.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                        dialog.setTitle("");
                        dialog.setMessage(getString(R.string.my_favourite_list_full));
                        dialog.setPositiveButton(getString(R.string.ok), null);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures only log, and the row keeps its previous liked state.
                Log.d("com.britetro", "VolleyError >>> " + volleyError);
            }
        });

        addMyFavouriteAPI.getAPIData();
    }
}
