// Stand-in for SlideLayout (com.dsiner.lib:slidelayout is not served on Maven Central): a row whose first child is its
// content and whose second child is an action view beyond the right edge, shown by sliding the row to the left. A
// slide past half of the action view opens it on release; otherwise the row closes.
package com.d.lib.slidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlideLayout extends ViewGroup {
    public interface OnStateChangeListener {
        /** A touch starts on the layout; true consumes it (for example when it closed another open row). */
        boolean closeAll(SlideLayout layout);

        void onChange(SlideLayout layout, boolean open);
    }

    private final int touchSlop;
    private OnStateChangeListener listener;
    private boolean open;
    private boolean sliding;
    private float downX;
    private int downScrollX;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        setOpen(true);
    }

    public void close() {
        setOpen(false);
    }

    private void setOpen(boolean open) {
        scrollTo(open ? slideWidth() : 0, 0);
        if (this.open != open) {
            this.open = open;
            if (listener != null) {
                listener.onChange(this, open);
            }
        }
    }

    private int slideWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        if (getChildCount() > 1) {
            View action = getChildAt(1);
            measureChild(action, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, height);
        }
        if (getChildCount() > 1) {
            View action = getChildAt(1);
            action.layout(width, 0, width + action.getMeasuredWidth(), height);
        }
        scrollTo(open ? slideWidth() : 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScrollX = getScrollX();
                sliding = false;
                return listener != null && listener.closeAll(this);
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    sliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return sliding;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = Math.round(downScrollX + downX - event.getX());
                scrollTo(Math.max(0, Math.min(slideWidth(), x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setOpen(getScrollX() > slideWidth() / 2);
                sliding = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
