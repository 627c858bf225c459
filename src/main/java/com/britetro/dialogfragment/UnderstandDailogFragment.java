/*
 * Builds a static information dialog. initView loads three typefaces from assets, then
 * findViewById binds the views and wires the clicks, then setFont styles the labels and fills
 * several text views with mixed-font text, and finally pop-up banners are requested with code 0.
 * The calls must stay in that order, because findViewById and setFont read the typeface fields,
 * and setFont reads the views that findViewById bound. Two buttons scroll the shared ScrollView to
 * a detail section. One button opens a full-screen video activity, another opens a PDF activity,
 * and the close button dismisses the dialog through closeDialog.
 */
package com.britetro.dialogfragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.activity.PDFActivity;
import com.britetro.activity.VideoFullScreenActivity;
import com.britetro.base.BaseDialogFragment;
import com.britetro.controller.FontCacheController;
import com.britetro.controller.PopUpBannerController;
import com.britetro.utils.CustomTypefaceSpan;

/**
 * Holds only view references and typefaces; every field is assigned during initView and stays null
 * before it runs.
 */
public class UnderstandDailogFragment extends BaseDialogFragment {
    private TextView tvTitle;
    private ImageView btnClose;
    private RelativeLayout image_title_layout;
    private TextView tvTitleWithImage;
    private ImageView right_ivImageWithImage;
    private ImageView left_ivImageWithImage;
    RelativeLayout what330_btn;
    RelativeLayout quiet330_btn;
    RelativeLayout evidence_btn;
    RelativeLayout videoBtn;
    /**
     * Shared scroll container moved by the what and quiet buttons; the offsets it scrolls to come
     * from the detail layouts below.
     */
    ScrollView scrollView;
    RelativeLayout what330_detail_layout;
    LinearLayout quiet330_detail_layout;
    RelativeLayout concept330_detail_layout;



    /**
     * Loaded once per initView through FontCacheController; W7 is the usual label face, W8 marks
     * the body, mind and spirit section titles, and DIN alternates with W7 inside the composite
     * texts built in setFont.
     */
    Typeface font_w7;
    Typeface font_w8;
    Typeface font_DIN;

    TextView subTitle_tv;

    TextView understand_title_tv;
    TextView understand_detail_tv;

    TextView understand_330_title_tv;
    TextView understand_330_body_title_tv;
    TextView understand_330_body_detail_tv;
    TextView understand_330_mind_title_tv;
    TextView understand_330_mind_detail_tv;
    TextView understand_330_spirit_title_tv;
    TextView understand_330_spirit_detail_tv;
    TextView understand_330_concept_detail_tv;
    TextView understand_330_concept_title_tv;

    TextView quite_title_tv;

    TextView research_1_tv;
    TextView research_2_tv;
    TextView research_3_tv;
    TextView research_4_tv;

    TextView understand_330_what_btn_tv;
    TextView understand_330_what_quite_btn_tv;
    TextView understand_330_what_evidence_btn_tv;

    @Override
    public void initView() {
        // The fonts must be loaded before findViewById, which already applies font_w7 to tvTitle
        // and tvTitleWithImage; loading them later would hand those calls null.
        font_w7 =  FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");
        font_DIN = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");
        findViewById();

        // setFont must follow findViewById because it dereferences every bound TextView, so
        // running it first would throw a NullPointerException.
        setFont();

        // Requests pop-up banners for code 0; WebViewDialogFragment passes 4 or 5 instead,
        // depending on its page.
        PopUpBannerController.getPopUpBanners(getContext(),0);

    }

    /**
     * Looks up every view in createdView, configures the header and installs all click listeners;
     * apart from the two header titles, no text is styled here.
     */
    public void findViewById(){
        tvTitle = createdView.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getText(R.string.menu_understand_330));
        tvTitle.setTypeface(font_w7);
        // The plain title gets its text and font but is hidden; the image header below takes its
        // place, with only the right-hand image visible.
        tvTitle.setVisibility(View.GONE);

        image_title_layout = createdView.findViewById(R.id.image_title_layout);
        image_title_layout.setVisibility(View.VISIBLE);

        tvTitleWithImage = createdView.findViewById(R.id.title_tv_with_image);
        tvTitleWithImage.setTypeface(font_w7);
        tvTitleWithImage.setText(getResources().getString(R.string.understand_330_nav_title));

