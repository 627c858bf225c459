/*
 * Shows the benefits dialog with an image header in place of the plain title, a description, and
 * twelve icons. Each icon opens PDFActivity with its own PDF and the shared page name
 * "benefit330". initView loads the fonts, sets up the header, close button and description, then
 * calls findViewById, which looks up the icons and attaches one shared listener. A pop-up banner
 * request with the argument 2 ends the setup.
 */
package com.britetro.dialogfragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.activity.PDFActivity;
import com.britetro.base.BaseDialogFragment;
import com.britetro.controller.FontCacheController;
import com.britetro.controller.PopUpBannerController;

public class AdvantageDailogFragment extends BaseDialogFragment {
    private TextView tvTitle;
    private ImageView btnClose;

    TextView advantage_description_tv;
    /**
     * Loaded in initView and null before that.
     */
    Typeface font_w7, font_w8;

    private TextView tvTitleWithImage;
    private RelativeLayout image_title_layout;
    private ImageView right_ivImageWithImage;
    private ImageView left_ivImageWithImage;

    // 12个icon
    private ImageView icon_one_btn;
    private ImageView icon_two_btn;
    private ImageView icon_three_btn;
    private ImageView icon_four_btn;
    private ImageView icon_five_btn;
    private ImageView icon_six_btn;
    private ImageView icon_seven_btn;
    private ImageView icon_eight_btn;
    private ImageView icon_nine_btn;
    private ImageView icon_ten_btn;
    private ImageView icon_eleven_btn;
    private ImageView icon_twelve_btn;

    /**
     * One listener serves all twelve icons and finds the tapped one by comparing references with
     * the icon fields, so those fields must be assigned before any tap. A view that matches none
     * leaves the bundle empty, and the activity still starts.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, PDFActivity.class);
            Bundle bundle = new Bundle();

            // Each icon is a distinct view, so at most one branch matches and the order of the
            // chain does not matter.
            if (v == icon_one_btn) {
                bundle.putString("pdfName", "benefit_cognition.pdf");
                bundle.putString("pageName", "benefit330");
            } else if (v == icon_two_btn) {
                bundle.putString("pdfName", "benefit_creativity.pdf");
                bundle.putString("pageName", "benefit330");
            } else if (v == icon_three_btn) {
                bundle.putString("pdfName", "benefit_immune.pdf");
                bundle.putString("pageName", "benefit330");
            } else if (v == icon_four_btn) {
                bundle.putString("pdfName", "benefit_heart.pdf");
                bundle.putString("pageName", "benefit330");
            } else if (v == icon_five_btn) {
                bundle.putString("pdfName", "benefit_sleeping.pdf");
                bundle.putString("pageName", "benefit330");
            } else if (v == icon_six_btn) {
                bundle.putString("pdfName", "benefit_pain.pdf");
                bundle.putString("pageName", "benefit330");
            } else if (v == icon_seven_btn) {
                bundle.putString("pdfName", "benefit_eating.pdf");
                bundle.putString("pageName", "benefit330");
            } else if (v == icon_eight_btn) {
                bundle.putString("pdfName", "benefit_pressure.pdf");
                bundle.putString("pageName", "benefit330");
            } else if (v == icon_nine_btn) {
                bundle.putString("pdfName", "benefit_emotion.pdf");
                bundle.putString("pageName", "benefit330");
            } else if (v == icon_ten_btn) {
                bundle.putString("pdfName", "benefit_caring.pdf");
                bundle.putString("pageName", "benefit330");
            } else if (v == icon_eleven_btn) {
                bundle.putString("pdfName", "benefit_social.pdf");
                bundle.putString("pageName", "benefit330");
            } else if (v == icon_twelve_btn) {
                bundle.putString("pdfName", "benefit_smoking.pdf");
                bundle.putString("pageName", "benefit330");
            }

            // Starts PDFActivity with the chosen "pdfName" and "pageName" extras.
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_advantage;
    }

    @Override
    public void initView() {
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");

        tvTitle = (TextView) createdView.findViewById(R.id.tvTitle); //標題
        tvTitle.setText(getResources().getText(R.string.menu_advantage_330));
        // The plain title still gets its text but is hidden, because the image header below
        // replaces it.
        tvTitle.setVisibility(View.GONE);

        image_title_layout = (RelativeLayout) createdView.findViewById(R.id.image_title_layout);
        image_title_layout.setVisibility(View.VISIBLE);
        tvTitleWithImage = (TextView) createdView.findViewById(R.id.title_tv_with_image);
        tvTitleWithImage.setText(getResources().getString(R.string.advantage_330_nav_title));
        tvTitleWithImage.setTypeface(font_w7);
        tvTitleWithImage.setLineSpacing(1, 1.5f);

        right_ivImageWithImage = (ImageView) createdView.findViewById(R.id.right_image_view_with_image);
        // Clears the right header image with a transparent colour, while the left image shows the
        // subtitle drawable.
        right_ivImageWithImage.setImageResource(android.R.color.transparent);
        left_ivImageWithImage = (ImageView) createdView.findViewById(R.id.left_image_view_with_image);
        left_ivImageWithImage.setImageResource(R.drawable.header_subtitle330);

        // 关闭按钮
        btnClose = (ImageView) createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            closeDialog();
                                        }
                                    }
        );

        // The description uses the same font and 1.5× line spacing as the header title.
        advantage_description_tv = (TextView) createdView.findViewById(R.id.advantage_description_tv);
        advantage_description_tv.setTypeface(font_w7);
        advantage_description_tv.setLineSpacing(1, 1.5f);

        // Runs last, after createdView has been used above, to bind the icons.
        findViewById();

        // The number 2 is passed through unchanged to the banner controller.
        PopUpBannerController.getPopUpBanners(getContext(), 2);
    }

    /**
     * The override is empty, and nothing here refreshes from the network.
     */
    @Override
    public void updateDataByNetwork() {

    }

