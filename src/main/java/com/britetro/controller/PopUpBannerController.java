/*
 * Fetches pop-up banners for one section and opens PopUpBannerActivity with the ones this device
 * should still show. Per-section read records sit in SharedPreferencesController as a list of maps
 * from banner id to a pair of read count and timestamp, created with nine empty maps on first use.
 * The request carries login state and section id. The response handler filters each banner by its
 * frequency and readCount limit against those records before it launches the activity. Failed
 * requests and responses with a non-zero errorCode show nothing.
 */
package com.britetro.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.britetro.activity.PopUpBannerActivity;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.network.PopUpBannerAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.PopUpBannerModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopUpBannerController {
    /**
     * sectionId indexes the saved list, so with the nine maps created here it must be 0 to 8 once
     * any banner arrives.
     */
    public static void getPopUpBanners(Context context, int sectionId) {
        SharedPreferencesController sharedPreferencesController = new SharedPreferencesController(context, SharedPreferencesController.Section.POP_UP_BANNER);
        ArrayList<HashMap<String, Pair<Integer, Long>>> bannerReadCount = sharedPreferencesController.getPopUpBannerReadCount();
        if (bannerReadCount == null || bannerReadCount.size() == 0) { // Init the count list.
            ArrayList<HashMap<String, Pair<Integer, Long>>> stringPairArrayList = new ArrayList<>();
            for (int index = 0; index < 9; index++) { // One read-count map per section id.
                stringPairArrayList.add(new HashMap<>());
            }
            // Saved before the request is sent, so the handler's read finds a list to index.
            sharedPreferencesController.savePopUpBannerReadCount(stringPairArrayList);
        }

        LoginConfig loginConfig = MembershipManager.getInstance().getLoginConfig();
        // The API takes login state as "1" or "0". Logged in means a login config with a token;
        // after a logout the saved config keeps an empty one.
        String isLogin = loginConfig != null && !TextUtils.isEmpty(loginConfig.getLoginModel().getToken()) ? "1" : "0";
        PopUpBannerAPI popUpBannerAPI = new PopUpBannerAPI(context, isLogin, String.valueOf(sectionId));

        popUpBannerAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A null response shows nothing; optInt gives 0 when errorCode is missing, which
                // counts as success.
                if (jsonObject != null) {
                    int errorCode = jsonObject.optInt("errorCode");
                    ArrayList<PopUpBannerModel> bannerModelArrayList;

                    if (errorCode == 0) {
                        bannerModelArrayList = new ArrayList<>();
                        JSONArray bannerListArray = jsonObject.optJSONArray("bannerList");

                        if (bannerListArray != null) {
                            // Read once per response and shared by every banner in the loop below.
                            ArrayList<HashMap<String, Pair<Integer, Long>>> savedBannerData = sharedPreferencesController.getPopUpBannerReadCount();
                            for (int index = 0; index < bannerListArray.length(); index++) {
                                JSONObject bannerObject = bannerListArray.optJSONObject(index);

                                if (bannerObject != null) {
                                    boolean shouldShowPopUp = false;
                                    // Frequency defaults to EVERY_TIME; only the strings "1" and
                                    // "2" change it, so a missing or unknown value means every
                                    // time.
                                    PopUpBannerModel.Frequency frequency = PopUpBannerModel.Frequency.EVERY_TIME;
                                    String frequencyStr = bannerObject.optString("frequency");
                                    switch (frequencyStr) {
                                        case "1":
                                            frequency = PopUpBannerModel.Frequency.ONCE_A_DAY;
                                            break;
                                        case "2":
                                            frequency = PopUpBannerModel.Frequency.ONCE_ONLY;
                                            break;
                                    }

                                    // A non-empty imageUrl wins over videoUrl, and TEXT remains
                                    // when both are empty.
                                    PopUpBannerModel.Type type = PopUpBannerModel.Type.TEXT;
                                    if (!TextUtils.isEmpty(bannerObject.optString("imageUrl"))) {
                                        type = PopUpBannerModel.Type.IMAGE;
                                    } else if (!TextUtils.isEmpty(bannerObject.optString("videoUrl"))) {
                                        type = PopUpBannerModel.Type.VIDEO;
                                    }

                                    String bannerID = bannerObject.optString("id");
                                    // readCount from the server is the show limit; a missing field
                                    // gives 0, which takes the no-limit branch.
                                    int limitCount = bannerObject.optInt("readCount");
                                    Pair<Integer, Long> storedCountAndTime = null;
                                    // storedCountAndTime stays null when this section has no
                                    // record of the banner, and every branch below treats that as
                                    // not yet seen.
                                    if (savedBannerData.get(sectionId).containsKey(bannerID)) {
                                        storedCountAndTime = savedBannerData.get(sectionId).get(bannerID);
                                    }

                                    if (limitCount == 0) { // No limit
                                        switch (frequency) {
                                            case EVERY_TIME:
                                                shouldShowPopUp = true;
                                                break;
                                            case ONCE_A_DAY:
                                                shouldShowPopUp = true;
                                                if (storedCountAndTime != null) {
                                                    // The pair's second value is compared with
                                                    // currentTimeMillis over 24 * 60 * 60 * 1000 =
                                                    // 86,400,000 ms: a record 23 hours old blocks the
                                                    // banner, and one 25 hours old lets it show.
                                                    if (System.currentTimeMillis() - storedCountAndTime.second <= 24 * 60 * 60 * 1000) {
                                                        shouldShowPopUp = false;
                                                    }
                                                }
                                                break;
                                            case ONCE_ONLY:
                                                // Shown only when no record exists, whatever the
                                                // count.
                                                shouldShowPopUp = storedCountAndTime == null;
                                                break;
                                        }
                                    } else {
                                        switch (frequency) {
                                            case EVERY_TIME:
                                                shouldShowPopUp = true;
                                                if (storedCountAndTime != null) {
                                                    // Example: limit 3 with a stored count of 3 blocks
                                                    // the banner; a count of 2 lets it show.
                                                    if (storedCountAndTime.first >= limitCount) {
                                                        shouldShowPopUp = false;
                                                    }
                                                }
                                                break;
                                            case ONCE_A_DAY:
                                                shouldShowPopUp = true;
                                                if (storedCountAndTime != null) {
                                                    // Either condition blocks it: the count has reached
                                                    // the limit, or the record is less than 24 hours
                                                    // old.
                                                    if (storedCountAndTime.first >= limitCount || System.currentTimeMillis() - storedCountAndTime.second <= 24 * 60 * 60 * 1000) {
                                                        shouldShowPopUp = false;
                                                    }
                                                }
                                                break;
                                            case ONCE_ONLY:
                                                // Same as the no-limit case; any existing record
                                                // blocks the banner, whatever the limit.
                                                shouldShowPopUp = storedCountAndTime == null;
                                                break;
                                        }
                                    }
                                    if (shouldShowPopUp) {
                                        // The model receives the raw strings, including an empty
                                        // imageUrl or videoUrl, plus the parsed frequency and
                                        // limit.
                                        bannerModelArrayList.add(new PopUpBannerModel(bannerObject.optString("id"),
                                                type,
                                                bannerObject.optString("content"),
                                                bannerObject.optString("imageUrl"),
                                                bannerObject.optString("videoUrl"),
                                                bannerObject.optString("url"),
                                                frequency,
                                                limitCount
                                        ));
                                    }
                                }
                            }

                            // The activity opens only when at least one banner passes, and it
                            // receives the section id and the filtered list as extras.
                            if (bannerModelArrayList.size() > 0) {
                                Intent intent = new Intent(context, PopUpBannerActivity.class);
                                intent.putExtra("section_id", sectionId);
                                intent.putExtra("banners", bannerModelArrayList);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        // The request is sent only after the handler is set, so a response always has a handler.
        popUpBannerAPI.getAPIData();
    }
}
