/*
 * Holds the options PhotoUtil passes to the image selector and the crop screen: crop mode, whether
 * cropping is on, how many images may be picked, the selection mode, and whether the camera entry
 * and preview show.
 */
package com.yongchun.library.model;

import com.isseiaoki.simplecropview.CropImageView;

public class PhotoConfig {

    private CropImageView.CropMode cropMode;

    private boolean enableCrop;

    private int maxNum=1;
    private int selectMode=2;

    private boolean enableShowCamera=false;
    private boolean enablePreView=false;

    public PhotoConfig() {
        this.cropMode= CropImageView.CropMode.FREE;
    }

    /**
     * Takes the crop mode as given; the other fields keep their defaults, so cropping stays off
     * until setEnableCrop(true).
     */
    public PhotoConfig(CropImageView.CropMode cropMode) {
        this.cropMode = cropMode;
    }

    public CropImageView.CropMode getCropMode() {
        return cropMode;
    }

    public void setCropMode(CropImageView.CropMode cropMode) {
        this.cropMode = cropMode;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getSelectMode() {
        return selectMode;
    }

    /**
     * Order matters: setSelectMode(2) resets maxNum to 1, so any setMaxNum call made earlier is
     * overwritten.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        // single-select mode allows only one picture
        if(selectMode==2){
            this.maxNum=1;
        }
    }

    public boolean isEnableShowCamera() {
        return enableShowCamera;
    }

    public void setEnableShowCamera(boolean enableShowCamera) {
        this.enableShowCamera = enableShowCamera;
    }

    public boolean isEnablePreView() {
        return enablePreView;
    }

    public void setEnablePreView(boolean preView) {
        this.enablePreView = preView;
    }
}
