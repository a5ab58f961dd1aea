/*
 * Shows a non-cancellable, full-screen dialog with a rounded card that holds a Lottie animation, a
 * title, a description, a next button and a close button. The next button opens
 * FriendProtocolActivity. Both buttons then dismiss the dialog and call onClosed on the optional
 * listener given through setClosedImp. onCreateView inflates the layout and onViewCreated wires
 * it. onActivityCreated then makes the window transparent and full-size, so only the rounded card
 * is visible.
 */
package com.garsatix.on.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.R;
import com.garsatix.on.ui.FriendProtocolActivity;
import com.garsatix.on.utils.AppUtils;

public class FriendDialog extends DialogFragment {
    private View mParentView;
    private LottieAnimationView lavFriend;
    private TextView tvFriendTitle;
    private TextView tvFriendDesc;
    private TextView tvNextBtn;
    private ImageView ivClosed;

    /**
     * Optional; when it is null, either button only dismisses the dialog.
     */
    private DialogInterface mClosedImp;

    public void setClosedImp(DialogInterface mClosedImp) {
        this.mClosedImp = mClosedImp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_friend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //不消耗back事件
        setCancelable(false);
        //圆角
        mParentView = view.findViewById(R.id.friend_parent_llt);
        AppUtils.setClipViewCornerRadius(mParentView, AppUtils.dip2px(getContext(), 20));
        //图像
        lavFriend = view.findViewById(R.id.friend_lav);
        // The animation is at least the screen width minus 60dp wide, and its height keeps a
        // 345:255 width-to-height ratio using integer division. For example, on a 1080px screen
        // where 60dp is 180px, the width is 900 and the height is 900*255/345 = 665.
        int maxWidth = AppUtils.getPhoneW(getContext()) - AppUtils.dip2px(getContext(), 60);
        int maxHeight = maxWidth * 255 / 345;
        lavFriend.setMinimumWidth(maxWidth);
        lavFriend.setMinimumHeight(maxHeight);
        //文案
        tvFriendTitle = view.findViewById(R.id.friend_title);
        tvFriendDesc = view.findViewById(R.id.friend_desc);
        //跳转按钮
        tvNextBtn = view.findViewById(R.id.friend_next);
        tvNextBtn.setOnClickListener(v -> {
            // The protocol screen is started first, then the dialog closes and the listener is
            // told.
            startActivity(new Intent(getContext(), FriendProtocolActivity.class));
            dismiss();
            if (mClosedImp != null) {
                mClosedImp.onClosed();
            }
        });
        //关闭按钮
        ivClosed = view.findViewById(R.id.friend_close);
        ivClosed.setOnClickListener(v -> {
            dismiss();
            if (mClosedImp != null) {
                mClosedImp.onClosed();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置背景为透明色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置宽高
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
