// Stand-in for WheelPicker (aigestudio): a vertical wheel of text items. It draws the selected item
// in the middle with visibleItemCount - 1 neighbours around it (fainter when atmospheric; wrapping
// when cyclic). Dragging moves it one item per item height and reports onWheelScrolled, the scroll
// state, and onWheelSelected on release when the position changed. setSelectedItemPosition moves
// it without telling the listener; performSelect acts as a user turning it. curved is kept only.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final List<Object> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelChangeListener onWheelChangeListener;
    private int position;
    private int visibleItemCount = 7;
    private boolean cyclic;
    private boolean curved;
    private boolean atmospheric;
    private float downY;
    private int downPosition;

    /**
     * No wheel attributes are read from attrs in this stub, unlike the library, which takes data,
     * text size, colours and visible item count from XML; here every picker starts with 7 visible
     * items in grey 16 sp text until setters change them.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF888888);
        paint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    public void setData(List<?> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        position = data == null || data.isEmpty() ? 0 : Math.min(position, data.size() - 1);
        requestLayout();
        invalidate();
    }

    /** Moves to position without telling the listener. */
    public void setSelectedItemPosition(int position) {
        this.position = clamp(position);
        invalidate();
    }

    public int getCurrentItemPosition() {
        return position;
    }

    /** Acts as a user turning the wheel to position and letting go. */
    public void performSelect(int position) {
        int target = clamp(position);
        boolean changed = target != this.position;
        notifyState(SCROLL_STATE_DRAGGING);
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelScrolled((target - this.position) * itemHeight());
        }
        this.position = target;
        invalidate();
        notifyState(SCROLL_STATE_IDLE);
        if (changed && onWheelChangeListener != null) {
            onWheelChangeListener.onWheelSelected(target);
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.onWheelChangeListener = listener;
    }

    public void setVisibleItemCount(int count) {
        this.visibleItemCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setItemTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Only stored in this stub: nothing reads curved and no redraw is requested, while the
     * library's WheelPicker draws the items bent around a wheel when it is set.
     */
    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    private int clamp(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        if (cyclic) {
            return ((position % data.size()) + data.size()) % data.size();
        }
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    private int itemHeight() {
        return Math.max(1, (int) (paint.getTextSize() * 1.6f));
    }

    private void notifyState(int state) {
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0f;
        for (Object item : data) {
            widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        int alpha = paint.getAlpha();
        int half = visibleItemCount / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = position + offset;
            if (cyclic) {
                index = clamp(index);
            } else if (index < 0 || index >= data.size()) {
                continue;
            }
            if (atmospheric) {
                paint.setAlpha(alpha * (half + 1 - Math.abs(offset)) / (half + 1));
            }
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, centerY + offset * itemHeight, paint);
            paint.setAlpha(alpha);
        }
    }

    /**
     * The position here jumps a whole item at a time under the finger, and nothing moves after
     * release, unlike the library, which scrolls smoothly, flings with the release speed and
     * settles on an item.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = position;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                notifyState(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                int offset = (int) (downY - event.getY());
                int moved = clamp(downPosition + offset / itemHeight());
                if (onWheelChangeListener != null) {
                    onWheelChangeListener.onWheelScrolled(offset);
                }
                if (moved != position) {
                    position = moved;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyState(SCROLL_STATE_IDLE);
                if (position != downPosition && onWheelChangeListener != null) {
                    onWheelChangeListener.onWheelSelected(position);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
