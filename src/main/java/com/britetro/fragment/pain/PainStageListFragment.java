/*
 * Shows the pain journey's stages as a list that builds from the bottom up, drawn from three
 * server requests: the last completed stage id, the stage audio file list, and the user's
 * favourites. requestDisplayList resets the adapter and sends the current-stage and file requests
 * together, and the file response then starts the favourites request. startShowStage renders only
 * once both the stage id and the file list are present. The current-stage and favourites responses
 * each try to render, so the list can be built twice as answers arrive. Tapping a row opens
 * PainPracticeActivity, and a local broadcast of a finished stage reloads everything. Liking a row
 * posts a favourite and shows a timed message while scrolling is locked.
 */
package com.britetro.fragment.pain;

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
import com.britetro.activity.mindfulexperience.pain.practice.PainPracticeActivity;
import com.britetro.activity.mindfulexperience.pain.questionnaire.PainQuestionnaireActivity;
import com.britetro.adapter.InsomniaStageAdapter;
import com.britetro.adapter.PainStageAdapter;
import com.britetro.baseinterface.InsomniaStageListOnLikeItemClickListener;
import com.britetro.network.AddMyFavouriteAPI;
import com.britetro.network.GetMyFavouriteAPI;
import com.britetro.network.JourneyPainCurrentStageAPI;
import com.britetro.network.JourneyPainStageFileAPI;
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

public class PainStageListFragment extends Fragment {
    private static final String TAG = "PainStageList";
    /**
     * Public action for the local broadcast that reports a finished stage. The receiver registered
     * in onCreate listens only for this action, and handleFinishedStageMsgReceived reads the stage
     * from its "intent_insomnia_stage_key" extra.
     */
    public static final String INTENT_FILTER_FINISHED_STAGE_ACTION = "intent-filter-finished-insomnia-stage-action";
    /**
     * Name prefixes for string resources that generateInsomniaStageData looks up by stage id. For
     * example, stage "3" gives "pain_stage_title_3" and
     * "insomnia_practice_player_section_title_3".
     */
    private static final String STAGE_TITLE_RES_ID_PREFIX = "pain_stage_title_";
    private static final String AUDIO_TITLE_RES_ID_PREFIX = "insomnia_practice_player_section_title_";
    /**
     * This is a format, not a prefix: the stage id replaces %s, so stage "3" gives
     * "activity_pain_practice_section_3_summary".
     */
    private static final String SUMMARY_TEXT_RES_ID_PREFIX = "activity_pain_practice_section_%s_summary";

    private RecyclerView stageRecyclerView;
    private View progressView;
    private InsomniaStageAdapter insomniaStageAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * setupRecyclerView hands this same list object to the adapter, so updates must change its
     * contents in place. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<InsomniaStage> insomniaStageList = new ArrayList<>();

    /**
     * Stays null until the first file-list response parses without error, and startShowStage
     * treats null as not ready. A later failed parse keeps the previous list.
     */
    private List<JourneyStageFileModel> journeyStageFileModelList;
    /**
     * Id of the last completed stage from the server, or null before a successful current-stage
     * response. When building rows, the string "null" counts the same as null.
     */
    private String currentStageId;
    /**
     * The row marked current in the latest build, which updateStageListing uses to find its scroll
     * target. A build that marks no row current leaves the previous object here.
     */
    private InsomniaStage currentInsomniaStageCache;
    private ArrayList<MyFavouriteModel> myFavouriteList = new ArrayList<>();
    /**
     * Favourite ids reduced to stage form, such as "3" or "3.2". Each row's stage index is
     * compared against these to set its liked flag.
     */
    private ArrayList<String> myFavouriteStageIds = new ArrayList<>();
    private View favouriteMessageView;
    private View likeView;

    /**
     * Adapter position of the row whose like button was tapped last. It is used to scroll back
     * after the refresh and to find the row view when placing the favourite message.
     */
    private int selectedItemPosition;
    private int screenWidth;
    /**
     * Reused buffer for getLocationOnScreen: index 0 gets x and index 1 gets y, in screen pixels.
     */
    private int likePosition[] = new int[2];

