/*
 * Lists six audio items, each with a cover image that opens the player and a like button that adds
 * the item to the user's favourites on the server. onCreate wires the views, reads each item's
 * duration from a JSON asset, then fetches the existing favourites, and items already saved are
 * shown as liked with their buttons disabled. A like click sends an add request carrying the
 * item's duration, title and a stage id of the form mtr_N. A successful reply marks that item
 * liked and shows a message that hides itself after five seconds. Item numbers 1 to 6 tie together
 * the view ids, duration list positions 0 to 5 and the stage id suffixes.
 */
package com.britetro.activity.mindfulexperience.mtr;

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

public class MtrActivity extends Activity {

    private Typeface font_w7;
    private Typeface font_w8;

    private TextView tvTitle;
    private ImageView backBtnView;

    /**
     * Like buttons and their labels for items 1 to 6; they switch to the liked state either from
     * the server list or after a successful add.
     */
    private ImageView image1View;
    private ImageView image2View;
    private ImageView image3View;
    private ImageView image4View;
    private ImageView image5View;
    private ImageView image6View;
    private TextView text1View;
    private TextView text2View;
    private TextView text3View;
    private TextView text4View;
    private TextView text5View;
    private TextView text6View;
    /**
     * Confirmation views, one per item, made visible when that item is added and hidden again 5000
     * ms later.
     */
    private View favouriteMsg1View;
    private View favouriteMsg2View;
    private View favouriteMsg3View;
    private View favouriteMsg4View;
    private View favouriteMsg5View;
    private View favouriteMsg6View;
    /**
     * Only one message is tracked. The delayed hide copies this field when it is posted, so it
     * hides the message shown by that response.
     */
    private View favouriteMsgViewShown;
    /**
     * Ids of items whose add request is still in flight. A double tap on item 3 sends one request,
     * because the second add returns false. The id is removed on both success and error, so a
     * failed like can be tried again.
     */
    private final HashSet<String> pendingFavouriteIds = new HashSet<>();

