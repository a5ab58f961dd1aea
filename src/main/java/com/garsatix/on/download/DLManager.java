/*
 * Starts HTTP downloads through xUtils and mirrors each one's life in a DLInfo row of download.db.
 * startDownload cancels any running download with the same label and absolute path, finds or
 * creates the row, marks it WAITING, then issues the GET with a DLCallback. That callback writes
 * each event's state, progress and length to the row before passing the event on to the caller's
 * DLHolder. mRunning maps "label|path" keys to the live callback under the manager's lock, and
 * onFinished drops an entry only while it still holds the same callback.
 */
package com.garsatix.on.download;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads files with xUtils3 and keeps each one as a DLInfo row (download.db) whose state
 * follows the download. A new start of the same label and path cancels the running one.
 */
public class DLManager {

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static DLManager instance;

    private DbManager db;
    /**
     * At most one callback per key; the key is label, "|" and absolute path.
     */
    private final Map<String, DLCallback> mRunning = new HashMap<>();

    static {
        // Runs when the class loads, so the DLState column can be converted before any DLInfo row
        // is read or written.
        ColumnConverterFactory.registerColumnConverter(DLState.class, new DLStateConverter());
    }

    private DLManager() {
    }

    public static synchronized DLManager getInstance() {
        if (instance == null) instance = new DLManager();
        return instance;
    }

    public synchronized void startDownload(String url, String label, String savePath, boolean autoResume,
                                           boolean autoRename, DLHolder holder) throws DbException {
        File file = new File(savePath);
        File dir = file.getParentFile();
        // Creates missing parent folders so the download can be written to savePath.
        if (dir != null && !dir.exists()) dir.mkdirs();
        String path = file.getAbsolutePath();
        // Example: label "fw" and path "/sdcard/a.bin" give the key "fw|/sdcard/a.bin", so a
        // second start with the same pair cancels the first.
        String key = label + "|" + path;
        DLCallback running = mRunning.remove(key);
        if (running != null && running.cancelable != null) running.cancelable.cancel();

        // Reuses the existing row for this label and path, so repeating a download updates one row
        // instead of adding another.
        DLInfo info = getDb().selector(DLInfo.class).where("label", "=", label).and("fileSavePath", "=", path).findFirst();
        if (info == null) {
            info = new DLInfo();
            info.setLabel(label);
            info.setFileSavePath(path);
        }
        info.setUrl(url);
        info.setState(DLState.WAITING);
        getDb().saveOrUpdate(info);
        DLLogs.i("startDownload:" + url + " -> " + path);

        RequestParams params = new RequestParams(url);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        params.setSaveFilePath(path);
        params.setCancelFast(true);
        DLCallback callback = new DLCallback(key, info, holder);
        // Registered before the request goes out; cancelable is filled in once get returns.
        mRunning.put(key, callback);
        callback.cancelable = x.http().get(params, callback);
    }

    private DbManager getDb() throws DbException {
        // Opens download.db at version 1 on first use and keeps it.
        if (db == null) db = x.getDb(new DbManager.DaoConfig().setDbName("download.db").setDbVersion(1));
        return db;
    }

    /**
     * Writes only state, progress and fileLength, so the url saved by startDownload is left as it
     * is. A DbException is only logged, so the event still reaches the holder.
     */
    private synchronized void save(DLInfo info, DLState state) {
        info.setState(state);
        try {
            getDb().update(info, "state", "progress", "fileLength");
        } catch (DbException e) {
            DLLogs.e("save:" + e.getMessage());
        }
    }

    // Records each event in the DLInfo row, then hands it to the holder
    private class DLCallback implements Callback.ProgressCallback<File> {
        private final String key;
        private final DLInfo info;
        private final DLHolder holder;
        private Callback.Cancelable cancelable;

        DLCallback(String key, DLInfo info, DLHolder holder) {
            this.key = key;
            this.info = info;
            this.holder = holder;
        }

        @Override
        public void onWaiting() {
            save(info, DLState.WAITING);
            // The holder is optional; without one the events are still recorded in the row.
            if (holder != null) holder.onWaiting();
        }

        @Override
        public void onStarted() {
            save(info, DLState.STARTED);
            if (holder != null) holder.onStarted();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            info.setFileLength(total);
            // Example: total 2000 and current 500 give 500 * 100 / 2000 = 25; an unknown length
            // (total 0 or below) gives 0. The product is computed in long before the cast.
            info.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
            save(info, DLState.LOADING);
            if (holder != null) holder.onLoading(total, current, isDownloading);
        }

        @Override
        public void onSuccess(File result) {
            info.setProgress(100);
            save(info, DLState.SUCCESS);
            if (holder != null) holder.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            save(info, DLState.ERROR);
            if (holder != null) holder.onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            save(info, DLState.CANCELED);
            if (holder != null) holder.onCancelled(cex);
        }

        @Override
        public void onFinished() {
            synchronized (DLManager.this) {
                // Only removes the entry if it is still this callback, so an old download that was
                // cancelled does not remove the newer one started under the same key.
                if (mRunning.get(key) == this) mRunning.remove(key);
            }
            if (holder != null) holder.onFinished();
        }
    }
}
