package com.garsatix.on.widget.sort;

import android.graphics.drawable.Drawable;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One row of a sortable list. itemType 0 is the divider row (rows below it are hidden); which is
 * the key of the section the row stands for. It is stored two ways: as Java serialization and as
 * the JSON of toString, which Gson reads back. The icon is in neither and is set again on load.
 */
public class SortItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int itemType;
    private transient Drawable imgId;
    private String itemName;
    private boolean isShow;
    private String which;

    public SortItem(int itemType, Drawable imgId, String itemName, boolean isShow, String which) {
        this.itemType = itemType;
        this.imgId = imgId;
        this.itemName = itemName;
        this.isShow = isShow;
        this.which = which;
    }

    public int getItemType() {
        return itemType;
    }

    public Drawable getImgId() {
        return imgId;
    }

    public void setImgId(Drawable imgId) {
        this.imgId = imgId;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getWhich() {
        return which;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
