/*
 * Receives xUtils download callbacks for one download. Each stage is mirrored in a private state
 * field, and the waiting, started, success and error stages are also shown as plain text on an
 * optional TextView. An optional DLListener hears only waiting, success (with the saved file path)
 * and error; start, progress and cancellation are not forwarded.
 */
package com.garsatix.on.download;

import android.widget.TextView;

import java.io.File;

import org.xutils.common.Callback;

public class DLHolderEx extends DLHolder {

    private DLState mDLState = DLState.NONE;
    private DLListener mListener;
    private TextView mTextView ;
    private String mPath;

    public DLHolderEx(TextView tv, DLInfo info) {
        super(tv, info);
        mTextView = tv;
    }

    public DLHolderEx(TextView tv, DLInfo info, DLListener listener) {
        super(tv, info);
        mTextView = tv;
        mListener = listener;
    }

    @Override
    public void onWaiting() {
        DLLogs.i("onWaiting");
        if (mTextView != null) {
            mTextView.setText("Waiting");
        }
        mDLState = DLState.WAITING;
        if (mListener != null) {
            mListener.onWaiting();
        }
    }

    @Override
    public void onStarted() {
        DLLogs.i("onStarted");
        if (mTextView != null) {
            mTextView.setText("Started");
        }
        mDLState = DLState.STARTED;
    }

    /**
     * The progress values are not used here: only the state changes, and the label keeps its last
     * text.
     */
    @Override
    public void onLoading(long total, long current) {
        DLLogs.i("onLoading");
        mDLState = DLState.LOADING;
    }

    @Override
    public void onSuccess(File result) {
        DLLogs.i("onSuccess");
        if (mTextView != null) {
            mTextView.setText("Success");
        }
        // The downloaded file's path is kept in mPath and also passed to the listener.
        mPath = result.getPath();
        mDLState = DLState.SUCCESS;
        if (mListener != null) {
            mListener.onSuccess(mPath);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError) {
        DLLogs.e("onError");
        if (mTextView != null) {
            mTextView.setText("Error");
        }
        if (mListener != null) {
            mListener.onError(ex);
        }
        // The state turns to ERROR only after the listener has returned.
        mDLState = DLState.ERROR;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        DLLogs.i("onCancelled");
        mDLState = DLState.CANCELED;
    }

    public interface DLListener {
        void onWaiting();
        void onSuccess(String path);
        void onError(Throwable ex);
    }

    public enum DLState {
        NONE,
        WAITING,
        STARTED,
        LOADING,
        SUCCESS,
        ERROR,
        CANCELED
    }

}
