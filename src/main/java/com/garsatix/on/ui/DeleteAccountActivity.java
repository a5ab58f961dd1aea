/*
 * Confirms and carries out account deletion. The screen shows the stored avatar, nickname and id
 * from UserPrf, and a checkbox enables the delete button. The request goes through
 * HttpSend.deleteAccount. On success the local summaries and stored user info are wiped and
 * goActionNew opens StartActivity; on failure only the loading prompt is dismissed.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.CircleImage;

import org.json.JSONObject;

public class DeleteAccountActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView ivBack;
    @BindView(R.id.ci_avatar)
    CircleImage imgAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.check)
    CheckBox mCheckBox;

    @Override
    protected int initResId() {
        return R.layout.activity_delete_account;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String UserImage = UserPrf.getUserImage(mContext);
        // The avatar is loaded only for a non-empty image URL; otherwise the CircleImage keeps the
        // image set in the layout.
        if (!TextUtils.isEmpty(UserImage)) {
            ImageLoader.getInstance().displayImage(UserImage, imgAvatar);
        }
        tvName.setText(UserPrf.getUserNick(mContext));
        tvId.setText(getString(2131755635) + " " + UserPrf.getUserID(mContext));

        ivBack.setOnClickListener(view -> finish());

        tvClear.setOnClickListener(view -> clear());

        // Enabled state and alpha (0.5 or 1.0) switch together on each toggle, so the delete
        // button is dimmed exactly while it ignores taps.
        mCheckBox.setOnClickListener(view -> {
            if (mCheckBox.isChecked()) {
                tvClear.setEnabled(true);
                tvClear.setAlpha(1.0f);
            } else {
                tvClear.setAlpha(0.5f);
                tvClear.setEnabled(false);
            }
        });
    }

    private void clear() {
        mPromptView.setMsgAndType(getString(R.string.dialog_loading),
                1).show();

        HttpSend.getInstance().deleteAccount(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject json) {
                if (mPromptView.isShowing()) {
                    mPromptView.dismiss();
                }
                ToastUtils.doShowToast(mContext, R.string.delete_account_success);

                // Local summaries and saved user info are cleared only after the server accepts
                // the deletion; a failed request keeps both.
                DbUtils.deleteAllSummary(mContext);
                UserPrf.clearUserInfo(mContext);
                goActionNew(StartActivity.class);
            }

            @Override
            public void requestFail() {
                if (null != mPromptView) {
                    mPromptView.dismiss();
                }
            }
        });

    }
}
