/*
 * Lets the user pick a bell sound, a meditation duration and a preparation duration, restores the
 * saved choices from the server, and on confirmation saves them and opens
 * MindfulnessTimerActivity. initView fills three groups of parallel lists, pairing the titles
 * shown in the widgets with values that are raw resource ids or seconds. The server response
 * handler and updateTimerSetting then translate between widget positions and those values. The
 * flags initBell and changeCurrentBellWhenInit keep the bell from playing while the saved
 * selection is applied, and the single MediaPlayer in player is shared by playBell,
 * updateTimerSetting and onDestroy.
 */
package com.britetro.dialogfragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.android.volley.VolleyError;
import com.britetro.R;
import com.britetro.activity.mindfulnesstimer.MindfulnessTimerActivity;
import com.britetro.adapter.MindfulnessTimerBellAdapter;
import com.britetro.base.BaseDialogFragment;
import com.britetro.controller.FontCacheController;
import com.britetro.controller.PopUpBannerController;
import com.britetro.controller.SharedPreferencesController;
import com.britetro.custom.ultraviewpager.UltraPagerAdapter;
import com.britetro.custom.ultraviewpager.UltraViewPager;
import com.britetro.network.GetMindfulnessBellAPI;
import com.britetro.network.SetMindfulnessBellAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.utils.UIUtil;
import com.britetro.utils.Utils;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MindfulnessTimerDialogFragment extends BaseDialogFragment {

    private ProgressBar progressBar;
    private Typeface font_pro_medium, font_pro_regular, font_w8;
    private DiscreteScrollView bellScrollView;
    private ArrayList<String> bellTitles;
    /**
     * Raw resource ids, index-aligned with bellTitles; the number the server uses for a bell is
     * its index + 1.
     */
    private ArrayList<Integer> bells;
    private WheelPicker hourWheelPicker, minWheelPicker, secWheelPicker;
    private List<String> hourTitles, minTitles, secTitles;
    /**
     * Each wheel position's value in seconds, so summing the three selected values gives the total
     * duration.
     */
    private ArrayList<Integer> hours, mins, secs;
    private UltraViewPager prepDurationViewPager;
    private UltraPagerAdapter prepDurationViewPagerAdapter;
    /**
     * Values in seconds, index-aligned with prepDurationTitles (number shown) and
     * prepDurationTitles2 (unit label).
     */
    private ArrayList<Integer> prepDurations;
    private ArrayList<String> prepDurationTitles, prepDurationTitles2;
    private MediaPlayer player;
    private Uri currentBellPath;
    /**
     * initBell stays true until the first server response or error; changeCurrentBellWhenInit is
     * true only between the scroll to the saved bell and the item change that scroll causes.
     */
    private boolean initBell = true, changeCurrentBellWhenInit = false;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is released here whether or not it is still playing.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_mindfulness_timer_dialog;
    }

    @Override
    public void initView() {
        Typeface font = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_pro_medium = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Medium.otf");
        font_pro_regular = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");

        ((TextView) createdView.findViewById(R.id.tvTitle)).setText(R.string.menu_mindfulness_timer);
        ((TextView) createdView.findViewById(R.id.tvTitle)).setTypeface(font);


        createdView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        progressBar = createdView.findViewById(R.id.mindfulnessTimerProgressView);
        ((TextView) createdView.findViewById(R.id.tv_mindfulness_timer_subtitle)).setTypeface(font);
        ((TextView) createdView.findViewById(R.id.tv_mindfulness_timer_bell_title)).setTypeface(font);
        bellScrollView = createdView.findViewById(R.id.sv_mindfulness_timer_bell);
        // Each item gets 8dp on both sides, so neighbouring bells sit 16dp apart.
        bellScrollView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(activity, 8)));
        bellScrollView.setSlideOnFling(true);

        ((TextView) createdView.findViewById(R.id.tv_mindfulness_timer_duration_title)).setTypeface(font);
        ((TextView) createdView.findViewById(R.id.tv_mindfulness_timer_duration_hour_title)).setTypeface(font_w8);
        ((TextView) createdView.findViewById(R.id.tv_mindfulness_timer_duration_min_title)).setTypeface(font_w8);
        ((TextView) createdView.findViewById(R.id.tv_mindfulness_timer_duration_sec_title)).setTypeface(font_w8);
        hourWheelPicker = createdView.findViewById(R.id.wl_mindfulness_timer_duration_hour);
        minWheelPicker = createdView.findViewById(R.id.wl_mindfulness_timer_duration_min);
        secWheelPicker = createdView.findViewById(R.id.wl_mindfulness_timer_duration_sec);

        ((TextView) createdView.findViewById(R.id.tv_mindfulness_timer_prep_duration_title)).setTypeface(font);
        prepDurationViewPager = createdView.findViewById(R.id.vp_mindfulness_timer_prep_duration);
        prepDurationViewPager.setMultiScreen(0.25f);
        prepDurationViewPager.setItemRatio(1);
        prepDurationViewPager.setAutoMeasureHeight(false);

        ((TextView) createdView.findViewById(R.id.tv_mindfulness_timer_next)).setTypeface(font);
        createdView.findViewById(R.id.btn_mindfulness_timer_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 of every wheel holds 0 seconds, so this blocks starting a timer whose
                // total duration is zero.
                if (hourWheelPicker.getCurrentItemPosition() == 0 &&
                        minWheelPicker.getCurrentItemPosition() == 0 &&
                        secWheelPicker.getCurrentItemPosition() == 0)
                    return;

                updateTimerSetting();
            }
        });

        // These must run before any server response is applied, because the response handler
        // indexes into bells, hours, mins, secs and prepDurations.
        setBells();
        setDurations();
        setPrepDurations();
        getData();

        // popup banner
        PopUpBannerController.getPopUpBanners(getContext(), 7);
    }

    @Override
    public void updateDataByNetwork() {
        progressBar.setVisibility(View.VISIBLE);
        GetMindfulnessBellAPI api = new GetMindfulnessBellAPI(getContext());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response);
                // Both callbacks check isAdded and !isDetached before touching views, because the
                // response can arrive after the dialog is gone.
                if (isAdded() && !isDetached()) {
                    progressBar.setVisibility(View.GONE);
                    // Cleared before the saved bell is applied, so later user scrolls play a
                    // preview; only the scroll to the saved bell is muted, through
                    // changeCurrentBellWhenInit.
                    initBell = false;
                    // optInt returns 0 when errorCode is absent, so a response without that key is
                    // treated as success.
                    if (response != null && response.optInt("errorCode") == 0) {
                        // set bell
                        if (response.optString("bell").length() > 0) {
                            int selectedBell = Integer.parseInt(response.optString("bell"));
                            // The server number is 1-based, matching the index + 1 sent by
                            // updateTimerSetting; "3" becomes index 2, the third bell. Index 0 is
                            // excluded, so a saved first bell leaves the view where it is and does
                            // not set the flag.
                            selectedBell--;
                            if (selectedBell > 0 && selectedBell < bells.size()) {
                                // Set so the onCurrentItemChanged caused by this scroll skips
                                // playback; that listener clears it again.
                                changeCurrentBellWhenInit = true;
                                bellScrollView.smoothScrollToPosition(selectedBell);
                            }
                        }

                        // set duration
                        if (response.optString("duration").length() > 0) {
                            int duration = Integer.parseInt(response.optString("duration"));
                            // Splits the seconds into wheel parts: 3725 gives hour 1, minute 62 -
                            // 60 = 2 and second 3725 - 3720 = 5.
                            int hour = (int)TimeUnit.SECONDS.toHours(duration);
                            int minute = (int)(TimeUnit.SECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(duration)));
                            int second = (int)(duration - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(duration)));

                            // Each wheel moves only on an exact match, so parts outside its list
                            // leave that wheel unchanged, for example 24 or more hours or a second
                            // that is not a multiple of 10, like the 5 above.
                            for (int i = 0; i < hours.size(); i++) {
                                if (hours.get(i) == hour * 60 * 60) {
                                    hourWheelPicker.setSelectedItemPosition(i);
                                    break;
                                }
                            }
                            for (int i = 0; i < mins.size(); i++) {
                                if (mins.get(i) == minute * 60) {
                                    minWheelPicker.setSelectedItemPosition(i);
                                    break;
                                }
                            }
                            for (int i = 0; i < secs.size(); i++) {
                                if (secs.get(i) == second) {
                                    secWheelPicker.setSelectedItemPosition(i);
                                    break;
                                }
                            }
                        }

                        // set prep_duration
                        if (response.optString("prep_duration").length() > 0) {
                            int prepDuration = Integer.parseInt(response.optString("prep_duration"));
                            // The same exact-match rule applies here: 300 selects the page at
                            // index 8 ("5" with the minute label), while an unlisted value such as
                            // 90 leaves the pager as it is.
                            for (int i = 0; i < prepDurations.size(); i++) {
                                if (prepDurations.get(i) == prepDuration) {
                                    prepDurationViewPager.setCurrentItem(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "VolleyError >>> " + error);
                if (isAdded() && !isDetached()) {
                    progressBar.setVisibility(View.GONE);
                    // Even when the request fails, bell previews are enabled from here on.
                    initBell = false;
                }
            }
        });
        api.getAPIData();
    }

    /**
     * Gives every item spaceWidth on both its left and its right, so two neighbours end up twice
     * that width apart.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int spaceWidth;

        public SpaceItemDecoration(int spaceWidth) {
            this.spaceWidth = spaceWidth;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = spaceWidth;
            outRect.right = spaceWidth;

        }
    }

    /**
     * The titles are the labels passed to the adapter, and bells holds the raw sound at the same
     * index.
     */
    private void setBells() {
        bellTitles = new ArrayList<>();
        bellTitles.add("1");
        bellTitles.add("2");
        bellTitles.add("3");
        bellTitles.add("4");
        bellTitles.add("5");
        bellTitles.add("6");
        bellTitles.add("7");
        bellTitles.add("8");
        bellTitles.add("9");
        bellTitles.add("10");

        bells = new ArrayList<>();
        bells.add(R.raw.original_05sec_01);
        bells.add(R.raw.ding_xia_10sec_02);
        bells.add(R.raw.chen_10sec_03);
        bells.add(R.raw.free_10sec_04);
        bells.add(R.raw.circle_tube_10sec_05);
        bells.add(R.raw.standly_10sec_06);
        bells.add(R.raw.small_bowl_a_20sec_07);
        bells.add(R.raw.medium_bowl_20sec_08);
        bells.add(R.raw.medium_bowl_20sec_09);
        bells.add(R.raw.big_bowl_b_20sec_10);

        MindfulnessTimerBellAdapter adapter = new MindfulnessTimerBellAdapter(activity, bellTitles, font_pro_medium);
        bellScrollView.setAdapter(adapter);
        bellScrollView.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<MindfulnessTimerBellAdapter.ViewHolder>() {
            @Override
            public void onScrollStart(MindfulnessTimerBellAdapter.ViewHolder currentItemHolder, int adapterPosition) {
                // The holder being scrolled away from is reset here, and the holder that becomes
                // current is marked selected in onCurrentItemChanged.
                currentItemHolder.reset();
            }

            @Override
            public void onScroll(float scrollPosition, int currentPosition, int newPosition, MindfulnessTimerBellAdapter.ViewHolder currentHolder, MindfulnessTimerBellAdapter.ViewHolder newCurrent) {

            }

            @Override
            public void onScrollEnd(MindfulnessTimerBellAdapter.ViewHolder currentItemHolder, int adapterPosition) {

            }
        });

        bellScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<MindfulnessTimerBellAdapter.ViewHolder>() {

            @Override
            public void onCurrentItemChanged(MindfulnessTimerBellAdapter.ViewHolder viewHolder, int adapterPosition) {
                if (viewHolder != null) {
                    viewHolder.setSelected();
                }

                // A preview plays only for changes made after loading finished that did not come
                // from restoring the saved bell. Any other change just clears
                // changeCurrentBellWhenInit, so the flag mutes exactly one change.
                if (!initBell && !changeCurrentBellWhenInit) {
                    playBell(adapterPosition);
                } else {
                    changeCurrentBellWhenInit = false;
                }
            }
        });
    }

    /**
     * Stops any bell the timer activity is playing, then reuses or creates the player and plays
     * the raw sound at adapterPosition. Any exception is caught and printed, including one from an
     * out-of-range position, so a failed preview is silent.
     */
    private void playBell(int adapterPosition) {
        try {
            MindfulnessTimerActivity.stopEndBell();
            if (player != null) {
                if (player.isPlaying())
                    player.stop();
                // MediaPlayer accepts setDataSource only in the idle state, and reset returns a
                // used player to that state; without it a second preview would throw.
                player.reset();
            }
            if(player == null) {
                player = new MediaPlayer();
            }
            // Builds an android.resource URI from the package name and the numeric raw id.
            currentBellPath = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + bells.get(adapterPosition));
            player.setDataSource(getContext(), currentBellPath);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    player.start();
                }
            });
            // prepare runs synchronously, and playback is started by the listener registered
            // above.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills parallel title and value lists for three cyclic wheels. Hours 0–23 and minutes 0–59
     * get two-digit labels with values in seconds, and seconds go in steps of 10. Choosing 01, 30
     * and 20 gives 3600 + 1800 + 20 = 5420 seconds; the largest total is 23*3600 + 59*60 + 50 =
     * 86390.
     */
    private void setDurations()
    {
        hourTitles = new ArrayList<>();
        hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourTitles.add(String.format("%02d", i));
            hours.add(i * 60 * 60);
        }
        minTitles = new ArrayList<>();
        mins = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minTitles.add(String.format("%02d", i));
            mins.add(i * 60);
        }
        secTitles = new ArrayList<>();
        secTitles.add("00");
        secTitles.add("10");
        secTitles.add("20");
        secTitles.add("30");
        secTitles.add("40");
        secTitles.add("50");
        secs = new ArrayList<>();
        secs.add(0);
        secs.add(10);
        secs.add(20);
        secs.add(30);
        secs.add(40);
        secs.add(50);

        hourWheelPicker.setData(hourTitles);
        hourWheelPicker.setCurved(true);
        hourWheelPicker.setAtmospheric(true);
        hourWheelPicker.setItemTextColor(getResources().getColor(R.color.mindfulness_timer_text_color2));
        hourWheelPicker.setItemTextSize(UIUtil.dpToPx(getResources(), 24f));
        hourWheelPicker.setVisibleItemCount(4);
        hourWheelPicker.setTypeface(font_pro_regular);
        hourWheelPicker.setCyclic(true);

        minWheelPicker.setData(minTitles);
        minWheelPicker.setCurved(true);
        minWheelPicker.setAtmospheric(true);
        minWheelPicker.setItemTextColor(getResources().getColor(R.color.mindfulness_timer_text_color2));
        minWheelPicker.setItemTextSize(UIUtil.dpToPx(getResources(), 24f));
        minWheelPicker.setVisibleItemCount(4);
        minWheelPicker.setTypeface(font_pro_regular);
        minWheelPicker.setCyclic(true);

        secWheelPicker.setData(secTitles);
        secWheelPicker.setCurved(true);
        secWheelPicker.setAtmospheric(true);
        secWheelPicker.setItemTextColor(getResources().getColor(R.color.mindfulness_timer_text_color2));
        secWheelPicker.setItemTextSize(UIUtil.dpToPx(getResources(), 24f));
        secWheelPicker.setVisibleItemCount(4);
        secWheelPicker.setTypeface(font_pro_regular);
        secWheelPicker.setCyclic(true);

    }

    /**
     * Builds three index-aligned lists for the pager: the number shown, its unit label and the
     * value in seconds. Entry 8 shows "5" with the minute label and stores 300, and the last entry
     * shows "1" with the hour label and stores 3600.
     */
    private void setPrepDurations() {
        prepDurationTitles = new ArrayList<>();
        prepDurationTitles.add("0");
        prepDurationTitles.add("10");
        prepDurationTitles.add("20");
        prepDurationTitles.add("30");
        prepDurationTitles.add("40");
        prepDurationTitles.add("50");
        prepDurationTitles.add("1");
        prepDurationTitles.add("2");
        prepDurationTitles.add("5");
        prepDurationTitles.add("10");
        prepDurationTitles.add("1");

        prepDurationTitles2 = new ArrayList<>();
        prepDurationTitles2.add("秒");
        prepDurationTitles2.add("秒");
        prepDurationTitles2.add("秒");
        prepDurationTitles2.add("秒");
        prepDurationTitles2.add("秒");
        prepDurationTitles2.add("秒");
        prepDurationTitles2.add("分鐘");
        prepDurationTitles2.add("分鐘");
        prepDurationTitles2.add("分鐘");
        prepDurationTitles2.add("分鐘");
        prepDurationTitles2.add("小時");

        prepDurations = new ArrayList<>();
        prepDurations.add(0);
        prepDurations.add(10);
        prepDurations.add(20);
        prepDurations.add(30);
        prepDurations.add(40);
        prepDurations.add(50);
        prepDurations.add(60);
        prepDurations.add(60 * 2);
        prepDurations.add(60 * 5);
        prepDurations.add(60 * 10);
        prepDurations.add(60 * 60);

        prepDurationViewPagerAdapter = new UltraPagerAdapter(true, R.layout.mindfulness_timer_prep_duration_list_item, prepDurationTitles, prepDurationTitles2, font_pro_regular, font_w8);
        prepDurationViewPager.setAdapter(prepDurationViewPagerAdapter);
    }

    /**
     * Sends the bell as index + 1, plus the summed duration and the prep duration in seconds, all
     * as strings. The bell is saved locally and the timer activity started only on a success
     * response.
     */
    private void updateTimerSetting() {
        progressBar.setVisibility(View.VISIBLE);
        SetMindfulnessBellAPI api = new SetMindfulnessBellAPI(getContext(), String.valueOf(bellScrollView.getCurrentItem() + 1),
                String.valueOf(hours.get(hourWheelPicker.getCurrentItemPosition()) + mins.get(minWheelPicker.getCurrentItemPosition()) + secs.get(secWheelPicker.getCurrentItemPosition())),
                String.valueOf(prepDurations.get(prepDurationViewPager.getCurrentItem())));
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response);
                if (isAdded() && !isDetached()) {
                    progressBar.setVisibility(View.GONE);

                    if (response != null && response.optInt("errorCode") == 0) {

                        // update local setting
                        new SharedPreferencesController(getContext(), SharedPreferencesController.Section.MINDFULNESS_TIMER).saveBell(bellScrollView.getCurrentItem() + 1);

                        // The player is released only if it is still playing; an idle player is
                        // kept until onDestroy releases it.
                        if (player != null && player.isPlaying()) {
                            player.release();
                            player = null;
                        }

                        // The extras are read from the widgets again when the response arrives,
                        // and passed as ints in seconds. bell is passed as the raw resource id,
                        // not the 1-based number sent to the server.
                        Intent intent = new Intent(getContext(), MindfulnessTimerActivity.class);
                        intent.putExtra("prep_duration", prepDurations.get(prepDurationViewPager.getCurrentItem()));
                        intent.putExtra("duration", hours.get(hourWheelPicker.getCurrentItemPosition()) + mins.get(minWheelPicker.getCurrentItemPosition()) + secs.get(secWheelPicker.getCurrentItemPosition()));
                        intent.putExtra("bell", bells.get(bellScrollView.getCurrentItem()));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "VolleyError >>> " + error);
                if (isAdded() && !isDetached()) {
                    // On error only the progress bar is hidden; nothing is saved and no activity
                    // starts.
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        api.getAPIData();
    }
}
