/*
 * Collects feedback text, a contact email and up to four uploaded pictures, then submits them to
 * the server. Picture slots live in mJustImgBeans and show in a four-column grid; an entry with an
 * empty img is the add slot. Tapping the add slot asks for camera and storage permissions and
 * opens a camera/album chooser. The picture is then cropped square, Base64-encoded and uploaded,
 * and the returned value is inserted at the front of the list. On submit, the text is checked and
 * given a device-info suffix, then sent with the contact and every non-empty image value.
 */
package com.garsatix.on.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.isseiaoki.simplecropview.CropImageView;
import com.garsatix.on.R;
import com.garsatix.on.adapter.FeedBackAdapter;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.JustImgBean;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.dialog.ChoosePictureDialog;
import com.garsatix.on.dialog.JustDeleteDialog;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.permission.PermissionsManager;
import com.garsatix.on.permission.PermissionsResultAction;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;
import com.yongchun.library.model.PhotoConfig;
import com.yongchun.library.utils.PhotoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Func:意见反馈
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, PhotoUtil.PhotoListener{

    @BindView(R.id.feedback_content)
    EditText edtContent;
    @BindView(R.id.feedback_contact)
    EditText edtContact;
    @BindView(R.id.feedback_switch)
    SwitchCompat scLog;
    @BindView(R.id.feedback_commit)
    TextView tvCommit;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.view)
    View mView;

    /**
     * Renders mJustImgBeans directly, so every change to that list must be followed by a notify or
     * setNewData call.
     */
    private FeedBackAdapter mAdapter;

    /**
     * 预填的反馈内容
     */
    private String desc;
    /**
     * Drives the camera, album and crop steps and reports back through the PhotoListener
     * callbacks; it depends on onActivityResult being forwarded to it.
     */
    private PhotoUtil mPhotoUtil;
    /**
     * Created on first use in showlog and reused afterwards.
     */
    private ChoosePictureDialog mChoosePictureDialog;
    /**
     * Rebuilt on every showDelete call so its listener captures the position that was tapped.
     */
    private JustDeleteDialog mJustDeleteDialog;

    /**
     * Holds at most four slots; while fewer than four pictures are present, one slot has an empty
     * img and acts as the add button.
     */
    private ArrayList<JustImgBean> mJustImgBeans;

    @Override
    protected int initResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        // If the extra is absent, desc stays null and the content box starts empty.
        if(getIntent() != null){
            desc = getIntent().getStringExtra("upgrade_fail");
        }
        mPhotoUtil = new PhotoUtil(this);
        mPhotoUtil.setListener(this);
        // Square crop mode makes every uploaded picture a cropped square.
        PhotoConfig photoConfig = new PhotoConfig(CropImageView.CropMode.SQUARE);
        mPhotoUtil.setPhotoConfig(photoConfig);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(getString(R.string.feedback_title));

        edtContent.setText(desc);
        scLog.setChecked(true);

        tvCommit.setOnClickListener(this);
        String email = UserPrf.getUserEmail(this);
        edtContact.setText(email);

        //处理图片
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,4);
        mRecyclerView.setLayoutManager(layoutManager);

        // The list starts with a single empty bean, which is the add slot.
        mJustImgBeans = new ArrayList<>();
        JustImgBean justImgBean = new JustImgBean();
        mJustImgBeans.add(justImgBean);
        mAdapter = new FeedBackAdapter(mJustImgBeans);
        mRecyclerView.setAdapter(mAdapter);


        initListener();
        recycleListener();
    }


    /**
     * mView is a spacer below the form. Focusing the contact field grows it to 35% of screen
     * height and scrolls to the bottom so the field stays above the keyboard. Focusing the content
     * field hides it.
     */
    private void initListener() {
        edtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    mView.setVisibility(View.GONE);
                }
            }
        });
        edtContact.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    ViewGroup.LayoutParams layoutParam = mView.getLayoutParams();
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Integer division comes first: for a screen 2340 px high, 2340/100 = 23, and
                    // 23 × 35 = 805 px (not 819).
                    layoutParam.height = (dm.heightPixels / 100) * 35;
                    mView.setLayoutParams(layoutParam);
                    mView.setVisibility(View.VISIBLE);
                    // Posting defers the scroll until after the layout that applies the new spacer
                    // height; scrolling right away would use the old content height.
                    new Handler().post(() -> mScrollView.fullScroll(View.FOCUS_DOWN));
                } else {
                    mView.setVisibility(View.GONE);
                }
            }
        });

        // Tapping a field that already has focus fires no focus change, so this click handler
        // repeats the expansion to bring the spacer back after it was hidden.
        edtContact.setOnClickListener(v -> {
            if(edtContact.hasFocus()){
                ViewGroup.LayoutParams layoutParam = mView.getLayoutParams();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParam.height = (dm.heightPixels / 100) * 35;
                mView.setLayoutParams(layoutParam);
                mView.setVisibility(View.VISIBLE);
                new Handler().post(() -> mScrollView.fullScroll(View.FOCUS_DOWN));
            }
        });


        // A reported keyboard height of 0 means the soft input closed, so the spacer is hidden to
        // leave no blank gap.
        KeyboardUtils.registerSoftInputChangedListener(this,  height -> {
            if(height == 0){
                mView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * A tap on an empty slot starts picture selection and a tap on a filled slot asks to delete
     * it. A long press on any slot opens the delete dialog.
     */
    private void recycleListener() {

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(TextUtils.isEmpty(mJustImgBeans.get(position).img)){
                    doTakePicture();
                }else{
                    showDelete(position);
                }
            }
        });

        mAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            showDelete(position);
            // Returning true consumes the long press.
            return true;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.feedback_commit:
                onFeedback();
                break;
        }
    }

    /**
     * The chooser opens only through onGranted. A denial instead shows a two-second tip.
     */
    private void doTakePicture() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(FeedbackActivity.this, permissions,
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        showlog();
                    }

                    @Override
                    public void onDenied(String permission) {
                        mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.picture_permission_deny), 3)
                                .setTipTime(2000).show();
                    }
        });
    }

    /**
     * Both chooser buttons hand off to mPhotoUtil. The dialog is dismissed after any click inside
     * it.
     */
    private void showlog(){
        if(mChoosePictureDialog == null){
            mChoosePictureDialog = new ChoosePictureDialog(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_take_photo:
                            mPhotoUtil.getPhotoFromCamera();
                            break;

                        case R.id.btn_select_album:
                            mPhotoUtil.getPhotoFromAlbum();
                            break;
                    }
                    mChoosePictureDialog.dismiss();
                }
            });
        }
        mChoosePictureDialog.show();
    }

    /**
     * With four entries the list may hold no add slot, so after a removal one is appended if none
     * is left. For example, 4 pictures minus 1 gives 3 pictures plus a new empty slot; 3 pictures
     * plus an add slot, minus one picture, gives 2 pictures and the existing slot. With fewer than
     * four entries the entry is simply removed.
     */
    private void showDelete(int position) {
        mJustDeleteDialog = new JustDeleteDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.btn_delete) {
                    if(mJustImgBeans.size() == 4){
                        mJustImgBeans.remove(position);

                        if(!isHaveEmpty(mJustImgBeans)){
                            JustImgBean justImgBean = new JustImgBean();
                            mJustImgBeans.add(justImgBean);
                        }
                        mAdapter.setNewData(mJustImgBeans);
                    }else{
                        mJustImgBeans.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                mJustDeleteDialog.dismiss();
            }
        });
        mJustDeleteDialog.show();
    }

    /**
     * Checks run in order: network, content, contact, email format; any failure shows a toast and
     * stops. Content is checked before the device suffix is added, since the suffix would make it
     * non-empty.
     */
    private void onFeedback() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }

        // 1.校验数据
        String content = edtContent.getText().toString().trim();
        if(TextUtils.isEmpty(content)) {
            ToastUtils.doShowToast(this, R.string.feedback_content);
            return;
        }

        String phoneModel = AppUtils.getPhoneModel();
        String sysVer = AppUtils.getSystemVersion();
        String manf = AppUtils.getDeviceBrand();
        String appVer = AppUtils.getAppVersionName(FeedbackActivity.this);
        // Has the form [model][system version][brand][app version][value from
        // BleUtils.getBleRingVersion].
        String deviceV = "[" + phoneModel + "]" + "[" + sysVer + "]"
                + "[" + manf + "]" + "[" + appVer + "]" +"[" + BleUtils.getBleRingVersion(this) + "]";
        // The server receives the user's text followed by "--(" and the bracketed device string
        // and ")".
        content += "--(" + deviceV + ")";

        String contact = edtContact.getText().toString().trim();
        if(TextUtils.isEmpty(contact)) {
            ToastUtils.doShowToast(this, R.string.sign_email_empty);
            return;
        }
        if(!StringUtils.isEmail(contact)) {
            ToastUtils.doShowToast(this, R.string.sign_error_email);
            return;
        }

        ArrayList<String> imgs = new ArrayList<>();

        // Only slots with a non-empty img are collected, so the add slot is never sent.
        for(int i = 0; i < mJustImgBeans.size(); i++){
            if(!TextUtils.isEmpty(mJustImgBeans.get(i).img))
            {
                imgs.add(mJustImgBeans.get(i).img);
            }
        }
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendFeedback(this, contact, content, imgs, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {

                if(response == null) {
                    return;
                }

                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                HttpLogs.i("sendFeedback:" + response.toString());
                int status = response.optInt("status");
                // Status 2000 is treated as success: a toast, then the screen closes. Any other
                // status shows HttpError's message for it as a two-second tip.
                if (status == 2000) {
                    ToastUtils.doShowToast(mContext, R.string.feedback_success);
                    finish();
                }else {
                    mPromptView.setNoShadowTheme().setMsgAndType(
                            HttpError.getErrorMessage(mContext, status), 3)
                            .setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                // The loading prompt is dismissed before the same prompt view is reused for the
                // failure tip.
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                mPromptView.setNoShadowTheme().setMsgAndType(
                        getString(R.string.feedback_failed), 3)
                        .setTipTime(2000).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //结果回调
        mPhotoUtil.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleTakePhoto(String photoPath) {
        //相机拍照结果回调
        mPhotoUtil.startCrop(photoPath);
    }

    @Override
    public void handleSelectPhoto(ArrayList<String> photoList) {
        //相册选取结果回调
        if(photoList != null && photoList.size() > 0) {
            String photoPath = photoList.get(0);
            mPhotoUtil.startCrop(photoPath);
        }
    }

    @Override
    public void handleCrop(String cropPath) {
        //裁剪结果回调
        upload(new File(cropPath));
    }

    /**
     * Returns true if any slot has an empty img; an empty list returns false.
     */
    private boolean isHaveEmpty(List<JustImgBean> list){
        for(int i = 0; i< list.size(); i++){
            if(TextUtils.isEmpty(list.get(i).img)){
                return true;
            }
        }
        return false;
    }

    /**
     * 将文件转成base64 字符串
     * @param path 文件
     */
    public static String encodeBase64File(File path) throws Exception {
        FileInputStream inputFile = new FileInputStream(path);
        // The buffer is sized to the file length so one read fills it. Base64.DEFAULT wraps the
        // output with line breaks every 76 characters.
        byte[] buffer = new byte[(int)path.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer,Base64.DEFAULT);
    }

    /**
     * If encoding throws, the trace is printed and result stays null, so nothing is uploaded and
     * no message is shown.
     */
    private void upload(File file)
    {
        String result = null;
        try {
            result = encodeBase64File(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!TextUtils.isEmpty(result))
        {
            mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
            HttpSend.getInstance().uploadImg64(mContext,"feedback", result, new HttpCallback() {
                @Override
                public void requestSuccess(JSONObject response) {
                    if (mPromptView.isShowing()) {
                        mPromptView.dismiss();
                    }

                    // Only status 2000 changes the slots; any other status just closes the loading
                    // prompt.
                    int status = response.optInt("status");
                    if (status == 2000) {
                        String img =  response.optString("data");

                        JustImgBean justImgBean = new JustImgBean();
                        justImgBean.img = img;

                        // The new picture goes first. For example, [A, B, C, add] becomes [D, A,
                        // B, C, add], which has 5 entries. Removing index 4 drops the add slot,
                        // leaving four pictures.
                        mJustImgBeans.add(0,justImgBean);
                        if(mJustImgBeans.size() == 5){
                            mJustImgBeans.remove(4);
                        }
                        mAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void requestFail() {
                    if (mPromptView != null) {
                        mPromptView.dismiss();
                    }
                    // A failed upload leaves the slots unchanged.
                    ToastUtils.doShowToast(mContext, R.string.upload_img_fail);
                }
            });
        }
    }
}
