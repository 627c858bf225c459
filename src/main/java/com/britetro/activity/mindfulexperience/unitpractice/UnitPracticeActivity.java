/*
 * Shows a list of thirteen practice items, each with a picture that opens
 * UnitPracticeAudioPlayActivity and a like button that adds the item to the user's favourites on
 * the server. onCreate binds the views, loads per-item audio durations from an asset file, then
 * asks the server for the current favourite list and marks the items already liked. The numbering
 * is shared across all paths: item N uses module index "N", stage id "life_N", audio entry N-1 and
 * the item N views. pendingFavouriteIds blocks a second add request for an item while one is in
 * flight, and a successful add shows a message that is hidden again after 5 seconds.
 */
package com.britetro.activity.mindfulexperience.unitpractice;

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
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no saved state across recreation: the fonts, views, audio durations and favourites are
 * rebuilt from scratch in each onCreate.
 */
public class UnitPracticeActivity extends Activity {

    /**
     * font_w7 is used for the title, the like labels and the descriptions; font_w8 is used only
     * for the item titles. Both are loaded once in initView.
     */
    private Typeface font_w7;
    private Typeface font_w8;
    private TextView tvTitle;
    /**
     * Back arrow in the header; its icon is drawn by Glide and its click is handled by listener,
     * which closes this screen.
     */
    private ImageView backBtnView;
    /**
     * Like buttons for the thirteen items, in item order 1 to 13. setFavouriteItems and the add
     * callback swap each one to the liked image and disable it, so a liked item can't be tapped
     * again on this screen.
     */
    private ImageView foodImageView;
    private ImageView walkImageView;
    private ImageView transportImageView;
    private ImageView waitImageView;
    private ImageView drepressionImageView;
    private ImageView item6ImageView;
    private ImageView item7ImageView;
    private ImageView item8ImageView;
    private ImageView item9ImageView;
    private ImageView item10ImageView;
    private ImageView item11ImageView;
    private ImageView item12ImageView;
    private ImageView item13ImageView;
    /**
     * Labels under the like buttons. They are set to favourite_btn_liked when an item is found in,
     * or added to, the favourites.
     */
    private TextView foodTextView;
    private TextView walkTextView;
    private TextView transportTextView;
    private TextView waitTextView;
    private TextView drepressionTextView;
    private TextView item6TextView;
    private TextView item7TextView;
    private TextView item8TextView;
    private TextView item9TextView;
    private TextView item10TextView;
    private TextView item11TextView;
    private TextView item12TextView;
    private TextView item13TextView;
    /**
     * Per-item confirmation views, made VISIBLE after a successful add and set INVISIBLE by a
     * delayed runnable 5 seconds later.
     */
    private View foodFavouriteMsgView;
    private View walkFavouriteMsgView;
    private View transportFavouriteMsgView;
    private View waitFavouriteMsgView;
    private View drepressionFavouriteMsgView;
    private View item6FavouriteMsgView;
    private View item7FavouriteMsgView;
    private View item8FavouriteMsgView;
    private View item9FavouriteMsgView;
    private View item10FavouriteMsgView;
    private View item11FavouriteMsgView;
    private View item12FavouriteMsgView;
    private View item13FavouriteMsgView;

    /**
     * Last message view made visible by a successful add. Starts null, and the delayed hide reads
     * a copy of it, so a later add replacing it does not change which view an earlier timer hides.
     */
    private View favouriteMsgViewShown = null;
    /**
     * Module indexes ("1" to "13") whose add request has been sent but not yet answered. An index
     * is put in by the like click and taken out in both the success and error callbacks, so a
     * failed request does not block retrying.
     */
    private final HashSet<String> pendingFavouriteIds = new HashSet<>();
    /**
     * Duration strings read from UnitPracticeAudioData.json, in file order. The like listener
     * reads entry N-1 for item N, so the file must list at least thirteen entries in item order.
     */
    private ArrayList<String> audioDataArray;
    /**
     * Favourites returned by the server, refilled on every successful fetch and read only by
     * setFavouriteItems.
     */
    private ArrayList<MyFavouriteModel> myFavouriteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView, and setContentView before any
        // findViewById in initView, or the lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_practice);

        //安卓5.0以以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect while the window draws its own system bar
            // backgrounds, so the flag is added first; both calls need API 21, which the SDK check
            // guards.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }

        // initView must run before setupListener because it assigns backBtnView. loadAudioData
        // fills audioDataArray before the user can tap a like button.
        initView();
        setupListener();
        loadAudioData();

