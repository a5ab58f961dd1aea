/*
 * Item decoration in two steps: getItemOffsets reserves mHeight px after every item but the last,
 * and onDraw paints a rectangle into exactly that gap, so the two methods must keep the same skip
 * rule and orientation test.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garsatix.on.R;

/**
 * Line between the items of a RecyclerView list, none after the last. orientation is the list's:
 * 1 (vertical) draws a line of height px below each item, 0 (horizontal) one of that width to the
 * right of each item.
 */
public class DividerLine extends RecyclerView.ItemDecoration {

    /**
     * Any value other than 1 is treated as horizontal.
     */
    private final int mOrientation;
    private final int mHeight;
    private final Paint mPaint = new Paint();

    /**
     * A 1 px line in the line colour.
     */
    public DividerLine(Context context, int orientation) {
        this(context, orientation, 1, ContextCompat.getColor(context, R.color.line_color));
    }

    public DividerLine(Context context, int orientation, int height, int color) {
        mOrientation = orientation;
        mHeight = height;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views being removed; the item at getItemCount() - 1 is the last, so a
        // 5 item list gets lines after positions 0 to 3.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.setEmpty();
        } else if (mOrientation == 1) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            if (mOrientation == 1) {
                // Adding the translation keeps the line under its item while item animations move
                // it.
                float top = child.getBottom() + child.getTranslationY();
                // The line spans the list's width inside its side padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight, mPaint);
            } else {
                // Horizontal lists mirror this: mHeight becomes the line's width, and the line
                // spans the height inside the top and bottom padding.
                float left = child.getRight() + child.getTranslationX();
                c.drawRect(left, parent.getPaddingTop(), left + mHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
