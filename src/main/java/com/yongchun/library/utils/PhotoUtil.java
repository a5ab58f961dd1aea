/*
 * Starts camera capture, album selection and cropping from whichever Activity or Fragment the
 * constructor received, and routes the results to a PhotoListener. The host must forward its
 * onActivityResult here. Results are told apart by request code: 67 for the camera, 66 for
 * selection and 69 for cropping. mPhotoPath links getPhotoFromCamera to the camera branch of
 * onActivityResult. mPhotoConfig supplies the options for the no-argument album call and for
 * startCrop.
 */
package com.yongchun.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.isseiaoki.simplecropview.util.Logger;
import com.yongchun.library.model.CropConfig;
import com.yongchun.library.model.PhotoConfig;
import com.yongchun.library.view.ImageCropActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoUtil {

    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Must be set via setListener before a result arrives, since onActivityResult calls it without
     * a null check.
     */
    public PhotoListener mListener;
    private String mPhotoPath;

    private PhotoConfig mPhotoConfig;

    /**
     * Passed to FileProvider.getUriForFile, so it must equal the authority of a FileProvider the
     * app declares covering the camera file's directory.
     */
    public static final String AUTHORITY_FILE = "com.garsatix.on.provider";


    public PhotoUtil(Activity activity){
        this.mActivity=activity;
        mPhotoConfig=new PhotoConfig();
    }

    public PhotoUtil(Fragment fragment){
        this.mFragment=fragment;
        mPhotoConfig=new PhotoConfig();
    }


    public void setPhotoConfig(PhotoConfig photoConfig) {
        this.mPhotoConfig = photoConfig;
    }

    /**
     * Does nothing when no installed app handles ACTION_IMAGE_CAPTURE. Otherwise it creates the
     * target file, keeps its absolute path, and passes a content URI as EXTRA_OUTPUT, so the
     * camera writes the image to that file.
     */
    public void getPhotoFromCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(mActivity!=null&&intent.resolveActivity(mActivity.getPackageManager())!=null){
            File f = FileUtils.createCameraFile(mActivity);
            mPhotoPath = f.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFile(f));
            mActivity.startActivityForResult(intent, 67);
        }
        if(mFragment!=null&&intent.resolveActivity(mFragment.getActivity().getPackageManager())!=null){
            File f = FileUtils.createCameraFile(mFragment.getActivity());
            mPhotoPath = f.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFile(f));
            mFragment.startActivityForResult(intent, 67);
        }
    }

    private Uri getUriFile(File f){
        Activity activity = mActivity != null ? mActivity : mFragment.getActivity();
        return FileProvider.getUriForFile(activity.getApplicationContext(),AUTHORITY_FILE,f);
    }

    public void getPhotoFromAlbum(){
       if(mActivity!=null){
           ImageSelectorActivity.start(mActivity, mPhotoConfig.getMaxNum(), mPhotoConfig.getSelectMode(),
                   mPhotoConfig.isEnableShowCamera(), mPhotoConfig.isEnablePreView(), mPhotoConfig.isEnableCrop(),mPhotoConfig.getCropMode());
       }
        if (mFragment!=null){
            ImageSelectorActivity.start(mFragment, mPhotoConfig.getMaxNum(), mPhotoConfig.getSelectMode(),
                    mPhotoConfig.isEnableShowCamera(), mPhotoConfig.isEnablePreView(), mPhotoConfig.isEnableCrop(),mPhotoConfig.getCropMode());
        }
    }

    /**
     * Uses the given config for this call only; mPhotoConfig is not replaced, so startCrop keeps
     * the stored crop mode.
     */
    public void getPhotoFromAlbum(PhotoConfig photoConfig) {
        if(mActivity!=null){
            ImageSelectorActivity.start(mActivity, photoConfig.getMaxNum(), photoConfig.getSelectMode(),
                    photoConfig.isEnableShowCamera(), photoConfig.isEnablePreView(), photoConfig.isEnableCrop(),photoConfig.getCropMode());
        }
        if (mFragment!=null){
            ImageSelectorActivity.start(mFragment, photoConfig.getMaxNum(), photoConfig.getSelectMode(),
                    photoConfig.isEnableShowCamera(), photoConfig.isEnablePreView(), photoConfig.isEnableCrop(),photoConfig.getCropMode());
        }
    }

    private void startCrop(String photoPath,CropConfig cropConfig){

    }

    /**
     * Uses the crop mode of mPhotoConfig, which is FREE unless setPhotoConfig supplied a config
     * with another mode.
     */
    public void startCrop(String photoPath){
        if (mActivity!=null){
            ImageCropActivity.startCrop(mActivity,photoPath,mPhotoConfig.getCropMode());

        }
        if (mFragment!=null){
            ImageCropActivity.startCrop(mFragment,photoPath,mPhotoConfig.getCropMode());
        }
    }

    public void setListener(PhotoListener listener) {
        this.mListener = listener;
    }


    /**
     * Only RESULT_OK is handled; a cancelled capture, selection or crop, or any other request
     * code, reaches no listener method.
     */
    public void onActivityResult(int requestCode, int resultCode,Intent data){
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> outputList;
            switch (requestCode) {
                case 69:
                    // crop result
                    if (data != null) {
                        String back = data.getStringExtra("outputPath");
                        mListener.handleCrop(back);
                    }
                    break;
                case 67:
                    // camera result
                    if (mPhotoPath != null) {
                        // The path saved in getPhotoFromCamera is reported, after its EXIF
                        // rotation is logged.
                        Logger.i("拍照获取的图片旋转角度:"+ CropUtil.getExifRotation(new File(mPhotoPath)));
                        mListener.handleTakePhoto(mPhotoPath);
                        Logger.i("****************************************");
                    }
                    break;
                case 66:
                    // album selection result
                    if (data != null) {
                        // The cast is unchecked, so the "outputList" extra must hold an ArrayList
                        // of path strings.
                        outputList = (ArrayList<String>) data.getSerializableExtra("outputList");
                        mListener.handleSelectPhoto(outputList);
                    }
                    break;
            }
        }
    }



    public interface PhotoListener{
        void handleTakePhoto(String photoPath);
        void handleSelectPhoto(ArrayList<String> pathList);
        void handleCrop(String cropPath);
    }

}
