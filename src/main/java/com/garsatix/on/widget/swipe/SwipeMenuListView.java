/*
 * Each gesture is sorted between the list and one row. On a down, startTouch picks the swipeable
 * row under the finger and may close the open row. checkSwipe turns a sideways move into a swipe,
 * and onTouchEvent then drags that row and settles it open or closed on release. SwipeRow holds
 * the offset that shifts both its content and its menu, and MenuAdapter wraps the given adapter so
 * every child of the list is a SwipeRow. The touch code, smoothOpenMenu, button clicks and the
 * adapter all share mOpenRow, the one row taken as open.
 */
package com.garsatix.on.widget.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List whose rows slide sideways to uncover a menu of buttons made by the menu creator. With
 * direction 1 a row is swiped to the left and the menu sits at its right end; with -1 the other
 * way round. A row opens when it is let go more than half way, or by smoothOpenMenu. Only one row
 * is open at a time; touching anywhere but its menu closes it. A button tap calls the listener
 * with the row's position; the row closes unless the listener returns true. A SwipeBaseAdapter can
 * keep rows from swiping.
 */
public class SwipeMenuListView extends ListView {

    /**
     * The direction value is also a sign: a row's menu sits at offset + direction * menuWidth, and
     * an open row rests at -direction * menuWidth, so with direction 1 and a 200 px menu the open
     * offset is -200.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Each SwipeRow copies this when it is built, so a later change only affects rows built after
     * it.
     */
    private int mDirection = DIRECTION_LEFT;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The touched row's offset at the down; each move adds the finger's sideways distance to it,
     * so dragging a row that is already open continues from its open position.
     */
    private float mStartOffset;
    private boolean mSwiping;
    /**
     * A touch that only closed the open row; the rest of its gesture is swallowed.
     */
    private boolean mClosingTouch;
    /**
     * Null when no swipeable row is under the finger; checkSwipe never starts a swipe without this
     * row.
     */
    private SwipeRow mTouchRow;
    private SwipeRow mOpenRow;
    /**
     * Kept because super holds the MenuAdapter wrapper; isSwipeable needs the caller's adapter to
     * check for SwipeBaseAdapter.
     */
    private ListAdapter mInnerAdapter;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mInnerAdapter = adapter;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Opens the menu of the row at position, if that row is on screen.
     */
    public void smoothOpenMenu(int position) {
        // getChildAt returns null for an index outside the visible children, so a position off
        // screen fails the instanceof check and nothing opens.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeRow && ((SwipeRow) child).isSwipeable()) {
            if (mOpenRow != null && mOpenRow != child) {
                mOpenRow.animateTo(false);
            }
            mOpenRow = (SwipeRow) child;
            mOpenRow.animateTo(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            // Intercepting the down keeps the rows' own views from seeing a touch that only closes
            // a row; onTouchEvent then swallows the rest of that gesture.
            if (mClosingTouch) {
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipe(ev)) {
            // Once a swipe starts, the rest of the gesture comes to onTouchEvent here instead of
            // going to the row's views.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mClosingTouch) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mClosingTouch = false;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && (mSwiping || checkSwipe(ev))) {
            // mTouchRow is not null here, because checkSwipe sets mSwiping only when it has a row.
            // setOffset clamps the value: with direction 1, a 200 px menu, a start of 0 and a
            // finger 250 px to the left, -250 becomes -200.
            mTouchRow.setOffset(mStartOffset + ev.getX() - mDownX);
            return true;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSwiping) {
            mSwiping = false;
            // The row opens past half the menu width: with a 200 px menu, an offset of -120 opens
            // it and -90 closes it.
            boolean open = Math.abs(mTouchRow.offset) > mTouchRow.menuWidth / 2f;
            mTouchRow.animateTo(open);
            mOpenRow = open ? mTouchRow : null;
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        mClosingTouch = false;
        // pointToPosition gives -1 off any row, which makes the index negative; getChildAt then
        // returns null and no row is touched.
        View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
        mTouchRow = child instanceof SwipeRow && ((SwipeRow) child).isSwipeable() ? (SwipeRow) child : null;
        if (mOpenRow != null) {
            // A touch on the open row's buttons goes to them; any other touch closes the row.
            if (mOpenRow == mTouchRow && mOpenRow.isOnMenu(mDownX)) {
                // A touch on the open row's buttons leaves the row open so the click reaches the
                // button, and a drag from there starts at the open offset.
                mStartOffset = mOpenRow.offset;
                return;
            }
            mOpenRow.animateTo(false);
            mOpenRow = null;
            mClosingTouch = true;
            return;
        }
        // With no row open, the swipe starts from the row's current offset, which is usually 0.
        mStartOffset = mTouchRow == null ? 0 : mTouchRow.offset;
    }

    /**
     * Starts a swipe once the finger has moved sideways past the touch slop.
     */
    private boolean checkSwipe(MotionEvent ev) {
        if (mSwiping) {
            return true;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // The move has to pass the slop and be at least as sideways as it is vertical: with a slop
        // of 16, dx 20 and dy 25 stay a scroll.
        if (mTouchRow == null || mClosingTouch || Math.abs(dx) < mTouchSlop || Math.abs(dx) < Math.abs(dy)) {
            return false;
        }
        mSwiping = true;
        if (getParent() != null) {
            // Stops parent views from taking the rest of the gesture once the row is being
            // dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The list drops its pending press and click.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Going through super keeps the cancel out of this class's onTouchEvent, so the swipe
        // logic does not run on it again.
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private void onMenuClick(SwipeRow row, int index) {
        // With no listener set, every button tap closes the row.
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            row.animateTo(false);
            if (mOpenRow == row) {
                mOpenRow = null;
            }
        }
    }

    /**
     * A row: the adapter's view over the menu buttons, both moved by the same offset.
     */
    private class SwipeRow extends FrameLayout {
        final SwipeMenu menu;
        final LinearLayout menuView;
        /**
         * The sum of the button widths in px. A menu with no buttons gives 0, and isSwipeable then
         * rejects the row.
         */
        final int menuWidth;
        final int direction;
        View content;
        /**
         * Stays -1 until getView binds the row; isSwipeable passes this value to the
         * SwipeBaseAdapter.
         */
        int position = -1;
        /**
         * Kept within [-menuWidth, 0] for direction 1 and [0, menuWidth] for -1 by setOffset.
         */
        float offset;
        private ValueAnimator mAnimator;

        SwipeRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            direction = mDirection;
            menuView = new LinearLayout(getContext());
            int width = 0;
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                // A size of 0 or less keeps the TextView's default text size.
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(v -> onMenuClick(this, index));
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            menuWidth = width;
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    direction == DIRECTION_LEFT ? Gravity.END : Gravity.START));
            // Runs last because setContent calls setOffset, which needs menuView and menuWidth to
            // be set already.
            setContent(content);
        }

        void setContent(View view) {
            // When the inner adapter hands back the same view it was given, it stays in place and
            // is not added a second time.
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Applied again so that new content takes the row's current translation.
            setOffset(offset);
        }

        boolean isSwipeable() {
            return menuWidth > 0 && (!(mInnerAdapter instanceof SwipeBaseAdapter)
                    || ((SwipeBaseAdapter) mInnerAdapter).getSwipeEnableByPosition(position));
        }

        boolean isOnMenu(float x) {
            // With direction 1 the menu covers the last menuWidth px of the row's width: for a
            // width of 1080 and a 200 px menu, any x of 880 or more.
            return direction == DIRECTION_LEFT ? x >= getWidth() - menuWidth : x <= menuWidth;
        }

        void setOffset(float x) {
            offset = direction == DIRECTION_LEFT ? Math.max(-menuWidth, Math.min(0, x)) : Math.max(0, Math.min(menuWidth, x));
            content.setTranslationX(offset);
            // The menu starts just outside the row and comes in with the content.
            menuView.setTranslationX(offset + direction * menuWidth);
        }

        void animateTo(boolean open) {
            if (mAnimator != null) {
                // Cancels any running animation first so two animations don't set the same row's
                // offset at once.
                mAnimator.cancel();
            }
            // Animates from wherever the row is now to 0 when closing, or to -direction *
            // menuWidth when opening.
            mAnimator = ValueAnimator.ofFloat(offset, open ? -direction * menuWidth : 0);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
            mAnimator.start();
        }
    }

    /**
     * Wraps each of the adapter's views in a SwipeRow; everything else is the adapter's.
     */
    private class MenuAdapter extends BaseAdapter {
        final ListAdapter mInner;

        MenuAdapter(ListAdapter inner) {
            mInner = inner;
        }

        @Override
        public int getCount() {
            return mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mInner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mInner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mInner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mInner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mInner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mInner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mInner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mInner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            // The inner adapter gets the row's old content as its convertView, so it can reuse
            // that view.
            View content = mInner.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    // The buttons are built only when a row is created; a reused row keeps the
                    // menu it was made with.
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(content, menu);
            } else {
                row.setContent(content);
            }
            // A reused row shows another item closed.
            if (row.position != position) {
                if (row == mOpenRow) {
                    mOpenRow = null;
                }
                row.setOffset(0);
            }
            row.position = position;
            return row;
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * index is the button's place in the menu. Returning true keeps the row open.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