    /**
     * Assigns all twelve icon fields before attaching the listener, because the listener relies on
     * those fields to tell the icons apart.
     */
    public void findViewById() {
        icon_one_btn = (ImageView) createdView.findViewById(R.id.icon_one_btn);
        icon_two_btn = (ImageView) createdView.findViewById(R.id.icon_two_btn);
        icon_three_btn = (ImageView) createdView.findViewById(R.id.icon_three_btn);
        icon_four_btn = (ImageView) createdView.findViewById(R.id.icon_four_btn);
        icon_five_btn = (ImageView) createdView.findViewById(R.id.icon_five_btn);
        icon_six_btn = (ImageView) createdView.findViewById(R.id.icon_six_btn);
        icon_seven_btn = (ImageView) createdView.findViewById(R.id.icon_seven_btn);
        icon_eight_btn = (ImageView) createdView.findViewById(R.id.icon_eight_btn);
        icon_nine_btn = (ImageView) createdView.findViewById(R.id.icon_nine_btn);
        icon_ten_btn = (ImageView) createdView.findViewById(R.id.icon_ten_btn);
        icon_eleven_btn = (ImageView) createdView.findViewById(R.id.icon_eleven_btn);
        icon_twelve_btn = (ImageView) createdView.findViewById(R.id.icon_twelve_btn);

        // All twelve icons share the single listener instance.
        icon_one_btn.setOnClickListener(listener);
        icon_two_btn.setOnClickListener(listener);
        icon_three_btn.setOnClickListener(listener);
        icon_four_btn.setOnClickListener(listener);
        icon_five_btn.setOnClickListener(listener);
        icon_six_btn.setOnClickListener(listener);
        icon_seven_btn.setOnClickListener(listener);
        icon_eight_btn.setOnClickListener(listener);
        icon_nine_btn.setOnClickListener(listener);
        icon_ten_btn.setOnClickListener(listener);
        icon_eleven_btn.setOnClickListener(listener);
        icon_twelve_btn.setOnClickListener(listener);

    }
}
