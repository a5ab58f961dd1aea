/*
 * Holds one download as a row of the "download" table, with its label, url, target path, state,
 * percent progress and file length, read and written through the xUtils DbManager by these column
 * names.
 */
package com.garsatix.on.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One download as stored in DLManager's database: what, where to, how far, and its state.
 */
@Table(name = "download")
public class DLInfo {

    /**
     * Marked as the table's id column; DLManager's saveOrUpdate uses it to choose between
     * inserting a new row and updating the existing one.
     */
    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "label")
    private String label;
    @Column(name = "url")
    private String url;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    /**
     * New rows start as NONE; the enum goes in and out of this column through the DLState
     * converter that DLManager registers.
     */
    @Column(name = "state")
    private DLState state = DLState.NONE;
    /**
     * Whole percent from 0 to 100, set by DLManager as current * 100 / total while loading and as
     * 100 on success.
     */
    @Column(name = "progress")
    private int progress;
    @Column(name = "fileLength")
    private long fileLength;

    public DLInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public DLState getState() {
        return state;
    }

    public void setState(DLState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
