/*
 * Shows the user's saved favourites in a dialog as ten fixed rows. Each row can be deleted after a
 * confirmation panel placed just below its delete button, and tapping a row opens the matching
 * player screen. updateDataByNetwork fills myFavouriteList, and setMyFavouriteList rebuilds the
 * rows from it; row tags are indexes into that list, which the item and delete listeners read
 * later. A tap splits the item's stageId into a category and an index, then either starts an
 * activity at once or first loads stage data from the network or from bundled JSON assets. The
 * delete state (selectedPos, selectedDeleteImageView, disableScrolling) is set by a row's delete
 * button and cleared by cancel or by a successful removal, which reloads the list.
 */
package com.britetro.dialogfragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.britetro.Object.GameStage;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.activity.Life330Activity;
import com.britetro.activity.SectionAudioPlayerCoreActivity;
import com.britetro.activity.mindfulexperience.cathaypacific.CathayPacificAudioPlayActivity;
import com.britetro.activity.mindfulexperience.commonpractice.CommonPracticeAudioPlayActivity;
import com.britetro.activity.mindfulexperience.difficulty.DifficultyNoticeActivity;
import com.britetro.activity.mindfulexperience.illness.IllnessAudioPlayerActivity;
import com.britetro.activity.mindfulexperience.kids.KidsAudioPlayActivity;
import com.britetro.activity.mindfulexperience.mtr.MtrAudioPlayActivity;
import com.britetro.activity.mindfulexperience.unitpractice.UnitPracticeAudioPlayActivity;
import com.britetro.base.BaseDialogFragment;
import com.britetro.controller.FontCacheController;
import com.britetro.network.GameFileAPI;
import com.britetro.network.GetDifficultyListAPI;
import com.britetro.network.GetMyFavouriteAPI;
import com.britetro.network.JourneyDietStageFileAPI;
import com.britetro.network.JourneyPainStageFileAPI;
import com.britetro.network.JourneyStageFileAPI;
import com.britetro.network.RemoveMyFavouriteAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.DifficultyListModel;
import com.britetro.network.model.GameFileModel;
import com.britetro.network.model.JourneyStageFileModel;
import com.britetro.network.model.MyFavouriteModel;
import com.britetro.utils.FileUtil;
import com.britetro.utils.UIUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyFavouriteDialogFragment extends BaseDialogFragment {

    /**
     * Loaded once in initView and reused for every row that setMyFavouriteList inflates, so
     * rebuilding the list does not look the fonts up again.
     */
    private Typeface font_w7, font_pro_medium, font_pro_regular, font_w8;

    private ProgressBar progressBar;
    private ScrollView scrollView;
    private LinearLayout layout, itemLayout;
    private ArrayList<MyFavouriteModel> myFavouriteList;
    private View deleteConfirmationView;
    private ImageView selectedDeleteImageView;
    private ArrayList<View> deleteButtons;
    /**
     * Buffer that getLocationOnScreen fills as [x, y]; only the y value is read. The same array is
     * reused by the immediate placement and by the delayed placement after scrolling.
     */
    private int[] deleteButtonPosition = new int[2];
    /**
     * screenHeight is in pixels and is compared with the delete button's on-screen y. selectedPos
     * stays -1 until a delete button is tapped, then holds that row's index (0 to 9); removeItem
     * deletes the item at that index, and 9 triggers the extra bottom padding.
     */
    private int screenHeight, selectedPos = -1;
    /**
     * Returned by the scroll view's touch listener; while true the listener consumes every touch,
     * so the list cannot move while the confirmation panel is pinned at a fixed Y.
     */
    private boolean disableScrolling = false;
    /**
     * Replaced by whichever of the insomnia, diet or pain fetches last parsed successfully, and
     * read by generateStageData, so it must be assigned before that method runs.
     */
    private List<JourneyStageFileModel> journeyStageFileModelList = new ArrayList<>();
    // Store Difficulty
    private ArrayList<DifficultyListModel> difficultyListModels = new ArrayList<>();

    // Data Fetching : Game
    private ArrayList<GameFileModel> gameFiles;
    /**
     * Both game lists are rebuilt on every game tap; gameStages comes from a bundled asset and
     * gameFiles from the network, and each is searched by its own lookup method.
     */
    private ArrayList<GameStage> gameStages;

    // Data Fetching : Illness
    private ArrayList<String> illnessAudioUrlArray, illnessAudioDurationArray;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_my_favourite_dialog;
    }

    @Override
    public void initView() {
        // Each typeface is resolved through FontCacheController from the app's assets by file
        // name.
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(),"DFYuanHK-W7.otf");
        font_pro_medium = FontCacheController.getTypeface(getResources().getAssets(),"DINNextRoundedLTPro-Medium.otf");
        font_pro_regular = FontCacheController.getTypeface(getResources().getAssets(),"DINNextRoundedLTPro-Regular.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(),"DFYuanHK-W8.otf");
        // Read once; the delete-button handler uses it to decide whether the confirmation panel
        // fits below the tapped row.
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        TextView titleTextView = createdView.findViewById(R.id.tvTitle);
        titleTextView.setText(R.string.menu_my_favourite);
        titleTextView.setTypeface(font_w7);
        createdView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        progressBar = createdView.findViewById(R.id.myFavouriteProgressView);

        TextView myFavouriteSubtitleView = createdView.findViewById(R.id.myFavouriteSubtitleView);
        myFavouriteSubtitleView.setTypeface(font_w7);

        scrollView = createdView.findViewById(R.id.myFavouriteScrollView);
        // Returning true consumes the event, so the ScrollView never receives it; returning false
        // lets scrolling work normally.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return disableScrolling;
            }
        });

        layout = createdView.findViewById(R.id.myFavouriteLayout);

        itemLayout = createdView.findViewById(R.id.myFavouriteItemLayout);

        deleteButtons = new ArrayList<>();

        deleteConfirmationView = createdView.findViewById(R.id.myFavouriteDeleteConfirmationView);
        createdView.findViewById(R.id.myFavouriteDeleteConfirmationCancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes what a row's delete button set up, in the same order as the success
                // branch of removeItem: icon back to unselected, buttons re-enabled, scrolling
                // allowed, panel hidden.
                selectedDeleteImageView.setImageResource(R.drawable.my_favourite_item_delete_unselected);
                enableAllDeleteButtons(true);
                disableScrolling = false;
                deleteConfirmationView.setVisibility(View.GONE);
                // Only the last row (index 9) raised the bottom padding to 129 dp, so only that
                // case restores it to 25 dp.
                if (selectedPos == 9) {
                    layout.setPadding(0, 0, 0, UIUtil.dpToPx(getResources(), 25f));
                }
            }
        });
        TextView myFavouriteDeleteConfirmationCancelView = createdView.findViewById(R.id.myFavouriteDeleteConfirmationCancelView);
        myFavouriteDeleteConfirmationCancelView.setTypeface(font_w7);
        createdView.findViewById(R.id.myFavouriteDeleteConfirmationConfirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem();
            }
        });
        TextView myFavouriteDeleteConfirmationConfirmView = createdView.findViewById(R.id.myFavouriteDeleteConfirmationConfirmView);
        myFavouriteDeleteConfirmationConfirmView.setTypeface(font_w7);

        // Must exist before getData, because setMyFavouriteList and enableAllDeleteButtons read
        // its size.
        myFavouriteList = new ArrayList<>();
        // getData comes from BaseDialogFragment and is called again after a successful removal to
        // reload the rows.
        getData();
    }

    @Override
    public void updateDataByNetwork() {
        progressBar.setVisibility(View.VISIBLE);

        GetMyFavouriteAPI api = new GetMyFavouriteAPI(getContext());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " +  response.toString());
                // The reply may arrive after the dialog is removed; getResources and the views
                // need an attached fragment, so a detached fragment ignores the result.
                if (!isAdded() || isDetached()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                // optInt returns 0 when errorCode is missing or not numeric, so such a reply
                // counts as success; any non-zero code leaves the current rows unchanged.
                if (response != null && response.optInt("errorCode") == 0) {
                    try {
                        // The list is cleared before parsing; if parsing throws part way, the
                        // items read so far stay in the list and are still shown by
                        // setMyFavouriteList.
                        myFavouriteList.clear();
                        JSONArray array = response.getJSONArray("favouriteList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            // optString yields an empty string for any missing key, so a partial
                            // entry still produces a model rather than an exception.
                            MyFavouriteModel model = new MyFavouriteModel(json.optString("id"), json.optString("category"), json.optString("name"), json.optString("stageId"), json.optString("duration"));
                            myFavouriteList.add(model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    setMyFavouriteList();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "VolleyError >>> " +  error);
                if (!isAdded() || isDetached()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
            }
        });
        api.getAPIData();
    }

    /**
     * Rebuilds all rows from myFavouriteList and refills deleteButtons in row order, so the index
     * of each delete button matches its row and list index.
     */
    private void setMyFavouriteList() {
        itemLayout.removeAllViews();
        deleteButtons.clear();
        // Always ten rows. For example, with 3 favourites rows 1 to 3 show data and rows 4 to 10
        // are blank with their delete buttons disabled; entries past index 9 are never shown.
        for (int i = 0; i < 10; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.my_favourite_list_item, itemLayout, false);

            View myFavouriteItemNoLayout = view.findViewById(R.id.myFavouriteItemNoLayout);
            // The row index stored as tag lets onItemClickListener find the item. Blank rows get
            // the listener too; tapping one makes the list lookup throw, and the listener's catch
            // absorbs it, so nothing opens.
            myFavouriteItemNoLayout.setTag(i);
            myFavouriteItemNoLayout.setOnClickListener(this.onItemClickListener);
            TextView myFavouriteItemNoView = view.findViewById(R.id.myFavouriteItemNoView);
            myFavouriteItemNoView.setTypeface(font_pro_medium);
            myFavouriteItemNoView.setText(String.valueOf(i + 1));

            View myFavouriteItemSelectedView = view.findViewById(R.id.myFavouriteItemSelectedView);

            TextView myFavouriteCategoryView = view.findViewById(R.id.myFavouriteCategoryView);
            myFavouriteCategoryView.setTypeface(font_w7);

            TextView myFavouriteNameView = view.findViewById(R.id.myFavouriteNameView);
            myFavouriteNameView.setTypeface(font_w7);

            View deleteButton = view.findViewById(R.id.myFavouriteDeleteLayout);
            if (myFavouriteList.size() > i) {
                myFavouriteItemSelectedView.setVisibility(View.VISIBLE);
                myFavouriteCategoryView.setText(myFavouriteList.get(i).getCategory());
                myFavouriteNameView.setText(getName(myFavouriteList.get(i).getName(), myFavouriteList.get(i).getDuration()));
                deleteButton.setEnabled(true);
            } else {
                myFavouriteItemSelectedView.setVisibility(View.GONE);
                myFavouriteCategoryView.setText("");
                myFavouriteNameView.setText("");
                deleteButton.setEnabled(false);
            }
            final ImageView deleteImageView = view.findViewById(R.id.myFavouriteDeleteImageView);
            TextView myFavouriteDeleteTextView = view.findViewById(R.id.myFavouriteDeleteTextView);
            myFavouriteDeleteTextView.setTypeface(font_w7);
            // deleteButtons.get(i) must be row i, because enableAllDeleteButtons pairs each index
            // with myFavouriteList.size() to decide which buttons may be enabled.
            deleteButton.setTag(i);
            deleteButtons.add(deleteButton);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded before anything else so that cancel, the panel placement and
                    // removeItem all act on the same row.
                    selectedPos = (int) view.getTag();
                    selectedDeleteImageView = deleteImageView;
                    deleteImageView.setImageResource(R.drawable.my_favourite_item_delete_selected);

                    // Disables every delete button so a second row cannot be selected while this
                    // row's panel is open.
                    enableAllDeleteButtons(false);

                    disableScrolling = true;
                    // The last row has little space below it, so the layout gets 129 dp of bottom
                    // padding to give the scroll view room to move that row up.
                    if (selectedPos == 9) {
                        layout.setPadding(0, 0, 0, UIUtil.dpToPx(getResources(), 129f));
                    }
                    deleteButton.getLocationOnScreen(deleteButtonPosition);
                    // 176 dp is the room needed below the button's top edge. If dpToPx gives 528
                    // px for it on a 1920 px screen, a button at y 1200 fits (1728), and the panel
                    // goes at 1200 plus 35 dp; a button at y 1500 does not (2028), so the list
                    // scrolls first.
                    if (deleteButtonPosition[1] + UIUtil.dpToPx(getResources(), 176f) <= screenHeight) {
                        deleteConfirmationView.setVisibility(View.VISIBLE);
                        deleteConfirmationView.setY(deleteButtonPosition[1] + UIUtil.dpToPx(getResources(), 35f));
                    } else {
                        // Scroll first so the confirmation view fits below the button
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The 100 ms delay lets the padding change for the last row take
                                // effect before scrolling by the same 176 dp that was missing.
                                scrollView.smoothScrollBy(0, UIUtil.dpToPx(getResources(), 176f));
                                // Waits another 150 ms for the smooth scroll to move the button,
                                // then measures it again so the panel follows the button's new
                                // position rather than the old one.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteButton.getLocationOnScreen(deleteButtonPosition);
                                        deleteConfirmationView.setVisibility(View.VISIBLE);
                                        deleteConfirmationView.setY(deleteButtonPosition[1] + UIUtil.dpToPx(getResources(), 35f));
                                    }
                                }, 150);
                            }
                        }, 100);
                    }
                }
            });

            itemLayout.addView(view);
        }
    }

    /**
     * Opens the favourite behind a tapped row. The row tag indexes myFavouriteList, and the item's
     * stageId decides both the screen to open and the argument it receives.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int num = -1;
                String path = myFavouriteList.get((int) v.getTag()).getStageId();
                // stageId is split on underscores: "insomnia_3" gives category "insomnia" and
                // index "3".
                String[] arr = path.split("_");
                String arg1 = "";
                String arg2 = "";
                // Fewer than two parts leaves arg1 empty, so no category matches, num stays -1 and
                // no case runs.
                if (arr.length >= 2) {
                    arg1 = arr[0];
                    arg2 = arr[1];
                    // Three parts are joined with a dot: "game_2_1" gives arg2 "2.1". With four or
                    // more parts only arr[1] is kept.
                    if (arr.length == 3) {
                        arg2 += "." + arr[2];
                    }
                }
                // Maps the category text to a case number; any category not listed leaves num at
                // -1 and the tap does nothing.
                switch (arg1) {
                    case "insomnia":
                        num = 1;
                        break;
                    case "diet":
                        num = 2;
                        break;
                    case "pain":
                        num = 3;
                        break;
                    case "life":
                        num = 4;
                        break;
                    case "kids":
                        num = 5;
                        break;
                    case "difficulties":
                        num = 6;
                        break;
                    case "cx":
                        num = 7;
                        break;
                    case "life330":
                        num = 8;
                        break;
                    case "mtr":
                        num = 9;
                        break;
                    case "game":
                        num = 0;
                        break;
                    case "illness":
                        num = 10;
                        break;
                }
                // Cases 1 to 3, 6, 0 and 10 load data before opening a screen; cases 4, 5, 7, 8
                // and 9 start their activity at once with arg2 as the only extra.
                switch (num) {
                    case 1:
                        // insomnia
                        fetchInsomniaStageFile(arg2);
                        break;
                    case 2:
                        // diet
                        fetchDietStageFile(arg2);
                        break;
                    case 3:
                        // pain
                        fetchPainStageFile(arg2);
                        break;
                    case 4:
                        // life
                        Intent intentUnitPractice = new Intent(getContext(), UnitPracticeAudioPlayActivity.class);
                        Bundle bundle = new Bundle();
                        // The same AUDIO_MODULE_INDEX_KEY extra carries arg2 in all five
                        // direct-launch cases, so each target activity reads the index under that
                        // key.
                        bundle.putString("AUDIO_MODULE_INDEX_KEY", arg2);
                        intentUnitPractice.putExtras(bundle);
                        startActivity(intentUnitPractice);
                        break;
                    case 5:
                        // kids
                        Intent intentKids = new Intent(getContext(), KidsAudioPlayActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("AUDIO_MODULE_INDEX_KEY", arg2);
                        intentKids.putExtras(bundle2);
                        startActivity(intentKids);
                        break;
                    case 6:
                        // Difficulties
                        fetchDifficultyList(arg2);
                        break;
                    case 7:
                        // Cathay Pacific
                        Intent cxIntent = new Intent(getContext(), CathayPacificAudioPlayActivity.class);
                        Bundle cxBundle = new Bundle();
                        cxBundle.putString("AUDIO_MODULE_INDEX_KEY", arg2);
                        cxIntent.putExtras(cxBundle);
                        startActivity(cxIntent);
                        break;
                    case 8:
                        // Life330
                        Intent life330Intent = new Intent(getContext(), Life330Activity.class);
                        Bundle life330Bundle = new Bundle();
                        life330Bundle.putString("AUDIO_MODULE_INDEX_KEY", arg2);
                        life330Intent.putExtras(life330Bundle);
                        startActivity(life330Intent);
                        break;
                    case 9:
                        // MTR
                        Intent MTRIntent = new Intent(getContext(), MtrAudioPlayActivity.class);
                        Bundle MTRBundle = new Bundle();
                        MTRBundle.putString("AUDIO_MODULE_INDEX_KEY", arg2);
                        MTRIntent.putExtras(MTRBundle);
                        startActivity(MTRIntent);
                        break;
                    case 0:
                        // Game
                        fetchGameData(arg2);
                        break;
                    case 10:
                        // Illness
                        fetchIllnessData(arg2);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fills the my_favourite_name format with the name and duration, then enlarges the text of the
     * name by 1.29. The span starts at the first place the name text occurs in the formatted
     * string, and it ends just after the name.
     */
    private SpannableString getName(String name, String duration) {
        String nameStr = String.format(getString(R.string.my_favourite_name), name, duration);
        SpannableString spannableString = new SpannableString(nameStr);
        spannableString.setSpan(new RelativeSizeSpan(1.29f), nameStr.indexOf(name), nameStr.indexOf(name) + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Rows at or past the list size stay disabled even when enable is true, so cancelling or
     * finishing a delete never turns on buttons for blank rows.
     */
    private void enableAllDeleteButtons(boolean enable) {
        for (int i = 0; i < deleteButtons.size(); i++) {
            if (myFavouriteList.size() > i) {
                deleteButtons.get(i).setEnabled(enable);
            } else {
                deleteButtons.get(i).setEnabled(false);
            }
        }
    }

    /**
     * Needs selectedPos to hold a row index with an item, which the delete button sets before the
     * panel's confirm button can be pressed; it sends that item's id to the server.
     */
    private void removeItem() {
        progressBar.setVisibility(View.VISIBLE);

        RemoveMyFavouriteAPI api = new RemoveMyFavouriteAPI(getContext(), myFavouriteList.get(selectedPos).getId());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " +  response.toString());
                if (!isAdded() || isDetached()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                // Only a success resets the delete state and reloads the list; a non-zero code or
                // a network error just hides the progress bar and leaves the panel and the
                // disabled buttons as they are.
                if (response != null && response.optInt("errorCode") == 0) {
                    selectedDeleteImageView.setImageResource(R.drawable.my_favourite_item_delete_unselected);
                    enableAllDeleteButtons(true);
                    disableScrolling = false;
                    deleteConfirmationView.setVisibility(View.GONE);
                    if (selectedPos == 9) {
                        layout.setPadding(0, 0, 0, UIUtil.dpToPx(getResources(), 25f));
                    }
                    // Reloads from the server instead of removing the row locally, so the ten rows
                    // are rebuilt from the new list and the indexes stay aligned.
                    getData();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "VolleyError >>> " +  error);
                if (!isAdded() || isDetached()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
            }
        });
        api.getAPIData();
    }

    // Game

    private void fetchGameData(String id) {
        // Opens a game favourite in two steps: it reads the stage table from the bundled
        // GameStageData.json, then requests the game file list, and looks up both with the id only
        // once the reply has been parsed.
        progressBar.setVisibility(View.VISIBLE);

        // Fetch GameStageData
        try {
            JSONObject dataResponse = new JSONObject(getGameStageDataFromJson());
            JSONArray jsonArray = dataResponse.getJSONArray("GameStageData");
            // A new list on every tap, so stages from an earlier tap never mix with these.
            gameStages = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // getString throws when any of the five keys is missing; the outer catch then
                // hides the progress bar and no network request is made.
                GameStage gameStage = new GameStage(
                        jsonObj.getString("module"),
                        jsonObj.getString("level"),
                        jsonObj.getString("time"),
                        jsonObj.getString("extra"),
                        jsonObj.getString("assessment"));
                gameStages.add(gameStage);
            }

            // Fetch GameFileAPI
            GameFileAPI gameFileAPI = new GameFileAPI(getContext());

            gameFileAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
                @Override
                public void onResponse(JSONObject response) {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Rebuilt on every reply, so getGameFileByStageId only sees the files from
                        // this response.
                        gameFiles = new ArrayList<>();
                        JSONObject dataResponse = new JSONObject(response.toString());
                        JSONObject fileListResponse = dataResponse.getJSONObject("fileList");
                        // Re-parses the fileList object from its own text, giving a separate
                        // JSONObject whose keys are then walked one by one.
                        JSONObject fileListBaseJson = (JSONObject) new JSONTokener(fileListResponse.toString()).nextValue();

                        // Each key of fileList names one file entry. The key becomes the model's
                        // first argument, while the value used for matching is the entry's "id"
                        // field, set just after construction.
                        Iterator i = fileListBaseJson.keys();
                        while (i.hasNext()) {
                            String key = i.next().toString();
                            JSONObject jsonObj = fileListBaseJson.getJSONObject(key);
                            ArrayList<String> gallery = new ArrayList<>();
                            ArrayList<String> galleryMobile = new ArrayList<>();
                            // optJSONArray returns null when the key is absent or not an array, so
                            // a missing gallery gives an empty list instead of an error.
                            JSONArray galleryArray = jsonObj.optJSONArray("gallery");
                            if (galleryArray != null) {
                                JSONArray galleryJsonObj = jsonObj.getJSONArray("gallery");
                                for (int index = 0; index < galleryJsonObj.length(); index++) {
                                    gallery.add(galleryJsonObj.get(index).toString());
                                }
                            }

                            JSONArray galleryMobileArray = jsonObj.optJSONArray("gallery_mobile");
                            if (galleryMobileArray != null) {
                                JSONArray galleryMobileJsonObj = jsonObj.getJSONArray("gallery_mobile");
                                for (int index = 0; index < galleryMobileJsonObj.length(); index++) {
                                    galleryMobile.add(galleryMobileJsonObj.get(index).toString());
                                }
                            }

                            // The required fields use getString, so one entry lacking any of them
                            // throws; the catch then hides the progress bar and no screen opens.
                            GameFileModel fileModel = new GameFileModel(
                                    key,
                                    jsonObj.getString("file"),
                                    jsonObj.getString("description"),
                                    gallery,
                                    galleryMobile,
                                    jsonObj.getString("title"),
                                    jsonObj.getString("titleImg"),
                                    jsonObj.getString("titleImg_mobile"),
                                    jsonObj.getString("unLockItemName"),
                                    jsonObj.getString("duration"),
                                    "0" // preset as 0
                            );
                            fileModel.setId(jsonObj.getString("id"));
                            gameFiles.add(fileModel);
                        }

                        // After getting the data
                        GameStage gameStage = getGameStageByStageId(id);
                        GameFileModel gameFileModel = getGameFileByStageId(id);

                        // Both a stage and a file must match; otherwise the reply is dropped and
                        // nothing opens.
                        if(gameStage != null && gameFileModel != null) {
                            Intent intent = new Intent(getContext(), CommonPracticeAudioPlayActivity.class);
                            intent.putExtra("audio_data_key", createInsomniaStage(gameStage, gameFileModel));
                            intent.putExtra("game_file_model_data_key", gameFileModel);

                            startActivity(intent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // error handling
                    progressBar.setVisibility(View.GONE);
                }
            });
            gameFileAPI.getAPIData();
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the whole asset in one read into a buffer sized by available(), then decodes it as
     * UTF-8; on an IOException it returns null instead of text.
     */
    private String getGameStageDataFromJson() {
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

    /**
     * Builds the player's stage object from a game file: the file id becomes the stage index, and
     * the subtitle shows the stage's level as an integer in the current-level string.
     */
    private InsomniaStage createInsomniaStage(GameStage gameStage, GameFileModel gameFileModel) {
        InsomniaStage tempInsomniaStage = new InsomniaStage();

        tempInsomniaStage.setStageIndex(gameFileModel.getId());
        tempInsomniaStage.setAudioLink(gameFileModel.getFile());
        tempInsomniaStage.setTitleText(gameFileModel.getTitle());
        tempInsomniaStage.setAudioSectionSubTitleText(String.format(getResources().getString(R.string.my_new_life_330_current_level), Integer.valueOf(gameStage.level)));
        tempInsomniaStage.setTimeText(String.format(getResources().getString(R.string.cathay_pacific_stage_audio_time), gameFileModel.getDuration()));

        return tempInsomniaStage;
    }

    /**
     * Drops everything from the first dot on, so "2.1" becomes "2", then returns the first stage
     * whose module, compared as a string, equals that value.
     */
    private GameStage getGameStageByStageId(String id) {
        if (id != null && id.contains(".")) {
            id = id.split("\\.")[0];
        }
        if (gameStages != null) {
            for (GameStage gameStage : gameStages) {
                if (id.equals(String.valueOf(gameStage.module))) {
                    return gameStage;
                }
            }
        }
        return null;
    }

    /**
     * Compares the full id, dot suffix included, with each file's "id" field, and returns the
     * first match or null.
     */
    private GameFileModel getGameFileByStageId(String id) {
        if (gameFiles != null) {
            for (GameFileModel gameFileModel : gameFiles) {
                if (gameFileModel.getId().equals(id)) {
                    return gameFileModel;
                }
            }
        }
        return null;
    }

    // insomnia / diet / pain
    private void fetchInsomniaStageFile(String stageIndex) {
        // Loads the insomnia stage files, turns them into stages through generateStageData, and
        // opens the one whose index equals the favourite's index.
        progressBar.setVisibility(View.VISIBLE);
        JourneyStageFileAPI api = new JourneyStageFileAPI(getContext());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "JourneyStageFileAPI response >>> " + response);
                if (!isAdded() || isDetached()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (response != null) {
                    try {
                        // This local list shadows the field; the field is assigned from it only
                        // after the loop finishes.
                        List<JourneyStageFileModel> journeyStageFileModelList = new ArrayList<>();
                        JSONObject fileListResponse = response.getJSONObject("fileList");
                        JSONObject fileListBaseJson = (JSONObject) new JSONTokener(fileListResponse.toString()).nextValue();

                        Iterator i = fileListBaseJson.keys();
                        while (i.hasNext()) {
                            String key = i.next().toString();
                            JSONObject jsonObj = fileListBaseJson.getJSONObject(key);
                            // optString gives an empty string for a missing field, so an
                            // incomplete entry still becomes a model.
                            JourneyStageFileModel journeyStageFileModel = new JourneyStageFileModel(jsonObj.optString("id"), jsonObj.optString("file"),
                                    jsonObj.optString("duration"), jsonObj.optString("dimage"));
                            journeyStageFileModelList.add(journeyStageFileModel);
                            Log.d("com.britetro", journeyStageFileModel.toString());
                        }

                        // Only a fully parsed list replaces the field. If parsing throws, the
                        // field keeps its earlier contents and no stage is opened.
                        MyFavouriteDialogFragment.this.journeyStageFileModelList = journeyStageFileModelList;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // Reads the field assigned just above, so it sees this reply's files; the
                    // summary prefix here is a plain prefix with no format placeholder.
                    List<InsomniaStage> insomniaStageList = MyFavouriteDialogFragment.this.generateStageData("insomnia_stage_title_", "insomnia_practice_player_section_title_", "insomnia_practice_audio_summary_");

                    for (InsomniaStage insomniaStage : insomniaStageList) {
                        // If no stage index equals the favourite's index, the loop ends without
                        // opening anything, and the progress bar is already hidden.
                        if (insomniaStage.getStageIndex().equals(stageIndex)) {
                            Intent intent = new Intent(MyFavouriteDialogFragment.this.getContext(), SectionAudioPlayerCoreActivity.class);
                            intent.putExtra("intent_title_key", MyFavouriteDialogFragment.this.getResources().getString(R.string.activity_insomnia_practice_main_title));
                            intent.putExtra("intent_stage_key", insomniaStage);

                            startActivity(intent);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                Log.d("com.britetro", "JourneyStageFileAPI onErrorResponse", error);
                progressBar.setVisibility(View.GONE);
            }
        });
        api.getAPIData();
    }

    // insomnia / diet / pain
    private void fetchDietStageFile(String stageIndex) {
        // Same flow as the insomnia fetch, with a different API, different resource prefixes and a
        // different screen title.
        progressBar.setVisibility(View.VISIBLE);
        JourneyDietStageFileAPI api = new JourneyDietStageFileAPI(getContext());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "JourneyDietStageFileAPI response >>> " + response);
                if (!isAdded() || isDetached()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (response != null) {
                    try {
                        List<JourneyStageFileModel> journeyStageFileModelList = new ArrayList<>();
                        JSONObject fileListResponse = response.getJSONObject("fileList");
                        JSONObject fileListBaseJson = (JSONObject) new JSONTokener(fileListResponse.toString()).nextValue();

                        Iterator i = fileListBaseJson.keys();
                        while (i.hasNext()) {
                            String key = i.next().toString();
                            JSONObject jsonObj = fileListBaseJson.getJSONObject(key);
                            JourneyStageFileModel journeyStageFileModel = new JourneyStageFileModel(jsonObj.optString("id"), jsonObj.optString("file"),
                                    jsonObj.optString("duration"), jsonObj.optString("dimage"));
                            journeyStageFileModelList.add(journeyStageFileModel);
                            Log.d("com.britetro", journeyStageFileModel.toString());
                        }

                        MyFavouriteDialogFragment.this.journeyStageFileModelList = journeyStageFileModelList;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // This summary prefix holds a %s placeholder, which generateStageData detects
                    // by exact text and fills with the stage index.
                    List<InsomniaStage> insomniaStageList = MyFavouriteDialogFragment.this.generateStageData("diet_stage_title_", "insomnia_practice_player_section_title_", "activity_diet_practice_section_%s_summary");

                    for (InsomniaStage insomniaStage : insomniaStageList) {
                        if (insomniaStage.getStageIndex().equals(stageIndex)) {
                            Intent intent = new Intent(MyFavouriteDialogFragment.this.getContext(), SectionAudioPlayerCoreActivity.class);
                            intent.putExtra("intent_title_key", MyFavouriteDialogFragment.this.getResources().getString(R.string.activity_diet_practice_main_title));
                            intent.putExtra("intent_stage_key", insomniaStage);

                            startActivity(intent);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                Log.d("com.britetro", "JourneyStageFileAPI onErrorResponse", error);
                progressBar.setVisibility(View.GONE);
            }
        });
        api.getAPIData();
    }

    // insomnia / diet / pain
    private void fetchPainStageFile(String stageIndex) {
        // Same flow as the diet fetch, using the pain API, pain resource prefixes and the pain
        // screen title.
        progressBar.setVisibility(View.VISIBLE);
        JourneyPainStageFileAPI api = new JourneyPainStageFileAPI(getContext());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "JourneyPainStageFileAPI response >>> " + response);
                if (!isAdded() || isDetached()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (response != null) {
                    try {
                        List<JourneyStageFileModel> journeyStageFileModelList = new ArrayList<>();
                        JSONObject fileListResponse = response.getJSONObject("fileList");
                        JSONObject fileListBaseJson = (JSONObject) new JSONTokener(fileListResponse.toString()).nextValue();

                        Iterator i = fileListBaseJson.keys();
                        while (i.hasNext()) {
                            String key = i.next().toString();
                            JSONObject jsonObj = fileListBaseJson.getJSONObject(key);
                            JourneyStageFileModel journeyStageFileModel = new JourneyStageFileModel(jsonObj.optString("id"), jsonObj.optString("file"),
                                    jsonObj.optString("duration"), jsonObj.optString("dimage"));
                            journeyStageFileModelList.add(journeyStageFileModel);
                            Log.d("com.britetro", journeyStageFileModel.toString());
                        }

                        MyFavouriteDialogFragment.this.journeyStageFileModelList = journeyStageFileModelList;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // Like the diet prefix, the pain summary prefix must match the text
                    // generateStageData checks for, or its placeholder is never filled.
                    List<InsomniaStage> insomniaStageList = MyFavouriteDialogFragment.this.generateStageData("pain_stage_title_", "insomnia_practice_player_section_title_", "activity_pain_practice_section_%s_summary");

                    for (InsomniaStage insomniaStage : insomniaStageList) {
                        if (insomniaStage.getStageIndex().equals(stageIndex)) {
                            Intent intent = new Intent(MyFavouriteDialogFragment.this.getContext(), SectionAudioPlayerCoreActivity.class);
                            intent.putExtra("intent_title_key", MyFavouriteDialogFragment.this.getResources().getString(R.string.activity_pain_practice_main_title));
                            intent.putExtra("intent_stage_key", insomniaStage);

                            startActivity(intent);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                Log.d("com.britetro", "JourneyStageFileAPI onErrorResponse", error);
                progressBar.setVisibility(View.GONE);
            }
        });
        api.getAPIData();
    }

    // insomnia / diet / pain
    private List<InsomniaStage> generateStageData(String titlePrefix, String audioTitlePrefix, String summaryPrefix) {
        // Builds one stage per file model, in list order, with texts looked up as string resources
        // whose names join a prefix and the stage index.
        List<InsomniaStage> insomniaStageList = new ArrayList<>();
        List<JourneyStageFileModel> journeyStageFileModelList = this.journeyStageFileModelList;
        // The field starts non-null and is only replaced by non-null lists, so this check returns
        // an empty list only if that ever changes.
        if (journeyStageFileModelList == null) {
            return insomniaStageList;
        }
        int i = 0;
        int count = journeyStageFileModelList.size();
        for (JourneyStageFileModel journeyStageFileModel : journeyStageFileModelList) {
            InsomniaStage insomniaStage = new InsomniaStage();
            insomniaStage.setStageIndex(journeyStageFileModel.getId());
            int relevantStageTitleIdx;
            // With prefix "diet_stage_title_" and index "3" the name is "diet_stage_title_3"; only
            // a positive resource id is used, and otherwise the title stays unset.
            relevantStageTitleIdx = UIUtil.getResourceId(getContext(), titlePrefix + insomniaStage.getStageIndex(), "string", getContext().getPackageName());
            if (relevantStageTitleIdx > 0) {
                insomniaStage.setTitleText(getContext().getString(relevantStageTitleIdx));
            }
            relevantStageTitleIdx = UIUtil.getResourceId(getContext(), audioTitlePrefix + insomniaStage.getStageIndex(), "string", getContext().getPackageName());
            if (relevantStageTitleIdx > 0) {
                insomniaStage.setAudioTitleText(getContext().getString(relevantStageTitleIdx));
            }
            insomniaStage.setTimeText(String.format(getContext().getString(R.string.insomnia_stage_audio_time), journeyStageFileModel.getDuration()));
            insomniaStage.setAudioLink(journeyStageFileModel.getFile());
            // Counts stages as they are built; with 4 files, the 4th stage gets the last-item
            // flag.
            i++;
            if (i == count) {
                insomniaStage.setLastOfItem(true);
            }
            // For insomnia the name is prefix plus index, such as
            // "insomnia_practice_audio_summary_3". For diet and pain that first lookup is replaced
            // by formatting the placeholder, giving "activity_diet_practice_section_3_summary".
            relevantStageTitleIdx = UIUtil.getResourceId(getContext(), summaryPrefix + insomniaStage.getStageIndex(), "string", getContext().getPackageName());
            if (summaryPrefix.equals("activity_diet_practice_section_%s_summary") || summaryPrefix.equals("activity_pain_practice_section_%s_summary")) {
                relevantStageTitleIdx = UIUtil.getResourceId(getContext(), String.format(summaryPrefix, insomniaStage.getStageIndex()), "string", getContext().getPackageName());
            }
            if (relevantStageTitleIdx > 0) {
                insomniaStage.setSummaryText(getContext().getString(relevantStageTitleIdx));
            }
            insomniaStage.setSummaryImageLink(journeyStageFileModel.getDimage());
            insomniaStage.setDuration(journeyStageFileModel.getDuration());
            // Every stage built here starts with liked set to "0".
            insomniaStage.setLiked("0");

            insomniaStageList.add(insomniaStage);
        }
        return insomniaStageList;
    }

    // Difficulty
    private void fetchDifficultyList(String difficultyId) {
        // Loads the difficulty list and opens the notice screen for the entry whose id equals the
        // favourite's index.
        progressBar.setVisibility(View.VISIBLE);
        GetDifficultyListAPI api = new GetDifficultyListAPI(getContext());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "GetDifficultyListAPI response >>> " + response);
                if (!isAdded() || isDetached()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (response != null) {
                    try {
                        // Replaced on each reply. If parsing throws part way, the entries read so
                        // far are still searched below.
                        difficultyListModels = new ArrayList<>();
                        JSONArray array = response.getJSONArray("difficultiesList");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                DifficultyListModel difficultyListModel = new DifficultyListModel(json.optString("id"), json.optString("title"), json.optString("description"),
                                        json.optString("notice"), json.optString("mp3_url"), json.optString("duration"), json.optString("mobile_image"));
                                difficultyListModels.add(difficultyListModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Open the matching difficulty
                    for (DifficultyListModel difficultyListModel : difficultyListModels) {
                        // An exact string match on the id; the first match opens and the loop
                        // stops, and no match opens nothing.
                        if (difficultyListModel.getId().equals(difficultyId)) {
                            Intent intent = new Intent(MyFavouriteDialogFragment.this.getContext(), DifficultyNoticeActivity.class);
                            intent.putExtra("difficulty", difficultyListModel);

                            startActivity(intent);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "GetDifficultyListAPI onErrorResponse >>> ", error);
                if (!isAdded() || isDetached()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
            }
        });
        api.getAPIData();
    }

    // Illness
    private void fetchIllnessData(String id) {
        // Retrieving data
        try {
            // Read synchronously from the bundled asset, with no progress bar and no network call.
            String illnessAudioDataStrings = FileUtil.loadFileFromAsset(getContext(), "IllnessAudioData.json");
            JSONObject dataResponse = new JSONObject(illnessAudioDataStrings);
            JSONArray jsonArray = dataResponse.getJSONArray("IllnessAudioData");
            // Created only after the asset's array is found. If parsing fails earlier on the first
            // tap, both fields stay null and no screen opens; on later taps the previous arrays
            // remain.
            illnessAudioUrlArray = new ArrayList<>();
            illnessAudioDurationArray = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                illnessAudioUrlArray.add(jsonObj.getString("audio_link"));
                illnessAudioDurationArray.add(jsonObj.getString("time"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (illnessAudioUrlArray != null && illnessAudioDurationArray != null) {
            String subtitle = null, audioUrl = null, audioDuration = null;
            // Ids "1" to "6" pick title 1 to 6 and entries 0 to 5 of the arrays; for example, "4"
            // uses activity_illness_title_4 and index 3.
            switch (id) {
                case "1":
                    subtitle = getString(R.string.activity_illness_title_1);
                    audioUrl = illnessAudioUrlArray.get(0);
                    audioDuration = illnessAudioDurationArray.get(0);
                    break;
                case "2":
                    subtitle = getString(R.string.activity_illness_title_2);
                    audioUrl = illnessAudioUrlArray.get(1);
                    audioDuration = illnessAudioDurationArray.get(1);
                    break;
                case "3":
                    subtitle = getString(R.string.activity_illness_title_3);
                    audioUrl = illnessAudioUrlArray.get(2);
                    audioDuration = illnessAudioDurationArray.get(2);
                    break;
                case "4":
                    subtitle = getString(R.string.activity_illness_title_4);
                    audioUrl = illnessAudioUrlArray.get(3);
                    audioDuration = illnessAudioDurationArray.get(3);
                    break;
                case "5":
                    subtitle = getString(R.string.activity_illness_title_5);
                    audioUrl = illnessAudioUrlArray.get(4);
                    audioDuration = illnessAudioDurationArray.get(4);
                    break;
                case "6":
                    subtitle = getString(R.string.activity_illness_title_6);
                    audioUrl = illnessAudioUrlArray.get(5);
                    audioDuration = illnessAudioDurationArray.get(5);
                    break;
            }

            // The player receives the raw id under "index" alongside the subtitle, audio URL and
            // duration chosen above.
            Intent intent = new Intent(getContext(), IllnessAudioPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("index", id);
            bundle.putString("subtitle", subtitle);
            bundle.putString("audio_url", audioUrl);
            bundle.putString("audio_duration", audioDuration);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
