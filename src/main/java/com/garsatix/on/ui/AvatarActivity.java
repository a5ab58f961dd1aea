/*
 * Lets the user pick a new avatar from the gallery or the camera, crop it, and upload it. Each
 * pick path first goes through PermissionsManager, then launches an external activity. The result
 * comes back in onActivityResult and is loaded into the CropLayout. The save button asks that
 * layout for the cropped output, turns it into a JPEG Base64 string and posts it through HttpSend.
 * On a success status the returned image URL is stored in UserPrf and the activity finishes with
 * RESULT_OK, and the camera path relies on mCurrentPhotoPath being set in doOpenCamera before the
 * capture result arrives.
 */
package com.garsatix.on.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.permission.PermissionsManager;
import com.garsatix.on.permission.PermissionsResultAction;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.widget.crop.CropLayout;
import com.garsatix.on.widget.crop.CropUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class AvatarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a gallery
     * pick from a camera capture.
     */
    public static final int REQUEST_CODE_GALLERY = 0X01;
    public static final int REQUEST_CODE_CAMERA = 0X02;

    /**
     * Holds the image being cropped; both pick paths feed it and doAvatarSave reads the crop back
     * from it.
     */
    private CropLayout mCropImageLayout;

    /**
     * file: URI string of the capture target. It is set just before the camera is launched and
     * read back when its result arrives, because the camera result is taken from this file rather
     * than from the result Intent.
     */
    private String mCurrentPhotoPath;

    @Override
    protected int initResId() {
        return R.layout.activity_avatar;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.avatar_pick).setOnClickListener(this);
        findViewById(R.id.avatar_take).setOnClickListener(this);
        // The toolbar's right-hand text is made visible here and reused as the save button that
        // triggers the upload.
        TextView tvSave = findViewById(R.id.toolbar_right_tv);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(R.string.mine_save);
        tvSave.setOnClickListener(this);

        mCropImageLayout = findViewById(R.id.crop_image_layout);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back://返回

                finish();
                break;
            case R.id.avatar_pick://图库

                doOpenGallery();
                break;
            case R.id.avatar_take://拍照

                doTakePicture();
                break;
            case R.id.toolbar_right_tv://上传

                doAvatarSave();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored and leave the crop view as it was.
        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_CAMERA == requestCode) {//拍照

                LogUtils.i("REQUEST_CODE_CAMERA: " + Uri.parse(mCurrentPhotoPath));

                // For a capture, the image is loaded from the file the camera was told to write
                // to.
                mCropImageLayout.setImageUri(Uri.parse(mCurrentPhotoPath));
            } else if (REQUEST_CODE_GALLERY == requestCode) {//图库

                // A gallery pick returns the chosen image's URI in the Intent data.
                LogUtils.i("REQUEST_CODE_GALLERY: " + data.getData().toString());

                mCropImageLayout.setImageUri(data.getData());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Capture needs camera plus storage read and write; the camera opens only from onGranted,
     * otherwise a short tip is shown.
     */
    private void doTakePicture() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        doOpenCamera();
                    }

                    @Override
                    public void onDenied(String permission) {
                        mPromptView.setNoShadowTheme()
                                .setMsgAndType(getString(R.string.permission_deny), 3)
                                .setTipTime(2000).show();
                    }
                });
    }

    /**
     * 打开相机
     */
    private void doOpenCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can handle image capture; then nothing is
        // launched and no tip is shown.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {

            // 保存文件
            File photoFile = CropUtils.getAvatarDir(this);

            if (photoFile != null) {
                // The file: form is kept for loading into the crop view later, while the camera
                // itself receives the URI built by CropUtils.getUriForFile.
                mCurrentPhotoPath = String.valueOf(Uri.fromFile(photoFile));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, CropUtils.getUriForFile(this, photoFile));
                startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
            }
        }
    }

    private void doOpenGallery() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_CODE_GALLERY);
                    }

                    @Override
                    public void onDenied(String permission) {
                        mPromptView.setNoShadowTheme()
                                .setMsgAndType(getString(R.string.picture_permission_deny), 3)
                                .setTipTime(2000).show();
                    }
                });
    }

    //把图片转化为base64字符串
    public String bitmap2Base64(String uri, int compress) {
        // Loads the image synchronously through ImageLoader and re-encodes it as JPEG at the given
        // quality, 0 to 100 as Bitmap.compress takes it. It returns Base64 text, and an empty uri,
        // an undecodable image or an IO error all yield an empty string rather than null.
        if (TextUtils.isEmpty(uri)) {
            LogUtils.e("path == null");
            return "";
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        Bitmap bitmap = imageLoader.loadImageSync(uri);
        String base64 = null;
        if (null != bitmap) {
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, compress, out);

                // Closing a ByteArrayOutputStream leaves its buffer readable, so toByteArray still
                // works after this; the second close in finally has no further effect.
                out.flush();
                out.close();

                byte[] imgBytes = out.toByteArray();
                base64 = Base64.encodeToString(imgBytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (base64 == null) {
            return "";
        }
        // Base64.DEFAULT splits output into lines, so newlines are stripped to send one line. For
        // example, a 100-byte image encodes to 136 characters, which come back here with no
        // breaks.
        return base64.replace("\n", "");
    }

    /**
     * 保存上传头像
     */
    private void doAvatarSave() {
        // Network is checked first, so without a connection the crop is never saved or encoded.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.error_network), 3)
                    .setTipTime(2000).show();
            return;
        }
        if (mCropImageLayout == null) return;

        // saveOutput reports the cropped image's URI via onSuccess, or calls onError if it could
        // not be produced.
        mCropImageLayout.saveOutput(new CropLayout.CropListener() {

            @Override
            public void onSuccess(Uri uri) {
                // A null URI ends the save silently, with no tip shown.
                if (uri == null) return;

                // Quality 100 sends the crop with the least JPEG compression loss.
                String imgBase64 = bitmap2Base64(uri.toString(), 100);

                HttpSend.getInstance().sendUploadAvatar(mContext, imgBase64, new HttpCallback() {
                    @Override
                    public void requestSuccess(JSONObject json) {
                        // A null response body is dropped without any tip.
                        if (json == null) return;
                        HttpLogs.i("sendUploadAvatar:" + json.toString());

                        // Status 2000 is the only value treated as success; any other status is
                        // turned into a message by HttpError from the status and the server's msg.
                        int status = json.optInt("status");
                        String msg = json.optString("msg");
                        if (status == 2000) {
                            String avatar = json.optString("head_img_url");
                            // Stores head_img_url in UserPrf before finishing; optString gives an
                            // empty string if the key is absent.
                            UserPrf.saveUserImage(AvatarActivity.this, avatar);
                            // RESULT_OK with an empty Intent tells the caller the avatar changed;
                            // no data is passed back.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            mPromptView.setNoShadowTheme()
                                    .setMsgAndType(HttpError.getErrorMsg(status, msg), 3)
                                    .setTipTime(2000).show();
                        }
                    }

                    @Override
                    public void requestFail() {
                        // A request failure, as opposed to a non-success status, shows the generic
                        // avatar error.
                        mPromptView.setNoShadowTheme().setMsgAndType(
                                getString(R.string.mine_avatar_error), 3)
                                .setTipTime(2000).show();
                    }
                });
            }

            @Override
            public void onError() {
                // The crop output could not be produced; the tip reuses the gallery message
                // string.
                mPromptView.setNoShadowTheme()
                        .setMsgAndType(getString(R.string.mine_gallery), 3)
                        .setTipTime(2000).show();
            }
        });
    }
}
