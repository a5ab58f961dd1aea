package com.garsatix.on.widget.prompt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small centred prompt over the screen. Type 1 is a loading prompt that stays until dismissed;
 * type 2 (success, with a tick) and type 3 (failure or notice, with a mark) close by themselves
 * after the tip time, 2000 ms unless set. The screen behind is dimmed unless setNoShadowTheme
 * was called for this show.
 */
public class PromptView extends Dialog {

    private static final int DEFAULT_TIP_TIME = 2000;

    private final ProgressBar mProgress;
    private final TextView mMark;
    private final TextView mMsg;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoDismiss = () -> {
        if (isShowing()) {
            dismiss();
        }
    };
    private int mType = 1;
    private int mTipTime = DEFAULT_TIP_TIME;
    private boolean mNoShadow;

    public PromptView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        mProgress = new ProgressBar(context);
        layout.addView(mProgress);
        mMark = new TextView(context);
        mMark.setTextColor(Color.WHITE);
        mMark.setTextSize(32);
        layout.addView(mMark);
        mMsg = new TextView(context);
        mMsg.setTextColor(Color.WHITE);
        mMsg.setGravity(Gravity.CENTER);
        mMsg.setPadding(0, (int) (8 * density), 0, 0);
        layout.addView(mMsg);

        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    /**
     * type 1 loading, 2 success, 3 failure or notice.
     */
    public PromptView setMsgAndType(String msg, int type) {
        mType = type;
        mMsg.setText(msg);
        mProgress.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        mMark.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        mMark.setText(type == 2 ? "\u2713" : "!");
        return this;
    }

    /**
     * No dimming behind the next show.
     */
    public PromptView setNoShadowTheme() {
        mNoShadow = true;
        return this;
    }

    /**
     * How long the next success or failure prompt stays, in ms.
     */
    public PromptView setTipTime(int time) {
        mTipTime = time;
        return this;
    }

    @Override
    public void show() {
        mHandler.removeCallbacks(mAutoDismiss);
        if (mNoShadow) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        super.show();
        if (mType != 1) {
            mHandler.postDelayed(mAutoDismiss, mTipTime);
        }
        mNoShadow = false;
        mTipTime = DEFAULT_TIP_TIME;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mAutoDismiss);
    }
}
