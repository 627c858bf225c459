/*
 * Builds the about-us dialog. initView loads the three typefaces, wires the title and close
 * button, and then calls findViewById, setFont and setupListener in that order, because the later
 * two use fields that the earlier steps fill. The contact labels open the dialer or an email
 * chooser, and two detail links open a web-view dialog or PDFActivity. createdView and activity
 * come from BaseDialogFragment. A pop-up banner request with the argument 8 ends the setup.
 */
package com.britetro.dialogfragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.activity.PDFActivity;
import com.britetro.base.BaseDialogFragment;
import com.britetro.controller.FontCacheController;
import com.britetro.controller.PopUpBannerController;
import com.britetro.utils.CustomTypefaceSpan;

public class AboutUsDailogFragment extends BaseDialogFragment {
    private TextView tvTitle;
    private ImageView btnClose;

    private TextView about_us_subtitle_tv;
    private TextView about_us_detail_tv; //內容
    private TextView about_us_contact_title_tv;
    private TextView about_us_contact_office_name_tv;
    private TextView about_us_contact_office_address_tv; //地址：
    private TextView about_us_contact_office_address_detail_tv;
    private TextView about_us_contact_office_tel_tv; //電話：
    private TextView about_us_contact_office_fax_tv; //傳真：
    private TextView about_us_contact_office_email_tv; //電郵：
    private TextView about_us_contact_office_email_detail_tv;
    private TextView about_us_contact_space_address_tv; //地址：
    private TextView about_us_contact_space_address_detail_tv;
    private TextView about_us_contact_space_tel_tv; //電話：
    private TextView about_us_contact_space_fax_tv; //傳真：
    private TextView about_us_contact_space_email_tv; //電郵：
    private TextView about_us_contact_space_email_detail_tv;

    private ImageView about_us_contact_space_map_iv;
    private ImageView about_us_contact_office_map_iv;

    /**
     * These stay null until initView loads them, and setFont depends on them being loaded first.
     */
    Typeface font_w7, font_w8, font_DIN;


    @Override
    public int getLayoutResID() {
        return R.layout.fragment_about_us;
    }

    @Override
    public void initView() {
        // Each typeface is looked up by its asset file name through the font cache.
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");
        font_DIN = FontCacheController.getTypeface(getResources().getAssets(), "DINNextRoundedLTPro-Regular.otf");
        tvTitle = (TextView) createdView.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getText(R.string.about_us_title));

