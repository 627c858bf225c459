/*
 * Shows a dialog whose only dynamic content is a caller-supplied description. setDescription
 * stores the text; initView later hides the title, wires the close button, binds the description
 * view and writes the stored text into it.
 */
package com.britetro.dialogfragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.base.BaseDialogFragment;
import com.britetro.controller.FontCacheController;

public class CongratulationDailogFragment extends BaseDialogFragment {

    private ImageView btnClose;

    private TextView decriptionTv;

    Typeface font_w7, font_w8, font_DIN;
    private String description;

    /**
     * Must be called before initView runs, because setFont reads the field once; a later call
     * changes only the field, not the view.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    private TextView tvTitle;


    @Override
    public int getLayoutResID() {
        return R.layout.fragemtndailog_congratulation;
    }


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
        tvTitle.setText(getResources().getText(R.string.about_us_title));
        // INVISIBLE hides the title but keeps its space in the layout, unlike the GONE used in the
        // other dialogs.
        tvTitle.setVisibility(View.INVISIBLE);

        // close layout
        btnClose = (ImageView)createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // findViewById must run first so that setFont has a bound decriptionTv to write into.
        findViewById();
        setFont();

    }

    public void findViewById() {
        decriptionTv = (TextView)createdView.findViewById(R.id.decription);
    }

    /**
     * Only sets the description text; no typeface is applied here. A null description shows as
     * empty text.
     */
    public void setFont() {
        decriptionTv.setText(description);
    }

    public void setLabelStyle(TextView textView, Typeface font) {
        textView.setTypeface(font);
        textView.setLineSpacing(1, 1.5F);
    }    // common sytel
}