        // The list is created before getFavouriteList because the response callback clears and
        // refills it; without this the callback would find a null list.
        myFavouriteList = new ArrayList<MyFavouriteModel>();
        getFavouriteList();
    }

    private void initView() {
        // Typefaces come from FontCacheController by asset name; initView then applies them to
        // every label it finds.
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The title text and font are set here rather than in the layout, so the shared header
        // layout can show a different title on other screens.
        tvTitle.setText(R.string.mindful_item_unit);
        tvTitle.setTypeface(font_w7);

        View closeBtnView = findViewById(R.id.btnClose);
        // INVISIBLE rather than GONE keeps the close button's space in the header, so the title
        // keeps its position while the button is hidden.
        closeBtnView.setVisibility(View.INVISIBLE);

        backBtnView = (ImageView) findViewById(R.id.btnBack);
        // The same dp2Pixel(30) value is used for both width and height, so the back icon is
        // loaded as a square of that size.
        int iconSize = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(iconSize, iconSize).into(backBtnView);
        // The back button is shown explicitly; it is the only way out of the screen handled in
        // this class besides the system back key.
        backBtnView.setVisibility(View.VISIBLE);

        // Each item repeats the same pattern: like button with likeOnClickListener, label with
        // font_w7, and the message view kept for later. likeOnClickListener is a field whose
        // initializer runs when the activity object is constructed, before onCreate, so it is
        // non-null here even though it is declared further down.
        foodImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_food);
        foodImageView.setOnClickListener(likeOnClickListener);
        foodTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_food);
        foodTextView.setTypeface(font_w7);
        foodFavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_food);

        walkImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_walk);
        walkImageView.setOnClickListener(likeOnClickListener);
        walkTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_walk);
        walkTextView.setTypeface(font_w7);
        walkFavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_walk);

        transportImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_transport);
        transportImageView.setOnClickListener(likeOnClickListener);
        transportTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_transport);
        transportTextView.setTypeface(font_w7);
        transportFavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_transport);

        waitImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_wait);
        waitImageView.setOnClickListener(likeOnClickListener);
        waitTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_wait);
        waitTextView.setTypeface(font_w7);
        waitFavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_wait);

        drepressionImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_drepression);
        drepressionImageView.setOnClickListener(likeOnClickListener);
        drepressionTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_drepression);
        drepressionTextView.setTypeface(font_w7);
        drepressionFavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_drepression);

        item6ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_6);
        item6ImageView.setOnClickListener(likeOnClickListener);
        item6TextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_6);
        item6TextView.setTypeface(font_w7);
        item6FavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_6);

        item7ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_7);
        item7ImageView.setOnClickListener(likeOnClickListener);
        item7TextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_7);
        item7TextView.setTypeface(font_w7);
        item7FavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_7);

        item8ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_8);
        item8ImageView.setOnClickListener(likeOnClickListener);
        item8TextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_8);
        item8TextView.setTypeface(font_w7);
        item8FavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_8);

        item9ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_9);
        item9ImageView.setOnClickListener(likeOnClickListener);
        item9TextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_9);
        item9TextView.setTypeface(font_w7);
        item9FavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_9);

        item10ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_10);
        item10ImageView.setOnClickListener(likeOnClickListener);
        item10TextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_10);
        item10TextView.setTypeface(font_w7);
        item10FavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_10);

        item11ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_11);
        item11ImageView.setOnClickListener(likeOnClickListener);
        item11TextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_11);
        item11TextView.setTypeface(font_w7);
        item11FavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_11);

        item12ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_12);
        item12ImageView.setOnClickListener(likeOnClickListener);
        item12TextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_12);
        item12TextView.setTypeface(font_w7);
        item12FavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_12);

        item13ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_like_image_13);
        item13ImageView.setOnClickListener(likeOnClickListener);
        item13TextView = (TextView) findViewById(R.id.activity_unit_practice_problem_like_text_13);
        item13TextView.setTypeface(font_w7);
        item13FavouriteMsgView = findViewById(R.id.activity_unit_practice_problem_favourite_message_13);

        // Every item has a title in font_w8 and a description in font_w7; these views are local
        // because nothing else in the class changes them after this.
        TextView foodTitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_food);
        foodTitleTextView.setTypeface(font_w8);
        TextView foodDescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_food);
        foodDescTextView.setTypeface(font_w7);

        TextView walkTitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_walk);
        walkTitleTextView.setTypeface(font_w8);
        TextView walkDescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_walk);
        walkDescTextView.setTypeface(font_w7);

        TextView transportTitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_transport);
        transportTitleTextView.setTypeface(font_w8);
        TextView transportDescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_transport);
        transportDescTextView.setTypeface(font_w7);

        TextView waitTitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_wait);
        waitTitleTextView.setTypeface(font_w8);
        TextView waitDescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_wait);
        waitDescTextView.setTypeface(font_w7);

        TextView drepressionTitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_drepression);
        drepressionTitleTextView.setTypeface(font_w8);
        TextView drepressionDescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_drepression);
        drepressionDescTextView.setTypeface(font_w7);

        TextView item6TitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_6);
        item6TitleTextView.setTypeface(font_w8);
        TextView item6DescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_6);
        item6DescTextView.setTypeface(font_w7);

        TextView item7TitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_7);
        item7TitleTextView.setTypeface(font_w8);
        TextView item7DescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_7);
        item7DescTextView.setTypeface(font_w7);

        TextView item8TitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_8);
        item8TitleTextView.setTypeface(font_w8);
        TextView item8DescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_8);
        item8DescTextView.setTypeface(font_w7);

        TextView item9TitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_9);
        item9TitleTextView.setTypeface(font_w8);
        TextView item9DescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_9);
        item9DescTextView.setTypeface(font_w7);

        TextView item10TitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_10);
        item10TitleTextView.setTypeface(font_w8);
        TextView item10DescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_10);
        item10DescTextView.setTypeface(font_w7);

        TextView item11TitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_11);
        item11TitleTextView.setTypeface(font_w8);
        TextView item11DescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_11);
        item11DescTextView.setTypeface(font_w7);

        TextView item12TitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_12);
        item12TitleTextView.setTypeface(font_w8);
        TextView item12DescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_12);
        item12DescTextView.setTypeface(font_w7);

        TextView item13TitleTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_title_13);
        item13TitleTextView.setTypeface(font_w8);
        TextView item13DescTextView = (TextView) findViewById(R.id.activity_unit_practice_problem_desc_13);
        item13DescTextView.setTypeface(font_w7);

        // These locals share names with the like-button fields but look up the item pictures
        // (problem_image ids). For the rest of initView the names refer to the pictures, which get
        // problemOnClickListener, while the fields set above keep likeOnClickListener.
        ImageView foodImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_food);
        ImageView walkImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_walk);
        ImageView transportImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_transport);
        ImageView waitImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_wait);
        ImageView drepressionImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_drepression);
        ImageView item6ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_6);
        ImageView item7ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_7);
        ImageView item8ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_8);
        ImageView item9ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_9);
        ImageView item10ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_10);
        ImageView item11ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_11);
        ImageView item12ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_12);
        ImageView item13ImageView = (ImageView) findViewById(R.id.activity_unit_practice_problem_image_13);

        // fitCenter scales each drawable to fit the view while keeping its aspect ratio; the
        // drawables life_icon_food to life_icon_13 follow item order 1 to 13.
        Glide.with(this).load(R.drawable.life_icon_food).fitCenter().into(foodImageView);
        Glide.with(this).load(R.drawable.life_icon_walking).fitCenter().into(walkImageView);
        Glide.with(this).load(R.drawable.life_icon_transport).fitCenter().into(transportImageView);
        Glide.with(this).load(R.drawable.life_icon_waiting).fitCenter().into(waitImageView);
        Glide.with(this).load(R.drawable.life_icon_drepression).fitCenter().into(drepressionImageView);
        Glide.with(this).load(R.drawable.life_icon_6).fitCenter().into(item6ImageView);
        Glide.with(this).load(R.drawable.life_icon_7).fitCenter().into(item7ImageView);
        Glide.with(this).load(R.drawable.life_icon_8).fitCenter().into(item8ImageView);
        Glide.with(this).load(R.drawable.life_icon_9).fitCenter().into(item9ImageView);
        Glide.with(this).load(R.drawable.life_icon_10).fitCenter().into(item10ImageView);
        Glide.with(this).load(R.drawable.life_icon_11).fitCenter().into(item11ImageView);
        Glide.with(this).load(R.drawable.life_icon_12).fitCenter().into(item12ImageView);
        Glide.with(this).load(R.drawable.life_icon_13).fitCenter().into(item13ImageView);
        // Listen image view clicked event.
        foodImageView.setOnClickListener(problemOnClickListener);
        walkImageView.setOnClickListener(problemOnClickListener);
        transportImageView.setOnClickListener(problemOnClickListener);
        waitImageView.setOnClickListener(problemOnClickListener);
        drepressionImageView.setOnClickListener(problemOnClickListener);
        item6ImageView.setOnClickListener(problemOnClickListener);
        item7ImageView.setOnClickListener(problemOnClickListener);
        item8ImageView.setOnClickListener(problemOnClickListener);
        item9ImageView.setOnClickListener(problemOnClickListener);
        item10ImageView.setOnClickListener(problemOnClickListener);
        item11ImageView.setOnClickListener(problemOnClickListener);
        item12ImageView.setOnClickListener(problemOnClickListener);
        item13ImageView.setOnClickListener(problemOnClickListener);
    }

    private void setupListener() {
        // Only the back button goes through listener; the item pictures and like buttons were
        // given their own listeners in initView.
        backBtnView.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The id check makes taps from any other view do nothing, even if it is given this
            // listener.
            final int id = view.getId();
            if (id == R.id.btnBack) {
                UnitPracticeActivity.this.finish();
            }
        }
    };

    // problem list item view onClick.
    private View.OnClickListener problemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes only the view id, so handleProblemClicked decides which item was tapped
            // without needing the view itself.
            handleProblemClicked(v.getId());
        }
    };

    private void handleProblemClicked(int res) {
        // Maps the tapped picture id to the module index string. For example, tapping
        // activity_unit_practice_problem_image_wait gives "4", the same number used in the stage
        // id "life_4" for that item's favourite.
        String nextPageIndex;
        switch (res) {
            case R.id.activity_unit_practice_problem_image_food:
                nextPageIndex = "1";
                break;
            case R.id.activity_unit_practice_problem_image_walk:
                nextPageIndex = "2";
                break;
            case R.id.activity_unit_practice_problem_image_transport:
                nextPageIndex = "3";
                break;
            case R.id.activity_unit_practice_problem_image_wait:
                nextPageIndex = "4";
                break;
            case R.id.activity_unit_practice_problem_image_drepression:
                nextPageIndex = "5";
                break;
            case R.id.activity_unit_practice_problem_image_6:
                nextPageIndex = "6";
                break;
            case R.id.activity_unit_practice_problem_image_7:
                nextPageIndex = "7";
                break;
            case R.id.activity_unit_practice_problem_image_8:
                nextPageIndex = "8";
                break;
            case R.id.activity_unit_practice_problem_image_9:
                nextPageIndex = "9";
                break;
            case R.id.activity_unit_practice_problem_image_10:
                nextPageIndex = "10";
                break;
            case R.id.activity_unit_practice_problem_image_11:
                nextPageIndex = "11";
                break;
            case R.id.activity_unit_practice_problem_image_12:
                nextPageIndex = "12";
                break;
            case R.id.activity_unit_practice_problem_image_13:
                nextPageIndex = "13";
                break;
            default:
                // Any id not listed still starts the play screen, with null stored under the key
                // instead of an index.
                nextPageIndex = null;
                break;
        }

        // Forward the operation page by next page index.
        Intent forwardIntent = new Intent(UnitPracticeActivity.this, UnitPracticeAudioPlayActivity.class);
        Bundle bundle = new Bundle();
        // UnitPracticeAudioPlayActivity reads the module index back under AUDIO_MODULE_INDEX_KEY,
        // so this key string must match the one used there.
        bundle.putString("AUDIO_MODULE_INDEX_KEY", nextPageIndex);
        forwardIntent.putExtras(bundle);
        startActivity(forwardIntent);
    }

    private void getFavouriteList(){
        // Fetches the favourites once per onCreate. The callback replaces myFavouriteList and then
        // updates the like buttons; it only adds liked states and never resets a button to not
        // liked.
        final GetMyFavouriteAPI api = new GetMyFavouriteAPI(this);

        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(final JSONObject response) {
                // Logs the full response body under the com.britetro tag before any checks.
                Log.d("com.britetro", "response >>> "+response.toString());
                if (response != null) {
                    // optInt yields 0 when errorCode is missing or not a number, so such a
                    // response goes down the success path.
                    int errorCode = response.optInt("errorCode");
                    if (errorCode == 0) {
                        try {
                            // Clearing first keeps entries from an earlier fetch from being
                            // counted twice when the list is reloaded.
                            myFavouriteList.clear();
                            JSONArray favoutiteArray = response.getJSONArray("favouriteList");
                            for (int i = 0; i < favoutiteArray.length(); i++) {
                                JSONObject itemObject = favoutiteArray.getJSONObject(i);
                                // optString gives an empty string for any missing field instead of
                                // throwing, so an entry without a stageId is still added and is
                                // then skipped by setFavouriteItems.
                                MyFavouriteModel model = new MyFavouriteModel(
                                        itemObject.optString("id"),
                                        itemObject.optString("category"),
                                        itemObject.optString("name"),
                                        itemObject.optString("stageId"),
                                        itemObject.optString("duration")
                                );
                                myFavouriteList.add(model);
                            }
                        }catch (Exception e) {
                            // If favouriteList is missing or an element is not an object, parsing
                            // stops here; entries added before the failure stay in the list and
                            // are still applied below.
                            e.printStackTrace();
                        }

                        // Runs after the try so that a partial list is still shown; it runs only
                        // when errorCode is 0.
                        setFavouriteItems();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only logs; the like buttons keep their default state, and no
                // retry is made.
                Log.d("com.britetro", "VolleyError >>> "+error);
            }
        });

        api.getAPIData();
    }

    /**
     * For each favourite, splits its stage id on "_" and, when the first part is "life" and the
     * second is "1" to "13", switches the matching like button to the liked state. Entries from
     * other categories (any other prefix) are ignored.
     */
    private void setFavouriteItems(){
        for (MyFavouriteModel item : myFavouriteList){
            int index = -1;
            // Example: "life_7" splits into ["life", "7"], the switch maps "7" to index 6, and the
            // item7 views are marked liked. "life_" splits into just ["life"] because String.split
            // drops trailing empty parts, so the length check skips it.
            String[] tokens = item.getStageId().split("_");
            // The length check must come before reading tokens[1], or a stage id without "_" would
            // throw ArrayIndexOutOfBoundsException.
            if ((tokens.length >= 2) && (tokens[0].equals("life"))) {
                switch (tokens[1]) {
                    case "1":
                        index = 0;
                        break;
                    case "2":
                        index = 1;
                        break;
                    case "3":
                        index = 2;
                        break;
                    case "4":
                        index = 3;
                        break;
                    case "5":
                        index = 4;
                        break;
                    case "6":
                        index = 5;
                        break;
                    case "7":
                        index = 6;
                        break;
                    case "8":
                        index = 7;
                        break;
                    case "9":
                        index = 8;
                        break;
                    case "10":
                        index = 9;
                        break;
                    case "11":
                        index = 10;
                        break;
                    case "12":
                        index = 11;
                        break;
                    case "13":
                        index = 12;
                        break;
                    default:
                        index = -1;
                        break;
                }

                // Set UI layout.
                switch (index) {
                    // Index k marks item k+1; index -1 from an unknown number matches no case and
                    // leaves the screen unchanged. Disabling the button stops likeOnClickListener
                    // from sending a second add for an item already in the list.
                    case 0:
                        foodImageView.setImageResource(R.drawable.favourite_liked);
                        foodImageView.setEnabled(false);
                        foodTextView.setText(R.string.favourite_btn_liked);
                        break;
                    case 1:
                        walkImageView.setImageResource(R.drawable.favourite_liked);
                        walkImageView.setEnabled(false);
                        walkTextView.setText(R.string.favourite_btn_liked);
                        break;
                    case 2:
                        transportImageView.setImageResource(R.drawable.favourite_liked);
                        transportImageView.setEnabled(false);
                        transportTextView.setText(R.string.favourite_btn_liked);
                        break;
                    case 3:
                        waitImageView.setImageResource(R.drawable.favourite_liked);
                        waitImageView.setEnabled(false);
                        waitTextView.setText(R.string.favourite_btn_liked);
                        break;
                    case 4:
                        drepressionImageView.setImageResource(R.drawable.favourite_liked);
                        drepressionImageView.setEnabled(false);
                        drepressionTextView.setText(R.string.favourite_btn_liked);
                        break;
                    case 5:
                        item6ImageView.setImageResource(R.drawable.favourite_liked);
                        item6ImageView.setEnabled(false);
                        item6TextView.setText(R.string.favourite_btn_liked);
                        break;
                    case 6:
                        item7ImageView.setImageResource(R.drawable.favourite_liked);
                        item7ImageView.setEnabled(false);
                        item7TextView.setText(R.string.favourite_btn_liked);
                        break;
                    case 7:
                        item8ImageView.setImageResource(R.drawable.favourite_liked);
                        item8ImageView.setEnabled(false);
                        item8TextView.setText(R.string.favourite_btn_liked);
                        break;
                    case 8:
                        item9ImageView.setImageResource(R.drawable.favourite_liked);
                        item9ImageView.setEnabled(false);
                        item9TextView.setText(R.string.favourite_btn_liked);
                        break;
                    case 9:
                        item10ImageView.setImageResource(R.drawable.favourite_liked);
                        item10ImageView.setEnabled(false);
                        item10TextView.setText(R.string.favourite_btn_liked);
                        break;
                    case 10:
                        item11ImageView.setImageResource(R.drawable.favourite_liked);
                        item11ImageView.setEnabled(false);
                        item11TextView.setText(R.string.favourite_btn_liked);
                        break;
                    case 11:
                        item12ImageView.setImageResource(R.drawable.favourite_liked);
                        item12ImageView.setEnabled(false);
                        item12TextView.setText(R.string.favourite_btn_liked);
                        break;
                    case 12:
                        item13ImageView.setImageResource(R.drawable.favourite_liked);
                        item13ImageView.setEnabled(false);
                        item13TextView.setText(R.string.favourite_btn_liked);
                        break;
                }
            }
        }
    }

    /**
     * Fills audioDataArray with the "time" string of each element of the UnitPracticeAudioData
     * array in the asset file, in file order.
     */
    private void loadAudioData() {
        // Load audio time string from assets.
        String jsonString = FileUtil.loadFileFromAsset(UnitPracticeActivity.this, "UnitPracticeAudioData.json");

        // Parse unit practice audio data to get each practice audio play time string.
        try {
            // Throws JSONException if the asset text is not a JSON object; the catch below then
            // logs it and audioDataArray keeps its earlier value.
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("UnitPracticeAudioData");
            // A new list is assigned before the loop, so if a later element lacks "time" the list
            // keeps only the entries read before that element.
            audioDataArray = new ArrayList<String>();
            JSONObject temp;
            for (int i = 0; i < jsonArray.length(); i++) {
                temp = jsonArray.getJSONObject(i);
                // getString throws on a missing "time" key rather than substituting a default,
                // which ends the loop at that element.
                audioDataArray.add(temp.getString("time"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Set favourite image view clicked listener.
    private View.OnClickListener likeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Builds the favourite fields for the tapped like button and sends one add request,
            // unless a request for the same item is already pending.
            String audioDuration;
            String audioName;
            String stageId;
            String moduleIndex;
            switch (view.getId()) {
                case R.id.activity_unit_practice_problem_like_image_food:
                    // Item N reads audioDataArray entry N-1 and uses stage id "life_" + N. For
                    // example, like_image_9 gives duration entry 8, the brush_your_teeth title
                    // string, module index "9" and stage id "life_9", the same stage id that
                    // setFavouriteItems maps back to the item9 views.
                    audioDuration = audioDataArray.get(0);
                    audioName = getString(R.string.activity_unit_practice_problem_title_food);
                    moduleIndex = "1";
                    stageId = "life_"+moduleIndex;
                    break;
                case R.id.activity_unit_practice_problem_like_image_walk:
                    audioDuration = audioDataArray.get(1);
                    audioName = getString(R.string.activity_unit_practice_problem_title_walk);
                    moduleIndex = "2";
                    stageId = "life_"+moduleIndex;
                    break;
                case R.id.activity_unit_practice_problem_like_image_transport:
                    audioDuration = audioDataArray.get(2);
                    audioName = getString(R.string.activity_unit_practice_problem_title_transport);
                    moduleIndex = "3";
                    stageId = "life_"+moduleIndex;
                    break;
                case R.id.activity_unit_practice_problem_like_image_wait:
                    audioDuration = audioDataArray.get(3);
                    audioName = getString(R.string.activity_unit_practice_problem_title_wait);
                    moduleIndex = "4";
                    stageId = "life_"+moduleIndex;
                    break;
                case R.id.activity_unit_practice_problem_like_image_drepression:
                    audioDuration = audioDataArray.get(4);
                    audioName = getString(R.string.activity_unit_practice_problem_title_drepression);
                    moduleIndex = "5";
                    stageId = "life_"+moduleIndex;
                    break;
                case R.id.activity_unit_practice_problem_like_image_6:
                    audioDuration = audioDataArray.get(5);
                    audioName = getString(R.string.activity_unit_practice_problem_title_clean_up);
                    moduleIndex = "6";
                    stageId = "life_"+moduleIndex;
                    break;
                case R.id.activity_unit_practice_problem_like_image_7:
                    audioDuration = audioDataArray.get(6);
                    audioName = getString(R.string.activity_unit_practice_problem_title_housework);
                    moduleIndex = "7";
                    stageId = "life_"+moduleIndex;
                    break;
                case R.id.activity_unit_practice_problem_like_image_8:
                    audioDuration = audioDataArray.get(7);
                    audioName = getString(R.string.activity_unit_practice_problem_title_washing_dishes);
                    moduleIndex = "8";
                    stageId = "life_"+moduleIndex;
                    break;
                case R.id.activity_unit_practice_problem_like_image_9:
                    audioDuration = audioDataArray.get(8);
                    audioName = getString(R.string.activity_unit_practice_problem_title_brush_your_teeth);
                    moduleIndex = "9";
                    stageId = "life_"+moduleIndex;
                    break;
                case R.id.activity_unit_practice_problem_like_image_10:
                    audioDuration = audioDataArray.get(9);
                    audioName = getString(R.string.activity_unit_practice_problem_title_cooking);
                    moduleIndex = "10";
                    stageId = "life_"+moduleIndex;
                    break;
                case R.id.activity_unit_practice_problem_like_image_11:
                    audioDuration = audioDataArray.get(10);
                    audioName = getString(R.string.activity_unit_practice_problem_title_communication);
                    moduleIndex = "11";
                    stageId = "life_"+moduleIndex;
                    break;
                case R.id.activity_unit_practice_problem_like_image_12:
                    audioDuration = audioDataArray.get(11);
                    audioName = getString(R.string.activity_unit_practice_problem_title_driving1);
                    moduleIndex = "12";
                    stageId = "life_"+moduleIndex;
                    break;
                case R.id.activity_unit_practice_problem_like_image_13:
                    audioDuration = audioDataArray.get(12);
                    audioName = getString(R.string.activity_unit_practice_problem_title_driving2);
                    moduleIndex = "13";
                    stageId = "life_"+moduleIndex;
                    break;
                default:
                    audioDuration = "";
                    audioName = "";
                    moduleIndex = "";
                    stageId = "life_";
                    break;
            }
            // HashSet.add returns false when the index is already present, so a second tap while
            // the first request is unanswered sends nothing.
            if (!pendingFavouriteIds.add(moduleIndex)) {
                return;
            }
            // The fixed category string is sent with every add from this screen; the module index
            // goes along as the id that the callback uses to choose which item's views to update.
            addToFavouriteList(moduleIndex, audioDuration, "單元練習", audioName, stageId);
        }
    };

    /**
     * Sends one add request and, on errorCode 0, marks the item's like button as liked, shows its
     * message and schedules the hide; on errorCode 14 it shows the list-full dialog. The id
     * parameter is final because both callbacks read it to clear the pending entry.
     */
    private void addToFavouriteList(final String id, String duration, String category, String name, String stageId){
        // The favourite's duration, category, name and stage id are handed to AddMyFavouriteAPI
        // when it is constructed; nothing is sent until getAPIData is called below.
        final AddMyFavouriteAPI api = new AddMyFavouriteAPI(this, duration, category, name, stageId);

        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(final JSONObject response) {
                // The pending entry is removed before the response is examined, so any answer,
                // success or not, lets the user try again.
                pendingFavouriteIds.remove(id);
                Log.d("com.britetro", "response >>> "+response.toString());

                if (response!=null){
                    int errorCode = response.optInt("errorCode");
                    // Only the id of the request that succeeded is updated. Each case records its
                    // message view in favouriteMsgViewShown before showing it, so the hide below
                    // can find it.
                    if (errorCode==0){
                        switch (id){
                            case "1":
                                // food
                                favouriteMsgViewShown = foodFavouriteMsgView;
                                // Same liked state that setFavouriteItems applies, plus the
                                // confirmation message, which setFavouriteItems never shows.
                                foodImageView.setImageResource(R.drawable.favourite_liked);
                                foodImageView.setEnabled(false);
                                foodTextView.setText(R.string.favourite_btn_liked);
                                foodFavouriteMsgView.setVisibility(View.VISIBLE);
                            break;
                            case "2":
                                // walk
                                favouriteMsgViewShown = walkFavouriteMsgView;
                                walkImageView.setImageResource(R.drawable.favourite_liked);
                                walkImageView.setEnabled(false);
                                walkTextView.setText(R.string.favourite_btn_liked);
                                walkFavouriteMsgView.setVisibility(View.VISIBLE);
                            break;
                            case "3":
                                // transport
                                favouriteMsgViewShown = transportFavouriteMsgView;
                                transportImageView.setImageResource(R.drawable.favourite_liked);
                                transportImageView.setEnabled(false);
                                transportTextView.setText(R.string.favourite_btn_liked);
                                transportFavouriteMsgView.setVisibility(View.VISIBLE);
                            break;
                            case "4":
                                // wait
                                favouriteMsgViewShown = waitFavouriteMsgView;
                                waitImageView.setImageResource(R.drawable.favourite_liked);
                                waitImageView.setEnabled(false);
                                waitTextView.setText(R.string.favourite_btn_liked);
                                waitFavouriteMsgView.setVisibility(View.VISIBLE);
                            break;
                            case "5":
                                // drepression
                                favouriteMsgViewShown = drepressionFavouriteMsgView;
                                drepressionImageView.setImageResource(R.drawable.favourite_liked);
                                drepressionImageView.setEnabled(false);
                                drepressionTextView.setText(R.string.favourite_btn_liked);
                                drepressionFavouriteMsgView.setVisibility(View.VISIBLE);
                            break;
                            case "6":
                                // item6
                                favouriteMsgViewShown = item6FavouriteMsgView;
                                item6ImageView.setImageResource(R.drawable.favourite_liked);
                                item6ImageView.setEnabled(false);
                                item6TextView.setText(R.string.favourite_btn_liked);
                                item6FavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                            case "7":
                                // item7
                                favouriteMsgViewShown = item7FavouriteMsgView;
                                item7ImageView.setImageResource(R.drawable.favourite_liked);
                                item7ImageView.setEnabled(false);
                                item7TextView.setText(R.string.favourite_btn_liked);
                                item7FavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                            case "8":
                                // item8
                                favouriteMsgViewShown = item8FavouriteMsgView;
                                item8ImageView.setImageResource(R.drawable.favourite_liked);
                                item8ImageView.setEnabled(false);
                                item8TextView.setText(R.string.favourite_btn_liked);
                                item8FavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                            case "9":
                                // item9
                                favouriteMsgViewShown = item9FavouriteMsgView;
                                item9ImageView.setImageResource(R.drawable.favourite_liked);
                                item9ImageView.setEnabled(false);
                                item9TextView.setText(R.string.favourite_btn_liked);
                                item9FavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                            case "10":
                                // item10
                                favouriteMsgViewShown = item10FavouriteMsgView;
                                item10ImageView.setImageResource(R.drawable.favourite_liked);
                                item10ImageView.setEnabled(false);
                                item10TextView.setText(R.string.favourite_btn_liked);
                                item10FavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                            case "11":
                                // item11
                                favouriteMsgViewShown = item11FavouriteMsgView;
                                item11ImageView.setImageResource(R.drawable.favourite_liked);
                                item11ImageView.setEnabled(false);
                                item11TextView.setText(R.string.favourite_btn_liked);
                                item11FavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                            case "12":
                                // item12
                                favouriteMsgViewShown = item12FavouriteMsgView;
                                item12ImageView.setImageResource(R.drawable.favourite_liked);
                                item12ImageView.setEnabled(false);
                                item12TextView.setText(R.string.favourite_btn_liked);
                                item12FavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                            case "13":
                                // item13
                                favouriteMsgViewShown = item13FavouriteMsgView;
                                item13ImageView.setImageResource(R.drawable.favourite_liked);
                                item13ImageView.setEnabled(false);
                                item13TextView.setText(R.string.favourite_btn_liked);
                                item13FavouriteMsgView.setVisibility(View.VISIBLE);
                                break;
                        }

                        // The delayed hide uses the value of favouriteMsgViewShown taken when it
                        // is posted, so each timer hides the message view shown by its own add.
                        // Handler() binds to the Looper of the calling thread, so the hide runs on
                        // the same thread as this callback.
                        final View msgViewToHide = favouriteMsgViewShown;
                        Handler handler = new Handler();
                        // 5000 ms gives the confirmation message five seconds on screen before it
                        // is set INVISIBLE.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The copy is null when no add has yet matched a case, so the
                                // check stops a null view from being hidden.
                                if (msgViewToHide!=null)
                                    msgViewToHide.setVisibility(View.INVISIBLE);
                            }
                        }, 5000);

                    }else if (errorCode==14){
                        // errorCode 14 is answered with a one-button dialog showing the
                        // my_favourite_list_full string, and the like button stays enabled. Other
                        // non-zero codes are not handled.
                        AlertDialog.Builder builder = new AlertDialog.Builder(UnitPracticeActivity.this);
                        builder.setTitle("");
                        builder.setMessage(getString(R.string.my_favourite_list_full));
                        builder.setPositiveButton(getString(R.string.ok), null);
                        builder.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the pending entry on a network error lets the same like button send a
                // new request on the next tap.
                pendingFavouriteIds.remove(id);
                Log.d("com.britetro", "VolleyError >>> "+error);
            }
        });

        // The response interface is set before the request is started, so a callback for this
        // request always finds the listener in place.
        api.getAPIData();
    }
}
