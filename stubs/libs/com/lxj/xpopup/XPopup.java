/* Stand-in for XPopup (com.lxj.xpopup), not served here: only the members the app calls. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

public class XPopup {
    /**
     * Options for a popup. This stand-in neither drags a popup nor moves it above the keyboard;
     * the app turns both off.
     */
    public static class Builder {
        private boolean mShadowBg = true;

        public Builder(Context context) {
        }

        public Builder enableDrag(boolean enable) {
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            mShadowBg = hasShadowBg;
            return this;
        }

        public Builder moveUpToKeyboard(boolean move) {
            return this;
        }

        public BottomPopupView asCustom(BottomPopupView popup) {
            popup.setBackgroundColor(mShadowBg ? 0x80000000 : 0);
            return popup;
        }
    }
}
