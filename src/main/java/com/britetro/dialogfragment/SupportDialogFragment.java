/*
 * Shows a support dialog with two buttons, each of which opens PDFActivity on a different bundled
 * PDF. initView loads the fonts and sets up the title bar, showing only the default navigation
 * layout. It wires the close and back buttons, then calls findViewById and setFont in that order.
 * findViewById attaches the PDF launchers and collects the five support labels, and setFont then
 * gives each of them the same typeface and line spacing.
 */
package com.britetro.dialogfragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.activity.PDFActivity;
import com.britetro.base.BaseDialogFragment;
import com.britetro.controller.FontCacheController;

public class SupportDialogFragment extends BaseDialogFragment {
    /**
     * Both faces come from the app assets through FontCacheController; font_w7 is the face applied
     * to every label styled here.
     */
    Typeface font_w7, font_w8;
    private ImageView btnClose, btnBack;
    private RelativeLayout image_title_layout, nav_default_layout;
    private TextView tvTitle, mytv, recordtv , tvTitleWithImage, support_title_tv, support_personal_course_title_tv, support_personal_course_content_tv, support_workshop_title_tv, support_workshop_content_tv;
    public LinearLayout personal_btn, workshopBtn;
    private ImageView left_ivImageWithImage, right_ivImageWithImage;

    public SupportDialogFragment() {

    }

    @Override
    public void initView() {
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");

        tvTitle = (TextView) createdView.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getText(R.string.first_use_my_journal_title));
        // With the text title GONE and the image title layout INVISIBLE, only nav_default_layout,
        // set VISIBLE below, shows in the title bar.
        tvTitle.setVisibility(View.GONE);

        image_title_layout = createdView.findViewById(R.id.image_title_layout);
        image_title_layout.setVisibility(View.INVISIBLE);

        nav_default_layout = createdView.findViewById(R.id.nav_default_title_layout);
        nav_default_layout.setVisibility(View.VISIBLE);

        tvTitleWithImage = createdView.findViewById(R.id.title_tv_with_image);
        tvTitleWithImage.setText(getResources().getString(R.string.advantage_330_nav_title));
        tvTitleWithImage.setTypeface(font_w7);
        // Multiplier 1.5 with 1.0 extra, so each line is 1.5 times the font's line height plus one
        // pixel.
        tvTitleWithImage.setLineSpacing(1.0f, 1.5f);

        mytv = createdView.findViewById(R.id.textView22);
        recordtv = createdView.findViewById(R.id.textView23);
        mytv.setTypeface(font_w7);
        mytv.setLineSpacing(1.0f, 1.5f);

        recordtv.setTypeface(font_w7);
        recordtv.setLineSpacing(1.0f, 1.5f);


        btnClose = createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button dismisses the dialog through closeDialog.
                closeDialog();
            }
        });

        btnBack = createdView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only hides its own button; it neither closes the dialog nor changes any
                // other view.
                btnBack.setVisibility(View.INVISIBLE);
            }
        });

        // findViewById must run first, because setFont styles the labels that it looks up.
        findViewById();
        setFont();
    }

    public void findViewById() {
        personal_btn = createdView.findViewById(R.id.personal_course_btn);
        workshopBtn = createdView.findViewById(R.id.workshop_btn);


        personal_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PDFActivity receives the file name under "pdfName" and a page identifier under
                // "pageName"; the two buttons differ only in these values.
                Bundle extras = new Bundle();
                extras.putString("pdfName", "eGPS_2018.pdf");
                extras.putString("pageName" , "eGPS_2018");
                // The intent is built from the activity reference held by the base class, not from
                // getContext.
                Intent intent = new Intent(activity, PDFActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        workshopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PDFActivity.class);
                Bundle extras = new Bundle();
                extras.putString("pdfName", "support_mindfulnessworkshop.pdf");
                extras.putString("pageName", "support330");
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        // These five labels are the only views that setFont restyles.
        support_title_tv = createdView.findViewById(R.id.support_title_tv);
        support_personal_course_title_tv = createdView.findViewById(R.id.support_personal_course_title_tv);
        support_personal_course_content_tv = createdView.findViewById(R.id.support_personal_course_content_tv);
        support_workshop_title_tv = createdView.findViewById(R.id.support_workshop_title_tv);
        support_workshop_content_tv = createdView.findViewById(R.id.support_workshop_content_tv);

    }

    public void setFont() {
        setLabelStyle(support_title_tv, font_w7);
        setLabelStyle(support_personal_course_title_tv, font_w7);
        setLabelStyle(support_personal_course_content_tv, font_w7);
        setLabelStyle(support_workshop_title_tv, font_w7);
        setLabelStyle(support_workshop_content_tv, font_w7);

    }

    /**
     * Sets the typeface and 1.5 times line spacing plus one pixel, the same values initView uses
     * for the title labels.
     */
    public void setLabelStyle(TextView label, Typeface typeface) {
        label.setTypeface(typeface);
        label.setLineSpacing(1, 1.5f);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_support;
    }

    @Override
    public void updateDataByNetwork() {

    }
}
