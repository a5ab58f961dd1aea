/*
 * Item decoration that reads each visible child's AreaCodeItem through the adapter. getItemOffsets
 * leaves a gap the height of a header above each head row, and onDraw paints that group's bar into
 * the gap beneath the rows. onDrawOver paints the first visible row's group bar over everything at
 * the top padding, so the current letter stays shown while scrolling.
 */
package com.garsatix.on.widget.area;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Group headers of an AreaCodeAdapter list: a bar of the given height and colours with the group
 * name above each group's head row, and the current group's bar held at the top of the list.
 */
public class HeaderView extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mBackgroundPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeaderView(int height, int backgroundColor, int textSize, int textColor) {
        mHeight = height;
        mBackgroundPaint.setColor(backgroundColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);
    }

    /**
     * Returns null for a child with no adapter position, such as one being removed, or when the
     * adapter is not an AreaCodeAdapter. Callers then reserve and draw nothing for that child.
     */
    private static AreaCodeItem itemOf(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || !(adapter instanceof AreaCodeAdapter)) {
            return null;
        }
        return ((AreaCodeAdapter) adapter).getItem(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AreaCodeItem item = itemOf(parent, view);
        outRect.set(0, item != null && item.isHead() ? mHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            AreaCodeItem item = itemOf(parent, child);
            if (item != null && item.isHead()) {
                drawHeader(c, parent, child.getTop() - mHeight, item.getGroupName());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // An empty list gets no pinned bar.
        if (parent.getChildCount() == 0) {
            return;
        }
        AreaCodeItem item = itemOf(parent, parent.getChildAt(0));
        if (item != null) {
            drawHeader(c, parent, parent.getPaddingTop(), item.getGroupName());
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, float top, String name) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight, mBackgroundPaint);
        // ascent is negative, so this centres the text vertically. With ascent -28 and descent 7,
        // the baseline sits 10.5 px below the bar's middle.
        float baseline = top + mHeight / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // The text is indented by half the bar height from the left padding.
        c.drawText(name, parent.getPaddingLeft() + mHeight / 2f, baseline, mTextPaint);
    }
}
