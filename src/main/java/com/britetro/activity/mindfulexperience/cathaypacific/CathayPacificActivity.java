/*
 * Shows six mindful audio modules, each with a picture that opens CathayPacificAudioPlayActivity
 * and a like button that saves the module as a favourite on the server. onCreate builds the views,
 * reads per-module durations from the CX330AudioData.json asset into audioDataArray, then fetches
 * the user's favourites and marks the modules already liked. A like tap reads its duration from
 * audioDataArray and records the module id in pendingFavouriteIds so repeat taps are dropped. It
 * then calls addToFavouriteList, whose callback clears that id and, on success, marks the button
 * liked and briefly shows that module's message view. Modules are keyed by the strings "1" to "6",
 * and favourites are matched back to modules through stage ids of the form "cx_N".
 */
package com.britetro.activity.mindfulexperience.cathaypacific;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

public class CathayPacificActivity extends Activity {

    private ImageView backBtnView;
    private TextView tvTitle;
    /**
     * font_w7 is applied to labels and descriptions, and font_w8 only to the six module titles.
     */
    private Typeface font_w7, font_w8;

    /**
     * Like buttons and their labels, one pair per module. A button is disabled and its label
     * switched to the liked text once the module is known to be a favourite, either from the
     * fetched list or from a successful add.
     */
    private ImageView flightImageView, jlImageView, eatImageView, bodyExpandImageView, bodyScanImageView, listenerImageView;
    private TextView flightTextView, jlTextView, eatTextView, bodyExpandTextView, bodyScanTextView, listenerTextView;
    /**
     * Favourites from the last successful fetch; cleared and refilled by getFavouriteList and read
     * only by setFavouriteItems.
     */
    private ArrayList<MyFavouriteModel> myFavouriteList;
    /**
     * The six message views are made visible only after a successful add, and
     * favouriteMsgViewShown holds the last one shown.
     */
    private View flightFavouriteMsgView, jlFavouriteMsgView, eatFavouriteMsgView, bodyExpandFavouriteMsgView, bodyScanFavouriteMsgView, listenerFavouriteMsgView, favouriteMsgViewShown;
    /**
     * Module ids whose add request is still in flight. An id is added on tap and removed in both
     * the response and the error callback, so a second tap on the same module before the server
     * answers sends nothing.
     */
    private final HashSet<String> pendingFavouriteIds = new HashSet<>();

