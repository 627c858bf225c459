// Stand-in for DiscreteScrollView (yarolegovich): a horizontal RecyclerView with a current item.
// The current item changes by smoothScrollToPosition (at once, so getCurrentItem answers straight
// away) or by a user drag (the child nearest the middle when scrolling stops;
// a snap helper centres it). Listeners hear onScrollStart / onScrollEnd (only with a holder at hand)
// and onCurrentItemChanged once per change, including the first item after the first layout; the
// holder passed there is null when the row is not laid out by the time scrolling stops.
// onScroll is not reported; setSlideOnFling is kept only.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends RecyclerView.ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }

    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private int currentItem;
    private boolean itemChangePending;
    private boolean scrolling;
    private boolean userScroll;
    private boolean slideOnFling;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public <T extends RecyclerView.ViewHolder> void addScrollStateChangeListener(ScrollStateChangeListener<T> listener) {
        scrollStateChangeListeners.add(listener);
    }

    public <T extends RecyclerView.ViewHolder> void addOnItemChangedListener(OnItemChangedListener<T> listener) {
        onItemChangedListeners.add(listener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        currentItem = 0;
        itemChangePending = adapter != null && adapter.getItemCount() > 0;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        int from = currentItem;
        if (moveTo(position)) {
            notifyScrollStart(from);
            super.smoothScrollToPosition(position);
            notifyItemChangedIfReady(false);
        }
    }

    /** Makes position current; false when it is out of range or already current. */
    private boolean moveTo(int position) {
        Adapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount() || position == currentItem) {
            return false;
        }
        currentItem = position;
        itemChangePending = true;
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING && !userScroll) {
            userScroll = true;
            notifyScrollStart(currentItem);
        } else if (state == SCROLL_STATE_IDLE) {
            if (userScroll) {
                userScroll = false;
                int middle = middlePosition();
                if (middle != NO_POSITION && middle != currentItem) {
                    currentItem = middle;
                    itemChangePending = true;
                }
            }
            if (scrolling) {
                scrolling = false;
                ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
                if (holder != null) {
                    for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
                        listener.onScrollEnd(holder, currentItem);
                    }
                }
            }
            notifyItemChangedIfReady(true);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        notifyItemChangedIfReady(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyItemChangedIfReady(getScrollState() == SCROLL_STATE_IDLE);
    }

    private void notifyScrollStart(int position) {
        scrolling = true;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
                listener.onScrollStart(holder, position);
            }
        }
    }

    /** Tells the item-changed listeners once the current row is laid out, or when told to anyway. */
    private void notifyItemChangedIfReady(boolean evenWithoutHolder) {
        if (!itemChangePending) {
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        if (holder == null && !evenWithoutHolder) {
            return;
        }
        itemChangePending = false;
        for (OnItemChangedListener listener : onItemChangedListeners) {
            listener.onCurrentItemChanged(holder, currentItem);
        }
    }

    /** The adapter position of the child nearest the middle of the view. */
    private int middlePosition() {
        float middle = getWidth() / 2f;
        int best = NO_POSITION;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }
}