    /**
     * Duration strings from the asset's time fields; position i belongs to item i+1, so item 1
     * reads index 0.
     */
    private ArrayList<String> audioDataArray;
    /**
     * Favourites reported by the server, cleared and refilled on each successful list response.
     */
    private ArrayList<MyFavouriteModel> myFavouriteList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtr);

        // API 21 is needed for setStatusBarColor, and the flag lets the window draw the bar's
        // background.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }

        // Order matters here: the list response writes to views found in initView, a like click
        // reads the duration list, and myFavouriteList must exist before the request whose
        // callback clears and fills it.
        initView();
        loadAudioData();

        myFavouriteList = new ArrayList<>();
        getFavouriteList();
    }

    private void initView() {
        //====================
        //Get font
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");

        //======================================
        //UI initialization
        //======================================
        //Navgation bar
        tvTitle = ((TextView) findViewById(R.id.tvTitle));
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(font_w7);

        View btnCloseView = findViewById(R.id.btnClose);
        // INVISIBLE keeps the close button's space in the title bar.
        btnCloseView.setVisibility(View.INVISIBLE);

        backBtnView = (ImageView) findViewById(R.id.btnBack);
        int iconSize = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this)
                .load(R.drawable.image16)
                .override(iconSize, iconSize)
                .into(backBtnView);

        //Show the back btn and its click listener
        backBtnView.setVisibility(View.VISIBLE);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set only on the back button, so this test passes whenever it
                // runs.
                if (view.getId() == R.id.btnBack) {
                    finish();
                }
            }
        });

        image1View = (ImageView) findViewById(R.id.activity_mtr_like_image_1);
        // onLikeClickListener and onItemClickListener are instance fields set when the activity
        // object is constructed, so they are already non-null here even though they are declared
        // further down.
        image1View.setOnClickListener(onLikeClickListener);

        text1View = (TextView) findViewById(R.id.activity_mtr_like_text_1);
        text1View.setTypeface(font_w7);
        favouriteMsg1View = findViewById(R.id.activity_mtr_favourite_message_1);

        image2View = (ImageView) findViewById(R.id.activity_mtr_like_image_2);
        image2View.setOnClickListener(onLikeClickListener);

        text2View = (TextView) findViewById(R.id.activity_mtr_like_text_2);
        text2View.setTypeface(font_w7);
        favouriteMsg2View = findViewById(R.id.activity_mtr_favourite_message_2);

        image3View = (ImageView) findViewById(R.id.activity_mtr_like_image_3);
        image3View.setOnClickListener(onLikeClickListener);

        text3View = (TextView) findViewById(R.id.activity_mtr_like_text_3);
        text3View.setTypeface(font_w7);
        favouriteMsg3View = findViewById(R.id.activity_mtr_favourite_message_3);

        image4View = (ImageView) findViewById(R.id.activity_mtr_like_image_4);
        image4View.setOnClickListener(onLikeClickListener);

        text4View = (TextView) findViewById(R.id.activity_mtr_like_text_4);
        text4View.setTypeface(font_w7);
        favouriteMsg4View = findViewById(R.id.activity_mtr_favourite_message_4);

        image5View = (ImageView) findViewById(R.id.activity_mtr_like_image_5);
        image5View.setOnClickListener(onLikeClickListener);

        text5View = (TextView) findViewById(R.id.activity_mtr_like_text_5);
        text5View.setTypeface(font_w7);
        favouriteMsg5View = findViewById(R.id.activity_mtr_favourite_message_5);

        image6View = (ImageView) findViewById(R.id.activity_mtr_like_image_6);
        image6View.setOnClickListener(onLikeClickListener);

        text6View = (TextView) findViewById(R.id.activity_mtr_like_text_6);
        text6View.setTypeface(font_w7);
        favouriteMsg6View = findViewById(R.id.activity_mtr_favourite_message_6);

        //content title and desc
        ((TextView) findViewById(R.id.activity_mtr_content_title)).setTypeface(font_w7);
        ((TextView) findViewById(R.id.activity_mtr_content_desc)).setTypeface(font_w7);

        //audio title and desc
        ((TextView) findViewById(R.id.activity_mtr_title_1)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_mtr_desc_1)).setTypeface(font_w7);

        ((TextView) findViewById(R.id.activity_mtr_title_2)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_mtr_desc_2)).setTypeface(font_w7);

        ((TextView) findViewById(R.id.activity_mtr_title_3)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_mtr_desc_3)).setTypeface(font_w7);

        ((TextView) findViewById(R.id.activity_mtr_title_4)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_mtr_desc_4)).setTypeface(font_w7);

        ((TextView) findViewById(R.id.activity_mtr_title_5)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_mtr_desc_5)).setTypeface(font_w7);

        ((TextView) findViewById(R.id.activity_mtr_title_6)).setTypeface(font_w8);
        ((TextView) findViewById(R.id.activity_mtr_desc_6)).setTypeface(font_w7);

        //audio image view
        ImageView item1ImageView = findViewById(R.id.activity_mtr_image_1);
        ImageView item2ImageView = findViewById(R.id.activity_mtr_image_2);
        ImageView item3ImageView = findViewById(R.id.activity_mtr_image_3);
        ImageView item4ImageView = findViewById(R.id.activity_mtr_image_4);
        ImageView item5ImageView = findViewById(R.id.activity_mtr_image_5);
        ImageView item6ImageView = findViewById(R.id.activity_mtr_image_6);

        // fitCenter scales each cover to fit inside its view without cropping.
        Glide.with(this).load(R.drawable.purple1).fitCenter().into(item1ImageView);
        Glide.with(this).load(R.drawable.purple2).fitCenter().into(item2ImageView);
        Glide.with(this).load(R.drawable.purple3).fitCenter().into(item3ImageView);
        Glide.with(this).load(R.drawable.purple4).fitCenter().into(item4ImageView);
        Glide.with(this).load(R.drawable.purple5).fitCenter().into(item5ImageView);
        Glide.with(this).load(R.drawable.purple6).fitCenter().into(item6ImageView);

        //set item click listener
        item1ImageView.setOnClickListener(onItemClickListener);
        item2ImageView.setOnClickListener(onItemClickListener);
        item3ImageView.setOnClickListener(onItemClickListener);
        item4ImageView.setOnClickListener(onItemClickListener);
        item5ImageView.setOnClickListener(onItemClickListener);
        item6ImageView.setOnClickListener(onItemClickListener);
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleItemClicked(view.getId());
        }
    };


    /**
     * Maps a cover image id to its item number as a string (activity_mtr_image_4 gives "4") and
     * passes it to MtrAudioPlayActivity under AUDIO_MODULE_INDEX_KEY. An id outside the six covers
     * leaves the value null, but the player is still started.
     */
    private void handleItemClicked(int id) {
        //Get audio module index
        String moduleIndex = null;
        switch (id) {
            case R.id.activity_mtr_image_1:
                moduleIndex = "1";
                break;
            case R.id.activity_mtr_image_2:
                moduleIndex = "2";
                break;
            case R.id.activity_mtr_image_3:
                moduleIndex = "3";
                break;
            case R.id.activity_mtr_image_4:
                moduleIndex = "4";
                break;
            case R.id.activity_mtr_image_5:
                moduleIndex = "5";
                break;
            case R.id.activity_mtr_image_6:
                moduleIndex = "6";
                break;
            default:
                moduleIndex = null;
                break;
        }

        //Navigate to audio play activity
        Intent intent = new Intent(this, MtrAudioPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("AUDIO_MODULE_INDEX_KEY", moduleIndex);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Asks the server for the user's favourites. A reply with errorCode 0 rebuilds myFavouriteList
     * from the favouriteList array and then marks matching items liked. Network errors are only
     * logged, which leaves every like button in its default state.
     */
    private void getFavouriteList() {
        GetMyFavouriteAPI API = new GetMyFavouriteAPI(this);
        API.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response.toString());

                if (response != null) {
                    // optInt yields 0 when errorCode is absent, so a reply without the field is
                    // handled as a success.
                    int error_code = response.optInt("errorCode");
                    if (error_code == 0) {
                        try {
                            // Clearing first stops a repeated reply from adding the same
                            // favourites twice.
                            myFavouriteList.clear();

                            //Store data into list
                            JSONArray array = response.getJSONArray("favouriteList");
                            // optString returns an empty string for a missing field, so a sparse
                            // entry still becomes a model instead of throwing.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject favouriteObject = array.getJSONObject(i);
                                myFavouriteList.add(new MyFavouriteModel(
                                        favouriteObject.optString("id"),
                                        favouriteObject.optString("category"),
                                        favouriteObject.optString("name"),
                                        favouriteObject.optString("stageId"),
                                        favouriteObject.optString("duration")
                                ));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //Set item
                        setFavouriteItems();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "VolleyError >>> " + error);
            }
        });
        API.getAPIData();
    }

    /**
     * Builds the add request for the tapped like button: the duration from the matching
     * audioDataArray position, the item's title string, id N and stage id mtr_N. The fourth
     * button, for example, sends audioDataArray.get(3), the activity_mtr_title_4 text and mtr_4.
     */
    private View.OnClickListener onLikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //Get parameter
            String id = "";
            String duration = "";
            // Fixed category label, the same for all six items.
            String category = "dayday330 x MTR \u975c\u5fc3\u65c5\u7a0b";
            String name = "";
            // Placeholder only; each case replaces it with the full stage id.
            String stageID = "mtr_";
            switch (view.getId()) {
                case R.id.activity_mtr_like_image_1:
                    duration = audioDataArray.get(0);
                    name = getString(R.string.activity_mtr_title_1);
                    id = "1";
                    stageID = "mtr_1";
                    break;
                case R.id.activity_mtr_like_image_2:
                    duration = audioDataArray.get(1);
                    name = getString(R.string.activity_mtr_title_2);
                    id = "2";
                    stageID = "mtr_2";
                    break;
                case R.id.activity_mtr_like_image_3:
                    duration = audioDataArray.get(2);
                    name = getString(R.string.activity_mtr_title_3);
                    id = "3";
                    stageID = "mtr_3";
                    break;
                case R.id.activity_mtr_like_image_4:
                    duration = audioDataArray.get(3);
                    name = getString(R.string.activity_mtr_title_4);
                    id = "4";
                    stageID = "mtr_4";
                    break;
                case R.id.activity_mtr_like_image_5:
                    duration = audioDataArray.get(4);
                    name = getString(R.string.activity_mtr_title_5);
                    id = "5";
                    stageID = "mtr_5";
                    break;
                case R.id.activity_mtr_like_image_6:
                    duration = audioDataArray.get(5);
                    name = getString(R.string.activity_mtr_title_6);
                    id = "6";
                    stageID = "mtr_6";
                    break;
            }

            //api call
            if (!pendingFavouriteIds.add(id)) {
                return;
            }
            addToFavouriteList(id, duration, category, name, stageID);
        }
    };

    /**
     * Splits each stage id on underscores and acts only when the first part is mtr; the second
     * part picks the item, so mtr_5 marks item 5 liked. Ids with another prefix, no underscore, or
     * a number outside 1 to 6 are skipped. It only switches items to liked and never resets one.
     */
    private void setFavouriteItems() {
        for (MyFavouriteModel model : myFavouriteList) {
            String stage = model.getStageId();
            String[] splitStage = stage.split("_");
            if (splitStage.length >= 2 && splitStage[0].equals("mtr")) {
                switch (splitStage[1]) {
                    case "1":
                        image1View.setImageResource(R.drawable.favourite_liked);
                        image1View.setEnabled(false);
                        text1View.setText(R.string.favourite_btn_liked);
                        break;
                    case "2":
                        image2View.setImageResource(R.drawable.favourite_liked);
                        image2View.setEnabled(false);
                        text2View.setText(R.string.favourite_btn_liked);
                        break;
                    case "3":
                        image3View.setImageResource(R.drawable.favourite_liked);
                        image3View.setEnabled(false);
                        text3View.setText(R.string.favourite_btn_liked);
                        break;
                    case "4":
                        image4View.setImageResource(R.drawable.favourite_liked);
                        image4View.setEnabled(false);
                        text4View.setText(R.string.favourite_btn_liked);
                        break;
                    case "5":
                        image5View.setImageResource(R.drawable.favourite_liked);
                        image5View.setEnabled(false);
                        text5View.setText(R.string.favourite_btn_liked);
                        break;
                    case "6":
                        image6View.setImageResource(R.drawable.favourite_liked);
                        image6View.setEnabled(false);
                        text6View.setText(R.string.favourite_btn_liked);
                        break;
                }
            }
        }
    }

    /**
     * Reads the asset file as text, takes its MTR330AudioData array and keeps each entry's time
     * string in order. MtrAudioPlayActivity names the same asset and node. On a JSONException the
     * error is only printed, so the list may be unset or hold only the entries read before the
     * failure.
     */
    private void loadAudioData() {
        String jsonDataFileName = "MTR330AudioData.json";
        String jsonNodeName = "MTR330AudioData";
        try {
            JSONObject json = new JSONObject(FileUtil.loadFileFromAsset(this, jsonDataFileName));
            JSONArray array = json.getJSONArray(jsonNodeName);

            audioDataArray = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                audioDataArray.add(object.getString("time"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the add request. id is not passed to the API; it only selects which item's views
     * change and which pending entry is cleared. errorCode 0 marks the item liked and shows its
     * message, 14 shows a list-full dialog, and any other code changes nothing on screen.
     */
    private void addToFavouriteList(final String id, String duration, String category, String name, final String stageID) {
        AddMyFavouriteAPI API = new AddMyFavouriteAPI(this, duration, category, name, stageID);
        API.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared before anything else, so this item can be liked again whatever the reply
                // says.
                pendingFavouriteIds.remove(id);
                Log.d("com.britetro", "response >>> " + response.toString());

                if (response != null) {
                    int error_code = response.optInt("errorCode");
                    if (error_code == 0) {
                        switch (id) {
                            case "1": {
                                // Recorded so the delayed hide below picks up this item's message.
                                favouriteMsgViewShown = favouriteMsg1View;
                                //update UI for liked item
                                image1View.setImageResource(R.drawable.favourite_liked);
                                // Disabling the button stops further likes for this item once it
                                // is saved.
                                image1View.setEnabled(false);
                                text1View.setText(R.string.favourite_btn_liked);
                                favouriteMsg1View.setVisibility(View.VISIBLE);
                            }
                            break;
                            case "2": {
                                favouriteMsgViewShown = favouriteMsg2View;
                                //update UI for liked item
                                image2View.setImageResource(R.drawable.favourite_liked);
                                image2View.setEnabled(false);
                                text2View.setText(R.string.favourite_btn_liked);
                                favouriteMsg2View.setVisibility(View.VISIBLE);
                            }
                            break;
                            case "3": {
                                favouriteMsgViewShown = favouriteMsg3View;
                                //update UI for liked item
                                image3View.setImageResource(R.drawable.favourite_liked);
                                image3View.setEnabled(false);
                                text3View.setText(R.string.favourite_btn_liked);
                                favouriteMsg3View.setVisibility(View.VISIBLE);
                            }
                            break;
                            case "4": {
                                favouriteMsgViewShown = favouriteMsg4View;
                                //update UI for liked item
                                image4View.setImageResource(R.drawable.favourite_liked);
                                image4View.setEnabled(false);
                                text4View.setText(R.string.favourite_btn_liked);
                                favouriteMsg4View.setVisibility(View.VISIBLE);
                            }
                            break;
                            case "5": {
                                favouriteMsgViewShown = favouriteMsg5View;
                                //update UI for liked item
                                image5View.setImageResource(R.drawable.favourite_liked);
                                image5View.setEnabled(false);
                                text5View.setText(R.string.favourite_btn_liked);
                                favouriteMsg5View.setVisibility(View.VISIBLE);
                            }
                            break;
                            case "6": {
                                favouriteMsgViewShown = favouriteMsg6View;
                                //update UI for liked item
                                image6View.setImageResource(R.drawable.favourite_liked);
                                image6View.setEnabled(false);
                                text6View.setText(R.string.favourite_btn_liked);
                                favouriteMsg6View.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                        //hide the favourite msg after 5 seconds
                        final View msgViewToHide = favouriteMsgViewShown;
                        // A Handler made with no arguments posts to the looper of the thread that
                        // creates it, here the one delivering the response.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (msgViewToHide != null) {
                                    msgViewToHide.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 5000);

                    } else if (error_code == 14) {
                        // Code 14 is answered with a dialog holding the my_favourite_list_full
                        // text, and the item stays unliked.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MtrActivity.this);
                        builder.setTitle("");
                        builder.setMessage(getString(R.string.my_favourite_list_full));
                        builder.setPositiveButton(getString(R.string.ok), null);
                        builder.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request frees the id, so the user can tap like again.
                pendingFavouriteIds.remove(id);
                Log.d("com.britetro", "VolleyError >>> " + error);
            }
        });
        API.getAPIData();
    }
}
