package com.garsatix.on.slide.number;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garsatix.on.R;

import java.util.TimerTask;

/**
 * Vertical wheel of the adapter's items; the item in the middle band is the selected one.
 * totalScrollY is the scroll in px away from initPosition, so the middle item is initPosition +
 * round(totalScrollY / itemHeight), taken modulo the count when the wheel loops (the default).
 * A drag moves it, a fling keeps it rolling (InertiaTimerTask, then message 2000), and it always
 * eases onto the nearest item (SmoothScrollTimerTask, then message 3000, which reports the
 * selection). The timer tasks run every 10 ms on the main thread.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    notifyScrolling();
                    invalidate();
                    break;
                case 2000:
                    smoothScroll();
                    break;
                case 3000:
                    onSettled();
                    break;
            }
        }
    };

    float totalScrollY;
    boolean isLoop = true;
    float itemHeight;
    int initPosition;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private String label;
    private final Paint outerPaint;
    private final Paint centerPaint;
    private final Paint labelPaint;
    private final Paint dividerPaint;
    private final GestureDetector gestureDetector;
    private TimerTask mFuture;
    private float lastY;
    private int lastScrolled = -1;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            TimerTask task = mFuture;
            if (task == null) {
                return;
            }
            task.run();
            // A task that finished has called cancelFuture, which cleared mFuture.
            if (mFuture == task) {
                handler.postDelayed(this, 10);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        itemHeight = textSize * 2.2f;

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setTextSize(textSize);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(ContextCompat.getColor(context, R.color.text_color_9));

        centerPaint = new Paint(outerPaint);
        centerPaint.setColor(ContextCompat.getColor(context, R.color.text_color_2));

        labelPaint = new Paint(centerPaint);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTextSize(textSize * 0.8f);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.line_color));

        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    public final void setAdapter(WheelAdapter adapter) {
        // The selection is kept where the new list allows it.
        int current = this.adapter == null ? initPosition : getCurrentItem();
        this.adapter = adapter;
        setCurrentItem(current);
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public final void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /**
     * Text drawn to the right of the selected item, such as a unit.
     */
    public final void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Moves to index without animation and without telling the listener. Without looping, the
     * index is clamped into the list.
     */
    public final void setCurrentItem(int index) {
        cancelFuture();
        int count = getItemsCount();
        if (count > 0) {
            index = isLoop ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        }
        initPosition = index;
        totalScrollY = 0;
        lastScrolled = index;
        invalidate();
    }

    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    void cancelFuture() {
        mFuture = null;
        handler.removeCallbacks(mTick);
    }

    private void schedule(TimerTask task) {
        cancelFuture();
        mFuture = task;
        handler.post(mTick);
    }

    /**
     * Starts a fling with the finger's vertical speed in px per second.
     */
    void scrollBy(float velocityY) {
        schedule(new InertiaTimerTask(this, velocityY));
    }

    /**
     * Eases to the item line nearest to the current scroll.
     */
    private void smoothScroll() {
        float rest = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        int offset = (int) (rest > itemHeight / 2 ? itemHeight - rest : -rest);
        schedule(new SmoothScrollTimerTask(this, offset));
    }

    /**
     * The wheel has stopped: the scroll is folded into initPosition and the listener is told.
     */
    private void onSettled() {
        int current = getCurrentItem();
        initPosition = current;
        totalScrollY = 0;
        invalidate();
        if (onItemSelectedListener != null && getItemsCount() > 0) {
            onItemSelectedListener.onItemSelected(current);
        }
    }

    private void notifyScrolling() {
        int current = getCurrentItem();
        if (current != lastScrolled && getItemsCount() > 0) {
            lastScrolled = current;
            onItemScrolling(current);
        }
    }

    /**
     * Called while the wheel moves, each time another item reaches the middle.
     */
    protected void onItemScrolling(int index) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += lastY - event.getRawY();
                lastY = event.getRawY();
                if (!isLoop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                notifyScrolling();
                invalidate();
                break;
            default:
                // After a fling the inertia task settles the wheel itself.
                if (!flung) {
                    smoothScroll();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float bandTop = centerY - itemHeight / 2;
        float bandBottom = centerY + itemHeight / 2;
        canvas.drawLine(0, bandTop, getWidth(), bandTop, dividerPaint);
        canvas.drawLine(0, bandBottom, getWidth(), bandBottom, dividerPaint);
        if (count == 0) {
            return;
        }
        int shift = (int) Math.floor(totalScrollY / itemHeight);
        float rest = totalScrollY - shift * itemHeight;
        int half = (int) (getHeight() / itemHeight / 2) + 1;
        for (int i = -half; i <= half + 1; i++) {
            int index = initPosition + shift + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - rest;
            boolean selected = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = selected ? centerPaint : outerPaint;
            String text = getContentText(adapter.getItem(index));
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, paint);
            if (selected && label != null) {
                canvas.drawText(label, centerX + paint.measureText(text) / 2 + itemHeight / 4, baseline, labelPaint);
            }
        }
    }

    private String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }
}
