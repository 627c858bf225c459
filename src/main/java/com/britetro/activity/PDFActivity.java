/*
 * Shows a bundled asset PDF full screen with a close button. The file name and a page key come
 * from the intent extras. The key only changes the header colour for two recognised values.
 */
package com.britetro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.britetro.R;

public class PDFActivity extends Activity implements OnPageChangeListener {
    public static final String KEY_PDFNAME = "pdfName";
    public static final String KEY_PAGENAME = "pageName";

    PDFView pdfView;
    /**
     * Used when the extras carry no "pdfName" value.
     */
    String pdfName = "support_personal.pdf";
    String pageName;
    /**
     * Given to the viewer as its default page when the PDF loads.
     */
    Integer pageNumber = 1;

    private ImageView btnClose;
    private RelativeLayout top_bakcground_layout;
    private TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_pdf_webview);

        findView();
    }

    public void findView() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString with a default keeps the preset file name when the extra is absent.
            pdfName = extras.getString(KEY_PDFNAME, pdfName);
            pageName = extras.getString(KEY_PAGENAME);
        }

        top_bakcground_layout = (RelativeLayout) findViewById(R.id.top_bakcground_layout);
        // The comparison is made on the literal, so a null or unknown pageName matches neither
        // branch and leaves the layout's own background.
        if ("understand_330".equalsIgnoreCase(pageName)) {
            top_bakcground_layout.setBackgroundColor(getResources().getColor(R.color.menu_understand_330_bg));
        } else if ("benefit330".equalsIgnoreCase(pageName)) {
            top_bakcground_layout.setBackgroundColor(getResources().getColor(R.color.menu_advantage_330_bg));
        }

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getText(R.string.about_us_title));
        // The title text is set and then hidden, so it takes up space without showing.
        tvTitle.setVisibility(View.INVISIBLE);

        btnClose =(ImageView) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        pdfView = (PDFView) findViewById(R.id.pdfview);
        // Loads from the app's assets by the resolved name, scrolls vertically, and reports page
        // changes to this activity.
        pdfView.fromAsset(pdfName)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .swipeVertical(true)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }
}