        btnClose = (ImageView) createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            closeDialog();
                                        }
                                    }
        );

        // findViewById must run before setFont, which dereferences every label field and would
        // throw on nulls otherwise.
        findViewById();
        setFont();
        setupListener();

        // The number 8 is passed through unchanged to the banner controller.
        PopUpBannerController.getPopUpBanners(getContext(), 8);
    }


    /**
     * Fills every label and map field from createdView and attaches the dial and email handlers.
     * It must run after the layout is inflated.
     */
    public void findViewById() {
        about_us_subtitle_tv = (TextView) createdView.findViewById(R.id.about_us_subtitle_tv);
        about_us_detail_tv = (TextView) createdView.findViewById(R.id.about_us_detail_tv);
        about_us_contact_title_tv = (TextView) createdView.findViewById(R.id.about_us_contact_title_tv);
        about_us_contact_office_name_tv = (TextView) createdView.findViewById(R.id.about_us_contact_office_name_tv);
        about_us_contact_office_address_tv = (TextView) createdView.findViewById(R.id.about_us_contact_office_address_tv);
        about_us_contact_office_address_detail_tv = (TextView) createdView.findViewById(R.id.about_us_contact_office_address_detail_tv);
        about_us_contact_office_tel_tv = (TextView) createdView.findViewById(R.id.about_us_contact_office_tel_tv);
        about_us_contact_office_fax_tv = (TextView) createdView.findViewById(R.id.about_us_contact_office_fax_tv);
        about_us_contact_office_email_tv = (TextView) createdView.findViewById(R.id.about_us_contact_office_email_tv);
        about_us_contact_office_email_detail_tv = (TextView) createdView.findViewById(R.id.about_us_contact_office_email_detail_tv);
        about_us_contact_space_address_tv = (TextView) createdView.findViewById(R.id.about_us_contact_space_address_tv);
        about_us_contact_space_address_detail_tv = (TextView) createdView.findViewById(R.id.about_us_contact_space_address_detail_tv);
        about_us_contact_space_tel_tv = (TextView) createdView.findViewById(R.id.about_us_contact_space_tel_tv);
        about_us_contact_space_fax_tv = (TextView) createdView.findViewById(R.id.about_us_contact_space_fax_tv);
        about_us_contact_space_email_tv = (TextView) createdView.findViewById(R.id.about_us_contact_space_email_tv);
        about_us_contact_space_email_detail_tv = (TextView) createdView.findViewById(R.id.about_us_contact_space_email_detail_tv);
        about_us_contact_space_map_iv = (ImageView) createdView.findViewById(R.id.about_us_contact_space_map_iv);
        about_us_contact_office_map_iv = (ImageView) createdView.findViewById(R.id.about_us_contact_office_map_iv);

        // ACTION_DIAL only opens the dialer with the number filled in, so the user must still
        // confirm the call.
        about_us_contact_space_tel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the label text, not a separate button, starts the dial.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "5550 0101"));
                startActivity(intent);
            }
        });

        about_us_contact_office_tel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "5550 0202"));
                startActivity(intent);

            }
        });

        about_us_contact_space_email_detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_SENDTO with a mailto URI limits the candidates to apps that handle email.
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.fromParts("mailto", "space@contact.example", null));

                // Wrapping the intent in a chooser shows the app picker every time instead of
                // reusing a default app.
                Intent emailIntent = Intent.createChooser(selectorIntent, "Choose an Email client :");
                startActivity(emailIntent);
            }
        });

        about_us_contact_office_email_detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.fromParts("mailto", "office@contact.example", null));

                Intent emailIntent = Intent.createChooser(selectorIntent, "Choose an Email client :");
                startActivity(emailIntent);

            }
        });
    }

    /**
     * Gives every label the font_w7 typeface and the same line spacing. It then builds the detail
     * text from seven string resources, with each segment in its own typeface.
     */
    public void setFont() {
        setLabelStyle(about_us_subtitle_tv, font_w7);
        setLabelStyle(about_us_detail_tv, font_w7);
        setLabelStyle(about_us_contact_title_tv, font_w7);
        setLabelStyle(about_us_contact_office_name_tv, font_w7);
        setLabelStyle(about_us_contact_office_address_tv, font_w7);
        setLabelStyle(about_us_contact_office_address_detail_tv, font_w7);
        setLabelStyle(about_us_contact_office_tel_tv, font_w7);
        setLabelStyle(about_us_contact_office_fax_tv, font_w7);
        setLabelStyle(about_us_contact_office_email_tv, font_w7);
        setLabelStyle(about_us_contact_office_email_detail_tv, font_w7);
        setLabelStyle(about_us_contact_space_address_tv, font_w7);
        setLabelStyle(about_us_contact_space_address_detail_tv, font_w7);
        setLabelStyle(about_us_contact_space_tel_tv, font_w7);
        setLabelStyle(about_us_contact_space_fax_tv, font_w7);
        setLabelStyle(about_us_contact_space_email_tv, font_w7);
        setLabelStyle(about_us_contact_space_email_detail_tv, font_w7);

        // The seven pieces are joined in order, so span offsets are running sums of their lengths.
        String detail1 = getResources().getString(R.string.about_us_detail_1);
        String detail2 = getResources().getString(R.string.about_us_detail_2);
        String detail3 = getResources().getString(R.string.about_us_detail_3);
        String detail4 = getResources().getString(R.string.about_us_detail_4);
        String detail5 = getResources().getString(R.string.about_us_detail_5);
        String detail6 = getResources().getString(R.string.about_us_detail_6);
        String detail7 = getResources().getString(R.string.about_us_detail_7);

        // Segments alternate between the W7 font and the DIN font
        Spannable spannableText = new SpannableString(detail1 + detail2 + detail3 + detail4 + detail5 + detail6 + detail7);
        // For example, with segment lengths 3, 4 and 5, the first three spans cover [0,3), [3,7)
        // and [7,12). EXCLUSIVE_EXCLUSIVE means text later inserted at a boundary does not take on
        // either span.
        spannableText.setSpan(new CustomTypefaceSpan("", font_w7), 0, detail1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new CustomTypefaceSpan("", font_DIN), detail1.length(), detail1.length() + detail2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new CustomTypefaceSpan("", font_w7), detail1.length() + detail2.length(), detail1.length() + detail2.length() + detail3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new CustomTypefaceSpan("", font_DIN), detail1.length() + detail2.length() + detail3.length(), detail1.length() + detail2.length() + detail3.length() + detail4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new CustomTypefaceSpan("", font_w7), detail1.length() + detail2.length() + detail3.length() + detail4.length(), detail1.length() + detail2.length() + detail3.length() + detail4.length() + detail5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new CustomTypefaceSpan("", font_DIN), detail1.length() + detail2.length() + detail3.length() + detail4.length() + detail5.length(), detail1.length() + detail2.length() + detail3.length() + detail4.length() + detail5.length() + detail6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new CustomTypefaceSpan("", font_w7), detail1.length() + detail2.length() + detail3.length() + detail4.length() + detail5.length() + detail6.length(), detail1.length() + detail2.length() + detail3.length() + detail4.length() + detail5.length() + detail6.length() + detail7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This replaces the plain font_w7 that setLabelStyle gave this label, segment by segment.
        about_us_detail_tv.setText(spannableText);
    }

    /**
     * setLineSpacing adds 1 px of extra spacing and multiplies line height by 1.5.
     */
    public void setLabelStyle(TextView tv, Typeface font) {
        tv.setTypeface(font);
        tv.setLineSpacing(1, 1.5f);
    }

    /**
     * These two views are looked up inline and never stored in fields.
     */
    private void setupListener() {
        createdView.findViewById(R.id.about_us_330_workspace_for_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewDialogFragment newFragment = new WebViewDialogFragment();
                // targetHTML is set before show so that the web-view dialog has its page when it
                // builds.
                newFragment.targetHTML = "mobile-workshop.html";
                newFragment.show(getFragmentManager(), "dialog");
            }
        });
        createdView.findViewById(R.id.about_us_330_free_space_for_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PDFActivity reads the PDF file from the "pdfName" extra and also receives a
                // "pageName" extra.
                Intent intent = new Intent(activity, PDFActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pdfName", "330space.pdf");
                bundle.putString("pageName", "330space");
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    /**
     * The override is empty, and no network data feeds this dialog.
     */
    @Override
    public void updateDataByNetwork() {

    }
}