        right_ivImageWithImage = createdView.findViewById(R.id.right_image_view_with_image);
        right_ivImageWithImage.setImageResource(R.drawable.header_subtitle);

        left_ivImageWithImage = createdView.findViewById(R.id.left_image_view_with_image);
        left_ivImageWithImage.setVisibility(View.GONE);

        btnClose = createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        videoBtn = createdView.findViewById(R.id.what_is_330_video_btn);
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts VideoFullScreenActivity with a fixed video address and file name passed
                // as the extras videoURL and videoName; each tap starts a new activity.
                Bundle bundle = new Bundle();
                bundle.putString("videoURL","https://app-server.example/uploads/video/android/whatIs330_animation.mp4");
                bundle.putString("videoName","test2_converted.mp4");

                Intent intent = new Intent(getContext(), VideoFullScreenActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });


        scrollView = createdView.findViewById(R.id.understand_scrollView);

        what330_btn = createdView.findViewById(R.id.understand_330_what_330_layout);
        quiet330_btn = createdView.findViewById(R.id.understand_330_what_quite_layout);
        evidence_btn = createdView.findViewById(R.id.understand_330_what_evidence_layout);

        what330_detail_layout = createdView.findViewById(R.id.understand_330_what_detail_layout);
        quiet330_detail_layout =  createdView.findViewById(R.id.understand_330_quiet_detail_layout);
        concept330_detail_layout = createdView.findViewById(R.id.understand_330_concept_detail_layout);

        // Jump the scroll view to the matching section
        quiet330_btn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // getY is measured from the section's own parent, so the jump lands on the section
                // top only while that parent sits at the top of the scroll view's content; the
                // float is truncated to whole pixels, so 812.6 becomes 812.
                scrollView.scrollTo(0,(int)quiet330_detail_layout.getY());
            }
        });

        what330_btn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // The same offset rule as the quiet button applies here.
                scrollView.scrollTo(0,(int)what330_detail_layout.getY());
            }
        });

        evidence_btn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Uses the inherited activity field as the context; the extras pdfName and
                // pageName carry the file name and this page's tag.
                Intent pdf_intent = new Intent(activity, PDFActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pdfName","scientificN12benefits.pdf");
                bundle.putString("pageName","understand_330");
                pdf_intent.putExtras(bundle);
                startActivity(pdf_intent);
            }
        });

        subTitle_tv = createdView.findViewById(R.id.menu_understand_330_subtitle_tv);

        understand_title_tv = createdView.findViewById(R.id.textView);
        understand_detail_tv = createdView.findViewById(R.id.textView1);

        understand_330_title_tv = createdView.findViewById(R.id.understand_330_title_tv);
        understand_330_body_title_tv = createdView.findViewById(R.id.understand_330_body_title_tv);
        understand_330_body_detail_tv = createdView.findViewById(R.id.understand_330_body_detail_tv);
        understand_330_mind_title_tv = createdView.findViewById(R.id.understand_330_mind_title_tv);
        understand_330_mind_detail_tv = createdView.findViewById(R.id.understand_330_mind_detail_tv);
        understand_330_spirit_title_tv = createdView.findViewById(R.id.understand_330_spirit_title_tv);
        understand_330_spirit_detail_tv = createdView.findViewById(R.id.understand_330_spirit_detail_tv);
        understand_330_concept_detail_tv  = createdView.findViewById(R.id.understand_330_concept_detail_tv);
        understand_330_concept_title_tv = createdView.findViewById(R.id.understand_330_concept_title_tv);

        quite_title_tv = createdView.findViewById(R.id.quite_title_tv);

        research_1_tv = createdView.findViewById(R.id.research_1_tv);
        research_2_tv = createdView.findViewById(R.id.research_2_tv);
        research_3_tv = createdView.findViewById(R.id.research_3_tv);
        research_4_tv = createdView.findViewById(R.id.research_4_tv);

        understand_330_what_btn_tv = createdView.findViewById(R.id.understand_330_what_btn_tv);
        understand_330_what_quite_btn_tv  = createdView.findViewById(R.id.understand_330_what_quite_btn_tv);
        understand_330_what_evidence_btn_tv  = createdView.findViewById(R.id.understand_330_what_evidence_btn_tv);



    }


    @Override
    public void updateDataByNetwork() {

    }

    /**
     * Applies a typeface and line spacing to each label, then replaces the text of five views with
     * strings assembled from resource parts, where each part is covered by exactly one typeface
     * span.
     */
    public void setFont(){
        setLabelStyle(tvTitleWithImage,font_w7);

        setLabelStyle(subTitle_tv,font_w7);

        setLabelStyle(understand_title_tv,font_w7);

        setLabelStyle(understand_detail_tv,font_w7);

        setLabelStyle(understand_330_title_tv,font_w7);
        // The section titles for body, mind and spirit use W8, while their detail texts stay on
        // W7.
        setLabelStyle(understand_330_body_title_tv,font_w8);
        setLabelStyle(understand_330_body_detail_tv,font_w7);
        setLabelStyle(understand_330_mind_title_tv,font_w8);
        setLabelStyle(understand_330_mind_detail_tv,font_w7);
        setLabelStyle(understand_330_spirit_title_tv,font_w8);
        setLabelStyle(understand_330_spirit_detail_tv,font_w7);
        setLabelStyle(understand_330_concept_detail_tv,font_w7);

        setLabelStyle(quite_title_tv,font_w7);

        setLabelStyle(research_1_tv,font_w7);
        setLabelStyle(research_2_tv,font_w7);
        setLabelStyle(research_3_tv,font_w7);
        setLabelStyle(research_4_tv,font_w7);

        setLabelStyle(understand_330_concept_title_tv,font_w7);

        setLabelStyle(understand_330_what_quite_btn_tv,font_w7);
        setLabelStyle(understand_330_what_evidence_btn_tv,font_w7);



        // Each text is built from parts that alternate between the DIN and W7 fonts
        String str1 = getResources().getString(R.string.understand_330_detail_1);
        String str2 = getResources().getString(R.string.understand_330_detail_2);
        String str3 = getResources().getString(R.string.understand_330_detail_3);
        String str4 = getResources().getString(R.string.understand_330_detail_4);
        String str5= getResources().getString(R.string.understand_330_detail_5);
        String str6 = getResources().getString(R.string.understand_330_detail_6);

        // Span boundaries are running sums of the part lengths: with parts of lengths 4, 6 and 3,
        // DIN covers [0,4), W7 covers [4,10) and DIN covers [10,13), and each end index is
        // exclusive. Changing the number or order of parts requires updating every later offset;
        // otherwise the spans cover the wrong characters, or reach past the end of the text and
        // throw.
        SpannableString mSpannableString = new SpannableString(str1 + str2 + str3 + str4 + str5 + str6);
        mSpannableString.setSpan(new CustomTypefaceSpan("", font_DIN), 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new CustomTypefaceSpan("",font_w7), str1.length(), str1.length()+ str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new CustomTypefaceSpan("", font_DIN), str1.length()+ str2.length(), str1.length()+ str2.length()+ str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new CustomTypefaceSpan("",font_w7), str1.length()+ str2.length()+ str3.length(), str1.length()+ str2.length()+ str3.length()+ str4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new CustomTypefaceSpan("", font_DIN), str1.length()+ str2.length()+ str3.length()+ str4.length(), str1.length()+ str2.length()+ str3.length()+ str4.length()+ str5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new CustomTypefaceSpan("",font_w7), str1.length()+ str2.length()+ str3.length()+ str4.length()+ str5.length(), str1.length()+ str2.length()+ str3.length()+ str4.length()+ str5.length()+ str6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        understand_detail_tv.setText(mSpannableString);

        String cate1_title_str1 = getResources().getString(R.string.understand_330_cate1_title_1);
        String cate1_title_str2 = getResources().getString(R.string.understand_330_cate1_title_2);

        SpannableString cate1_title_ss = new SpannableString(cate1_title_str1 + cate1_title_str2);
        // A two-part title split at cate1_title_str1.length(): DIN for the first part, W7 for the
        // second.
        cate1_title_ss.setSpan(new CustomTypefaceSpan("", font_DIN), 0, cate1_title_str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cate1_title_ss.setSpan(new CustomTypefaceSpan("",font_w7), cate1_title_str1.length(), cate1_title_str1.length()+ cate1_title_str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        understand_330_title_tv.setText(cate1_title_ss);

        String cate1_concept_title_str1 = getResources().getString(R.string.understand_330_cate1_concept_title_1);
        String cate1_concept_title_str2 = getResources().getString(R.string.understand_330_cate1_concept_title_2);
        String cate1_concept_title_str3 = getResources().getString(R.string.understand_330_cate1_concept_title_3);

        SpannableString cate1_concept_title_ss = new SpannableString(cate1_concept_title_str1 + cate1_concept_title_str2 + cate1_concept_title_str3);
        // Unlike the other composites, this one starts with W7, so only the middle part is DIN.
        cate1_concept_title_ss.setSpan(new CustomTypefaceSpan("",font_w7), 0, cate1_concept_title_str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cate1_concept_title_ss.setSpan(new CustomTypefaceSpan("", font_DIN), cate1_concept_title_str1.length(), cate1_concept_title_str1.length()+ cate1_concept_title_str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cate1_concept_title_ss.setSpan(new CustomTypefaceSpan("",font_w7), cate1_concept_title_str1.length()+ cate1_concept_title_str2.length(), cate1_concept_title_str1.length()+ cate1_concept_title_str2.length()+ cate1_concept_title_str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        understand_330_concept_title_tv.setText(cate1_concept_title_ss);

        String cate1_concept_detail_str1 = getResources().getString(R.string.understand_330_cate1_concept_detail_1);
        String cate1_concept_detail_str2 = getResources().getString(R.string.understand_330_cate1_concept_detail_2);
        String cate1_concept_detail_str3 = getResources().getString(R.string.understand_330_cate1_concept_detail_3);
        String cate1_concept_detail_str4 = getResources().getString(R.string.understand_330_cate1_concept_detail_4);
        SpannableString cate1_concept_detail_ss = new SpannableString(cate1_concept_detail_str1 + cate1_concept_detail_str2 + cate1_concept_detail_str3 + cate1_concept_detail_str4);
        // Four parts alternating DIN, W7, DIN, W7, with each span starting where the previous one
        // ended.
        cate1_concept_detail_ss.setSpan(new CustomTypefaceSpan("", font_DIN), 0, cate1_concept_detail_str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cate1_concept_detail_ss.setSpan(new CustomTypefaceSpan("",font_w7), cate1_concept_detail_str1.length(), cate1_concept_detail_str1.length()+ cate1_concept_detail_str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cate1_concept_detail_ss.setSpan(new CustomTypefaceSpan("", font_DIN), cate1_concept_detail_str1.length()+ cate1_concept_detail_str2.length(), cate1_concept_detail_str1.length()+ cate1_concept_detail_str2.length()+ cate1_concept_detail_str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cate1_concept_detail_ss.setSpan(new CustomTypefaceSpan("",font_w7), cate1_concept_detail_str1.length()+ cate1_concept_detail_str2.length()+ cate1_concept_detail_str3.length(), cate1_concept_detail_str1.length()+ cate1_concept_detail_str2.length()+ cate1_concept_detail_str3.length()+ cate1_concept_detail_str4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        understand_330_concept_detail_tv.setText(cate1_concept_detail_ss);

        String what330_btn_str1 = getResources().getString(R.string.understand_330_what_330_btn_1);
        String what330_btn_str2 = getResources().getString(R.string.understand_330_what_330_btn_2);

        SpannableString what330_btn_ss = new SpannableString(what330_btn_str1+ what330_btn_str2);
        // Only this button label among the three gets mixed fonts; the quiet and evidence labels
        // were styled whole with W7 above.
        what330_btn_ss.setSpan(new CustomTypefaceSpan("", font_DIN), 0, what330_btn_str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        what330_btn_ss.setSpan(new CustomTypefaceSpan("",font_w7), what330_btn_str1.length(), what330_btn_str1.length()+ what330_btn_str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        understand_330_what_btn_tv.setText(what330_btn_ss);


    }

    public void setLabelStyle(TextView tv,Typeface font){
        // The line spacing becomes the font's line height times 1.5 plus 1 pixel, so a 20 px line
        // becomes 31 px. A null tv throws here, which is another reason setFont must run after
        // findViewById.
        tv.setTypeface(font);
        tv.setLineSpacing(1,1.5f);
    }


    @Override
    public int getLayoutResID() {
        // Returns the layout resource the base class asks for through this override.
        return R.layout.fragment_understand;
    }

}
