/*
 * An EditText that tells a listener when the back key is released while it has focus, the key that
 * usually closes the soft keyboard. onKeyPreIme sees the key before the input method does, calls
 * the listener set through setOnKeyBoardHideListener, and leaves the event unconsumed.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class TextEditTextView extends AppCompatEditText {

    public TextEditTextView(Context context) {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /* 监听软键盘的隐藏事件 */

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of back is reported, so one press gives one callback. super still runs,
        // and returning false lets the input method handle the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            super.onKeyPreIme(keyCode, event);
            if (onKeyBoardHideListener != null) {
                onKeyBoardHideListener.onKeyHide(keyCode, event);
            }
            return false;
        } else {
            return super.onKeyPreIme(keyCode, event);
        }

    }


    OnKeyBoardHideListener onKeyBoardHideListener;

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener onKeyBoardHideListener) {
        this.onKeyBoardHideListener = onKeyBoardHideListener;
    }

    public interface OnKeyBoardHideListener {
        void onKeyHide(int keyCode, KeyEvent event);
    }

}
