// Stand-in for android-pdfview (joanzapata), whose native renderer does not run here. load() opens
// the named asset (a missing asset throws), keeps its name, and reports the default page of a
// one-page document to the page listener; the view only draws the asset's name.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String assetName;
    private int currentPage;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    /** Null until load() has run. */
    public String getAssetName() {
        return assetName;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (assetName != null) {
            canvas.drawText(assetName, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    public class Configurator {

        private final String name;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;
        private boolean swipeVertical;

        private Configurator(String name) {
            this.name = name;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            this.swipeVertical = swipeVertical;
            return this;
        }

        public void load() {
            try {
                InputStream in = getContext().getAssets().open(name);
                in.close();
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot open PDF asset " + name, e);
            }
            assetName = name;
            pageCount = 1;
            currentPage = Math.max(1, Math.min(defaultPage, pageCount));
            invalidate();
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(currentPage, pageCount);
            }
        }
    }
}
