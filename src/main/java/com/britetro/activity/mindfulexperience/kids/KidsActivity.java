/*
 * Shows the kids' unit of seven mindful exercises, where each row has an image that opens the
 * audio player and a like button that adds the exercise to the server-side favourites. onCreate
 * builds the views, reads each exercise's duration from the KidsAudioData.json asset, then
 * requests the current favourites. When that answer arrives, rows already favourited switch to a
 * liked, disabled state. A like tap sends an add request keyed by the row number, and the response
 * either marks the row and shows its message for five seconds or opens a dialog. Row numbers 1 to
 * 7 tie together the view ids, duration positions 0 to 6, stage ids "kids_1" to "kids_7" and the
 * player index.
 */
package com.britetro.activity.mindfulexperience.kids;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.network.AddMyFavouriteAPI;
import com.britetro.network.GetMyFavouriteAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.MyFavouriteModel;
import com.britetro.utils.FileUtil;
import com.britetro.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KidsActivity extends Activity {
    private static final String LOG_TAG = "com.britetro";

    private TextView tvTitle;
    private ImageView backBtnView;
    /**
     * Like buttons of the seven rows; each gets likeOnClickListener and is disabled once that
     * exercise is known to be a favourite, so no further add can be sent from it.
     */
    private ImageView breatheImageView, butterflyImageView, treeImageView, yangImageView, watermelonImageView, dietImageView, wishImageView;
    /**
     * Labels under the like buttons; their text becomes favourite_btn_liked when the row is
     * favourited, either by the initial fetch or by a successful add.
     */
    private TextView breatheTextView, butterflyTextView, treeTextView, yangTextView, watermelonTextView, dietTextView, wishTextView;
    /**
     * Per-row messages made visible after a successful add and hidden again 5000 ms later by a
     * delayed runnable.
     */
    private View breatheFavouriteMsgView, butterflyFavouriteMsgView, treeFavouriteMsgView, yangFavouriteMsgView, watermelonFavouriteMsgView, dietFavouriteMsgView, wishFavouriteMsgView;
    /**
     * Message view from the most recent successful add; if a response id matches no row it keeps
     * its previous value, which is null before any add has succeeded.
     */
    private View favouriteMsgViewShown;
    /**
     * Row ids "1" to "7" whose add request is still in flight; a tap on a row already in the set
     * sends nothing, and both the response and the error callback remove the id so the row can be
     * tapped again.
     */
    private final HashSet<String> pendingFavouriteIds = new HashSet<>();

    /**
     * Duration strings in asset file order; like taps read positions 0 to 6, so row n uses entry
     * n-1.
     */
    private ArrayList<String> audioDataArray;
    /**
     * Favourites from the last fetch, cleared and refilled on each response whose errorCode is 0.
     */
    private ArrayList<MyFavouriteModel> myFavouriteList;
    /**
     * Two weights of the same font from FontCacheController; W8 is used for row titles and W7 for
     * all other text.
     */
    private Typeface font_w7, font_w8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids);

        // The status bar colour call exists only from Lollipop, so older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }

        // The click listener fields are initialised when the object is constructed, before
        // onCreate runs, so initView can already register them.
        initView();
        setupListener();
        // Durations must be loaded before any like tap reads audioDataArray.
        loadAudioData();

        // The list must exist before the fetch, because the response callback clears and fills it.
        myFavouriteList = new ArrayList<>();
        // The request is asynchronous; the liked states appear only when its response arrives.
        getFavouriteList();
    }

    /**
     * Binds the views, applies fonts, loads images with Glide and attaches click listeners; it
     * keeps fields only for views whose state changes later (like buttons, labels, messages) and
     * uses the rest just once.
     */
    private void initView() {
        // Fonts are looked up by asset file name, and the same two Typeface objects are reused for
        // every text view.
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(font_w7);

        // Only the back button is used here, so the close button is hidden but still takes its
        // space in the layout.
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);

        backBtnView = (ImageView) findViewById(R.id.btnBack);

        // Glide's override loads the back icon at a 30 by 30 dp size converted to pixels, instead
        // of the drawable's full size.
        int width = UIUtil.dp2Pixel(getResources(), 30);
        int height = UIUtil.dp2Pixel(getResources(), 30);

        // Glide loads asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this)
                .load(R.drawable.image16)
                .override(width, height)
                .into(backBtnView);

        backBtnView.setVisibility(View.VISIBLE);

        // Every row follows one pattern: the like button gets likeOnClickListener, the label gets
        // W7, and the message view is kept for addToFavouriteList.
        breatheImageView = (ImageView) findViewById(R.id.activity_kids_problem_like_image_breathe);
        breatheImageView.setOnClickListener(likeOnClickListener);
        breatheTextView = (TextView) findViewById(R.id.activity_kids_problem_like_text_breathe);
        breatheTextView.setTypeface(font_w7);
        breatheFavouriteMsgView = findViewById(R.id.activity_kids_problem_favourite_message_breathe);

        butterflyImageView = (ImageView) findViewById(R.id.activity_kids_problem_like_image_butterfly_extends);
        butterflyImageView.setOnClickListener(likeOnClickListener);
        butterflyTextView = (TextView) findViewById(R.id.activity_kids_problem_like_text_butterfly_extends);
        butterflyTextView.setTypeface(font_w7);
        butterflyFavouriteMsgView = findViewById(R.id.activity_kids_problem_favourite_message_butterfly_extends);

        treeImageView = (ImageView) findViewById(R.id.activity_kids_problem_like_image_tree_extends);
        treeImageView.setOnClickListener(likeOnClickListener);
        treeTextView = (TextView) findViewById(R.id.activity_kids_problem_like_text_tree_extends);
        treeTextView.setTypeface(font_w7);
        treeFavouriteMsgView = findViewById(R.id.activity_kids_problem_favourite_message_tree_extends);

        yangImageView = (ImageView) findViewById(R.id.activity_kids_problem_like_image_yang_extends);
        yangImageView.setOnClickListener(likeOnClickListener);
        yangTextView = (TextView) findViewById(R.id.activity_kids_problem_like_text_yang_extends);
        yangTextView.setTypeface(font_w7);
        yangFavouriteMsgView = findViewById(R.id.activity_kids_problem_favourite_message_yang_extends);

        watermelonImageView = (ImageView) findViewById(R.id.activity_kids_problem_like_image_watermelon_extends);
        watermelonImageView.setOnClickListener(likeOnClickListener);
        watermelonTextView = (TextView) findViewById(R.id.activity_kids_problem_like_text_watermelon_extends);
        watermelonTextView.setTypeface(font_w7);
        watermelonFavouriteMsgView = findViewById(R.id.activity_kids_problem_favourite_message_watermelon_extends);

        dietImageView = (ImageView) findViewById(R.id.activity_kids_problem_like_image_diet);
        dietImageView.setOnClickListener(likeOnClickListener);
        dietTextView = (TextView) findViewById(R.id.activity_kids_problem_like_text_diet);
        dietTextView.setTypeface(font_w7);
        dietFavouriteMsgView = findViewById(R.id.activity_kids_problem_favourite_message_diet);

        wishImageView = (ImageView) findViewById(R.id.activity_kids_problem_like_image_wish);
        wishImageView.setOnClickListener(likeOnClickListener);
        wishTextView = (TextView) findViewById(R.id.activity_kids_problem_like_text_wish);
        wishTextView.setTypeface(font_w7);
        wishFavouriteMsgView = findViewById(R.id.activity_kids_problem_favourite_message_wish);

        ((TextView) findViewById(R.id.activity_kids_content_title)).setTypeface(font_w7);

        ((TextView) findViewById(R.id.activity_kids_problem_title_breathe)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_kids_problem_desc_breathe)).setTypeface(font_w7);

        ((TextView) findViewById(R.id.activity_kids_problem_title_butterfly_extends)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_kids_problem_desc_butterfly_extends)).setTypeface(font_w7);

        ((TextView) findViewById(R.id.activity_kids_problem_title_tree_extends)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_kids_problem_desc_tree_extends)).setTypeface(font_w7);

        ((TextView) findViewById(R.id.activity_kids_problem_title_yang_extends)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_kids_problem_desc_yang_extends)).setTypeface(font_w7);

        ((TextView) findViewById(R.id.activity_kids_problem_title_watermelon_extends)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_kids_problem_desc_watermelon_extends)).setTypeface(font_w7);

        ((TextView) findViewById(R.id.activity_kids_problem_title_diet)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_kids_problem_desc_diet)).setTypeface(font_w7);

        ((TextView) findViewById(R.id.activity_kids_problem_title_wish)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_kids_problem_desc_wish)).setTypeface(font_w7);

        // Row images open the player; they share problemOnClickListener, which tells them apart by
        // view id.
        ImageView imgBreathe = (ImageView) findViewById(R.id.activity_kids_problem_image_breathe);
        ImageView imgButterflyExtends = (ImageView) findViewById(R.id.activity_kids_problem_image_butterfly_extends);
        ImageView imgTreeExtends = (ImageView) findViewById(R.id.activity_kids_problem_image_tree_extends);
        ImageView imgYangExtends = (ImageView) findViewById(R.id.activity_kids_problem_image_yang_extends);
        ImageView imgWatermelonExtends = (ImageView) findViewById(R.id.activity_kids_problem_image_watermelon_extends);
        ImageView imgDiet = (ImageView) findViewById(R.id.activity_kids_problem_image_diet);
        ImageView imgWish = (ImageView) findViewById(R.id.activity_kids_problem_image_wish);

        // fitCenter scales each illustration to fit inside its view without cropping.
        Glide.with(this)
                .load(R.drawable.kids_breathe)
                .fitCenter()
                .into(imgBreathe);

        Glide.with(this)
                .load(R.drawable.kids_butterfly_extends)
                .fitCenter()
                .into(imgButterflyExtends);

        Glide.with(this)
                .load(R.drawable.kids_tree_extends)
                .fitCenter()
                .into(imgTreeExtends);

        Glide.with(this)
                .load(R.drawable.kids_yang_extends)
                .fitCenter()
                .into(imgYangExtends);

        Glide.with(this)
                .load(R.drawable.kids_watermelon_extends)
                .fitCenter()
                .into(imgWatermelonExtends);

        Glide.with(this)
                .load(R.drawable.kids_diet)
                .fitCenter()
                .into(imgDiet);

        Glide.with(this)
                .load(R.drawable.kids_wish)
                .fitCenter()
                .into(imgWish);

        imgBreathe.setOnClickListener(problemOnClickListener);
        imgButterflyExtends.setOnClickListener(problemOnClickListener);
        imgTreeExtends.setOnClickListener(problemOnClickListener);
        imgYangExtends.setOnClickListener(problemOnClickListener);
        imgWatermelonExtends.setOnClickListener(problemOnClickListener);
        imgDiet.setOnClickListener(problemOnClickListener);
        imgWish.setOnClickListener(problemOnClickListener);
    }

    /**
     * Only the back button uses the shared listener; row images and like buttons were wired in
     * initView.
     */
    private void setupListener() {
        backBtnView.setOnClickListener(listener);
    }

    /**
     * Dispatches on view id; only btnBack is handled, and it closes this screen.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();

                    break;
            }
        }
    };

    private View.OnClickListener problemOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            handleProblemClicked(v.getId());
        }
    };

    /**
     * Builds the add-favourite request for the tapped like button.
     */
    private View.OnClickListener likeOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // stageId already holds the "kids_" prefix, so each case only appends its row number.
            String id = "", name = "", stageId = "kids_", duration = "";

            // Maps the button to id "1" to "7", the exercise title as name, and the duration at
            // position id-1; for example the tree button gives id "3", stageId "kids_3" and
            // audioDataArray.get(2).
            switch (v.getId()) {
                case R.id.activity_kids_problem_like_image_breathe: {
                    id = "1";
                    name = getString(R.string.activity_kids_problem_title_breathe);
                    stageId += id;
                    duration = audioDataArray.get(0);

                    break;
                }

                case R.id.activity_kids_problem_like_image_butterfly_extends: {
                    id = "2";
                    name = getString(R.string.activity_kids_problem_title_butterfly_extends);
                    stageId += id;
                    duration = audioDataArray.get(1);

                    break;
                }

                case R.id.activity_kids_problem_like_image_tree_extends: {
                    id = "3";
                    name = getString(R.string.activity_kids_problem_title_tree_extends);
                    stageId += id;
                    duration = audioDataArray.get(2);

                    break;
                }

                case R.id.activity_kids_problem_like_image_yang_extends: {
                    id = "4";
                    name = getString(R.string.activity_kids_problem_title_yang_extends);
                    stageId += id;
                    duration = audioDataArray.get(3);

                    break;
                }

                case R.id.activity_kids_problem_like_image_watermelon_extends: {
                    id = "5";
                    name = getString(R.string.activity_kids_problem_title_watermelon_extends);
                    stageId += id;
                    duration = audioDataArray.get(4);

                    break;
                }

                case R.id.activity_kids_problem_like_image_diet: {
                    id = "6";
                    name = getString(R.string.activity_kids_problem_title_diet);
                    stageId += id;
                    duration = audioDataArray.get(5);

                    break;
                }

                case R.id.activity_kids_problem_like_image_wish: {
                    id = "7";
                    name = getString(R.string.activity_kids_problem_title_wish);
                    stageId += id;
                    duration = audioDataArray.get(6);

                    break;
                }
            }

            // HashSet.add returns false when the id is already pending, so a second tap before the
            // first response arrives sends no duplicate request.
            if (!pendingFavouriteIds.add(id)) {
                return;
            }
            // The category is a fixed label for this unit; stageId is the value setFavouriteItems
            // later parses back out of the favourites list.
            addToFavouriteList(id, duration, "兒童單元練習", name, stageId);
        }
    };

    /**
     * Turns a row image id into the player's module index "1" to "7" and starts
     * KidsAudioPlayActivity with it as a String extra under AUDIO_MODULE_INDEX_KEY.
     */
    private void handleProblemClicked(int id) {
        // Stays null only for an id outside the seven row images, which are the only views given
        // this listener.
        String index = null;

        switch (id) {
            case R.id.activity_kids_problem_image_breathe:
                index = "1";

                break;

            case R.id.activity_kids_problem_image_butterfly_extends:
                index = "2";

                break;

            case R.id.activity_kids_problem_image_tree_extends:
                index = "3";

                break;

            case R.id.activity_kids_problem_image_yang_extends:
                index = "4";

                break;

            case R.id.activity_kids_problem_image_watermelon_extends:
                index = "5";

                break;

            case R.id.activity_kids_problem_image_diet:
                index = "6";

                break;

            case R.id.activity_kids_problem_image_wish:
                index = "7";

                break;
        }

        Intent intent = new Intent(this, KidsAudioPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("AUDIO_MODULE_INDEX_KEY", index);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Requests the saved favourites; on errorCode 0 it replaces myFavouriteList and marks matching
     * rows as liked, while errors are only logged, leaving every row tappable.
     */
    private void getFavouriteList() {
        GetMyFavouriteAPI getMyFavouriteAPI = new GetMyFavouriteAPI(this);
        getMyFavouriteAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(LOG_TAG, "response >>> " + response.toString());

                // optInt returns 0 when errorCode is missing, so a response without that key is
                // treated as success.
                if (response != null && response.optInt("errorCode") == 0) {
                    try {
                        // Cleared first so a repeated fetch does not duplicate entries.
                        myFavouriteList.clear();

                        // If favouriteList is missing or an element is not an object, the
                        // exception is caught, entries parsed before it stay in the list, and
                        // setFavouriteItems still runs on them.
                        JSONArray array = response.getJSONArray("favouriteList");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            // optString yields an empty string for an absent key, so each model
                            // field gets text rather than a missing value.
                            String id = object.optString("id");
                            String category = object.optString("category");
                            String name = object.optString("name");
                            String stageId = object.optString("stageId");
                            String duration = object.optString("duration");

                            MyFavouriteModel model = new MyFavouriteModel(id, category, name, stageId, duration);
                            myFavouriteList.add(model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    setFavouriteItems();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(LOG_TAG, "VolleyError >>> " + error);
            }
        });

        getMyFavouriteAPI.getAPIData();
    }

    /**
     * Marks each row whose exercise appears in myFavouriteList. The stage id is split on "_"; the
     * first part must be "kids" and the second "1" to "7", which selects row index 0 to 6. For
     * example "kids_3" gives ["kids", "3"], index 2, the tree row, while "kids_12" or "adult_3"
     * change nothing. Rows are only ever set to liked here, never reset.
     */
    private void setFavouriteItems() {
        for (MyFavouriteModel m : myFavouriteList) {
            String stageId = m.getStageId();

            // stage ids of this unit have the form "kids_<number>"
            String[] array = stageId.split("_");

            // A stage id without "_" splits into a single part and is skipped; an empty stage id
            // is skipped the same way.
            if (array.length < 2) {
                continue;
            }

            if (!array[0].equals("kids")) {
                continue;
            }

            // Stays -1 for any second part other than "1" to "7", so the second switch matches no
            // case.
            int id = -1;

            switch (array[1]) {
                case "1": {
                    id = 0;

                    break;
                }

                case "2":
                    id = 1;

                    break;

                case "3":
                    id = 2;

                    break;

                case "4":
                    id = 3;

                    break;

                case "5":
                    id = 4;

                    break;

                case "6":
                    id = 5;

                    break;

                case "7":
                    id = 6;

                    break;
            }

            // Liked state: the filled icon, the button disabled so it cannot send another add, and
            // the label changed.
            switch (id) {
                case 0: {
                    breatheImageView.setImageResource(R.drawable.favourite_liked);
                    breatheImageView.setEnabled(false);
                    breatheTextView.setText(R.string.favourite_btn_liked);

                    break;
                }

                case 1: {
                    butterflyImageView.setImageResource(R.drawable.favourite_liked);
                    butterflyImageView.setEnabled(false);
                    butterflyTextView.setText(R.string.favourite_btn_liked);

                    break;
                }

                case 2: {
                    treeImageView.setImageResource(R.drawable.favourite_liked);
                    treeImageView.setEnabled(false);
                    treeTextView.setText(R.string.favourite_btn_liked);

                    break;
                }

                case 3: {
                    yangImageView.setImageResource(R.drawable.favourite_liked);
                    yangImageView.setEnabled(false);
                    yangTextView.setText(R.string.favourite_btn_liked);

                    break;
                }

                case 4: {
                    watermelonImageView.setImageResource(R.drawable.favourite_liked);
                    watermelonImageView.setEnabled(false);
                    watermelonTextView.setText(R.string.favourite_btn_liked);

                    break;
                }

                case 5: {
                    dietImageView.setImageResource(R.drawable.favourite_liked);
                    dietImageView.setEnabled(false);
                    dietTextView.setText(R.string.favourite_btn_liked);

                    break;
                }

                case 6: {
                    wishImageView.setImageResource(R.drawable.favourite_liked);
                    wishImageView.setEnabled(false);
                    wishTextView.setText(R.string.favourite_btn_liked);

                    break;
                }
            }
        }
    }

    /**
     * Reads the asset and keeps each entry's "time" string in file order, which must match rows 1
     * to 7 for the like buttons. On a JSONException the error is only printed, and audioDataArray
     * is left either null or holding the entries read before the failure.
     */
    private void loadAudioData() {
        try {
            JSONObject jsonRootObject = new JSONObject(FileUtil.loadFileFromAsset(this, "KidsAudioData.json"));
            JSONArray jsonArray = jsonRootObject.getJSONArray("KidsAudioData");

            audioDataArray = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rec = jsonArray.getJSONObject(i);
                audioDataArray.add(rec.getString("time"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one add request with time, type, name and stageId, then updates the row named by id
     * when the server answers.
     */
    private void addToFavouriteList(final String id, String time, String type, String name, final String stageId) {
        AddMyFavouriteAPI addMyFavouriteAPI = new AddMyFavouriteAPI(this, time, type, name, stageId);
        addMyFavouriteAPI.setApiDataResponeInterface(new APIDataResponeInterface() {

            @Override
            public void onResponse(JSONObject response) {
                // Removed before anything else so the row can be tapped again whatever the result.
                pendingFavouriteIds.remove(id);
                Log.d(LOG_TAG, "response >>> " + response.toString());

                if (response != null) {
                    int res = response.optInt("errorCode");

                    // Each case stores the row's message view for the delayed hide, switches the
                    // row to the liked, disabled state and shows its message.
                    if (res == 0) {
                        switch (id) {
                            case "1": {
                                favouriteMsgViewShown = breatheFavouriteMsgView;
                                breatheImageView.setImageResource(R.drawable.favourite_liked);
                                breatheImageView.setEnabled(false);
                                breatheTextView.setText(R.string.favourite_btn_liked);
                                breatheFavouriteMsgView.setVisibility(View.VISIBLE);

                                break;
                            }

                            case "2": {
                                favouriteMsgViewShown = butterflyFavouriteMsgView;
                                butterflyImageView.setImageResource(R.drawable.favourite_liked);
                                butterflyImageView.setEnabled(false);
                                butterflyTextView.setText(R.string.favourite_btn_liked);
                                butterflyFavouriteMsgView.setVisibility(View.VISIBLE);

                                break;
                            }

                            case "3": {
                                favouriteMsgViewShown = treeFavouriteMsgView;
                                treeImageView.setImageResource(R.drawable.favourite_liked);
                                treeImageView.setEnabled(false);
                                treeTextView.setText(R.string.favourite_btn_liked);
                                treeFavouriteMsgView.setVisibility(View.VISIBLE);

                                break;
                            }

                            case "4": {
                                favouriteMsgViewShown = yangFavouriteMsgView;
                                yangImageView.setImageResource(R.drawable.favourite_liked);
                                yangImageView.setEnabled(false);
                                yangTextView.setText(R.string.favourite_btn_liked);
                                yangFavouriteMsgView.setVisibility(View.VISIBLE);

                                break;
                            }

                            case "5": {
                                favouriteMsgViewShown = watermelonFavouriteMsgView;
                                watermelonImageView.setImageResource(R.drawable.favourite_liked);
                                watermelonImageView.setEnabled(false);
                                watermelonTextView.setText(R.string.favourite_btn_liked);
                                watermelonFavouriteMsgView.setVisibility(View.VISIBLE);

                                break;
                            }

                            case "6": {
                                favouriteMsgViewShown = dietFavouriteMsgView;
                                dietImageView.setImageResource(R.drawable.favourite_liked);
                                dietImageView.setEnabled(false);
                                dietTextView.setText(R.string.favourite_btn_liked);
                                dietFavouriteMsgView.setVisibility(View.VISIBLE);

                                break;
                            }

                            case "7": {
                                favouriteMsgViewShown = wishFavouriteMsgView;
                                wishImageView.setImageResource(R.drawable.favourite_liked);
                                wishImageView.setEnabled(false);
                                wishTextView.setText(R.string.favourite_btn_liked);
                                wishFavouriteMsgView.setVisibility(View.VISIBLE);

                                break;
                            }
                        }

                        // The Handler is created on the thread running this callback and binds to
                        // that thread's looper. Its runnable hides the message shown when it was
                        // posted.
                        final View msgView = favouriteMsgViewShown;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // msgView is null only when no add has ever matched a row.
                                if (msgView != null) {
                                    msgView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 5000);
                    } else if (res == 14) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(KidsActivity.this);
                        // With an empty title the dialog shows only the message and an OK button
                        // whose null listener just closes it.
                        builder.setTitle("");
                        builder.setMessage(getString(R.string.my_favourite_list_full));
                        builder.setPositiveButton(getString(R.string.ok), null);
                        builder.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error frees the row for another attempt but leaves its state
                // unchanged.
                pendingFavouriteIds.remove(id);
                Log.d(LOG_TAG, "VolleyError >>> " + error);
            }
        });

        addMyFavouriteAPI.getAPIData();
    }
}
