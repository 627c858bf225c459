// Stand-in for android-pdfview (joanzapata): told which page is shown.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

    /** page is 1-based. */
    void onPageChanged(int page, int pageCount);
}
