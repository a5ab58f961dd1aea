package com.garsatix.on.download;

import android.widget.TextView;

import org.xutils.common.Callback;

import java.io.File;

/**
 * Receives the events of one download (DLManager.startDownload), with the view that shows it
 * and its DLInfo.
 */
public abstract class DLHolder implements Callback.ProgressCallback<File> {

    protected TextView mView;
    protected DLInfo mDLInfo;

    public DLHolder(TextView view, DLInfo info) {
        mView = view;
        mDLInfo = info;
    }

    public abstract void onLoading(long total, long current);

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        onLoading(total, current);
    }

    @Override
    public void onFinished() {
    }
}
