// Stand-in for the CrystalRangeSeekbar library (com.crystal.crystalrangeseekbar): no registry
// reachable here serves it. A two-thumb range slider written from the app's calls: set the bounds,
// set the start values and apply() them; dragging moves the nearer thumb. The listener gets whole
// numbers (Long), on every change and once when it is set.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {

    private static final int NONE = 0, MIN = 1, MAX = 2, EITHER = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float minValue = 0;
    private float maxValue = 100;
    private float startMin = -Float.MAX_VALUE;
    private float startMax = Float.MAX_VALUE;
    private float selectedMin = 0;
    private float selectedMax = 100;
    private int activeThumb = NONE;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Thumb size is fixed at 10dp and no custom XML attributes are read, so bounds, colours or
        // thumb sizes set in a layout have no effect here, unlike the library, which takes them
        // from its styled attributes.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        minValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        maxValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        startMin = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        startMax = value;
        return this;
    }

    /** Commits the bounds and start values and reports the range. */
    public void apply() {
        selectedMax = clamp(startMax, minValue, maxValue);
        selectedMin = clamp(startMin, minValue, selectedMax);
        invalidate();
        notifyListener();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(event.getX() - xOf(selectedMin));
                float toMax = Math.abs(event.getX() - xOf(selectedMax));
                if (toMin < toMax) {
                    activeThumb = MIN;
                } else if (toMin > toMax) {
                    activeThumb = MAX;
                } else {
                    // Both thumbs in one place: the direction of the drag picks one.
                    activeThumb = value < selectedMin ? MIN : value > selectedMax ? MAX : EITHER;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activeThumb = NONE;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float value) {
        if (activeThumb == EITHER && value != selectedMin) {
            activeThumb = value < selectedMin ? MIN : MAX;
        }
        if (activeThumb == MIN) {
            selectedMin = clamp(value, minValue, selectedMax);
        } else if (activeThumb == MAX) {
            selectedMax = clamp(value, selectedMin, maxValue);
        } else {
            return;
        }
        invalidate();
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(Long.valueOf(Math.round(selectedMin)), Long.valueOf(Math.round(selectedMax)));
        }
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float usableWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        return left() + (span > 0 ? (value - minValue) / span : 0) * usableWidth();
    }

    private float valueAt(float x) {
        float width = usableWidth();
        float ratio = width > 0 ? (x - left()) / width : 0;
        return minValue + clamp(ratio, 0, 1) * (maxValue - minValue);
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (200 * getResources().getDisplayMetrics().density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        // Track and thumb colours are fixed greys with no setters, unlike the library, whose bar,
        // highlight and thumb colours can be set.
        paint.setColor(0xFFC2C2C2);
        canvas.drawLine(left(), y, left() + usableWidth(), y, paint);
        paint.setColor(0xFF7B7B7B);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(xOf(selectedMax), y, thumbRadius, paint);
    }
}
