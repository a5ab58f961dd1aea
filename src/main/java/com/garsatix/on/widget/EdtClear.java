/*
 * Edit text whose end compound drawable doubles as a clear button: updateClear adds or removes it
 * on every text or focus change, and onTouchEvent treats a release over it as a request to empty
 * the field.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Edit text with a clear button at its end. The button shows while the field has focus and
 * text; a tap on it empties the field.
 */
public class EdtClear extends AppCompatEditText {

    private final Drawable mClear;

    public EdtClear(Context context) {
        this(context, null);
    }

    public EdtClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mutate keeps the tint and bounds set below off other users of the same icon.
        mClear = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel).mutate();
        int size = (int) (getTextSize() * 1.2f);
        mClear.setBounds(0, 0, size, size);
        mClear.setTint(getCurrentHintTextColor());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClear();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClear();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    private void updateClear() {
        // The constructor of the super class may set text before mClear exists.
        if (mClear == null) {
            return;
        }
        boolean show = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables as they are and only swaps the end slot.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? mClear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the end slot; comparing it with mClear makes this act only while the button
        // is shown.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] == mClear) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // The hit zone is measured from the end edge: an icon of 24, end padding of 16 and
            // drawable padding of 8 make 48 px, so on a 300 px wide left-to-right field any x from
            // 252 counts, and in right-to-left any x up to 48.
            int edge = mClear.getBounds().width() + getPaddingEnd() + getCompoundDrawablePadding();
            if (rtl ? x <= edge : x >= getWidth() - edge) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
