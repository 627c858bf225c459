/*
 * Shows a scrollable list of thirteen audio sections and, inside the same dialog, an audio view
 * that streams one section's track with a pie-shaped progress indicator. initView finds the views,
 * styles them, loads per-section durations from a bundled JSON asset and asks the server which
 * sections are already favourites, which setFavouriteItems then marks. Tapping a section image
 * calls showAudioView. That call swaps the list for the audio view and simulates a tap on the play
 * button, so onPlayerStateChange builds a MediaPlayer for the shared index field. A Handler
 * reposts a runnable to redraw progress until showContentView, onPause or onDestroy stops it.
 * Tapping a like button posts that section to the favourites API and marks it liked on success.
 */
package com.britetro.dialogfragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.britetro.application.Constant;
import com.britetro.R;
import com.britetro.activity.VideoFullScreenActivity;
import com.britetro.base.BaseDialogFragment;
import com.britetro.config.AppConfig;
import com.britetro.controller.FontCacheController;
import com.britetro.controller.PopUpBannerController;
import com.britetro.network.AddMyFavouriteAPI;
import com.britetro.network.GetMyFavouriteAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.MyFavouriteModel;
import com.britetro.utils.CustomTypefaceSpan;
import com.britetro.utils.FileUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the list widgets and the audio widgets side by side. At any time only one of
 * life_scrollView and audio_layout is visible, and showAudioView and showContentView switch
 * between them.
 */
public class LifeDialogFragment extends BaseDialogFragment
{
    private TextView tvTitle, tvTitleWithImage;
    private ImageView left_ivImageWithImage, right_ivImageWithImage;
    private RelativeLayout image_title_layout;
    private ScrollView life_scrollView;
    private TextView life_330_header_tv, life_330_description_tv, life_330_sub_title;
    /**
     * Title and description labels for sections 1 to 13. The number in each name matches the
     * section image and the like button with the same number.
     */
    private TextView section_title_1_tv, section_desc_1_tv, section_title_2_tv, section_desc_2_tv,
            section_title_3_tv, section_desc_3_tv, section_title_4_tv, section_desc_4_tv,
            section_title_5_tv, section_desc_5_tv, section_title_6_tv, section_desc_6_tv,
            section_title_7_tv, section_desc_7_tv, section_title_8_tv, section_desc_8_tv,
            section_title_9_tv, section_desc_9_tv, section_title_10_tv, section_desc_10_tv,
            section_title_11_tv, section_desc_11_tv, section_title_12_tv, section_desc_12_tv,
            section_title_13_tv, section_desc_13_tv;

    /**
     * Tapping sectionN_iv opens the audio view for index N-1, so section1_iv maps to index 0 and
     * section13_iv to index 12.
     */
    private ImageView section1_iv, section2_iv, section3_iv, section4_iv,
            section5_iv, section6_iv, section7_iv, section8_iv,
            section9_iv, section10_iv, section11_iv, section12_iv,
            section13_iv;

    private RelativeLayout audio_layout;
    private TextView life_330_audio_header_tv, life_330_audio_subheader_tv;
    private TextView life_topic_tv, life_audio_length_tv, life_330_audio_current_time_tv;
    private ImageView play_btn;
    private ProgressPieView progressPieViewXml;
    private ImageView btnClose;
    private ImageView btnBack;

    private RelativeLayout life_animation_video_btn;

    /**
     * Each section has three like views. The image is the clickable button, the label switches to
     * the liked text, and the message view appears for five seconds after a successful add.
     */
    private ImageView section1LikeImageView;
    private TextView section1LikeTextView;
    private View section1LikeMsgView;

    private ImageView section2LikeImageView;
    private TextView section2LikeTextView;
    private View section2LikeMsgView;

    private ImageView section3LikeImageView;
    private TextView section3LikeTextView;
    private View section3LikeMsgView;

    private ImageView section4LikeImageView;
    private TextView section4LikeTextView;
    private View section4LikeMsgView;

    private ImageView section5LikeImageView;
    private TextView section5LikeTextView;
    private View section5LikeMsgView;

    private ImageView section6LikeImageView;
    private TextView section6LikeTextView;
    private View section6LikeMsgView;

    private ImageView section7LikeImageView;
    private TextView section7LikeTextView;
    private View section7LikeMsgView;

    private ImageView section8LikeImageView;
    private TextView section8LikeTextView;
    private View section8LikeMsgView;

    private ImageView section9LikeImageView;
    private TextView section9LikeTextView;
    private View section9LikeMsgView;

    private ImageView section10LikeImageView;
    private TextView section10LikeTextView;
    private View section10LikeMsgView;

    private ImageView section11LikeImageView;
    private TextView section11LikeTextView;
    private View section11LikeMsgView;

    private ImageView section12LikeImageView;
    private TextView section12LikeTextView;
    private View section12LikeMsgView;

    private ImageView section13LikeImageView;
    private TextView section13LikeTextView;
    private View section13LikeMsgView;

    /**
     * Loaded once in initView through FontCacheController. font_w7 is the default for labels,
     * while font_DIN is used only inside the mixed-font headers built by setFont.
     */
    Typeface font_w7, font_w8, font_DIN;
    /**
     * Zero-based section currently shown in the audio view. showAudioView sets it and
     * onPlayerStateChange reads it to choose the track URL.
     */
    int index = 0;
    private boolean isShowingAudioView = false;
    /**
     * Null while the section list is showing. A non-null player belongs to the current audio view
     * and is released before the field is cleared.
     */
    private MediaPlayer player;
    /**
     * progressRunnable reposts itself through progressHandler. A null handler means no playback
     * session has set one up, and onResume and onPause use that to decide whether to act.
     */
    private Runnable progressRunnable;
    private Handler progressHandler;
    /**
     * Milliseconds between progress redraws, which gives roughly 66 updates a second while the
     * runnable is queued.
     */
    private long UPDATE_PROGRESS_DELAY_TIME = 15;
    private Calendar calendar;
    private SimpleDateFormat sdf;
    private boolean isFinishPlayer = false;
    /**
     * False from the moment a new player is created until its onPrepared runs. The play button
     * ignores taps while it is false, because pause and start are only valid on a prepared
     * MediaPlayer.
     */
    private boolean isPlayerPrepared = false;

