/*
 * Shows a fixed set of six audio items, each with an image that opens IllnessAudioPlayerActivity
 * and a like button that adds the item to the user's favourites through a server API. onCreate
 * looks up and styles the views, then reads audio URLs and durations from the
 * IllnessAudioData.json asset into two parallel lists indexed by slot 0 to 5, then fetches the
 * current favourites. Both click listeners turn the clicked view's resource id into a slot and
 * read that slot from the lists, so the lists must be loaded before any click. Favourites already
 * on the server, and ones added while the screen is open, switch the matching like button to a
 * liked, disabled state.
 */
package com.britetro.activity.mindfulexperience.illness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IllnessActivity extends Activity {

    /**
     * font_w8 is applied to the six item titles and font_w7 to every other styled text on the
     * screen.
     */
    private Typeface font_w7, font_w8;

    private TextView tvTitle;
    private ImageView backBtnView;

    /**
     * Parallel lists filled by loadAudioData in asset order: position i holds the audio_link and
     * time strings of the i-th JSON element. The listeners read positions 0 to 5, so they expect
     * at least six entries.
     */
    private ArrayList<String> audioUrlArray, audioDurationArray;

    /**
     * Like button, its label and its confirmation message for each slot numbered 1 to 6;
     * setFavouriteItems and addToFavouriteList pick among them by the slot string "1" to "6".
     */
    private ImageView image1View, image2View, image3View, image4View, image5View, image6View;
    private TextView text1View, text2View, text3View, text4View, text5View, text6View;
    private View favouriteMsg1View, favouriteMsg2View, favouriteMsg3View, favouriteMsg4View, favouriteMsg5View, favouriteMsg6View;
    /**
     * The confirmation message set by the latest successful add; the delayed hide posted in
     * addToFavouriteList reads this field when it runs, not when it was posted.
     */
    private View favouriteMsgViewShown;

    /**
     * Favourites from the last successful fetch, cleared and refilled on each one; only
     * setFavouriteItems reads it.
     */
    private ArrayList<MyFavouriteModel> myFavouriteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before getFavouriteList because the response callback writes to the
        // like views it looks up, and the list is created before the fetch so the callback can
        // clear and fill it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illness);

        // setStatusBarColor exists only from API level 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }

        initView();

        loadAudioData();

        myFavouriteList = new ArrayList<>();
        getFavouriteList();
    }

    /**
     * Looks up every view, applies fonts, loads the back icon and six item images with Glide, and
     * attaches the two shared listeners. Those listeners are field initialisers, which run when
     * the activity object is built, so they are already set when onCreate reaches this method.
     */
    private void initView() {
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(font_w7);

        // INVISIBLE hides the close button but keeps its space in the header layout.
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);

        backBtnView = findViewById(R.id.btnBack);
        final int imageIconSize = UIUtil.dp2Pixel(getResources(), 30);
        // override makes Glide decode the back icon as a square of imageIconSize pixels on each
        // side instead of at its source size.
        Glide.with(this)
                .load(R.drawable.image16)
                .override(imageIconSize, imageIconSize)
                .into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IllnessActivity.this.finish();
            }
        });

        TextView tvListTitle = findViewById(R.id.tv_illness_list_title);
        tvListTitle.setTypeface(font_w7);

        // The slot number in each view id matches the audio_id string used by onLikeClickListener,
        // setFavouriteItems and addToFavouriteList, so a slot's like image, label and message stay
        // linked across those methods.
        image1View = findViewById(R.id.activity_illness_like_image_1);
        image1View.setOnClickListener(onLikeClickListener);
        text1View = findViewById(R.id.activity_illness_like_text_1);
        text1View.setTypeface(font_w7);
        favouriteMsg1View = findViewById(R.id.activity_illness_favourite_message_1);

        image2View = findViewById(R.id.activity_illness_like_image_2);
        image2View.setOnClickListener(onLikeClickListener);
        text2View = findViewById(R.id.activity_illness_like_text_2);
        text2View.setTypeface(font_w7);
        favouriteMsg2View = findViewById(R.id.activity_illness_favourite_message_2);

        image3View = findViewById(R.id.activity_illness_like_image_3);
        image3View.setOnClickListener(onLikeClickListener);
        text3View = findViewById(R.id.activity_illness_like_text_3);
        text3View.setTypeface(font_w7);
        favouriteMsg3View = findViewById(R.id.activity_illness_favourite_message_3);

        image4View = findViewById(R.id.activity_illness_like_image_4);
        image4View.setOnClickListener(onLikeClickListener);
        text4View = findViewById(R.id.activity_illness_like_text_4);
        text4View.setTypeface(font_w7);
        favouriteMsg4View = findViewById(R.id.activity_illness_favourite_message_4);

        image5View = findViewById(R.id.activity_illness_like_image_5);
        image5View.setOnClickListener(onLikeClickListener);
        text5View = findViewById(R.id.activity_illness_like_text_5);
        text5View.setTypeface(font_w7);
        favouriteMsg5View = findViewById(R.id.activity_illness_favourite_message_5);

        image6View = findViewById(R.id.activity_illness_like_image_6);
        image6View.setOnClickListener(onLikeClickListener);
        text6View = findViewById(R.id.activity_illness_like_text_6);
        text6View.setTypeface(font_w7);
        favouriteMsg6View = findViewById(R.id.activity_illness_favourite_message_6);

        // Titles and descriptions are only styled once, so they stay locals rather than fields.
        TextView tvTitle1 = findViewById(R.id.activity_illness_title_1);
        tvTitle1.setTypeface(font_w8);
        TextView tvDesc1 = findViewById(R.id.activity_illness_desc_1);
        tvDesc1.setTypeface(font_w7);
        TextView tvTitle2 = findViewById(R.id.activity_illness_title_2);
        tvTitle2.setTypeface(font_w8);
        TextView tvDesc2 = findViewById(R.id.activity_illness_desc_2);
        tvDesc2.setTypeface(font_w7);
        TextView tvTitle3 = findViewById(R.id.activity_illness_title_3);
        tvTitle3.setTypeface(font_w8);
        TextView tvDesc3 = findViewById(R.id.activity_illness_desc_3);
        tvDesc3.setTypeface(font_w7);
        TextView tvTitle4 = findViewById(R.id.activity_illness_title_4);
        tvTitle4.setTypeface(font_w8);
        TextView tvDesc4 = findViewById(R.id.activity_illness_desc_4);
        tvDesc4.setTypeface(font_w7);
        TextView tvTitle5 = findViewById(R.id.activity_illness_title_5);
        tvTitle5.setTypeface(font_w8);
        TextView tvDesc5 = findViewById(R.id.activity_illness_desc_5);
        tvDesc5.setTypeface(font_w7);
        TextView tvTitle6 = findViewById(R.id.activity_illness_title_6);
        tvTitle6.setTypeface(font_w8);
        TextView tvDesc6 = findViewById(R.id.activity_illness_desc_6);
        tvDesc6.setTypeface(font_w7);

        ImageView imageView1 = findViewById(R.id.activity_illness_image_1);
        ImageView imageView2 = findViewById(R.id.activity_illness_image_2);
        ImageView imageView3 = findViewById(R.id.activity_illness_image_3);
        ImageView imageView4 = findViewById(R.id.activity_illness_image_4);
        ImageView imageView5 = findViewById(R.id.activity_illness_image_5);
        ImageView imageView6 = findViewById(R.id.activity_illness_image_6);

        // fitCenter scales each item image to fit inside its view while keeping its aspect ratio.
        Glide.with(this)
                .load(R.drawable.yellow1)
                .fitCenter()
                .into(imageView1);
        Glide.with(this)
                .load(R.drawable.yellow2)
                .fitCenter()
                .into(imageView2);
        Glide.with(this)
                .load(R.drawable.yellow3)
                .fitCenter()
                .into(imageView3);
        Glide.with(this)
                .load(R.drawable.yellow4)
                .fitCenter()
                .into(imageView4);
        Glide.with(this)
                .load(R.drawable.yellow5)
                .fitCenter()
                .into(imageView5);
        Glide.with(this)
                .load(R.drawable.yellow6)
                .fitCenter()
                .into(imageView6);

        // Tapping an item image opens the player for that slot, while tapping its like image adds
        // it to favourites.
        imageView1.setOnClickListener(onItemClickListener);
        imageView2.setOnClickListener(onItemClickListener);
        imageView3.setOnClickListener(onItemClickListener);
        imageView4.setOnClickListener(onItemClickListener);
        imageView5.setOnClickListener(onItemClickListener);
        imageView6.setOnClickListener(onItemClickListener);
    }

    /**
     * Two switches turn the clicked view id into a zero-based index_id for the title strings and
     * lists, and a one-based index string passed on. For example, a click on image_3 gives
     * index_id 2, index "3", the third title, and the third URL and duration.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index_id = -1;
            String title = null, index = null, audio_url = null, audio_duration = null;
            switch (v.getId()) {
                case R.id.activity_illness_image_1:
                    index_id = 0;
                    index = "1";
                    break;
                case R.id.activity_illness_image_2:
                    index_id = 1;
                    index = "2";
                    break;
                case R.id.activity_illness_image_3:
                    index_id = 2;
                    index = "3";
                    break;
                case R.id.activity_illness_image_4:
                    index_id = 3;
                    index = "4";
                    break;
                case R.id.activity_illness_image_5:
                    index_id = 4;
                    index = "5";
                    break;
                case R.id.activity_illness_image_6:
                    index_id = 5;
                    index = "6";
                    break;
            }

            // A slot outside 0 to 5 matches no case here, so title stays null.
            switch (index_id) {
                case 0:
                    title = getString(R.string.activity_illness_title_1);
                    break;
                case 1:
                    title = getString(R.string.activity_illness_title_2);
                    break;
                case 2:
                    title = getString(R.string.activity_illness_title_3);
                    break;
                case 3:
                    title = getString(R.string.activity_illness_title_4);
                    break;
                case 4:
                    title = getString(R.string.activity_illness_title_5);
                    break;
                case 5:
                    title = getString(R.string.activity_illness_title_6);
                    break;
            }

            // an unknown view leaves all extras null
            if (index_id >= 0) {
                audio_url = audioUrlArray.get(index_id);
                audio_duration = audioDurationArray.get(index_id);
            }

            // The player is started on every click, even when no slot matched; its extras are
            // index, subtitle, audio_url and audio_duration.
            Intent intent = new Intent(IllnessActivity.this, IllnessAudioPlayerActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putString("index", index);
            bundle.putString("subtitle", title);
            bundle.putString("audio_url", audio_url);
            bundle.putString("audio_duration", audio_duration);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Builds the favourite record for the clicked slot: audio_id "1" to "6", that slot's duration,
     * its title as subtitle, and stage_id "illness_" plus the id, so like_image_4 gives
     * "illness_4". setFavouriteItems later splits that stage_id on the underscore to find the slot
     * again. A view matching no case still sends a request with an empty id, duration and subtitle
     * and a stage_id of "illness_".
     */
    private View.OnClickListener onLikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String audio_id = "", audio_duration = "", subtitle = "", stage_id = "illness_";
            switch (v.getId()) {
                case R.id.activity_illness_like_image_1:
                    audio_id = "1";
                    audio_duration = audioDurationArray.get(0);
                    subtitle = getString(R.string.activity_illness_title_1);
                    stage_id += audio_id;
                    break;
                case R.id.activity_illness_like_image_2:
                    audio_id = "2";
                    audio_duration = audioDurationArray.get(1);
                    subtitle = getString(R.string.activity_illness_title_2);
                    stage_id += audio_id;
                    break;
                case R.id.activity_illness_like_image_3:
                    audio_id = "3";
                    audio_duration = audioDurationArray.get(2);
                    subtitle = getString(R.string.activity_illness_title_3);
                    stage_id += audio_id;
                    break;
                case R.id.activity_illness_like_image_4:
                    audio_id = "4";
                    audio_duration = audioDurationArray.get(3);
                    subtitle = getString(R.string.activity_illness_title_4);
                    stage_id += audio_id;
                    break;
                case R.id.activity_illness_like_image_5:
                    audio_id = "5";
                    audio_duration = audioDurationArray.get(4);
                    subtitle = getString(R.string.activity_illness_title_5);
                    stage_id += audio_id;
                    break;
                case R.id.activity_illness_like_image_6:
                    audio_id = "6";
                    audio_duration = audioDurationArray.get(5);
                    subtitle = getString(R.string.activity_illness_title_6);
                    stage_id += audio_id;
                    break;
            }

            // The category argument is the same fixed escaped string literal for all six slots.
            addToFavouriteList(audio_id, audio_duration, "\u6297\u75ab\u6642\u4e0d\u5fd8\u7167\u9867\u5fc3\u9748", subtitle, stage_id);
        }
    };

    /**
     * Reads the asset as one string and walks its IllnessAudioData array, adding each element's
     * audio_link and time at the same position in both lists. The lists are created only after the
     * array is found, so a JSONException before that leaves them null. An exception during the
     * loop leaves them partly filled; in both cases the exception is only printed.
     */
    private void loadAudioData() {
        try {
            String data = FileUtil.loadFileFromAsset(this, "IllnessAudioData.json");
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("IllnessAudioData");
            audioUrlArray = new ArrayList<>();
            audioDurationArray = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                audioUrlArray.add(jsonObject1.getString("audio_link"));
                audioDurationArray.add(jsonObject1.getString("time"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the response callback and then calls getAPIData, so the callback is in place
     * before the request starts. On errorCode 0 the list is rebuilt from favouriteList, and
     * setFavouriteItems applies it. Other codes are ignored and network errors are only logged.
     */
    private void getFavouriteList() {
        GetMyFavouriteAPI getMyFavouriteAPI = new GetMyFavouriteAPI(IllnessActivity.this);
        getMyFavouriteAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response.toString());
                if (response != null) {
                    // optInt returns 0 when errorCode is missing, so a response without that key
                    // is handled as success.
                    if (response.optInt("errorCode") == 0) {
                        try {
                            // Clearing first keeps a repeated fetch from adding the same
                            // favourites twice.
                            myFavouriteList.clear();
                            JSONArray jsonArray = response.getJSONArray("favouriteList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // optString yields an empty string for a missing field, so every
                                // model gets non-null values from here.
                                MyFavouriteModel favouriteModel = new MyFavouriteModel(jsonObject.optString("id"),
                                        jsonObject.optString("category"),
                                        jsonObject.optString("name"),
                                        jsonObject.optString("stageId"),
                                        jsonObject.optString("duration"));
                                myFavouriteList.add(favouriteModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // This runs even if parsing threw partway, so entries read before the
                        // failure are still applied.
                        setFavouriteItems();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "VolleyError >>> " + error);
            }
        });
        getMyFavouriteAPI.getAPIData();
    }

    /**
     * Marks the like button of each slot that already has a favourite whose stageId splits into
     * "illness" and a slot number 1 to 6. For example, "illness_3" shows the liked image and label
     * on slot 3 and disables its button. Entries with another prefix, no underscore or an unknown
     * number are skipped. This method only turns slots to liked and never back.
     */
    private void setFavouriteItems() {
        for (MyFavouriteModel favouriteModel : myFavouriteList) {
            String stageId = favouriteModel.getStageId();
            // String.split drops trailing empty strings, so "illness_" yields a single element and
            // fails the length check below.
            String[] splitArray = stageId.split("_");
            if (splitArray.length >= 2) {
                String key = splitArray[0];
                if (key.equals("illness")) {
                    String audio_id = splitArray[1];
                    switch (audio_id) {
                        case "1": {
                            image1View.setImageResource(R.drawable.favourite_liked);
                            // Disabling the image stops onLikeClickListener from firing again for
                            // a slot already in favourites.
                            image1View.setEnabled(false);
                            text1View.setText(R.string.favourite_btn_liked);
                            break;
                        }
                        case "2": {
                            image2View.setImageResource(R.drawable.favourite_liked);
                            image2View.setEnabled(false);
                            text2View.setText(R.string.favourite_btn_liked);
                            break;
                        }
                        case "3": {
                            image3View.setImageResource(R.drawable.favourite_liked);
                            image3View.setEnabled(false);
                            text3View.setText(R.string.favourite_btn_liked);
                            break;
                        }
                        case "4": {
                            image4View.setImageResource(R.drawable.favourite_liked);
                            image4View.setEnabled(false);
                            text4View.setText(R.string.favourite_btn_liked);
                            break;
                        }
                        case "5": {
                            image5View.setImageResource(R.drawable.favourite_liked);
                            image5View.setEnabled(false);
                            text5View.setText(R.string.favourite_btn_liked);
                            break;
                        }
                        case "6": {
                            image6View.setImageResource(R.drawable.favourite_liked);
                            image6View.setEnabled(false);
                            text6View.setText(R.string.favourite_btn_liked);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends one add request with the given fields and updates the screen from the response.
     * audio_id is not part of the request; it is kept only so the callback knows which slot to
     * update. errorCode 0 marks the slot liked and shows its message for 5000 ms, errorCode 14
     * shows a dialog with the my_favourite_list_full text, other codes do nothing, and network
     * errors are only logged.
     */
    private void addToFavouriteList(String audio_id, String audio_duration, String category, String subtitle, String stage_id) {
        // The anonymous callback below captures this copy to pick the slot when the response
        // arrives.
        final String id = audio_id;
        AddMyFavouriteAPI addMyFavouriteAPI = new AddMyFavouriteAPI(IllnessActivity.this, audio_duration, category, subtitle, stage_id);
        addMyFavouriteAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response.toString());
                if (response != null) {
                    final int errorCode = response.optInt("errorCode");
                    if (errorCode == 0) {
                        // 加入成功
                        switch (id) {
                            case "1": {
                                favouriteMsgViewShown = favouriteMsg1View;
                                image1View.setImageResource(R.drawable.favourite_liked);
                                image1View.setEnabled(false);
                                text1View.setText(R.string.favourite_btn_liked);
                                favouriteMsg1View.setVisibility(View.VISIBLE);
                                break;
                            }
                            case "2": {
                                favouriteMsgViewShown = favouriteMsg2View;
                                image2View.setImageResource(R.drawable.favourite_liked);
                                image2View.setEnabled(false);
                                text2View.setText(R.string.favourite_btn_liked);
                                favouriteMsg2View.setVisibility(View.VISIBLE);
                                break;
                            }
                            case "3": {
                                favouriteMsgViewShown = favouriteMsg3View;
                                image3View.setImageResource(R.drawable.favourite_liked);
                                image3View.setEnabled(false);
                                text3View.setText(R.string.favourite_btn_liked);
                                favouriteMsg3View.setVisibility(View.VISIBLE);
                                break;
                            }
                            case "4": {
                                favouriteMsgViewShown = favouriteMsg4View;
                                image4View.setImageResource(R.drawable.favourite_liked);
                                image4View.setEnabled(false);
                                text4View.setText(R.string.favourite_btn_liked);
                                favouriteMsg4View.setVisibility(View.VISIBLE);
                                break;
                            }
                            case "5": {
                                favouriteMsgViewShown = favouriteMsg5View;
                                image5View.setImageResource(R.drawable.favourite_liked);
                                image5View.setEnabled(false);
                                text5View.setText(R.string.favourite_btn_liked);
                                favouriteMsg5View.setVisibility(View.VISIBLE);
                                break;
                            }
                            case "6": {
                                favouriteMsgViewShown = favouriteMsg6View;
                                image6View.setImageResource(R.drawable.favourite_liked);
                                image6View.setEnabled(false);
                                text6View.setText(R.string.favourite_btn_liked);
                                favouriteMsg6View.setVisibility(View.VISIBLE);
                                break;
                            }
                        }

                        // The Handler binds to the looper of the thread running this callback. The
                        // posted task hides the message view the field holds 5000 ms later.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (favouriteMsgViewShown != null) {
                                    favouriteMsgViewShown.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 5000L);
                    } else if (errorCode == 14) {
                        // 我的最愛已經加滿

                        AlertDialog.Builder builder = new AlertDialog.Builder(IllnessActivity.this);
                        // With an empty title the dialog shows only the message; a null button
                        // listener means OK simply dismisses it.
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
        // The request starts only here, after the callback has been set above.
        addMyFavouriteAPI.getAPIData();
    }
}
