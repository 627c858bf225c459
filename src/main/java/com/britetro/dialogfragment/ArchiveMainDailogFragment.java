/*
 * Builds a how-to guide dialog. initView loads typefaces, swaps the plain header for the image
 * header, wires close and a single video button, then runs findViewById, setFont and finally the
 * pop-up banner request. findViewById binds the guide's text views and three step rows. Tapping a
 * row closes this dialog and then acts on the host activity, either closing its menu or switching
 * to another dialog by a FragmentDialogType value. setFont gives every label one base style, then
 * replaces their text with strings built from two or three resource pieces, each piece carrying
 * its own typeface span.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.activity.VideoFullScreenActivity;
import com.britetro.base.BaseDialogFragment;
import com.britetro.base.BaseSlideMenuFragmentActivity;
import com.britetro.controller.FontCacheController;
import com.britetro.controller.PopUpBannerController;
import com.britetro.utils.CustomTypefaceSpan;

public class ArchiveMainDailogFragment extends BaseDialogFragment {

    private ImageView btnClose;
    private TextView tvTitle;

    /**
     * Set in initView and used throughout setFont, so setFont only produces correct styling after
     * initView has loaded them.
     */
    Typeface font_w7, font_w8, font_DIN;

    private TextView how_subtitle_tv;
    private TextView how_330_subtitle_2_tv;
    private TextView how_330_detail_tv;
    private TextView how_330_step_description_tv;

    private TextView how_330_step_title_tv;

    private TextView how_330_step1_title_tv;
    private TextView how_330_step1_detail_tv;

    private TextView how_330_step2_title_tv;
    private TextView how_330_step2_detail_tv;

    private TextView how_330_step3_title_tv;
    private TextView how_330_step3_detail_tv;

    /**
     * Opens the same video, with the same file name, as the second row of the animation dialog.
     */
    private RelativeLayout video_btn;

    /**
     * Clickable step rows; their listeners reach the host through the activity field and must
     * check its type before casting.
     */
    private LinearLayout step1_layout;
    private LinearLayout step2_layout;
    private LinearLayout step3_layout;



    private RelativeLayout image_title_layout;
    private TextView tvTitleWithImage;
    private ImageView right_ivImageWithImage;
    private ImageView left_ivImageWithImage;


    @Override
    public int getLayoutResID() {
        return R.layout.fragment_archive_main;
    }


    /**
     * No network data is used; all guide content comes from string resources.
     */
    @Override
    public void updateDataByNetwork() {

    }

    @Override
    public void initView() {
        font_w7 =  FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 =  FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");
        font_DIN = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");
        // set header
        tvTitle = (TextView) createdView.findViewById(R.id.tvTitle);
        // tvTitle still gets text and a font although it is hidden; the visible heading is
        // tvTitleWithImage, which shows the same string.
        tvTitle.setText(getResources().getText(R.string.achieve_330_nav_title));
        tvTitle.setTypeface(font_w7);
        tvTitle.setVisibility(View.GONE);
        image_title_layout = (RelativeLayout)createdView.findViewById(R.id.image_title_layout);
        image_title_layout.setVisibility(View.VISIBLE);

        tvTitleWithImage = (TextView)createdView.findViewById(R.id.title_tv_with_image);
        tvTitleWithImage.setText(getResources().getString(R.string.achieve_330_nav_title));
        right_ivImageWithImage = (ImageView)createdView.findViewById(R.id.right_image_view_with_image);
        // The opposite arrangement from the animation dialog: the picture sits on the right, and
        // the left image view is set to GONE so it takes no space.
        right_ivImageWithImage.setImageResource(R.drawable.header_subtitle330);

        left_ivImageWithImage = (ImageView)createdView.findViewById(R.id.left_image_view_with_image);
        left_ivImageWithImage.setVisibility(View.GONE);

        // close layout
        btnClose = (ImageView)createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });


        // The single video row is bound here rather than in findViewById. Its Bundle uses the keys
        // videoURL and videoName, which any receiver must read by the same names.
        video_btn = (RelativeLayout)createdView.findViewById(R.id.how_330_video_btn);
        video_btn.setOnClickListener(new View.OnClickListener() {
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
        // findViewById must come before setFont, which styles the fields it assigns; reversing
        // them would dereference null views.
        findViewById();
        setFont();
        // Runs last, after the views are set up, and runs again each time initView builds this
        // dialog.
        PopUpBannerController.getPopUpBanners(getContext(), 1);
    }

    /**
     * Binds all guide text views and gives each step row a listener. Every listener calls
     * closeDialog first. It then acts on the host only if the host is an OnBoardingActivity or a
     * MainDrawerActivity; any other host just sees the dialog close.
     */
    public void findViewById() {
        how_subtitle_tv = (TextView)createdView.findViewById(R.id.how_subtitle_tv);
        how_330_subtitle_2_tv = (TextView)createdView.findViewById(R.id.how_330_subtitle_2_tv);
        how_330_detail_tv = (TextView)createdView.findViewById(R.id.how_330_detail_tv);

        how_330_step_description_tv = (TextView)createdView.findViewById(R.id.how_330_step_description_tv);
        how_330_step_title_tv = (TextView)createdView.findViewById(R.id.how_330_step_title_tv);
        how_330_step1_title_tv = (TextView)createdView.findViewById(R.id.how_330_step1_title_tv);
        how_330_step1_detail_tv = (TextView)createdView.findViewById(R.id.how_330_step1_detail_tv);
        how_330_step2_title_tv = (TextView)createdView.findViewById(R.id.how_330_step2_title_tv);
        how_330_step2_detail_tv = (TextView)createdView.findViewById(R.id.how_330_step2_detail_tv);
        how_330_step3_title_tv = (TextView)createdView.findViewById(R.id.how_330_step3_title_tv);
        how_330_step3_detail_tv = (TextView)createdView.findViewById(R.id.how_330_step3_detail_tv);

        step1_layout = (LinearLayout)createdView.findViewById(R.id.how_330_step1_layout);
        step1_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();

                // Each host class is tested and cast separately because the call goes through that
                // class's own field; both branches do the same thing, closing the host's menu via
                // mMenuManager.
                if (activity instanceof OnBoardingActivity) {
                    ((OnBoardingActivity) activity).mMenuManager.closeMenu();
                } else if (activity instanceof MainDrawerActivity) {
                    ((MainDrawerActivity) activity).mMenuManager.closeMenu();
                }
            }
        });

        step2_layout = (LinearLayout)createdView.findViewById(R.id.how_330_step2_layout);
        step2_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();

                // Step 2 asks the host to switch to the dialog identified by the
                // LifeDialogFragment value, after this dialog has already been closed above.
                if (activity instanceof OnBoardingActivity) {
                    ((OnBoardingActivity) activity).switchDialogFragment(BaseSlideMenuFragmentActivity.FragmentDialogType.LifeDialogFragment.getValue());
                } else if (activity instanceof MainDrawerActivity) {
                    ((MainDrawerActivity) activity).switchDialogFragment(BaseSlideMenuFragmentActivity.FragmentDialogType.LifeDialogFragment.getValue());
                }
            }
        });

        step3_layout = (LinearLayout)createdView.findViewById(R.id.how_330_step3_layout);
        step3_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();

                // Step 3 follows the same pattern with the WebViewDialogFragment_mobile_workshop
                // value, giving one switch per host type.
                if (activity instanceof OnBoardingActivity) {
                    ((OnBoardingActivity) activity).switchDialogFragment(BaseSlideMenuFragmentActivity.FragmentDialogType.WebViewDialogFragment_mobile_workshop.getValue());
                } else if (activity instanceof MainDrawerActivity) {
                    ((MainDrawerActivity) activity).switchDialogFragment(BaseSlideMenuFragmentActivity.FragmentDialogType.WebViewDialogFragment_mobile_workshop.getValue());
                }
            }
        });
    }

    /**
     * Works in two passes. First setLabelStyle gives every label font_w7 as its whole-view
     * typeface plus the 1.5x spacing. Then each label's text is replaced by a span-styled join of
     * resource strings. Every offset is computed from the pieces' lengths, so editing a resource
     * string only moves the font boundaries; it cannot leave a span pointing past the text.
     */
    public void setFont() {


        //custom font
        setLabelStyle(tvTitleWithImage, font_w7);

        // The styling must happen after findViewById has bound these fields, which initView
        // guarantees by calling the two methods in order.
        setLabelStyle(how_subtitle_tv, font_w7);
        setLabelStyle(how_330_subtitle_2_tv, font_w7);
        setLabelStyle(how_330_detail_tv, font_w7);

        setLabelStyle(how_330_step_description_tv, font_w7);
        setLabelStyle(how_330_step_title_tv, font_w7);

        setLabelStyle(how_330_step1_title_tv, font_w7);
        setLabelStyle(how_330_step1_detail_tv, font_w7);

        setLabelStyle(how_330_step2_title_tv, font_w7);
        setLabelStyle(how_330_step2_detail_tv, font_w7);

        setLabelStyle(how_330_step3_title_tv, font_w7);
        setLabelStyle(how_330_step3_detail_tv, font_w7);


        // Three-piece pattern: for piece lengths a, b and c the spans cover [0,a), [a,a+b) and
        // [a+b,a+b+c). With lengths 4, 3 and 6 that gives font_w7 on 0–4, font_DIN on 4–7 and
        // font_w7 on 7–13, which together tile the whole string.
        String how_330_title_1 = getResources().getString(R.string.how_330_title_1);
        String how_330_title_2 = getResources().getString(R.string.how_330_title_2);
        String how_330_title_3 = getResources().getString(R.string.how_330_title_3);
        String fullText = how_330_title_1 + how_330_title_2 + how_330_title_3;
        Spannable spannable = new SpannableString(fullText);
        // SPAN_EXCLUSIVE_EXCLUSIVE means text later inserted at a span's start or end does not
        // join that span.
        spannable.setSpan(new CustomTypefaceSpan("", font_w7), 0, how_330_title_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan("", font_DIN), how_330_title_1.length(), how_330_title_1.length()+ how_330_title_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan("", font_w7), how_330_title_1.length()+ how_330_title_2.length(), how_330_title_1.length()+ how_330_title_2.length() + how_330_title_3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces the layout text; the base font_w7 from the first pass stays as the view
        // typeface beneath the spans.
        how_subtitle_tv.setText(spannable);

        // A two-piece pattern with the fonts reversed: font_DIN on the first piece and font_w7 on
        // the second. For example, lengths 2 and 9 give DIN on 0–2 and w7 on 2–11.
        String how_330_subtitle_1 = getResources().getString(R.string.how_330_subtitle_1);
        String how_330_subtitle_2 = getResources().getString(R.string.how_330_subtitle_2);
        String fullText_subtitle = how_330_subtitle_1 + how_330_subtitle_2;
        Spannable spannable_subtitle = new SpannableString(fullText_subtitle);
        spannable_subtitle.setSpan(new CustomTypefaceSpan("", font_DIN), 0, how_330_subtitle_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable_subtitle.setSpan(new CustomTypefaceSpan("", font_w7), how_330_subtitle_1.length(), how_330_subtitle_1.length()+ how_330_subtitle_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        how_330_subtitle_2_tv.setText(spannable_subtitle);

        // Same DIN-then-w7 order as the subtitle, written into how_330_detail_tv.
        String how_330_health_trainer_1 = getResources().getString(R.string.how_330_health_trainer_1);
        String how_330_health_trainer_2 = getResources().getString(R.string.how_330_health_trainer_2);
        String fullText_trainer = how_330_health_trainer_1 + how_330_health_trainer_2;
        Spannable span_trainer = new SpannableString(fullText_trainer);
        span_trainer.setSpan(new CustomTypefaceSpan("", font_DIN), 0, how_330_health_trainer_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_trainer.setSpan(new CustomTypefaceSpan("", font_w7), how_330_health_trainer_1.length(), how_330_health_trainer_1.length()+ how_330_health_trainer_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        how_330_detail_tv.setText(span_trainer);

        // The remaining two-piece blocks go back to w7-then-DIN, matching the title's leading
        // piece; the step 1, 2 and 3 titles all follow this order.
        String how_330_step_title_1 = getResources().getString(R.string.how_330_step_title_1);
        String how_330_step_title_2 = getResources().getString(R.string.how_330_step_title_2);
        String fullText_step_title = how_330_step_title_1 + how_330_step_title_2;
        Spannable span_step_title = new SpannableString(fullText_step_title);
        span_step_title.setSpan(new CustomTypefaceSpan("", font_w7), 0, how_330_step_title_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_step_title.setSpan(new CustomTypefaceSpan("", font_DIN), how_330_step_title_1.length(), how_330_step_title_1.length()+ how_330_step_title_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        how_330_step_title_tv.setText(span_step_title);

        // The same three-piece w7/DIN/w7 split as the title, used for the step description; the
        // third span ends at the sum of all three lengths, which is the full string length.
        String how_330_step_description_1 = getResources().getString(R.string.how_330_step_description_1);
        String how_330_step_description_2 = getResources().getString(R.string.how_330_step_description_2);
        String how_330_step_description_3 = getResources().getString(R.string.how_330_step_description_3);
        String fullText_how_330_step_description = how_330_step_description_1 + how_330_step_description_2 + how_330_step_description_3;
        Spannable span_how_330_step_description = new SpannableString(fullText_how_330_step_description);
        span_how_330_step_description.setSpan(new CustomTypefaceSpan("", font_w7), 0, how_330_step_description_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_how_330_step_description.setSpan(new CustomTypefaceSpan("", font_DIN), how_330_step_description_1.length(), how_330_step_description_1.length()+ how_330_step_description_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_how_330_step_description.setSpan(new CustomTypefaceSpan("", font_w7), how_330_step_description_1.length()+ how_330_step_description_2.length(), how_330_step_description_1.length()+ how_330_step_description_2.length()+ how_330_step_description_3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        how_330_step_description_tv.setText(span_how_330_step_description);

        // Step 1 title: the first piece is in font_w7 and the second in font_DIN, with the
        // boundary at the first piece's length.
        String how_330_step1_title_1 = getResources().getString(R.string.how_330_step1_title_1);
        String how_330_step1_title_2 = getResources().getString(R.string.how_330_step1_title_2);
        String fullText_step1_title = how_330_step1_title_1 + how_330_step1_title_2;
        Spannable span_step1_title = new SpannableString(fullText_step1_title);
        span_step1_title.setSpan(new CustomTypefaceSpan("", font_w7), 0, how_330_step1_title_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_step1_title.setSpan(new CustomTypefaceSpan("", font_DIN), how_330_step1_title_1.length(), how_330_step1_title_1.length()+ how_330_step1_title_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        how_330_step1_title_tv.setText(span_step1_title);

        // Step 1 detail uses the three-piece split, so its middle piece alone is in font_DIN.
        String how_330_step1_detail_1 = getResources().getString(R.string.how_330_step1_detail_1);
        String how_330_step1_detail_2 = getResources().getString(R.string.how_330_step1_detail_2);
        String how_330_step1_detail_3 = getResources().getString(R.string.how_330_step1_detail_3);
        String fullText_step1_detail = how_330_step1_detail_1 + how_330_step1_detail_2 + how_330_step1_detail_3;
        Spannable span_step1_detail = new SpannableString(fullText_step1_detail);
        span_step1_detail.setSpan(new CustomTypefaceSpan("", font_w7), 0, how_330_step1_detail_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_step1_detail.setSpan(new CustomTypefaceSpan("", font_DIN), how_330_step1_detail_1.length(), how_330_step1_detail_1.length()+ how_330_step1_detail_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_step1_detail.setSpan(new CustomTypefaceSpan("", font_w7), how_330_step1_detail_1.length()+ how_330_step1_detail_2.length(), how_330_step1_detail_1.length()+ how_330_step1_detail_2.length()+ how_330_step1_detail_3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        how_330_step1_detail_tv.setText(span_step1_detail);

        // Step 2 title follows the same two-piece w7-then-DIN split as the step 1 title.
        String how_330_step2_title_1 = getResources().getString(R.string.how_330_step2_title_1);
        String how_330_step2_title_2 = getResources().getString(R.string.how_330_step2_title_2);
        String fullText_step2_title = how_330_step2_title_1 + how_330_step2_title_2;
        Spannable span_step2_title = new SpannableString(fullText_step2_title);
        span_step2_title.setSpan(new CustomTypefaceSpan("", font_w7), 0, how_330_step2_title_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_step2_title.setSpan(new CustomTypefaceSpan("", font_DIN), how_330_step2_title_1.length(), how_330_step2_title_1.length()+ how_330_step2_title_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        how_330_step2_title_tv.setText(span_step2_title);

        // Step 3 title uses the same split; only the resource keys and the target view change.
        String how_330_step3_title_1 = getResources().getString(R.string.how_330_step3_title_1);
        String how_330_step3_title_2 = getResources().getString(R.string.how_330_step3_title_2);
        String fullText_step3_title = how_330_step3_title_1 + how_330_step3_title_2;
        Spannable span_step3_title = new SpannableString(fullText_step3_title);
        span_step3_title.setSpan(new CustomTypefaceSpan("", font_w7), 0, how_330_step3_title_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_step3_title.setSpan(new CustomTypefaceSpan("", font_DIN), how_330_step3_title_1.length(), how_330_step3_title_1.length()+ how_330_step3_title_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        how_330_step3_title_tv.setText(span_step3_title);

        // Step 3 detail mirrors step 1 detail: w7, DIN, w7, with boundaries at the running sums of
        // the piece lengths.
        String how_330_step3_detail_1 = getResources().getString(R.string.how_330_step3_detail_1);
        String how_330_step3_detail_2 = getResources().getString(R.string.how_330_step3_detail_2);
        String how_330_step3_detail_3 = getResources().getString(R.string.how_330_step3_detail_3);
        String fullText_step3_detail = how_330_step3_detail_1 + how_330_step3_detail_2 + how_330_step3_detail_3;
        Spannable span_step3_detail = new SpannableString(fullText_step3_detail);
        span_step3_detail.setSpan(new CustomTypefaceSpan("", font_w7), 0, how_330_step3_detail_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_step3_detail.setSpan(new CustomTypefaceSpan("", font_DIN), how_330_step3_detail_1.length(), how_330_step3_detail_1.length()+ how_330_step3_detail_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_step3_detail.setSpan(new CustomTypefaceSpan("", font_w7), how_330_step3_detail_1.length()+ how_330_step3_detail_2.length(), how_330_step3_detail_1.length()+ how_330_step3_detail_2.length()+ how_330_step3_detail_3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        how_330_step3_detail_tv.setText(span_step3_detail);

    }

    /**
     * The same helper as in the other dialogs: it sets the whole-view typeface, 1 pixel of added
     * spacing and a 1.5 line multiplier, and the view must be non-null.
     */
    public void setLabelStyle(TextView textView, Typeface font) {
        textView.setTypeface(font);
        textView.setLineSpacing(1, 1.5F);
    }    // common sytel
}