    /**
     * Read from the fragment arguments. When true, the dialog opened straight into one track, and
     * the back button closes the host activity instead of returning to the list.
     */
    private boolean fromMyFavourite = false;
    /**
     * Zero-based section index passed in alongside the from_my_favourite flag.
     */
    private int myFavouriteAudioIndex = 0;

    /**
     * Scale of the progress pie. A large max lets small advances in long tracks still move the
     * pie; for example, 90 s into a 180 s track gives 50000.
     */
    private int PROGRESS_MAX = 100000;

    /**
     * The time string of each item in the bundled audio data asset, in file order. Entry i is sent
     * as the duration when section i+1 is liked.
     */
    private ArrayList<String> audioDataArray;
    /**
     * The like message most recently made visible. The delayed hide in addToFavouriteList acts on
     * whatever this holds when it is posted.
     */
    private View favouriteMsgViewShown;
    /**
     * Favourites fetched from the server. The list is cleared and refilled on each successful
     * fetch, and setFavouriteItems is its reader.
     */
    private ArrayList<MyFavouriteModel> myFavouriteList;

    /**
     * Runs setup in dependency order. Fonts come first, because findViewById applies font_w7 to
     * the like labels and setFont uses all three. Views are bound before styling, the favourites
     * list exists before the fetch whose callback clears it, and the arguments are read last
     * because showAudioView needs every view already found.
     */
    @Override
    public void initView()
    {
        isShowingAudioView = false;
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");
        font_DIN = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");

        // The plain text title is hidden and the image header below takes its place.
        tvTitle = createdView.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getText(R.string.menu_life));
        tvTitle.setVisibility(View.GONE);

        image_title_layout = createdView.findViewById(R.id.image_title_layout);
        image_title_layout.setVisibility(View.VISIBLE);

        tvTitleWithImage = createdView.findViewById(R.id.title_tv_with_image);
        tvTitleWithImage.setText(getResources().getString(R.string.life_330_sub_header_2));
        tvTitleWithImage.setTypeface(font_w7);
        tvTitleWithImage.setLineSpacing(1, 1.5f);

        right_ivImageWithImage = createdView.findViewById(R.id.right_image_view_with_image);
        // Clears the right header image so only the left image shows beside the title.
        right_ivImageWithImage.setImageResource(android.R.color.transparent);

        left_ivImageWithImage = createdView.findViewById(R.id.left_image_view_with_image);
        left_ivImageWithImage.setImageResource(R.drawable.header_subtitle330);

