/*
 * Draws index letters in a column of fixed-height cells, centred vertically in the view, and maps
 * touches back to a cell. The height it requests is one cell per letter; setIndexList swaps the
 * letters and remeasures. mSelected holds the cell last reported in the current gesture, so
 * sliding within one cell does not repeat the callback.
 */
package com.garsatix.on.widget.area;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garsatix.on.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Column of index letters at the right edge. Touching or sliding over it reports each letter the
 * finger reaches.
 */
public class RightView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mCellHeight;
    private List<String> mIndexList = new ArrayList<>();
    /**
     * -1 means nothing has been reported in this gesture. It is reset on up or cancel, so touching
     * the same letter again reports it.
     */
    private int mSelected = -1;
    private OnSelectedListener mListener;

    public RightView(Context context) {
        this(context, null);
    }

    public RightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Each cell is 18 dp tall; the same distance also places the letters' centre line from the
        // right edge.
        mCellHeight = 18 * density;
        mPaint.setTextSize(12 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(ContextCompat.getColor(context, R.color.text_color_6));
    }

    public void setIndexList(List<String> indexList) {
        mIndexList = indexList;
        requestLayout();
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mCellHeight * mIndexList.size()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() - mCellHeight;
        // This is the same offset onTouchEvent computes, and the two must stay equal for touches
        // to land on the drawn letters.
        float top = (getHeight() - mCellHeight * mIndexList.size()) / 2;
        for (int i = 0; i < mIndexList.size(); i++) {
            float baseline = top + mCellHeight * (i + 0.5f) - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mIndexList.get(i), x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float top = (getHeight() - mCellHeight * mIndexList.size()) / 2;
                // With a height of 500 px, 10 letters and 18 px cells, top is 160, so a touch at y
                // 200 gives (200 - 160) / 18 = 2, the third letter.
                int index = (int) ((event.getY() - top) / mCellHeight);
                if (index >= 0 && index < mIndexList.size() && index != mSelected) {
                    mSelected = index;
                    if (mListener != null) {
                        mListener.onSelected(mIndexList.get(index));
                    }
                }
                // Consuming the down event keeps the gesture's move events coming here.
                return true;
            default:
                mSelected = -1;
                return true;
        }
    }

    public interface OnSelectedListener {
        void onSelected(String index);
    }
}
