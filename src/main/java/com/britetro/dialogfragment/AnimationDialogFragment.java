/*
 * Shows a dialog that lists animation videos. initView loads three typefaces, hides the plain text
 * header in favour of the image-and-text header, wires the close button, then calls findViewById
 * and setFont in that order. findViewById binds the text views and five video rows. Each row opens
 * VideoFullScreenActivity with a URL and a file name passed in a Bundle. setFont styles the labels
 * and builds a two-font styled string for textView18 from two string resources.
 */
package com.britetro.dialogfragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.activity.VideoFullScreenActivity;
import com.britetro.base.BaseDialogFragment;
import com.britetro.controller.FontCacheController;
import com.britetro.utils.CustomTypefaceSpan;

public class AnimationDialogFragment extends BaseDialogFragment {

    private ImageView btnClose;
    private TextView tvTitle;

    /**
     * Loaded at the start of initView and read by setFont, so they hold usable typefaces only once
     * initView has reached its end.
     */
    Typeface font_w7, font_w8, font_DIN;

    public TextView textView17;
    public TextView textView18;
    public TextView textView18_2;
    /**
     * Tappable rows; findViewById gives each one a listener that launches full-screen playback of
     * its own video.
     */
    RelativeLayout animation1_video_btn;
    RelativeLayout animation2_video_btn;


    private RelativeLayout image_title_layout;
    private TextView tvTitleWithImage;
    private ImageView right_ivImageWithImage;
    private ImageView left_ivImageWithImage;

    public TextView textView18_3;
    RelativeLayout animation3_video_btn;
    RelativeLayout animation4_video_btn;
    RelativeLayout animation5_video_btn;



    @Override
    public int getLayoutResID() {
        return R.layout.fragment_animation;
    }


    /**
     * Nothing is fetched here; the screen is built only from local resources and fixed video
     * addresses.
     */
    @Override
    public void updateDataByNetwork() {
    }

    @Override
    public void initView() {
        // Fonts are loaded before any view work because setFont, called at the end of this method,
        // applies them.
        font_w7 =  FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 =  FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");
        font_DIN = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");
        // set header
        tvTitle = (TextView) createdView.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getText(R.string.menu_animation));
        // The plain title is hidden and the image title layout is shown instead, so the visible
        // header text is tvTitleWithImage, not tvTitle.
        tvTitle.setVisibility(View.GONE);
        image_title_layout = (RelativeLayout)createdView.findViewById(R.id.image_title_layout);
        image_title_layout.setVisibility(View.VISIBLE);

        tvTitleWithImage = (TextView)createdView.findViewById(R.id.title_tv_with_image);
        tvTitleWithImage.setText(getResources().getString(R.string.menu_animation_2));
        right_ivImageWithImage = (ImageView)createdView.findViewById(R.id.right_image_view_with_image);
        // A transparent image keeps the right slot in place but draws nothing; the header picture
        // appears only on the left.
        right_ivImageWithImage.setImageResource(android.R.color.transparent);

        left_ivImageWithImage = (ImageView)createdView.findViewById(R.id.left_image_view_with_image);
        left_ivImageWithImage.setImageResource(R.drawable.header_subtitle330);
        // close layout
        btnClose = (ImageView)createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        // Order matters: findViewById fills the fields that setFont styles, so swapping these two
        // calls would dereference null views.
        findViewById();
        setFont();

    }

    /**
     * Binds views from createdView and gives each video row a listener. All five listeners build
     * the same Bundle shape and differ only in the two strings they put in it.
     */
    public void findViewById() {
        textView17 = (TextView)createdView.findViewById(R.id.textView17);
        textView18 = (TextView)createdView.findViewById(R.id.textView18);
        animation1_video_btn = (RelativeLayout)createdView.findViewById(R.id.animation1_video_btn);
        textView18_2 = (TextView)createdView.findViewById(R.id.textView18_2);
        animation2_video_btn = (RelativeLayout)createdView.findViewById(R.id.animation2_video_btn);
        textView18_3 = (TextView)createdView.findViewById(R.id.textView18_3);
        animation3_video_btn = (RelativeLayout)createdView.findViewById(R.id.animation3_video_btn);
        animation4_video_btn = (RelativeLayout)createdView.findViewById(R.id.animation4_video_btn);
        animation5_video_btn = (RelativeLayout)createdView.findViewById(R.id.animation5_video_btn);

        animation1_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read back by key, so whatever receives them must use exactly
                // videoURL and videoName.
                Bundle b = new Bundle();
                b.putString("videoURL", "https://media.example/videos/animation_1.mp4");
                b.putString("videoName", "test2_converted.mp4");
                Intent intent = new Intent(getContext(), VideoFullScreenActivity.class);
                intent.putExtras(b);
                startActivity(intent); //run as Full Screen
            }
        });

        animation2_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("videoURL", "https://media.example/videos/animation_2.mp4");
                b.putString("videoName", "whats330_animation_2.mp4");
                Intent intent = new Intent(getContext(), VideoFullScreenActivity.class);
                intent.putExtras(b);
                startActivity(intent); //run as Full Screen
            }
        });
        animation3_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("videoURL", "https://media.example/videos/animation_3.mp4");
                b.putString("videoName", "howto330_animation.mp4");
                Intent intent = new Intent(getContext(), VideoFullScreenActivity.class);
                intent.putExtras(b);
                startActivity(intent); //run as Full Screen
            }
        });

        animation4_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("videoURL", "https://media.example/videos/animation_4.mp4");
                b.putString("videoName", "howto330_animation.mp4");
                Intent intent = new Intent(getContext(), VideoFullScreenActivity.class);
                intent.putExtras(b);
                startActivity(intent); //run as Full Screen
            }
        });

        animation5_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("videoURL", "https://media.example/videos/animation_5.mp4");
                b.putString("videoName", "howto330_animation.mp4");
                Intent intent = new Intent(getContext(), VideoFullScreenActivity.class);
                intent.putExtras(b);
                startActivity(intent); //run as Full Screen
            }
        });

    }

    /**
     * Applies the shared label style to three body labels and to the hidden title, then replaces
     * textView18's layout text with a styled string.
     */
    public void setFont() {

        setLabelStyle(textView17, font_w7);
        setLabelStyle(textView18, font_w7);
        setLabelStyle(textView18_2, font_w7);


        //title custom
        setLabelStyle(tvTitle, font_w7);


        // The two resource parts are joined and each gets its own typeface span. Offsets come from
        // the strings' lengths at run time, so text of any length still lines up; for example,
        // parts of 5 and 8 characters give font_w7 on 0–5 and font_DIN on 5–13.
        String text = getResources().getString(R.string.animation_1_1);
        String text2 = getResources().getString(R.string.animation_1_2);
        String fullText = text + text2;

        Spannable spannable = new SpannableString(fullText);
        spannable.setSpan(new CustomTypefaceSpan("", font_w7), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan("", font_DIN), text.length(), text.length()+ text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This overwrites the text textView18 had from the layout; the whole-view font_w7 set just
        // above stays as the view's own typeface.
        textView18.setText(spannable);
    }

    /**
     * Sets the whole view's typeface and its line spacing: 1 extra pixel plus a 1.5 multiplier.
     * The view passed in must already be bound, or this throws.
     */
    public void setLabelStyle(TextView textView, Typeface font) {
        textView.setTypeface(font);
        textView.setLineSpacing(1, 1.5F);
    }    // common sytel
}
