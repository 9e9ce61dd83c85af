// Stand-in for MultiSlider (io.apptik.widget:multislider is not served on Maven Central): a slider with several
// thumbs on one track between min and max. The number of thumbs comes from the layout's app:thumbNumber (2 when
// absent); they start spread evenly from min to max. A value set in code is kept within min..max; a drag also keeps a
// thumb between its neighbours. Each thumb may draw a range from the thumb before it (or the track's start).
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiSlider extends View {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public interface OnTrackingChangeListener {
        void onStartTrackingTouch(MultiSlider multiSlider, Thumb thumb, int value);

        void onStopTrackingTouch(MultiSlider multiSlider, Thumb thumb, int value);
    }

    public class Thumb {
        private int value;
        private Drawable thumb;
        private Drawable range;
        private int thumbOffset;
        private boolean invisibleThumb;
        private boolean enabled = true;

        public int getValue() {
            return value;
        }

        /** Sets the value, kept within min..max; a change is told to the value listener. */
        public void setValue(int value) {
            int clamped = Math.max(min, Math.min(max, value));
            if (clamped != this.value) {
                this.value = clamped;
                invalidate();
                if (valueListener != null) {
                    valueListener.onValueChanged(MultiSlider.this, this, thumbs.indexOf(this), clamped);
                }
            }
        }

        public Drawable getThumb() {
            return thumb;
        }

        public void setThumb(Drawable thumb) {
            this.thumb = thumb;
            invalidate();
        }

        public Drawable getRange() {
            return range;
        }

        public void setRange(Drawable range) {
            this.range = range;
            invalidate();
        }

        public int getThumbOffset() {
            return thumbOffset;
        }

        public void setThumbOffset(int thumbOffset) {
            this.thumbOffset = thumbOffset;
            invalidate();
        }

        public boolean isInvisibleThumb() {
            return invisibleThumb;
        }

        public void setInvisibleThumb(boolean invisibleThumb) {
            this.invisibleThumb = invisibleThumb;
            invalidate();
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final List<Thumb> thumbs = new ArrayList<>();
    private int min = 0;
    private int max = 100;
    /**
     * The track and every thumb's drawables start as null, so nothing is drawn until they are set
     * in code, whereas the library takes default drawables from its style.
     */
    private Drawable track;
    private OnThumbValueChangeListener valueListener;
    private OnTrackingChangeListener trackingListener;
    private Thumb dragged;

    public MultiSlider(Context context) {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // thumbNumber is the only layout attribute read here; others the library reads, such as
        // the scale bounds, are ignored, so min and max stay at 0 and 100 until set in code.
        int count = attrs == null ? 2 : Math.max(1, attrs.getAttributeIntValue(RES_AUTO, "thumbNumber", 2));
        for (int i = 0; i < count; i++) {
            Thumb thumb = new Thumb();
            thumb.value = count == 1 ? min : min + (max - min) * i / (count - 1);
            thumbs.add(thumb);
        }
    }

    public Thumb getThumb(int pos) {
        return thumbs.get(pos);
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
        if (max < min) {
            max = min;
        }
        keepValuesInRange();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        if (min > max) {
            min = max;
        }
        keepValuesInRange();
    }

    private void keepValuesInRange() {
        for (Thumb thumb : thumbs) {
            thumb.value = Math.max(min, Math.min(max, thumb.value));
        }
        invalidate();
    }

    public void setTrackDrawable(Drawable track) {
        this.track = track;
        invalidate();
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        valueListener = listener;
    }

    public void setOnTrackingChangeListener(OnTrackingChangeListener listener) {
        trackingListener = listener;
    }

    private int trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private int xOf(int value) {
        return getPaddingLeft() + (max == min ? 0 : (int) ((long) (value - min) * trackWidth() / (max - min)));
    }

    private int valueAt(float x) {
        return min + Math.round((x - getPaddingLeft()) * (max - min) / (float) trackWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (track != null) {
            track.setBounds(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom);
            track.draw(canvas);
        }
        int from = getPaddingLeft();
        for (Thumb thumb : thumbs) {
            int x = xOf(thumb.value);
            if (thumb.range != null) {
                thumb.range.setBounds(from, top, x, bottom);
                thumb.range.draw(canvas);
            }
            if (thumb.thumb != null && !thumb.invisibleThumb) {
                int half = thumb.thumbOffset > 0 ? thumb.thumbOffset : thumb.thumb.getIntrinsicWidth() / 2;
                thumb.thumb.setBounds(x - half, top, x + half, bottom);
                thumb.thumb.draw(canvas);
            }
            from = x;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = nearestThumb(event.getX());
                if (dragged == null) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                if (trackingListener != null) {
                    trackingListener.onStartTrackingTouch(this, dragged, dragged.value);
                }
                drag(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    drag(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        drag(event.getX());
                    }
                    Thumb thumb = dragged;
                    dragged = null;
                    if (trackingListener != null) {
                        trackingListener.onStopTrackingTouch(this, thumb, thumb.value);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private Thumb nearestThumb(float x) {
        Thumb nearest = null;
        float distance = Float.MAX_VALUE;
        for (Thumb thumb : thumbs) {
            float d = Math.abs(xOf(thumb.value) - x);
            if (thumb.enabled && !thumb.invisibleThumb && d < distance) {
                nearest = thumb;
                distance = d;
            }
        }
        return nearest;
    }

    private void drag(float x) {
        int index = thumbs.indexOf(dragged);
        int low = index > 0 ? thumbs.get(index - 1).value : min;
        int high = index < thumbs.size() - 1 ? thumbs.get(index + 1).value : max;
        dragged.setValue(Math.max(low, Math.min(high, valueAt(x))));
    }
}