        btnClose = createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        btnBack = createdView.findViewById(R.id.btnBack);
        // Back is only visible in the audio view. Normally it returns to the list and tears down
        // the player. When the dialog was opened with the favourites flag there is no list to go
        // back to, so the host activity is finished instead.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fromMyFavourite)
                {
                    showContentView();
                }
                else
                {
                    getActivity().finish();
                }
            }
        });
        // INVISIBLE rather than GONE keeps the button's space in the header, so the layout does
        // not shift when showAudioView reveals it.
        btnBack.setVisibility(View.INVISIBLE);

        findViewById();
        setFont();
        PopUpBannerController.getPopUpBanners(getContext(), 6);

        // Must run before any like tap, since likeOnClickListener reads durations from
        // audioDataArray by position.
        loadAudioData();

        // Created before the request is sent, so the asynchronous response has a list to clear and
        // fill.
        myFavouriteList = new ArrayList<>();
        getFavouriteList();

        // Arguments are optional. Without them, or with the flag false, the dialog opens on the
        // section list.
        if (getArguments() != null)
        {
            fromMyFavourite = getArguments().getBoolean("from_my_favourite", false);
            if (fromMyFavourite)
            {
                myFavouriteAudioIndex = getArguments().getInt("my_favourite_audio_index", 0);
                // Opening directly into the audio view also starts loading the track, because
                // showAudioView simulates a play tap.
                showAudioView(myFavouriteAudioIndex);
            }
        }
    }

    /**
     * Binds every widget in the list and audio views and wires their click handlers. It must run
     * after the fonts are loaded, since the like labels get font_w7 here, and before setFont,
     * which styles these fields.
     */
    public void findViewById()
    {
        life_scrollView = createdView.findViewById(R.id.life_scrollView);
        life_330_header_tv = createdView.findViewById(R.id.life_330_header_tv);
        life_330_description_tv = createdView.findViewById(R.id.life_330_description_tv);
        life_330_sub_title = createdView.findViewById(R.id.life_330_sub_title);

        section_title_1_tv = createdView.findViewById(R.id.section_title_1_tv);
        section_desc_1_tv = createdView.findViewById(R.id.section_desc_1_tv);
        section_title_2_tv = createdView.findViewById(R.id.section_title_2_tv);
        section_desc_2_tv = createdView.findViewById(R.id.section_desc_2_tv);
        section_title_3_tv = createdView.findViewById(R.id.section_title_3_tv);
        section_desc_3_tv = createdView.findViewById(R.id.section_desc_3_tv);
        section_title_4_tv = createdView.findViewById(R.id.section_title_4_tv);
        section_desc_4_tv = createdView.findViewById(R.id.section_desc_4_tv);
        section_title_5_tv = createdView.findViewById(R.id.section_title_5_tv);
        section_desc_5_tv = createdView.findViewById(R.id.section_desc_5_tv);
        section_title_6_tv = createdView.findViewById(R.id.section_title_6_tv);
        section_desc_6_tv = createdView.findViewById(R.id.section_desc_6_tv);
        section_title_7_tv = createdView.findViewById(R.id.section_title_7_tv);
        section_desc_7_tv = createdView.findViewById(R.id.section_desc_7_tv);
        section_title_8_tv = createdView.findViewById(R.id.section_title_8_tv);
        section_desc_8_tv = createdView.findViewById(R.id.section_desc_8_tv);
        section_title_9_tv = createdView.findViewById(R.id.section_title_9_tv);
        section_desc_9_tv = createdView.findViewById(R.id.section_desc_9_tv);
        section_title_10_tv = createdView.findViewById(R.id.section_title_10_tv);
        section_desc_10_tv = createdView.findViewById(R.id.section_desc_10_tv);
        section_title_11_tv = createdView.findViewById(R.id.section_title_11_tv);
        section_desc_11_tv = createdView.findViewById(R.id.section_desc_11_tv);
        section_title_12_tv = createdView.findViewById(R.id.section_title_12_tv);
        section_desc_12_tv = createdView.findViewById(R.id.section_desc_12_tv);
        section_title_13_tv = createdView.findViewById(R.id.section_title_13_tv);
        section_desc_13_tv = createdView.findViewById(R.id.section_desc_13_tv);

        section1_iv = createdView.findViewById(R.id.section_1_iv);
        section2_iv = createdView.findViewById(R.id.section_2_iv);
        section3_iv = createdView.findViewById(R.id.section_3_iv);
        section4_iv = createdView.findViewById(R.id.section_4_iv);
        section5_iv = createdView.findViewById(R.id.section_5_iv);
        section6_iv = createdView.findViewById(R.id.section_6_iv);
        section7_iv = createdView.findViewById(R.id.section_7_iv);
        section8_iv = createdView.findViewById(R.id.section_8_iv);
        section9_iv = createdView.findViewById(R.id.section_9_iv);
        section10_iv = createdView.findViewById(R.id.section_10_iv);
        section11_iv = createdView.findViewById(R.id.section_11_iv);
        section12_iv = createdView.findViewById(R.id.section_12_iv);
        section13_iv = createdView.findViewById(R.id.section_13_iv);
        // Each handler passes a zero-based index, one less than the number in the view name.
        // showAudioView and onPlayerStateChange both use that index.
        section1_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(0);
            }
        });

        section2_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(1);
            }
        });

        section3_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(2);
            }
        });

        section4_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(3);
            }
        });

        section5_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(4);
            }
        });

        section6_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(5);
            }
        });

        section7_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(6);
            }
        });

        section8_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(7);
            }
        });

        section9_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(8);
            }
        });

        section10_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(9);
            }
        });

        section11_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(10);
            }
        });

        section12_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(11);
            }
        });

        section13_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAudioView(12);
            }
        });

        // The audio view starts hidden until showAudioView reveals it.
        audio_layout = createdView.findViewById(R.id.audio_layout);
        audio_layout.setVisibility(View.GONE);
        life_330_audio_header_tv = createdView.findViewById(R.id.life_330_audio_header_tv);
        life_330_audio_subheader_tv = createdView.findViewById(R.id.life_330_audio_subheader_tv);

        life_topic_tv = createdView.findViewById(R.id.life_topic_tv);
        life_audio_length_tv = createdView.findViewById(R.id.life_audio_length_tv);
        life_330_audio_current_time_tv = createdView.findViewById(R.id.life_330_audio_current_time_tv);
        play_btn = createdView.findViewById(R.id.audio_play_btn);
        // Used both by real taps and by the simulated tap in showAudioView. The first tap in a
        // session creates and starts the player, and later taps toggle pause and resume.
        play_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                onPlayerStateChange();
            }
        });

        life_animation_video_btn = createdView.findViewById(R.id.life_animation_video_btn);
        // Opens the animation video full screen, passing its URL and file name as extras under the
        // videoURL and videoName keys.
        life_animation_video_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                String animationVideoName = "howto330_animation.mp4";
                String animationVideoURL = "https://media.example/uploads/video/android/Animation4.mp4";

                Bundle bundle = new Bundle();
                bundle.putString("videoURL", animationVideoURL);
                bundle.putString("videoName", animationVideoName );

                Intent intent = new Intent(getContext(), VideoFullScreenActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // All thirteen like images share likeOnClickListener, which tells them apart by view id.
        section1LikeImageView = createdView.findViewById(R.id.section_like_btn_1_image);
        section1LikeImageView.setOnClickListener(likeOnClickListener);
        section1LikeTextView = createdView.findViewById(R.id.section_like_btn_1_text);
        section1LikeTextView.setTypeface(font_w7);
        section1LikeMsgView = createdView.findViewById(R.id.section_like_message_1);

        section2LikeImageView = createdView.findViewById(R.id.section_like_btn_2_image);
        section2LikeImageView.setOnClickListener(likeOnClickListener);
        section2LikeTextView = createdView.findViewById(R.id.section_like_btn_2_text);
        section2LikeTextView.setTypeface(font_w7);
        section2LikeMsgView = createdView.findViewById(R.id.section_like_message_2);

        section3LikeImageView = createdView.findViewById(R.id.section_like_btn_3_image);
        section3LikeImageView.setOnClickListener(likeOnClickListener);
        section3LikeTextView = createdView.findViewById(R.id.section_like_btn_3_text);
        section3LikeTextView.setTypeface(font_w7);
        section3LikeMsgView = createdView.findViewById(R.id.section_like_message_3);

        section4LikeImageView = createdView.findViewById(R.id.section_like_btn_4_image);
        section4LikeImageView.setOnClickListener(likeOnClickListener);
        section4LikeTextView = createdView.findViewById(R.id.section_like_btn_4_text);
        section4LikeTextView.setTypeface(font_w7);
        section4LikeMsgView = createdView.findViewById(R.id.section_like_message_4);

        section5LikeImageView = createdView.findViewById(R.id.section_like_btn_5_image);
        section5LikeImageView.setOnClickListener(likeOnClickListener);
        section5LikeTextView = createdView.findViewById(R.id.section_like_btn_5_text);
        section5LikeTextView.setTypeface(font_w7);
        section5LikeMsgView = createdView.findViewById(R.id.section_like_message_5);

        section6LikeImageView = createdView.findViewById(R.id.section_like_btn_6_image);
        section6LikeImageView.setOnClickListener(likeOnClickListener);
        section6LikeTextView = createdView.findViewById(R.id.section_like_btn_6_text);
        section6LikeTextView.setTypeface(font_w7);
        section6LikeMsgView = createdView.findViewById(R.id.section_like_message_6);

        section7LikeImageView = createdView.findViewById(R.id.section_like_btn_7_image);
        section7LikeImageView.setOnClickListener(likeOnClickListener);
        section7LikeTextView = createdView.findViewById(R.id.section_like_btn_7_text);
        section7LikeTextView.setTypeface(font_w7);
        section7LikeMsgView = createdView.findViewById(R.id.section_like_message_7);

        section8LikeImageView = createdView.findViewById(R.id.section_like_btn_8_image);
        section8LikeImageView.setOnClickListener(likeOnClickListener);
        section8LikeTextView = createdView.findViewById(R.id.section_like_btn_8_text);
        section8LikeTextView.setTypeface(font_w7);
        section8LikeMsgView = createdView.findViewById(R.id.section_like_message_8);

        section9LikeImageView = createdView.findViewById(R.id.section_like_btn_9_image);
        section9LikeImageView.setOnClickListener(likeOnClickListener);
        section9LikeTextView = createdView.findViewById(R.id.section_like_btn_9_text);
        section9LikeTextView.setTypeface(font_w7);
        section9LikeMsgView = createdView.findViewById(R.id.section_like_message_9);

        section10LikeImageView = createdView.findViewById(R.id.section_like_btn_10_image);
        section10LikeImageView.setOnClickListener(likeOnClickListener);
        section10LikeTextView = createdView.findViewById(R.id.section_like_btn_10_text);
        section10LikeTextView.setTypeface(font_w7);
        section10LikeMsgView = createdView.findViewById(R.id.section_like_message_10);

        section11LikeImageView = createdView.findViewById(R.id.section_like_btn_11_image);
        section11LikeImageView.setOnClickListener(likeOnClickListener);
        section11LikeTextView = createdView.findViewById(R.id.section_like_btn_11_text);
        section11LikeTextView.setTypeface(font_w7);
        section11LikeMsgView = createdView.findViewById(R.id.section_like_message_11);

        section12LikeImageView = createdView.findViewById(R.id.section_like_btn_12_image);
        section12LikeImageView.setOnClickListener(likeOnClickListener);
        section12LikeTextView = createdView.findViewById(R.id.section_like_btn_12_text);
        section12LikeTextView.setTypeface(font_w7);
        section12LikeMsgView = createdView.findViewById(R.id.section_like_message_12);

        section13LikeImageView = createdView.findViewById(R.id.section_like_btn_13_image);
        section13LikeImageView.setOnClickListener(likeOnClickListener);
        section13LikeTextView = createdView.findViewById(R.id.section_like_btn_13_text);
        section13LikeTextView.setTypeface(font_w7);
        section13LikeMsgView = createdView.findViewById(R.id.section_like_message_13);
    }

    /**
     * Applies font_w7 and 1.5x line spacing to every label, then builds two mixed-font headers.
     * Each header joins two string resources and gives each part its own span. In the first
     * header, part one is font_w7 and part two font_DIN; in the second, the fonts are swapped. If
     * part one has 3 characters and part two has 4, the spans cover 0 to 3 and 3 to 7.
     */
    public void setFont()
    {
        setLabelStyle(life_330_header_tv, font_w7);
        setLabelStyle(life_330_description_tv, font_w7);
        setLabelStyle(life_330_sub_title, font_w7);

        setLabelStyle(section_title_1_tv, font_w7);
        setLabelStyle(section_desc_1_tv, font_w7);
        setLabelStyle(section_title_2_tv, font_w7);
        setLabelStyle(section_desc_2_tv, font_w7);
        setLabelStyle(section_title_3_tv, font_w7);
        setLabelStyle(section_desc_3_tv, font_w7);
        setLabelStyle(section_title_4_tv, font_w7);
        setLabelStyle(section_desc_4_tv, font_w7);
        setLabelStyle(section_title_5_tv, font_w7);
        setLabelStyle(section_desc_5_tv, font_w7);
        setLabelStyle(section_title_6_tv, font_w7);
        setLabelStyle(section_desc_6_tv, font_w7);
        setLabelStyle(section_title_7_tv, font_w7);
        setLabelStyle(section_desc_7_tv, font_w7);
        setLabelStyle(section_title_8_tv, font_w7);
        setLabelStyle(section_desc_8_tv, font_w7);
        setLabelStyle(section_title_9_tv, font_w7);
        setLabelStyle(section_desc_9_tv, font_w7);
        setLabelStyle(section_title_10_tv, font_w7);
        setLabelStyle(section_desc_10_tv, font_w7);
        setLabelStyle(section_title_11_tv, font_w7);
        setLabelStyle(section_desc_11_tv, font_w7);
        setLabelStyle(section_title_12_tv, font_w7);
        setLabelStyle(section_desc_12_tv, font_w7);
        setLabelStyle(section_title_13_tv, font_w7);
        setLabelStyle(section_desc_13_tv, font_w7);

        setLabelStyle(life_330_audio_header_tv, font_w7);
        setLabelStyle(life_330_audio_subheader_tv, font_w7);
        setLabelStyle(life_topic_tv, font_w7);
        setLabelStyle(life_audio_length_tv, font_w7);
        setLabelStyle(life_330_audio_current_time_tv, font_w7);

        String header_1, header_2;
        header_1 = getResources().getString(R.string.life_330_header_1);
        header_2 = getResources().getString(R.string.life_330_header_2);

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing when text is inserted at its
        // edges. The two ranges meet exactly at header_1.length() without overlapping.
        Spannable spannable = new SpannableString(header_1 + header_2);
        spannable.setSpan(new CustomTypefaceSpan("", font_w7), 0, header_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan("", font_DIN), header_1.length(), header_1.length()+header_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same spannable serves as the list header and as the audio view's subheader, so both
        // read identically.
        life_330_header_tv.setText(spannable);
        life_330_audio_subheader_tv.setText(spannable);

        header_1 = getResources().getString(R.string.life_330_sub_header_1);
        header_2 = getResources().getString(R.string.life_330_sub_header_2);
        // A new SpannableString is built because the first one still carries the spans set above
        // and is already attached to two views.
        spannable = new SpannableString(header_1 + header_2);
        spannable.setSpan(new CustomTypefaceSpan("", font_DIN), 0, header_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan("",  font_w7), header_1.length(), header_1.length()+header_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        life_330_sub_title.setText(spannable);
        life_330_audio_header_tv.setText(spannable);
    }

    /**
     * Gives a label the font and line spacing of 1.5 times normal plus one extra pixel. A null
     * label would throw, so every view passed in must exist in the layout.
     */
    public void setLabelStyle(TextView label, Typeface font)
    {
        label.setTypeface(font);
        label.setLineSpacing(1, 1.5f);
    }

    /**
     * Switches to the audio view for a zero-based index, sets the topic label, resets the progress
     * display and starts loading that track. An index outside 0 to 12 keeps whatever topic text
     * was there, and onPlayerStateChange falls back to the first track for it.
     */
    public void showAudioView(int index)
    {
        isShowingAudioView = true;
        life_scrollView.setVisibility(View.GONE);
        audio_layout.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        // Close is hidden while the audio view is showing, so the visible exit is back, which
        // releases the player.
        btnClose.setVisibility(View.INVISIBLE);

        // Stored before the simulated tap below, because onPlayerStateChange reads this field to
        // choose the track.
        this.index = index;
        switch (index)
        {
            case 0:
                life_topic_tv.setText(getResources().getString(R.string.life_330_eat_and_drink));
                break;
            case 1:
                life_topic_tv.setText(getResources().getString(R.string.life_330_walking));
                break;
            case 2:
                life_topic_tv.setText(getResources().getString(R.string.life_330_transport));
                break;
            case 3:
                life_topic_tv.setText(getResources().getString(R.string.life_330_wait));
                break;
            case 4:
                life_topic_tv.setText(getResources().getString(R.string.life_330_pressure));
                break;
            case 5:
                life_topic_tv.setText(getResources().getString(R.string.activity_unit_practice_problem_title_clean_up));
                break;
            case 6:
                life_topic_tv.setText(getResources().getString(R.string.activity_unit_practice_problem_title_housework));
                break;
            case 7:
                life_topic_tv.setText(getResources().getString(R.string.activity_unit_practice_problem_title_washing_dishes));
                break;
            case 8:
                life_topic_tv.setText(getResources().getString(R.string.activity_unit_practice_problem_title_brush_your_teeth));
                break;
            case 9:
                life_topic_tv.setText(getResources().getString(R.string.activity_unit_practice_problem_title_cooking));
                break;
            case 10:
                life_topic_tv.setText(getResources().getString(R.string.activity_unit_practice_problem_title_communication));
                break;
            case 11:
                life_topic_tv.setText(getResources().getString(R.string.activity_unit_practice_problem_title_driving1));
                break;
            case 12:
                life_topic_tv.setText(getResources().getString(R.string.activity_unit_practice_problem_title_driving2));
                break;
            default:
                break;
        }

        // progressBar
        progressPieViewXml = createdView.findViewById(R.id.progressPieViewXml_life);
        // The pie is found and configured on every call. setMax comes before any setProgress, so
        // progress values are measured against PROGRESS_MAX.
        progressPieViewXml.setBackgroundColor(getResources().getColor(R.color.menu_life_bg));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.menu_life_bg));
        progressPieViewXml.setProgressColor(getResources().getColor(R.color.audio_stage_progress_color));
        progressPieViewXml.setStrokeColor(getResources().getColor(R.color.menu_life_bg));
        progressPieViewXml.setMax(PROGRESS_MAX);
        // Shows 0 minutes and 0 seconds until the first progress update replaces it.
        String audio_time_str = String.format(getContext().getResources().getString(R.string.stage_audio_duration), 0, 0);
        life_330_audio_current_time_tv.setText(audio_time_str);
        // Runs the play button's listener synchronously. With no player yet, this creates one and
        // starts asynchronous preparation.
        play_btn.performClick();
    }

    /**
     * Returns to the list and ends the playback session. The callbacks are removed before the
     * handler field is cleared, because clearing the field alone would not dequeue the runnable
     * already posted.
     */
    public void showContentView()
    {
        isShowingAudioView = false;
        life_scrollView.setVisibility(View.VISIBLE);
        audio_layout.setVisibility(View.GONE);
        btnBack.setVisibility(View.INVISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        if (progressHandler != null)
            progressHandler.removeCallbacks(progressRunnable);
        isFinishPlayer = false;
        // Pausing first switches the play icon back. Release frees the native player, and clearing
        // the field makes the next showAudioView build a new player. It also means callbacks still
        // pending for the old player find a different or null player and do nothing.
        if (player != null)
        {
            stopPlayer();
            player.release();
            player = null;
        }
        progressHandler = null;
    }

    /**
     * Handles the play button. With no player, it starts a new session: it creates the
     * MediaPlayer, picks the URL for index, installs the prepared, completion and error listeners,
     * creates the progress handler and runnable, and calls prepareAsync. With a prepared player,
     * it toggles between pause and resume.
     */
    private void onPlayerStateChange()
    {
        if (player == null)
        {
            // The pause icon is shown at once, before the track is ready, since playback starts by
            // itself in onPrepared.
            play_btn.setImageResource(R.drawable.btn_pause);
            player = new MediaPlayer();
            // Reset for each new player, so taps during its preparation are ignored.
            isPlayerPrepared = false;
            // Routes output through the music stream, so the media volume keys control it.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try
            {
                // Index 0, and any index without a case below, keeps this first track.
                String urlString = "https://media.example/uploads/tracks/Track01.mp3";

                switch (index)
                {
                    case 0:
                        break;
                    case 1:
                        urlString = "https://media.example/uploads/tracks/Track02.mp3";
                        break;
                    case 2:
                        urlString = "https://media.example/uploads/tracks/Track03.mp3";
                        break;
                    case 3:
                        urlString = "https://media.example/uploads/tracks/Track04.mp3";
                        break;
                    case 4:
                        urlString = "https://media.example/uploads/tracks/Track05.mp3";
                        break;
                    case 5:
                        // Sections with index 5 to 12 stream from the configured server. The file
                        // names are already percent-encoded because Uri.parse does not encode
                        // spaces.
                        urlString = AppConfig.getServerDomain() + "/audio/" + "1_MVP_mindful%20clean%20up.mp3";
                        break;
                    case 6:
                        urlString = AppConfig.getServerDomain() + "/audio/" + "2_MVP_mindful%20housework.mp3";
                        break;
                    case 7:
                        urlString = AppConfig.getServerDomain() + "/audio/" + "3_MVP_mindful%20washing%20dishes.mp3";
                        break;
                    case 8:
                        urlString = AppConfig.getServerDomain() + "/audio/" + "4_MVP_mindful%20brush%20your%20teeth.mp3";
                        break;
                    case 9:
                        urlString = AppConfig.getServerDomain() + "/audio/" + "5_MVP_mindful%20cooking.mp3";
                        break;
                    case 10:
                        urlString = AppConfig.getServerDomain() + "/audio/" + "6_MVP_mindful%20communication.mp3";
                        break;
                    case 11:
                        urlString = AppConfig.getServerDomain() + "/audio/" + "7_MVP_mindful%20driving1.mp3";
                        break;
                    case 12:
                        urlString = AppConfig.getServerDomain() + "/audio/" + "8_MVP_mindful%20driving2.mp3";
                        break;
                    default:
                        break;
                }

                // setDataSource can throw IOException, which skips the rest of the setup. The
                // player is then left non-null but unprepared, so play taps do nothing until back
                // releases it.
                player.setDataSource(getContext(), Uri.parse(urlString));
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // the audio view may have been left while preparing
                        if (player != mediaPlayer)
                            return;
                        // Playback begins as soon as preparation finishes, without a second tap.
                        isPlayerPrepared = true;
                        player.start();
                        // Integer division truncates, so a 185000 ms track shows as 3 minutes.
                        int durationInMinute = player.getDuration()/1000/60;
                        String time = String.format(getContext().getResources().getString(R.string.life_330_audio_time), durationInMinute);
                        life_audio_length_tv.setText(time);
                        // Starts the self-repeating progress runnable immediately. progressHandler
                        // exists here because it is assigned before prepareAsync is called.
                        progressHandler.postDelayed(progressRunnable, 0);
                    }
                });

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Returns to the section list two seconds after the track ends, unless
                        // another track has been set up by then.
                        final MediaPlayer completedPlayer = mediaPlayer;
                        // The no-argument Handler binds to the looper of the thread running this
                        // callback, and the delayed check runs on that same thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (player == completedPlayer)
                                    showContentView();
                            }
                        }, Constant.AUDIO_COMPLETE_DELAY_TIME_IN_MS);
                    }
                });

                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1)
                    {
                        return true;
                    }
                });
                // Created before prepareAsync, so onPrepared can post the runnable.
                progressHandler = new Handler();
                progressRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateProgressBar();
                        // Reposts itself, so updates continue every UPDATE_PROGRESS_DELAY_TIME ms
                        // until removeCallbacks runs in onPause or showContentView.
                        progressHandler.postDelayed(this, UPDATE_PROGRESS_DELAY_TIME);
                    }
                };
                // Returns at once. onPrepared runs later, and until then isPlayerPrepared stays
                // false.
                player.prepareAsync();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // A player that exists but is paused resumes from its position; a playing one is
            // paused.
            // Taps while the player is still preparing are ignored.
            if (!isPlayerPrepared)
                return;
            if (player.isPlaying() == false)
            {
                // startPlayer and stopPlayer also swap the icon, which keeps it in step with the
                // playing state.
                startPlayer();
            }
            else
            {
                stopPlayer();
            }
        }
    }

    /**
     * Pauses rather than stops, so a later startPlayer resumes from the same position; a stopped
     * MediaPlayer would have to be prepared again. Also called just before release, where it
     * resets the icon.
     */
    private void stopPlayer()
    {
        if (player != null)
        {
            player.pause();
            play_btn.setImageResource(R.drawable.btn_playbutton);
        }
    }

    /**
     * Starts or resumes the player and shows the pause icon. It is only valid on a prepared
     * player, which onPlayerStateChange checks before calling it.
     */
    private void startPlayer()
    {
        if (player != null)
        {
            player.start();
            play_btn.setImageResource(R.drawable.btn_pause);
        }
    }

    @Override
    public void updateDataByNetwork() {

    }

    /**
     * Layout resource for this dialog. It must contain every id looked up in initView and
     * findViewById.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_life;
    }

    /**
     * Reads the player's position and writes it both as minutes and seconds and as pie progress.
     * At 90500 ms into a 180000 ms track it shows 1 min 30 s, and 90500 / 180000 * 100000 rounds
     * to 50278.
     */
    private void updateProgressBar()
    {
        if (player != null && progressPieViewXml != null)
        {
            int min = player.getCurrentPosition() / 1000 / 60;
            int sec = player.getCurrentPosition() / 1000 % 60;
            int durationInMilli = player.getDuration();
            int currentPositionInMilli = player.getCurrentPosition();
            String audio_time_str = String.format(getResources().getString(R.string.stage_audio_duration), min, sec);
            life_330_audio_current_time_tv.setText(audio_time_str);

            // MediaPlayer reports -1 when the duration is unknown, for example on some streams.
            // Skipping in that case avoids a negative or unbounded ratio.
            if (durationInMilli > 0)
            {
                int progress = Math.round(((float)currentPositionInMilli / (float)durationInMilli) * PROGRESS_MAX);
                // Clamps the value, so a position reported slightly past the end cannot exceed the
                // pie's max.
                progress = Math.min(progress, PROGRESS_MAX);
                progressPieViewXml.setProgress(progress);
            }
        }
    }

    /**
     * Restarts the progress updates that onPause stopped, but only when a handler from a playback
     * session exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (progressHandler != null)
            progressHandler.postDelayed(progressRunnable, UPDATE_PROGRESS_DELAY_TIME);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Stops the redraw loop while the dialog is not in the foreground. Playback itself is not
     * paused here.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (progressHandler != null)
            progressHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Drops the player and handler. Nulling the handler keeps onResume from reposting the runnable.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        isFinishPlayer = false;
        if (player != null)
        {
            stopPlayer();
            player.release();
            player = null;
        }
        progressHandler = null;
    }

    /**
     * Parses the bundled asset's UnitPracticeAudioData array and keeps each item's time string in
     * order. If the root parse or the array lookup throws, audioDataArray stays null. If a single
     * item fails, the list holds only the entries before it.
     */
    private void loadAudioData()
    {
        try
        {
            JSONObject root = new JSONObject(FileUtil.loadFileFromAsset(getActivity(), "UnitPracticeAudioData.json"));
            JSONArray audioDataJsonArray = root.getJSONArray("UnitPracticeAudioData");
            audioDataArray = new ArrayList<String>();
            for (int i=0; i<audioDataJsonArray.length(); i++)
            {
                JSONObject audioDataItem = audioDataJsonArray.getJSONObject(i);
                audioDataArray.add(audioDataItem.getString("time"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's favourites asynchronously. On an errorCode of 0 it rebuilds
     * myFavouriteList and marks the liked sections. A Volley failure is only logged, which leaves
     * every like button in its current state.
     */
    private void getFavouriteList()
    {
        GetMyFavouriteAPI api = new GetMyFavouriteAPI(getActivity());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro", "response >>> " + response.toString());
                if (response != null)
                {
                    // optInt returns 0 when errorCode is missing, so a response without that key
                    // is treated as success.
                    if (response.optInt("errorCode") == 0)
                    {
                        try
                        {
                            // Cleared inside the success branch, so a response with a non-zero
                            // code keeps the earlier list.
                            myFavouriteList.clear();
                            JSONArray favouriteListJsonArray = response.getJSONArray("favouriteList");
                            for (int i=0; i < favouriteListJsonArray.length(); i++)
                            {
                                JSONObject favouriteJsonObject = favouriteListJsonArray.getJSONObject(i);
                                // optString gives an empty string for a missing field. An entry
                                // without stageId is still added, but later splits into a single
                                // part and matches no section.
                                myFavouriteList.add(new MyFavouriteModel(
                                     favouriteJsonObject.optString("id")
                                    ,favouriteJsonObject.optString("category")
                                    ,favouriteJsonObject.optString("name")
                                    ,favouriteJsonObject.optString("stageId")
                                    ,favouriteJsonObject.optString("duration"))
                                );
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Runs after the catch, so if one entry fails to parse, the entries read
                        // before it are still applied.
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
     * Marks each favourite whose stageId is life330, an underscore and a number from 1 to 13. For
     * life330_5, split gives life330 and 5, so section 5 shows the liked image and text and its
     * button is disabled. Other categories, other numbers and stageIds with no underscore are
     * passed over. Nothing here clears a liked state set earlier.
     */
    private void setFavouriteItems()
    {
        for (MyFavouriteModel favouriteObject: myFavouriteList)
        {
            String[] stageIdArray = favouriteObject.getStageId().split("_");
            // Needs at least two parts. With more, such as life330_5_x, only the second part is
            // used.
            if (stageIdArray.length >= 2)
            {
                // life330_5
                if (stageIdArray[0].equals("life330"))
                {
                    switch (stageIdArray[1])
                    {
                        case "1":
                            section1LikeImageView.setImageResource(R.drawable.favourite_liked);
                            // A disabled view receives no click events, so a section marked liked
                            // cannot be sent again from this screen.
                            section1LikeImageView.setEnabled(false);
                            section1LikeTextView.setText(R.string.favourite_btn_liked);
                            break;

                        case "2":
                            section2LikeImageView.setImageResource(R.drawable.favourite_liked);
                            section2LikeImageView.setEnabled(false);
                            section2LikeTextView.setText(R.string.favourite_btn_liked);
                            break;

                        case "3":
                            section3LikeImageView.setImageResource(R.drawable.favourite_liked);
                            section3LikeImageView.setEnabled(false);
                            section3LikeTextView.setText(R.string.favourite_btn_liked);
                            break;

                        case "4":
                            section4LikeImageView.setImageResource(R.drawable.favourite_liked);
                            section4LikeImageView.setEnabled(false);
                            section4LikeTextView.setText(R.string.favourite_btn_liked);
                            break;

                        case "5":
                            section5LikeImageView.setImageResource(R.drawable.favourite_liked);
                            section5LikeImageView.setEnabled(false);
                            section5LikeTextView.setText(R.string.favourite_btn_liked);
                            break;

                        case "6":
                            section6LikeImageView.setImageResource(R.drawable.favourite_liked);
                            section6LikeImageView.setEnabled(false);
                            section6LikeTextView.setText(R.string.favourite_btn_liked);
                            break;

                        case "7":
                            section7LikeImageView.setImageResource(R.drawable.favourite_liked);
                            section7LikeImageView.setEnabled(false);
                            section7LikeTextView.setText(R.string.favourite_btn_liked);
                            break;
                        case "8":
                            section8LikeImageView.setImageResource(R.drawable.favourite_liked);
                            section8LikeImageView.setEnabled(false);
                            section8LikeTextView.setText(R.string.favourite_btn_liked);
                            break;
                        case "9":
                            section9LikeImageView.setImageResource(R.drawable.favourite_liked);
                            section9LikeImageView.setEnabled(false);
                            section9LikeTextView.setText(R.string.favourite_btn_liked);
                            break;
                        case "10":
                            section10LikeImageView.setImageResource(R.drawable.favourite_liked);
                            section10LikeImageView.setEnabled(false);
                            section10LikeTextView.setText(R.string.favourite_btn_liked);
                            break;
                        case "11":
                            section11LikeImageView.setImageResource(R.drawable.favourite_liked);
                            section11LikeImageView.setEnabled(false);
                            section11LikeTextView.setText(R.string.favourite_btn_liked);
                            break;
                        case "12":
                            section12LikeImageView.setImageResource(R.drawable.favourite_liked);
                            section12LikeImageView.setEnabled(false);
                            section12LikeTextView.setText(R.string.favourite_btn_liked);
                            break;
                        case "13":
                            section13LikeImageView.setImageResource(R.drawable.favourite_liked);
                            section13LikeImageView.setEnabled(false);
                            section13LikeTextView.setText(R.string.favourite_btn_liked);
                            break;
                        default:
                    }
                }
            }
        }
    }

    /**
     * Posts one favourite to the server, and id picks which section to mark when the reply
     * arrives. On success the section is marked liked and its message is shown for five seconds.
     * errorCode 14 shows the favourites-full dialog, while other codes and Volley errors change
     * nothing on screen.
     */
    private void addToFavouriteList(String id, String duration, String category, String name, String stageId)
    {
        // The request carries duration, category, name and stageId. id is used only by the
        // response handler below.
        AddMyFavouriteAPI api = new AddMyFavouriteAPI(getActivity(), duration, category, name, stageId);
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response)
            {
                Log.d("com.britetro", "response >>> " + response.toString());
                if (response != null)
                {
                    int errorCode = response.optInt("errorCode");
                    if (errorCode == 0)
                    {
                        // id is effectively final, so the anonymous handler can still read it when
                        // the reply arrives after this method has returned.
                        switch (id) {
                            case "1":
                                favouriteMsgViewShown = section1LikeMsgView;
                                section1LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section1LikeImageView.setEnabled(false);
                                section1LikeTextView.setText(R.string.favourite_btn_liked);
                                section1LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            case "2":
                                favouriteMsgViewShown = section2LikeMsgView;
                                section2LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section2LikeImageView.setEnabled(false);
                                section2LikeTextView.setText(R.string.favourite_btn_liked);
                                section2LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            case "3":
                                favouriteMsgViewShown = section3LikeMsgView;
                                section3LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section3LikeImageView.setEnabled(false);
                                section3LikeTextView.setText(R.string.favourite_btn_liked);
                                section3LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            case "4":
                                favouriteMsgViewShown = section4LikeMsgView;
                                section4LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section4LikeImageView.setEnabled(false);
                                section4LikeTextView.setText(R.string.favourite_btn_liked);
                                section4LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            case "5":
                                favouriteMsgViewShown = section5LikeMsgView;
                                section5LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section5LikeImageView.setEnabled(false);
                                section5LikeTextView.setText(R.string.favourite_btn_liked);
                                section5LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            case "6":
                                favouriteMsgViewShown = section6LikeMsgView;
                                section6LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section6LikeImageView.setEnabled(false);
                                section6LikeTextView.setText(R.string.favourite_btn_liked);
                                section6LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            case "7":
                                favouriteMsgViewShown = section7LikeMsgView;
                                section7LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section7LikeImageView.setEnabled(false);
                                section7LikeTextView.setText(R.string.favourite_btn_liked);
                                section7LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            case "8":
                                favouriteMsgViewShown = section8LikeMsgView;
                                section8LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section8LikeImageView.setEnabled(false);
                                section8LikeTextView.setText(R.string.favourite_btn_liked);
                                section8LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            case "9":
                                favouriteMsgViewShown = section9LikeMsgView;
                                section9LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section9LikeImageView.setEnabled(false);
                                section9LikeTextView.setText(R.string.favourite_btn_liked);
                                section9LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            case "10":
                                favouriteMsgViewShown = section10LikeMsgView;
                                section10LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section10LikeImageView.setEnabled(false);
                                section10LikeTextView.setText(R.string.favourite_btn_liked);
                                section10LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            case "11":
                                favouriteMsgViewShown = section11LikeMsgView;
                                section11LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section11LikeImageView.setEnabled(false);
                                section11LikeTextView.setText(R.string.favourite_btn_liked);
                                section11LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            case "12":
                                favouriteMsgViewShown = section12LikeMsgView;
                                section12LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section12LikeImageView.setEnabled(false);
                                section12LikeTextView.setText(R.string.favourite_btn_liked);
                                section12LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            case "13":
                                favouriteMsgViewShown = section13LikeMsgView;
                                section13LikeImageView.setImageResource(R.drawable.favourite_liked);
                                section13LikeImageView.setEnabled(false);
                                section13LikeTextView.setText(R.string.favourite_btn_liked);
                                section13LikeMsgView.setVisibility(View.VISIBLE);
                                break;

                            default:
                        }

                        // Five seconds later, this hides the message that favouriteMsgViewShown
                        // holds now.
                        final View msgViewToHide = favouriteMsgViewShown;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (msgViewToHide != null)
                                    msgViewToHide.setVisibility(View.INVISIBLE);
                            }
                        }, 5000);
                    }
                    else if (errorCode == 14)
                    {
                        // Shown only for code 14. Passing null as the OK listener means the button
                        // just dismisses the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("");
                        builder.setMessage(getResources().getString(R.string.my_favourite_list_full));
                        builder.setPositiveButton(getResources().getString(R.string.ok), null);
                        builder.show();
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
     * Shared by all thirteen like images. It maps the clicked view id to that section's duration,
     * name and stageId, then calls addToFavouriteList. Durations are read by position from
     * audioDataArray, so the asset must list at least thirteen entries in section order.
     */
    private View.OnClickListener likeOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            String duration = "";
            String id = "";
            String category = "";
            String name = "";
            String stageId = "";

            // Section N uses audioDataArray entry N-1, id N and stageId life330_N, which is the
            // same format setFavouriteItems parses back when the list is fetched.
            switch (v.getId()) {
                case R.id.section_like_btn_1_image:
                    duration = audioDataArray.get(0);
                    id = "1";
                    // Every case sends this same category string.
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_food);
                    stageId = "life330_1";
                    break;

                case R.id.section_like_btn_2_image:
                    duration = audioDataArray.get(1);
                    id = "2";
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_walk);
                    stageId = "life330_2";
                    break;

                case R.id.section_like_btn_3_image:
                    duration = audioDataArray.get(2);
                    id = "3";
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_transport);
                    stageId = "life330_3";
                    break;

                case R.id.section_like_btn_4_image:
                    duration = audioDataArray.get(3);
                    id = "4";
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_wait);
                    stageId = "life330_4";
                    break;

                case R.id.section_like_btn_5_image:
                    duration = audioDataArray.get(4);
                    id = "5";
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_drepression);
                    stageId = "life330_5";
                    break;

                case R.id.section_like_btn_6_image:
                    duration = audioDataArray.get(5);
                    id = "6";
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_clean_up);
                    stageId = "life330_6";
                    break;

                case R.id.section_like_btn_7_image:
                    duration = audioDataArray.get(6);
                    id = "7";
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_housework);
                    stageId = "life330_7";
                    break;

                case R.id.section_like_btn_8_image:
                    duration = audioDataArray.get(7);
                    id = "8";
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_washing_dishes);
                    stageId = "life330_8";
                    break;

                case R.id.section_like_btn_9_image:
                    duration = audioDataArray.get(8);
                    id = "9";
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_brush_your_teeth);
                    stageId = "life330_9";
                    break;

                case R.id.section_like_btn_10_image:
                    duration = audioDataArray.get(9);
                    id = "10";
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_cooking);
                    stageId = "life330_10";
                    break;

                case R.id.section_like_btn_11_image:
                    duration = audioDataArray.get(10);
                    id = "11";
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_communication);
                    stageId = "life330_11";
                    break;

                case R.id.section_like_btn_12_image:
                    duration = audioDataArray.get(11);
                    id = "12";
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_driving1);
                    stageId = "life330_12";
                    break;

                case R.id.section_like_btn_13_image:
                    duration = audioDataArray.get(12);
                    id = "13";
                    category = "330 \u751f\u6d3b";
                    name = getString(R.string.activity_unit_practice_problem_title_driving2);
                    stageId = "life330_13";
                    break;

                // An unmatched view still sends a request, with an empty id, duration and name and
                // a stageId with no number. The empty id matches no case in the response handler.
                default:
                    category = "330 \u751f\u6d3b";
                    stageId = "life330_";
            }
            addToFavouriteList(id, duration, category, name, stageId);
        }
    };

}
