/*
 * Builds a list of difficulty entries from the server, marks the ones already in the user's
 * favourites, and lets the user open an entry or add it to favourites. Loading is chained:
 * onCreate shows the progress view and calls fetchDifficultyList, whose non-null response is
 * parsed into difficultyListModels before getFavouriteList runs. That call, on success or error,
 * hides the progress view and calls setDifficulties to inflate one row per model. A row tap uses
 * the row index stored as the view tag to look up its model, and a like tap hands the row's views
 * to addToFavouriteList through the liked fields.
 */
package com.britetro.activity.mindfulexperience.difficulty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.network.AddMyFavouriteAPI;
import com.britetro.network.GetDifficultyListAPI;
import com.britetro.network.GetMyFavouriteAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.DifficultyListModel;
import com.britetro.network.model.MyFavouriteModel;
import com.britetro.utils.DateUtil;
import com.britetro.utils.UIUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DifficultyListActivity extends Activity {

    private Typeface font_w7, font_w8;
    private TextView tvTitle;
    private ImageView backBtnView;
    private LinearLayout itemLayout;
    private View progressView;
    /**
     * Null until the first difficulty list response arrives and rebuilt on each one, so a parse
     * failure partway leaves only the entries read before it. Row tags are indexes into this list.
     */
    private ArrayList<DifficultyListModel> difficultyListModels;


    /**
     * Created in onCreate before any request, so setDifficulties can iterate it even when the
     * favourites request fails; it is refilled only when the favourites response has errorCode 0.
     */
    private ArrayList<MyFavouriteModel> myFavouriteList;

    /**
     * Like icon and label of the row last tapped; addToFavouriteList reads them when it sends its
     * request.
     */
    private ImageView likedImageView;
    private TextView likedTextView;

    /**
     * Message view of that same row, shown for five seconds after a successful add.
     */
    private View favouriteMsgViewShown;

    /**
     * Shared by every row's image frame; the tag set in setDifficulties is the row's position, so
     * tag 2 opens difficultyListModels.get(2), sent on as the "difficulty" extra.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (int) view.getTag();
            DifficultyListModel difficultyListModel = difficultyListModels.get(index);
            Intent intent = new Intent(DifficultyListActivity.this, DifficultyNoticeActivity.class);
            intent.putExtra("difficulty",difficultyListModel);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_difficulty_list);
        // From API 21 the window draws the status bar background itself, so its colour can be set
        // to black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }
        initView();
        this.myFavouriteList = new ArrayList<>();
        // The favourites callbacks and the difficulty list error callback hide this. It stays up
        // if the difficulty list response is null.
        progressView.setVisibility(View.VISIBLE);
        fetchDifficultyList();
    }

    private void initView() {
        font_w7 = FontCacheController.getTypeface(this.getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(this.getResources().getAssets(), "DFYuanHK-W8.otf");

        progressView = findViewById(R.id.courseProgressView);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(font_w7);
        // INVISIBLE rather than GONE keeps the close button's space in the title bar.
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);
        backBtnView = (ImageView) findViewById(R.id.btnBack);
        // The back icon is decoded as a square of 30 dp converted to pixels.
        int btnBackPixel = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(btnBackPixel, btnBackPixel).into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_difficulty_list_title)).setTypeface(font_w7);
        itemLayout = (LinearLayout) findViewById(R.id.lo_activity_difficulty_item);
    }

    private void fetchDifficultyList() {
        GetDifficultyListAPI difficultyListAPI = new GetDifficultyListAPI(this);
        difficultyListAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "GetDifficultyListAPI response >>> " + response);
                // A response arriving while the activity is closing or being recreated is dropped,
                // so no views of that instance are touched.
                if (DifficultyListActivity.this.isFinishing() || DifficultyListActivity.this.isChangingConfigurations())
                    return;
                if (response != null) {
                    try {
                        // The list is replaced before parsing, so a missing "difficultiesList"
                        // key, which makes getJSONArray throw, leaves it empty rather than null.
                        difficultyListModels = new ArrayList<>();
                        JSONArray difficultyJSONArray = response.getJSONArray("difficultiesList");
                        if (difficultyJSONArray != null && difficultyJSONArray.length() > 0) {
                            for (int i = 0; i < difficultyJSONArray.length(); i++) {
                                JSONObject difficultyObject = difficultyJSONArray.getJSONObject(i);
                                // optString returns a default instead of throwing for absent keys,
                                // so an entry with missing fields still becomes a model.
                                DifficultyListModel difficultyListModel = new DifficultyListModel(difficultyObject.optString("id"),
                                        difficultyObject.optString("title"),
                                        difficultyObject.optString("description"),
                                        difficultyObject.optString("notice"),
                                        difficultyObject.optString("mp3_url"),
                                        difficultyObject.optString("duration"),
                                        difficultyObject.optString("mobile_image"));
                                difficultyListModels.add(difficultyListModel);
                            }
                        }
                    } catch (Exception excep) {
                        excep.printStackTrace();
                    }
                    // Runs after the try block, so the favourites request follows even a response
                    // that failed to parse.
                    getFavouriteList();
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                if (DifficultyListActivity.this.isFinishing() || DifficultyListActivity.this.isChangingConfigurations())
                    return;
                Log.d("com.britetro", "GetDifficultyListAPI onErrorResponse >>> ", error);
                // On failure no rows are built and favourites are not fetched.
                progressView.setVisibility(View.GONE);
            }
        });
        difficultyListAPI.getAPIData();
    }

    private void getFavouriteList() {
        GetMyFavouriteAPI getMyFavouriteAPI = new GetMyFavouriteAPI(this);
        getMyFavouriteAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response.toString());
                if (response != null) {
                    int errorCode = response.optInt("errorCode");
                    if (errorCode == 0) {
                        try {
                            // Cleared first so a repeated call replaces the entries rather than
                            // appending to them.
                            myFavouriteList.clear();
                            JSONArray responseArray = response.getJSONArray("favouriteList");
                            for (int i = 0; i < responseArray.length(); i++) {
                                JSONObject item = responseArray.getJSONObject(i);
                                MyFavouriteModel myFavouriteModel = new MyFavouriteModel(item.optString("id"), item.optString("category"), item.optString("name"), item.optString("stageId"), item.optString("duration"));
                                myFavouriteList.add(myFavouriteModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Rows are built whatever the favourites outcome; when it fails they simply show
                // no liked state.
                progressView.setVisibility(View.GONE);
                setDifficulties();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "VolleyError >>> " + error);
                // A failed favourites request still shows the list, just without liked marks.
                progressView.setVisibility(View.GONE);
                setDifficulties();
            }
        });
        getMyFavouriteAPI.getAPIData();
    }

    private void setDifficulties() {
        // Null only if no list response has been parsed; rows are appended to itemLayout without
        // removing children already there.
        if (this.difficultyListModels != null) {
            for (int i = 0; i < this.difficultyListModels.size(); i++) {
                DifficultyListModel difficultyListModel = this.difficultyListModels.get(i);
                View itemView = LayoutInflater.from(DifficultyListActivity.this).inflate(R.layout.difficulty_list_item,itemLayout,false);
                ImageView itemNormalImage = (ImageView) itemView.findViewById(R.id.iv_difficulty_list_item_image);
                Glide.with(this).load(difficultyListModel.getImageUrl()).fitCenter().into(itemNormalImage);
                FrameLayout itemImageLayout = (FrameLayout) itemView.findViewById(R.id.v_difficulty_list_item_image);
                // The tag is the position in difficultyListModels that onClickListener reads back.
                itemImageLayout.setTag(i);
                itemImageLayout.setOnClickListener(onClickListener);

                TextView itemTitle = (TextView) itemView.findViewById(R.id.tv_difficulty_list_item_title);
                itemTitle.setTypeface(font_w8);
                // Turns literal backslash-n sequences from the server into line breaks, so a title
                // with a typed backslash-n between two words shows on two lines.
                itemTitle.setText(difficultyListModel.getTitle().replace("\\n", "\n"));

                TextView itemDescription = (TextView) itemView.findViewById(R.id.tv_difficulty_list_item_desc);
                itemDescription.setTypeface(font_w7);
                // The description goes through DateUtil.fromHtml rather than being set as plain
                // text.
                itemDescription.setText(DateUtil.fromHtml(difficultyListModel.getDescription()));


                ImageView likeImageView = (ImageView) itemView.findViewById(R.id.tv_difficulty_list_item_like_image);
                TextView likeTextView = (TextView) itemView.findViewById(R.id.tv_difficulty_list_item_like_text);
                likeTextView.setTypeface(font_w7);
                View favouriteMessage = itemView.findViewById(R.id.tv_difficulty_list_item_favourite_message);

                // A favourite matches when its stageId, split on underscores, starts with
                // "difficulties" and its second part equals this model's id, so "difficulties_7"
                // marks the row with id "7". A match disables the icon so the entry cannot be
                // added again.
                for (MyFavouriteModel myFavouriteModel : myFavouriteList) {
                    String[] favouriteModelStageId = myFavouriteModel.getStageId().split("_");
                    if (favouriteModelStageId.length >= 2) {
                        if (favouriteModelStageId[0].equals("difficulties") && favouriteModelStageId[1].equals(difficultyListModel.getId())) {
                            likeImageView.setImageResource(R.drawable.favourite_liked);
                            likeImageView.setEnabled(false);
                            likeTextView.setText(R.string.favourite_btn_liked);
                        }
                    }
                }
                likeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // addToFavouriteList captures these fields when the request is sent, so
                        // each response updates the row that was tapped.
                        likedImageView = likeImageView;
                        likedTextView = likeTextView;
                        favouriteMsgViewShown = favouriteMessage;
                        // The name drops both literal and real line breaks so it is stored on one
                        // line; the stageId uses the same "difficulties_" plus id form matched
                        // above.
                        String difficultiesId = difficultyListModel.getId();
                        String difficultiesDuration = difficultyListModel.getAudioDuration();
                        String difficultiesName = difficultyListModel.getTitle().replace("\\n", "").replace("\n", "");
                        String difficultiesStageId = "difficulties_" + difficultyListModel.getId();
                        // The category is the same fixed string for every difficulty entry.
                        addToFavouriteList(difficultiesId, difficultiesDuration, "困難之時不忘照顧自己", difficultiesName, difficultiesStageId);
                    }
                });
                this.itemLayout.addView(itemView);
            }
        }
    }

    /**
     * Sends one add-favourite request built from duration, category, name and stageId; the result
     * reaches the row only through the callback below.
     */
    private void addToFavouriteList(String id, String duration, String category, String name, String stageId) {
        AddMyFavouriteAPI addMyFavouriteAPI = new AddMyFavouriteAPI(DifficultyListActivity.this, duration, category, name, stageId);
        final ImageView rowImageView = likedImageView;
        final TextView rowTextView = likedTextView;
        final View rowMsgView = favouriteMsgViewShown;
        addMyFavouriteAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response.toString());
                if (response != null) {
                    int errorCode = response.optInt("errorCode");
                    // errorCode 0 means the add succeeded: the row shows as liked, is disabled
                    // against another add, and its message shows for 5000 ms before turning
                    // INVISIBLE.
                    if (errorCode == 0) {
                        rowImageView.setImageResource(R.drawable.favourite_liked);
                        rowImageView.setEnabled(false);
                        rowTextView.setText(R.string.favourite_btn_liked);
                        rowMsgView.setVisibility(View.VISIBLE);
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            public void run() {
                                if (rowMsgView != null) {
                                    rowMsgView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 5000);
                    } else if (errorCode == 14) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DifficultyListActivity.this);
                        builder.setTitle("");
                        builder.setMessage(getString(R.string.my_favourite_list_full));
                        builder.setPositiveButton(getString(R.string.ok), null);
                        builder.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, and the row stays tappable so the user can try
                // again.
                Log.d("com.britetro", "VolleyError >>> " + error);
            }
        });
        addMyFavouriteAPI.getAPIData();
    }
}
