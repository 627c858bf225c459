// Stand-in for android-pdfview (joanzapata), whose native renderer does not run here. load() opens
// the named asset (a missing asset throws) and keeps its name and the settings given; it draws
// nothing and reports no pages.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    private String assetName;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    /** Null until load() has run. */
    public String getAssetName() {
        return assetName;
    }

    public class Configurator {

        private final String name;
        private int defaultPage;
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
        }
    }
}
