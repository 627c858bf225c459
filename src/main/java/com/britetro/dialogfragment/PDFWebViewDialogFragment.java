/*
 * Shows a bundled PDF asset in a PDFView inside a dialog with a title and a close button. All
 * setup happens in findViewById, which initView calls, and nothing is fetched from the network.
 */
package com.britetro.dialogfragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.britetro.R;
import com.britetro.base.BaseDialogFragment;

public class PDFWebViewDialogFragment extends BaseDialogFragment {

    private TextView tvTitle;
    private ImageView btnClose;
    private PDFView pdfView;
    /**
     * The name of the file that fromAsset reads from the app's assets.
     */
    private String assetFileName = "support_personal.pdf";

    private int pageNumber = 1;

    public WebView pdfWebview;

    @Override
    public void initView() {
        findViewById();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_pdf_webview;
    }

    @Override
    public void updateDataByNetwork() {

    }

    public void findViewById() {
        tvTitle = createdView.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getText(R.string.about_us_title));

        btnClose = createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               closeDialog();
            }
        });

        pdfView = createdView.findViewById(R.id.pdfview);

        // Opens the asset at pageNumber (1) with vertical swiping; the page change listener does
        // nothing.
        pdfView.fromAsset(assetFileName)
                .defaultPage(pageNumber)
                .swipeVertical(true)
                .onPageChange(new OnPageChangeListener() {

                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })
                .load();

    }
}
