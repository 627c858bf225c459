package com.britetro.custom.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal pager that can show several pages at once, the current one in the middle. It wraps
 * an androidx ViewPager: in multi-screen mode the pager gets side padding (not clipped), so each
 * page takes the given share of the width and its neighbours show beside it.
 */
public class UltraViewPager extends RelativeLayout {

    private final ViewPager viewPager;

    /**
     * Page width as a share of this view's width; 1 shows one page at a time.
     */
    private float multiScreenRatio = 1f;

    /**
     * Page width divided by page height, used to size the height when autoMeasureHeight is on.
     */
    private double itemRatio = Double.NaN;

    private boolean autoMeasureHeight = false;

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // An id lets the pager keep its position across state saves.
        viewPager.setId(View.generateViewId());
        viewPager.setClipToPadding(false);
        setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows pages ratio wide (0 &lt; ratio &lt;= 1), for example 0.25f: four pages across, the
     * current one centred. Values outside that range mean one page at a time.
     */
    public void setMultiScreen(float ratio) {
        multiScreenRatio = (ratio > 0f && ratio <= 1f) ? ratio : 1f;
        // Keep every page that is at least partly visible on either side built.
        int visibleNeighbours = (int) Math.ceil((1f / multiScreenRatio - 1f) / 2f);
        viewPager.setOffscreenPageLimit(Math.max(1, visibleNeighbours));
        requestLayout();
    }

    public void setItemRatio(double ratio) {
        itemRatio = ratio;
        requestLayout();
    }

    /**
     * On: the height is the page width divided by the item ratio. Off: the height comes from the
     * layout, and wrap_content means as tall as the tallest page.
     */
    public void setAutoMeasureHeight(boolean status) {
        autoMeasureHeight = status;
        requestLayout();
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int pageWidth = Math.round(width * multiScreenRatio);
        int sidePadding = (width - pageWidth) / 2;
        if (viewPager.getPaddingLeft() != sidePadding || viewPager.getPaddingRight() != sidePadding) {
            viewPager.setPadding(sidePadding, 0, sidePadding, 0);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (autoMeasureHeight && itemRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = (int) Math.round(pageWidth / itemRatio) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if (heightMode != MeasureSpec.EXACTLY) {
            // wrap_content: as tall as the tallest page built so far (a ViewPager alone would take
            // all the room it is offered, or none inside a scroll view).
            // A first pass lets the pager build its pages for the current position.
            viewPager.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int pageWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
            int pageHeightSpec = heightMode == MeasureSpec.AT_MOST
                    ? MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int pageHeight = 0;
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View page = viewPager.getChildAt(i);
                page.measure(pageWidthSpec, pageHeightSpec);
                pageHeight = Math.max(pageHeight, page.getMeasuredHeight());
            }
            int height = pageHeight + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