    /**
     * While this is true, the custom layout manager reports that it can't scroll vertically.
     * Timers in addToFavouriteList set and clear it.
     */
    private boolean disableScrolling = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment, not just its view. A broadcast can therefore arrive while no view exists.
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
        // Kept for centring the favourite message horizontally in addToFavouriteList.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        stageRecyclerView = view.findViewById(R.id.insomniaStageRecyclerView);
        favouriteMessageView = view.findViewById(R.id.insomniaStageFavouriteMessage);
        progressView = view.findViewById(R.id.insomniaStageProgressView);
        // Needs the three views found above, since the reload touches the recycler view and the
        // progress view.
        requestDisplayList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(finishedStageReceiver);
    }

    /**
     * Starts a full reload: a fresh adapter over the shared list, the progress view shown, then
     * the current-stage and file requests sent together. Their responses may arrive in either
     * order, and startShowStage waits for both.
     */
    private void requestDisplayList() {
        setupRecyclerView();
        progressView.setVisibility(View.VISIBLE);
        fetchInsomniaStageData();
        fetchInsomniaStageFile();
    }

    private void setupRecyclerView() {
        // The third argument reverses the layout, so position 0, the first stage, is drawn at the
        // bottom and later stages stack upward. The override lets disableScrolling freeze user
        // scrolling without replacing the manager.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true) {
            @Override
            public boolean canScrollVertically() {
                return !disableScrolling;
            }

        };
        stageRecyclerView.setLayoutManager(linearLayoutManager);
        insomniaStageAdapter = new PainStageAdapter(getContext(), insomniaStageList, onItemClickListener, onLikeItemClickListener);
        stageRecyclerView.setAdapter(insomniaStageAdapter);
        stageRecyclerView.setHasFixedSize(true);
    }

    /**
     * Fetches the stage file list. Each value in the "fileList" object becomes one
     * JourneyStageFileModel in key iteration order, and generateInsomniaStageData uses that order
     * for the rows.
     */
    private void fetchInsomniaStageFile() {
        JourneyPainStageFileAPI journeyInsomniaStageFileAPI = new JourneyPainStageFileAPI(getContext());
        journeyInsomniaStageFileAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
                                                                   @Override
                                                                   public void onResponse(JSONObject response) {
                                                                       Log.d(TAG, "JourneyPainStageFileAPI response >>> " + response);
                                                                       // Skips the work when the response arrives after the
                                                                       // fragment has left its activity, when getContext()
                                                                       // and the views can't be used.
                                                                       if (isAdded() && !isDetached()) {
                                                                           if (response != null) {
                                                                               try {
                                                                                   List<JourneyStageFileModel> newJourneyStageFileModelList = new ArrayList<>();
                                                                                   // Re-parses "fileList" from its string form into a
                                                                                   // JSONObject. A missing key or a non-object value
                                                                                   // throws and lands in the catch below.
                                                                                   JSONObject jsonObject = (JSONObject) new JSONTokener(response.getJSONObject("fileList").toString()).nextValue();
                                                                                   Iterator<?> keys = jsonObject.keys();
                                                                                   while (keys.hasNext()) {
                                                                                       String key = (String) keys.next();
                                                                                       JSONObject innerObject = jsonObject.getJSONObject(key);
                                                                                       JourneyStageFileModel journeyStageFileModel = new JourneyStageFileModel(
                                                                                               innerObject.optString("id"),
                                                                                               innerObject.optString("file"),
                                                                                               innerObject.optString("duration"),
                                                                                               innerObject.optString("dimage")
                                                                                       );
                                                                                       newJourneyStageFileModelList.add(journeyStageFileModel);
                                                                                       Log.d(TAG, journeyStageFileModel.toString());
                                                                                   }
                                                                                   // Assigned only after every entry has parsed, so one
                                                                                   // bad entry leaves the previous list, or null, in
                                                                                   // place rather than a partial list.
                                                                                   journeyStageFileModelList = newJourneyStageFileModelList;
                                                                               } catch (Exception e) {
                                                                                   e.printStackTrace();
                                                                               }
                                                                               // Runs even when parsing failed, so favourites are
                                                                               // still fetched. The list still appears only once
                                                                               // journeyStageFileModelList is non-null.
                                                                               getFavouriteList();
                                                                           }
                                                                       }
                                                                   }

                                                                   @Override
                                                                   public void onErrorResponse(VolleyError volleyError) {
                                                                       if (isAdded() && !isDetached()) {
                                                                           Log.w(TAG, "JourneyStageFileAPI onErrorResponse", volleyError);
                                                                           // Hides the spinner on network failure. No render
                                                                           // follows, because the file list stays as it was.
                                                                           progressView.setVisibility(View.GONE);
                                                                           Toast.makeText(getContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
                                                                       }
                                                                   }
                                                               }

        );
        journeyInsomniaStageFileAPI.getAPIData();
    }

    /**
     * Fetches the last completed stage id. An errorCode of 0 stores the id and tries to render.
     * Any other code only shows the server's errorMessage and leaves currentStageId unchanged.
     */
    private void fetchInsomniaStageData() {
        JourneyPainCurrentStageAPI journeyInsomniaCurrentStageAPI = new JourneyPainCurrentStageAPI(getContext());
        journeyInsomniaCurrentStageAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
                                                                      @Override
                                                                      public void onResponse(JSONObject response) {
                                                                          Log.d(TAG, "JourneyPainCurrentStageAPI response >>> " + response);
                                                                          if (isAdded() && !isDetached()) {
                                                                              Log.d(TAG, response.toString());
                                                                              int errorCode = response.optInt("errorCode");
                                                                              if (errorCode == 0) {
                                                                                  // The null fallback leaves currentStageId null when
                                                                                  // the key is absent, which keeps startShowStage
                                                                                  // waiting.
                                                                                  currentStageId = response.optString("stageId", null);
                                                                                  startShowStage();
                                                                              } else {
                                                                                  String errorMessage = response.optString("errorMessage");
                                                                                  Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                                                                              }
                                                                          }
                                                                      }

                                                                      @Override
                                                                      public void onErrorResponse(VolleyError volleyError) {
                                                                          if (isAdded() && !isDetached()) {
                                                                              Log.w(TAG, "JourneyCurrentStageAPI onErrorResponse", volleyError);
                                                                              progressView.setVisibility(View.GONE);
                                                                              Toast.makeText(getContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
                                                                          }
                                                                      }
                                                                  }

        );
        journeyInsomniaCurrentStageAPI.getAPIData();
    }

    /**
     * Fetches the user's favourites; this starts only after the file-list response. On errorCode 0
     * it rebuilds both favourite lists and renders again so the liked flags reflect them. A failed
     * request is only logged.
     */
    private void getFavouriteList() {
        GetMyFavouriteAPI getMyFavouriteAPI = new GetMyFavouriteAPI(getContext());
        getMyFavouriteAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
                                                         @Override
                                                         public void onResponse(JSONObject response) {
                                                             Log.d("com.britetro", "response >>> " + response.toString());
                                                             if (!isAdded() || isDetached()) return;
                                                             int errorCode = response.optInt("errorCode");
                                                             if (response != null && errorCode == 0) {
                                                                 try {
                                                                     // Cleared before parsing, so if parsing throws part
                                                                     // way, the list holds only the items read so far.
                                                                     myFavouriteList.clear();
                                                                     JSONArray favouriteList = response.getJSONArray("favouriteList");
                                                                     for (int i = 0; i < favouriteList.length(); i++) {
                                                                         JSONObject listItem = favouriteList.getJSONObject(i);
                                                                         MyFavouriteModel myFavouriteModel = new MyFavouriteModel(
                                                                                 listItem.optString("id"),
                                                                                 listItem.optString("category"),
                                                                                 listItem.optString("name"),
                                                                                 listItem.optString("stageId"),
                                                                                 listItem.optString("duration")
                                                                         );
                                                                         myFavouriteList.add(myFavouriteModel);
                                                                     }
                                                                 } catch (Exception e) {
                                                                     e.printStackTrace();
                                                                 }
                                                                 // Only ids of the form "pain_<day>" or
                                                                 // "pain_<day>_<part>" are kept, e.g. "pain_3" gives
                                                                 // "3" and "pain_3_2" gives "3.2". Other prefixes are
                                                                 // ignored. Ids are rebuilt from each fetched list.
                                                                 myFavouriteStageIds.clear();
                                                                 for (MyFavouriteModel myFavouriteModel : myFavouriteList) {
                                                                     String stageId = myFavouriteModel.getStageId();
                                                                     String[] stageIdSplit = stageId.split("_");
                                                                     String favouriteStageId = "";
                                                                     if (stageIdSplit.length >= 2 && stageIdSplit[0].equals("pain")) {
                                                                         favouriteStageId = stageIdSplit[1];
                                                                         if (stageIdSplit.length == 3) {
                                                                             favouriteStageId += "." + stageIdSplit[2];
                                                                         }
                                                                     }
                                                                     if (favouriteStageId.length() > 0) {
                                                                         myFavouriteStageIds.add(favouriteStageId);
                                                                     }
                                                                 }
                                                                 // Second render trigger: every row is rebuilt, so
                                                                 // the liked flags computed from myFavouriteStageIds
                                                                 // take effect.
                                                                 startShowStage();
                                                             }
                                                         }

                                                         @Override
                                                         public void onErrorResponse(VolleyError volleyError) {
                                                             Log.d("com.britetro", "VolleyError >>> " + volleyError);
                                                         }
                                                     }
        );
        getMyFavouriteAPI.getAPIData();
    }

    /**
     * Renders only when both the stage id and the file list are present. It is called from the
     * current-stage and favourites responses, so whichever qualifying response lands last shows
     * the list and hides the progress view.
     */
    private void startShowStage() {
        if (currentStageId != null && journeyStageFileModelList != null) {
            updateStageListing(currentStageId, false);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds all rows from the file list and replaces the adapter's data in place. The
     * smoothScroll flag is not read.
     */
    private void updateStageListing(String currentStageId, boolean smoothScroll) {
        List<InsomniaStage> insomniaStageListCache = generateInsomniaStageData(currentStageId);
        insomniaStageList.clear();
        insomniaStageList.addAll(insomniaStageListCache);
        insomniaStageAdapter.notifyDataSetChanged();
        // Posted so it runs after layout, when getHeight() is real. The offset places the current
        // stage near mid-height, e.g. height 1200 gives 600 minus dp2Pixel(60). If the cached
        // current stage is not in the list, it falls back to position 20.
        stageRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // indexOf depends on how InsomniaStage defines equality. With the reversed layout,
                // index 0 is the bottom row.
                int index = insomniaStageList.indexOf(currentInsomniaStageCache);
                if (index >= 0) {
                    linearLayoutManager.scrollToPositionWithOffset(index, stageRecyclerView.getHeight() / 2 - UIUtil.dp2Pixel(getResources(), 60));
                } else {
                    linearLayoutManager.scrollToPositionWithOffset(20, stageRecyclerView.getHeight() / 2 - UIUtil.dp2Pixel(getResources(), 60));
                }
            }
        });
    }

    /**
     * Builds one row per file model, in file-list order, and returns an empty list if the file
     * list hasn't arrived. With a server stage id, rows up to and including the matching one are
     * completed and the next one is current. For example, ids 1 to 5 with currentStageId "2" give
     * 1 and 2 completed, 3 current, and 4 and 5 neither. If no id matches, every row is completed
     * and none is current. If the last row matches, none is current. Without an id, only row 0 is
     * current.
     */
    private List<InsomniaStage> generateInsomniaStageData(String currentStageId) {
        Log.d(TAG, "generateInsomniaStageData currentStageId >>> " + currentStageId);
        List<InsomniaStage> insomniaStageList = new ArrayList<>();
        if (journeyStageFileModelList == null) return insomniaStageList;
        int count = journeyStageFileModelList.size();
        int index = 0;
        boolean encounteredNotCompletedStage = false;
        boolean encounteredCurrentStage = false;
        while (index < count) {
            JourneyStageFileModel journeyStageFileModel = journeyStageFileModelList.get(index);
            InsomniaStage insomniaStage = new InsomniaStage();
            insomniaStage.setStageIndex(journeyStageFileModel.getId());
            // 聯網資料
            if (currentStageId != null && !"null".equals(currentStageId)) {
                if (insomniaStage.getStageIndex().equals(currentStageId)) {
                    insomniaStage.setStageCompleted(true);
                    // Set on the matched stage itself, so only rows after it reach the
                    // not-completed branch.
                    encounteredNotCompletedStage = true;
                } else {
                    // Among the rows after the match, only the first becomes current; later ones
                    // stay neither completed nor current.
                    if (encounteredNotCompletedStage) {
                        if (!encounteredCurrentStage) {
                            insomniaStage.setCurrentStage(true);
                            currentInsomniaStageCache = insomniaStage;
                            encounteredCurrentStage = true;
                        }
                    } else {
                        // Rows before the match count as completed.
                        insomniaStage.setStageCompleted(true);
                    }
                }
            }
            // 本地
            else {
                // Without a server id, only the first row is current and no row is completed.
                if (index == 0) {
                    insomniaStage.setCurrentStage(true);
                    currentInsomniaStageCache = insomniaStage;
                    encounteredNotCompletedStage = true;
                }
            }
            String stageTitle = STAGE_TITLE_RES_ID_PREFIX + insomniaStage.getStageIndex();
            int stageTitleResId = UIUtil.getResourceId(getContext(), stageTitle, "string", getContext().getPackageName());
            // A non-positive id means the resource wasn't found, so the text is left unset. The
            // same check guards the audio title and summary below.
            if (stageTitleResId > 0) {
                insomniaStage.setTitleText(getContext().getString(stageTitleResId));
            }
            String audioTitle = AUDIO_TITLE_RES_ID_PREFIX + insomniaStage.getStageIndex();
            int audioTitleResId = UIUtil.getResourceId(getContext(), audioTitle, "string", getContext().getPackageName());
            if (audioTitleResId > 0) {
                insomniaStage.setAudioTitleText(getContext().getString(audioTitleResId));
            }
            // The duration string from the file model fills the insomnia_stage_audio_time format.
            insomniaStage.setTimeText(String.format(getContext().getString(R.string.insomnia_stage_audio_time), journeyStageFileModel.getDuration()));
            insomniaStage.setAudioLink(journeyStageFileModel.getFile());
            // This increment is the loop's only advance, and it also flags the final row. For
            // example, with 5 models the row built at index 4 sees index become 5 and is marked
            // last.
            if (++index == count) {
                insomniaStage.setLastOfItem(true);
            }
            String summary = String.format(SUMMARY_TEXT_RES_ID_PREFIX, insomniaStage.getStageIndex());
            int summaryResId = UIUtil.getResourceId(getContext(), summary, "string", getContext().getPackageName());
            if (summaryResId > 0) {
                insomniaStage.setSummaryText(getContext().getString(summaryResId));
            }
            insomniaStage.setSummaryImageLink(journeyStageFileModel.getDimage());
            insomniaStage.setDuration(journeyStageFileModel.getDuration());
            // 更改喜愛按鈕狀態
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
     * Opens practice only for clicked views whose tag is an InsomniaStage; other tags are ignored.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof InsomniaStage) {
                handleStatusViewClicked((InsomniaStage) tag);
            }
        }
    };

    /**
     * Sends a favourite for the tapped row. The link "pain_<index>" has the same form that
     * getFavouriteList parses back, so the row reads as liked after the next fetch. The name joins
     * the title, with its line breaks removed, to the stage index.
     */
    private InsomniaStageListOnLikeItemClickListener onLikeItemClickListener = new InsomniaStageListOnLikeItemClickListener() {
        @Override
        public void OnItemClick(InsomniaStage insomniaStage, int position) {
            selectedItemPosition = position;
            String stageId = insomniaStage.getStageIndex();
            String duration = insomniaStage.getDuration();
            String category = "靜觀導航（痛症篇）";
            String stageName = insomniaStage.getTitleText().replace("\n", "") + " - 第" + insomniaStage.getStageIndex() + "日";
            String stageIndex = "pain_" + insomniaStage.getStageIndex();
            addToFavouriteList(stageId, duration, category, stageName, stageIndex);
        }
    };

    /**
     * Passes the whole stage to PainPracticeActivity under "intent_pain_stage_key". It does
     * nothing when the fragment has no activity.
     */
    private void handleStatusViewClicked(@NonNull InsomniaStage insomniaStage) {
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PainPracticeActivity.class);
        intent.putExtra("intent_pain_stage_key", insomniaStage);

        activity.startActivity(intent);
    }

    private BroadcastReceiver finishedStageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleFinishedStageMsgReceived(intent);
        }
    };

    /**
     * If no adapter exists yet, it only reloads. Otherwise it finds the finished stage by index.
     * If that is the last row, the questionnaire opens through the activity's
     * startActivityForResult, so the result goes to the activity rather than this fragment. Either
     * way, the list is refetched so completion state comes from the server.
     */
    private void handleFinishedStageMsgReceived(Intent intent) {
        if (insomniaStageAdapter == null || insomniaStageList == null) {
            requestDisplayList();
            return;
        }
        InsomniaStage finishedInsomniaStage = intent.getParcelableExtra("intent_insomnia_stage_key");
        if (finishedInsomniaStage != null) {
            Log.d(TAG, "handleFinishedStageMsgReceived finishedInsomniaStage >>> " + finishedInsomniaStage.toString());
            // Finishing the last stage opens the questionnaire
            for (int i = 0; i < insomniaStageList.size(); i++) {
                if (insomniaStageList.get(i).getStageIndex().equals(finishedInsomniaStage.getStageIndex())) {
                    // A match at the final list position means the last stage was finished.
                    if (i + 1 == insomniaStageList.size()) {
                        Intent intentQuestionnaire = new Intent(getActivity(), PainQuestionnaireActivity.class);
                        getActivity().startActivityForResult(intentQuestionnaire, PainQuestionnaireActivity.ACTIVITY_OPEN_QUESTIONNAIRE_REQUEST_CODE);
                    }
                    break;
                }
            }
        }
        requestDisplayList();
    }

    /**
     * Posts a favourite. stageId is the raw stage index, used to flag matching rows on success,
     * while stageLink is the "pain_" form sent to the server. On errorCode 0 the matching rows are
     * marked liked at once, without a favourites refetch. Code 14 shows the list-full dialog,
     * other codes are ignored, and network errors are only logged.
     */
    private void addToFavouriteList(String stageId, final String duration, final String category, final String stageName, final String stageLink) {
        final AddMyFavouriteAPI completeJourneyAPI = new AddMyFavouriteAPI(getContext(), duration, category, stageName, stageLink);
        completeJourneyAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
                                                          @Override
                                                          public void onResponse(JSONObject response) {
                                                              Log.d("com.britetro", "response >>> " + response.toString());
                                                              if (response != null) {
                                                                  int errorCode = response.optInt("errorCode");
                                                                  if (errorCode == 0) {
                                                                      for (InsomniaStage insomniaStage : insomniaStageList) {
                                                                          if (insomniaStage.getStageIndex().equals(stageId)) {
                                                                              insomniaStage.setLiked("1");
                                                                          }
                                                                      }
                                                                      insomniaStageAdapter.notifyDataSetChanged();
                                                                      // Scrolls back to the tapped row after
                                                                      // notifyDataSetChanged so that its view can be found
                                                                      // for the message below.
                                                                      linearLayoutManager.scrollToPosition(selectedItemPosition);

                                                                      // 顯示訊息
                                                                      new Handler().postDelayed(new Runnable() {
                                                                          public void run() {
                                                                              if (!isAdded() || isDetached()) return;
                                                                              likeView = linearLayoutManager.findViewByPosition(selectedItemPosition);
                                                                              if (likeView == null) return;
                                                                              likeView.getLocationOnScreen(likePosition);
                                                                              favouriteMessageView.setX(screenWidth / 2 - UIUtil.dpToPx(getResources(), 148));
                                                                              favouriteMessageView.setY(likePosition[1] + UIUtil.dpToPx(getResources(), 44));
                                                                              favouriteMessageView.setVisibility(View.VISIBLE);
                                                                              // 停止滾動
                                                                              new Handler().postDelayed(new Runnable() {
                                                                                  public void run() {
                                                                                      disableScrolling = true;
                                                                                  }
                                                                              }, 150);
                                                                          }
                                                                      }, 150);

                                                                      // 隱藏訊息，啟動滾動
                                                                      new Handler().postDelayed(new Runnable() {
                                                                          public void run() {
                                                                              disableScrolling = false;
                                                                              if (favouriteMessageView != null) {
                                                                                  favouriteMessageView.setVisibility(View.INVISIBLE);
                                                                              }
                                                                          }
                                                                      }, 5000);
                                                                  } else {
                                                                      // Only code 14 gets a dialog, and only while the
                                                                      // fragment is attached.
                                                                      if (errorCode == 14 && isAdded() && !isDetached()) {
                                                                          AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                          builder.setTitle("");
                                                                          builder.setMessage(getString(R.string.my_favourite_list_full));
                                                                          builder.setPositiveButton(getString(R.string.ok), null);
                                                                          builder.show();
                                                                      }
                                                                  }
                                                              }
                                                          }

                                                          @Override
                                                          public void onErrorResponse(VolleyError volleyError) {
                                                              Log.d("com.britetro", "VolleyError >>> " + volleyError);
                                                          }
                                                      }

        );
        completeJourneyAPI.getAPIData();
    }
}
