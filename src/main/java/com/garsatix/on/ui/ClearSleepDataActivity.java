/*
 * Lets the user erase their sleep records. A checkbox gates the clear button, and pressing it
 * shows a loading prompt and asks the server, through HttpSend, to delete the sleep data. On a
 * successful reply the local summaries are deleted through DbUtils and the screen moves to
 * ClearDataSuccessActivity. On failure only the prompt is dismissed, so local data stays as it
 * was.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpSend;

import org.json.JSONObject;

public class ClearSleepDataActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.check)
    CheckBox mCheckBox;


    @Override
    protected int initResId() {
        return R.layout.activity_clear_sleep_data;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText(R.string.clear_sleep_data);
        ivBack.setOnClickListener(view -> finish());
        tvClear.setOnClickListener(view -> clear());
        // Runs after each click has toggled the box, so isChecked reports the new state. Enabled
        // state and alpha change together, so the button is half transparent (0.5) exactly while
        // its taps are ignored.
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

        HttpSend.getInstance().deleteSleepData(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject json) {
                if (mPromptView.isShowing()) {
                    mPromptView.dismiss();
                }
                // Local summaries are removed only after the server confirms, so a failed request
                // leaves both the server and the local copies in place.
                DbUtils.deleteAllSummary(mContext);
                goAction(ClearDataSuccessActivity.class,true);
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
