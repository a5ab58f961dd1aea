/*
 * Lets the user edit a friend's remark and returns it to the caller under "friend_remark" with
 * RESULT_OK. The Friend arrives as the "_friend" extra. initViews sets up the toolbar, disables
 * the finish button until text is present, and puts the current remark in the field, which runs
 * the watcher once. doFinish trims the text and falls back to friend's remark when the result is
 * empty.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.widget.EdtClear;

/**
 * 备注
 */
public class FriendMarkActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar_back_tv)
    TextView tvRight;
    @BindView(R.id.friend_mark_edt)
    EdtClear edtFriendRemark;

    private Friend friend;

    @Override
    protected int initResId() {
        return R.layout.activity_friend_mark;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null){
            friend = (Friend) intent.getSerializableExtra("_friend");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.toolbar_title); tvTitle.setText(getString(R.string.friend_mark));
        // Replaces the view bound from toolbar_back_tv, so tvRight becomes the toolbar's right
        // text, which onClick routes by toolbar_right_tv.
        tvRight = findViewById(R.id.toolbar_right_tv);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.sleep_label_finish));
        tvRight.setTextColor(getResources().getColor(R.color.btn_color_press));
        tvRight.setEnabled(false);
        tvRight.setOnClickListener(this);

        edtFriendRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the name as a hint and makes the name the remark, which
                // doFinish then returns; once enabled, the button is never disabled again.
                if (TextUtils.isEmpty(s.toString())){
                    edtFriendRemark.setHint(friend.getName());
                    friend.setRemark(friend.getName());
                } else {
                    tvRight.setTextColor(getResources().getColor(R.color.product_color));
                    tvRight.setEnabled(true);
                }
            }
        });

        // setText fires afterTextChanged, so a non-empty remark enables the button at once, and an
        // empty or null one swaps in the name.
        edtFriendRemark.setText(friend.getRemark());
    }

    /**
     * 完成
     */
    private void doFinish(){
        String friend_remark = edtFriendRemark.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("friend_remark",TextUtils.isEmpty(friend_remark) ? friend.getRemark() : friend_remark);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_tv:
                doFinish();
                break;
            default:
                break;
        }
    }
}