    /**
     * Duration strings read from the asset in file order; index i holds the duration for module i
     * + 1, e.g. index 1 for module "2".
     */
    private ArrayList<String> audioDataArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cathay_pacific);
        // setStatusBarColor exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // for the window to paint the status bar in that colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.md_black_1000));
        }

        // initView must run before setupListener, which reads the backBtnView assigned there;
        // loadAudioData runs here so durations are in place before any like tap can read them.
        initView();
        setupListener();
        loadAudioData();

        // The list is created before the fetch because the response callback clears and fills it.
        myFavouriteList = new ArrayList<>();
        getFavouriteList();
    }

    /**
     * Finds every view, applies fonts and images, and wires the like and picture listeners; the
     * back button's listener is attached later by setupListener.
     */
    private void initView() {

        // Font
        this.font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        this.font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");

        // ActionBar
        this.tvTitle = findViewById(R.id.tvTitle);
        this.tvTitle.setText(R.string.menu_mindful_experience);
        this.tvTitle.setTypeface(this.font_w7);
        // The shared action bar hides the close button and shows back, with its icon loaded by
        // Glide and scaled to a 30 dp square converted to pixels.
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);
        backBtnView = findViewById(R.id.btnBack);
        int size = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this)
                .load(R.drawable.image16)
                .override(size, size)
                .into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);

        // Each module repeats the same trio: a like image wired to likeOnClickListener, its label,
        // and a message view that addToFavouriteList shows after a successful add.
        flightImageView = findViewById(R.id.activity_cathay_pacific_problem_like_image_flight);
        flightImageView.setOnClickListener(likeOnClickListener);
        flightTextView = findViewById(R.id.activity_cathay_pacific_problem_like_text_flight);
        flightTextView.setTypeface(this.font_w7);
        flightFavouriteMsgView = findViewById(R.id.activity_cathay_pacific_problem_favourite_message_flight);

        jlImageView = findViewById(R.id.activity_cathay_pacific_problem_like_image_jl);
        jlImageView.setOnClickListener(likeOnClickListener);
        jlTextView = findViewById(R.id.activity_cathay_pacific_problem_like_text_jl);
        jlTextView.setTypeface(this.font_w7);
        jlFavouriteMsgView = findViewById(R.id.activity_cathay_pacific_problem_favourite_message_jl);

        eatImageView = findViewById(R.id.activity_cathay_pacific_problem_like_image_eat);
        eatImageView.setOnClickListener(likeOnClickListener);
        eatTextView = findViewById(R.id.activity_cathay_pacific_problem_like_text_eat);
        eatTextView.setTypeface(this.font_w7);
        eatFavouriteMsgView = findViewById(R.id.activity_cathay_pacific_problem_favourite_message_eat);

        bodyExpandImageView = findViewById(R.id.activity_cathay_pacific_problem_like_image_body_expand);
        bodyExpandImageView.setOnClickListener(likeOnClickListener);
        bodyExpandTextView = findViewById(R.id.activity_cathay_pacific_problem_like_text_body_expand);
        bodyExpandTextView.setTypeface(this.font_w7);
        bodyExpandFavouriteMsgView = findViewById(R.id.activity_cathay_pacific_problem_favourite_message_body_expand);

        bodyScanImageView = findViewById(R.id.activity_cathay_pacific_problem_like_image_body_scan);
        bodyScanImageView.setOnClickListener(likeOnClickListener);
        bodyScanTextView = findViewById(R.id.activity_cathay_pacific_problem_like_text_body_scan);
        bodyScanTextView.setTypeface(this.font_w7);
        bodyScanFavouriteMsgView = findViewById(R.id.activity_cathay_pacific_problem_favourite_message_body_scan);

        listenerImageView = findViewById(R.id.activity_cathay_pacific_problem_like_image_listener);
        listenerImageView.setOnClickListener(likeOnClickListener);
        listenerTextView = findViewById(R.id.activity_cathay_pacific_problem_like_text_listener);
        listenerTextView.setTypeface(this.font_w7);
        listenerFavouriteMsgView = findViewById(R.id.activity_cathay_pacific_problem_favourite_message_listener);

        TextView contentTitleView = findViewById(R.id.activity_cathay_pacific_content_title);
        contentTitleView.setTypeface(this.font_w7);
        TextView contentDescView = findViewById(R.id.activity_cathay_pacific_content_desc);
        contentDescView.setTypeface(this.font_w7);

        // Titles use the heavier W8 face; descriptions use W7.
        TextView flightTitleView = findViewById(R.id.activity_cathay_pacific_problem_title_flight);
        flightTitleView.setTypeface(this.font_w8);
        TextView flightDescView = findViewById(R.id.activity_cathay_pacific_problem_desc_flight);
        flightDescView.setTypeface(this.font_w7);

        TextView jlTitleView = findViewById(R.id.activity_cathay_pacific_problem_title_jl);
        jlTitleView.setTypeface(this.font_w8);
        TextView jlDescView = findViewById(R.id.activity_cathay_pacific_problem_desc_jl);
        jlDescView.setTypeface(this.font_w7);

        TextView eatTitleView = findViewById(R.id.activity_cathay_pacific_problem_title_eat);
        eatTitleView.setTypeface(this.font_w8);
        TextView eatDescView = findViewById(R.id.activity_cathay_pacific_problem_desc_eat);
        eatDescView.setTypeface(this.font_w7);

        TextView bodyExpandTitleView = findViewById(R.id.activity_cathay_pacific_problem_title_body_expand);
        bodyExpandTitleView.setTypeface(this.font_w8);
        TextView bodyExpandDescView = findViewById(R.id.activity_cathay_pacific_problem_desc_body_expand);
        bodyExpandDescView.setTypeface(this.font_w7);

        TextView bodyScanTitleView = findViewById(R.id.activity_cathay_pacific_problem_title_body_scan);
        bodyScanTitleView.setTypeface(this.font_w8);
        TextView bodyScanDescView = findViewById(R.id.activity_cathay_pacific_problem_desc_body_scan);
        bodyScanDescView.setTypeface(this.font_w7);

        TextView listenerTitleView = findViewById(R.id.activity_cathay_pacific_problem_title_listener);
        listenerTitleView.setTypeface(this.font_w8);
        TextView listenerDescView = findViewById(R.id.activity_cathay_pacific_problem_desc_listener);
        listenerDescView.setTypeface(this.font_w7);

        // Module pictures are loaded with fitCenter so the whole image fits its view, and a tap on
        // any of them goes to handleProblemClicked.
        ImageView imageFlight = findViewById(R.id.activity_cathay_pacific_problem_image_flight);
        ImageView imageJL = findViewById(R.id.activity_cathay_pacific_problem_image_jl);
        ImageView imageEat = findViewById(R.id.activity_cathay_pacific_problem_image_eat);
        ImageView imageBodyExpand = findViewById(R.id.activity_cathay_pacific_problem_image_body_expand);
        ImageView imageBodyScan = findViewById(R.id.activity_cathay_pacific_problem_image_body_scan);
        ImageView imageListener= findViewById(R.id.activity_cathay_pacific_problem_image_listener);

        Glide.with(this)
                .load(R.drawable.green2)
                .fitCenter()
                .into(imageFlight);
        Glide.with(this)
                .load(R.drawable.green3)
                .fitCenter()
                .into(imageJL);
        Glide.with(this)
                .load(R.drawable.green4)
                .fitCenter()
                .into(imageEat);
        Glide.with(this)
                .load(R.drawable.green7)
                .fitCenter()
                .into(imageBodyExpand);
        Glide.with(this)
                .load(R.drawable.green8)
                .fitCenter()
                .into(imageBodyScan);
        Glide.with(this)
                .load(R.drawable.green9)
                .fitCenter()
                .into(imageListener);

        imageFlight.setOnClickListener(problemOnClickListener);
        imageJL.setOnClickListener(problemOnClickListener);
        imageEat.setOnClickListener(problemOnClickListener);
        imageBodyExpand.setOnClickListener(problemOnClickListener);
        imageBodyScan.setOnClickListener(problemOnClickListener);
        imageListener.setOnClickListener(problemOnClickListener);
    }

    private void setupListener() {

        // Only the back button uses this listener.
        this.backBtnView.setOnClickListener(this.listener);
    }

    /**
     * Its one case closes the screen; any other view id does nothing.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
            }
        }
    };


    private OnClickListener problemOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            handleProblemClicked(v.getId());
        }
    };

    /**
     * Maps a picture's view id to the module string "1" to "6" and starts the player with it under
     * AUDIO_MODULE_INDEX_KEY. An id outside the six cases leaves moduleId null, which is still put
     * into the bundle.
     */
    private void handleProblemClicked(int id) {

        String moduleId = null;
        switch (id) {
            case R.id.activity_cathay_pacific_problem_image_flight:
                moduleId = "1";
                break;
            case R.id.activity_cathay_pacific_problem_image_jl:
                moduleId = "2";
                break;
            case R.id.activity_cathay_pacific_problem_image_eat:
                moduleId = "3";
                break;
            case R.id.activity_cathay_pacific_problem_image_body_expand:
                moduleId = "4";
                break;
            case R.id.activity_cathay_pacific_problem_image_body_scan:
                moduleId = "5";
                break;
            case R.id.activity_cathay_pacific_problem_image_listener:
                moduleId = "6";
                break;
        }

        Intent aIntent = new Intent(this, CathayPacificAudioPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("AUDIO_MODULE_INDEX_KEY", moduleId);
        aIntent.putExtras(bundle);
        startActivity(aIntent);
    }


    /**
     * Collects the request fields for the tapped module. For the jl button, moduleId is "2", the
     * duration is audioDataArray.get(1), the name is the jl title string, and stageId is "cx_2",
     * the same form that setFavouriteItems parses back.
     */
    private OnClickListener likeOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String moduleId = "";
            String duration = "";
            String category = "";
            String name = "";
            String stageId = "cx_";
            switch (v.getId()) {
                case R.id.activity_cathay_pacific_problem_like_image_flight:
                    moduleId = "1";
                    duration = audioDataArray.get(0);
                    name = getString(R.string.activity_cathay_pacific_problem_title_flight);
                    stageId = "cx_1";
                    break;
                case R.id.activity_cathay_pacific_problem_like_image_jl:
                    moduleId = "2";
                    duration = audioDataArray.get(1);
                    name = getString(R.string.activity_cathay_pacific_problem_title_jl);
                    stageId = "cx_2";
                    break;
                case R.id.activity_cathay_pacific_problem_like_image_eat:
                    moduleId = "3";
                    duration = audioDataArray.get(2);
                    name = getString(R.string.activity_cathay_pacific_problem_title_eat);
                    stageId = "cx_3";
                    break;
                case R.id.activity_cathay_pacific_problem_like_image_body_expand:
                    moduleId = "4";
                    duration = audioDataArray.get(3);
                    name = getString(R.string.activity_cathay_pacific_problem_title_body_expand);
                    stageId = "cx_4";
                    break;

                case R.id.activity_cathay_pacific_problem_like_image_body_scan:
                    moduleId = "5";
                    duration = audioDataArray.get(4);
                    name = getString(R.string.activity_cathay_pacific_problem_title_body_scan);
                    stageId = "cx_5";
                    break;
                case R.id.activity_cathay_pacific_problem_like_image_listener:
                    moduleId = "6";
                    duration = audioDataArray.get(5);
                    name = getString(R.string.activity_cathay_pacific_problem_title_listener);
                    stageId = "cx_6";
                    break;
            }

            // HashSet.add returns false when the id is already pending, so the tap is ignored
            // until the earlier request's callback removes it.
            if (!pendingFavouriteIds.add(moduleId)) {
                return;
            }
            // Every module is sent with the same fixed category string.
            addToFavouriteList(moduleId, duration, "example.studio x Example Partner", name, stageId);
        }
    };

    /**
     * Requests the user's favourites. On errorCode 0 the list is rebuilt from favouriteList and
     * the like buttons are updated; a network error is only logged, and the buttons keep their
     * current state.
     */
    private void getFavouriteList() {

        GetMyFavouriteAPI api = new GetMyFavouriteAPI(this);
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                Log.d("com.britetro", "response >>> " + jsonObject.toString());

                if (jsonObject != null) {
                    // optInt yields 0 when errorCode is absent or not a number, so such a response
                    // takes the success path.
                    int errorCode = jsonObject.optInt("errorCode");
                    if (errorCode == 0){
                        try {
                            // Clearing first means a refetch replaces the list rather than
                            // appending to it. If favouriteList is missing or an entry is not an
                            // object, the exception stops the loop, and setFavouriteItems still
                            // runs on the entries added before it.
                            myFavouriteList.clear();
                            JSONArray favouriteArray = jsonObject.getJSONArray("favouriteList");
                            for (int index = 0; index < favouriteArray.length(); index++) {

                                JSONObject object = favouriteArray.getJSONObject(index);
                                // optString returns an empty string for a missing field, so a
                                // model is built even from a partial entry.
                                MyFavouriteModel item = new MyFavouriteModel(
                                        object.optString("id"),
                                        object.optString("category"),
                                        object.optString("name"),
                                        object.optString("stageId"),
                                        object.optString("duration")
                                );
                                myFavouriteList.add(item);
                            }

                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs on every errorCode 0 response, whether or not the parse above
                        // finished.
                        setFavouriteItems();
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
     * Marks as liked every module whose favourite has a stage id starting with cx. For example,
     * "cx_3" splits into ["cx", "3"] and disables the eat button. Ids with another prefix, no
     * underscore, or an index outside 1 to 6 change nothing, and buttons already marked are never
     * reset to unliked.
     */
    private void setFavouriteItems() {

        for (MyFavouriteModel model : myFavouriteList) {

            String[] splitStagedId = model.getStageId().split("_");
            if (splitStagedId.length >= 2) {

                String prefix = splitStagedId[0];
                if (prefix.equals("cx")) {
                    String stageIndex = splitStagedId[1];

                    switch (stageIndex) {
                        case "1":
                            flightImageView.setImageResource(R.drawable.favourite_liked);
                            // A disabled button no longer fires likeOnClickListener, so a saved
                            // module cannot be sent again.
                            flightImageView.setEnabled(false);
                            flightTextView.setText(R.string.favourite_btn_liked);
                            break;
                        case "2":
                            jlImageView.setImageResource(R.drawable.favourite_liked);
                            jlImageView.setEnabled(false);
                            jlTextView.setText(R.string.favourite_btn_liked);
                            break;
                        case "3":
                            eatImageView.setImageResource(R.drawable.favourite_liked);
                            eatImageView.setEnabled(false);
                            eatTextView.setText(R.string.favourite_btn_liked);
                            break;
                        case "4":
                            bodyExpandImageView.setImageResource(R.drawable.favourite_liked);
                            bodyExpandImageView.setEnabled(false);
                            bodyExpandTextView.setText(R.string.favourite_btn_liked);
                            break;
                        case "5":
                            bodyScanImageView.setImageResource(R.drawable.favourite_liked);
                            bodyScanImageView.setEnabled(false);
                            bodyScanTextView.setText(R.string.favourite_btn_liked);
                            break;
                        case "6":
                            listenerImageView.setImageResource(R.drawable.favourite_liked);
                            listenerImageView.setEnabled(false);
                            listenerTextView.setText(R.string.favourite_btn_liked);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Posts one favourite to the server. id is the module string "1" to "6"; it both clears the
     * pending entry and picks which module's views to update. duration, category, name and stageId
     * are passed to AddMyFavouriteAPI.
     */
    private void addToFavouriteList(final String id, String duration, String category, String name, String stageId) {

        AddMyFavouriteAPI api = new AddMyFavouriteAPI(this, duration, category, name, stageId);
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Removed first so that a later tap is possible again if the add did not succeed;
                // on success the button is disabled instead.
                pendingFavouriteIds.remove(id);

                Log.d("com.britetro", "response >>> " + jsonObject.toString());

                if (jsonObject != null) {
                    int errorCode = jsonObject.optInt("errorCode");
                    // Only errorCode 0 and 14 change the screen; any other code just ends the
                    // request and leaves the button enabled.
                    if (errorCode == 0){
                        // Mark the item as liked and show its message
                        switch (id) {
                            case "1":
                                // Only one message view is held at a time. The delayed hide acts
                                // on the view held when it is scheduled, so a second like within
                                // five seconds does not change which view it hides.
                                favouriteMsgViewShown = flightFavouriteMsgView;
                                flightImageView.setImageResource(R.drawable.favourite_liked);
                                flightImageView.setEnabled(false);
                                flightTextView.setText(R.string.favourite_btn_liked);
                                flightFavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                            case "2":
                                favouriteMsgViewShown = jlFavouriteMsgView;
                                jlImageView.setImageResource(R.drawable.favourite_liked);
                                jlImageView.setEnabled(false);
                                jlTextView.setText(R.string.favourite_btn_liked);
                                jlFavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                            case "3":
                                favouriteMsgViewShown = eatFavouriteMsgView;
                                eatImageView.setImageResource(R.drawable.favourite_liked);
                                eatImageView.setEnabled(false);
                                eatTextView.setText(R.string.favourite_btn_liked);
                                eatFavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                            case "4":
                                favouriteMsgViewShown = bodyExpandFavouriteMsgView;
                                bodyExpandImageView.setImageResource(R.drawable.favourite_liked);
                                bodyExpandImageView.setEnabled(false);
                                bodyExpandTextView.setText(R.string.favourite_btn_liked);
                                bodyExpandFavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                            case "5":
                                favouriteMsgViewShown = bodyScanFavouriteMsgView;
                                bodyScanImageView.setImageResource(R.drawable.favourite_liked);
                                bodyScanImageView.setEnabled(false);
                                bodyScanTextView.setText(R.string.favourite_btn_liked);
                                bodyScanFavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                            case "6":
                                favouriteMsgViewShown = listenerFavouriteMsgView;
                                listenerImageView.setImageResource(R.drawable.favourite_liked);
                                listenerImageView.setEnabled(false);
                                listenerTextView.setText(R.string.favourite_btn_liked);
                                listenerFavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                        }

                        // new Handler() binds to the calling thread's Looper, and the runnable
                        // hides the captured message view 5000 ms after the success.
                        final Handler handler = new Handler();
                        final View msgViewToHide = favouriteMsgViewShown;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (msgViewToHide != null)
                                    msgViewToHide.setVisibility(View.INVISIBLE);
                            }
                        }, 5000);
                    }
                    else if (errorCode == 14) {
                        // Favourite list is full
                        AlertDialog.Builder builder = new AlertDialog.Builder(CathayPacificActivity.this);
                        // The dialog has an empty title and an OK button whose null listener only
                        // dismisses it.
                        builder.setTitle("");
                        builder.setMessage(getString(R.string.my_favourite_list_full));
                        builder.setPositiveButton(getString(R.string.ok), null);
                        builder.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request frees the module so the user can tap like again.
                pendingFavouriteIds.remove(id);
                Log.d("com.britetro", "VolleyError >>> " + error);
            }
        });
        api.getAPIData();
    }

    /**
     * Reads the CX330AudioData array from the asset and keeps each object's "time" string in
     * order; the player activity names the same file and node. On a JSONException the trace is
     * printed, and audioDataArray keeps only the entries read before the failure, or stays null if
     * the file or its array could not be parsed.
     */
    private void loadAudioData () {

        try {
            String audioDataInJsonObj = FileUtil.loadFileFromAsset(this, "CX330AudioData.json");
            JSONObject jsonObject = new JSONObject(audioDataInJsonObj);
            JSONArray audioDataJsonArray = jsonObject.getJSONArray("CX330AudioData");
            audioDataArray = new ArrayList<>();

            for (int i = 0; i < audioDataJsonArray.length(); i++) {
                JSONObject eachAudioDataObj = audioDataJsonArray.getJSONObject(i);
                // getString throws when an entry has no time field, which ends the loop at that
                // entry.
                audioDataArray.add(eachAudioDataObj.getString("time"));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
