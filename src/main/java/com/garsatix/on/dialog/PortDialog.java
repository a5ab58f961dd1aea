/*
 * Shows a non-cancellable, full-screen dialog with a rounded card and two buttons that act the
 * same: each one dismisses the dialog and then calls onClosed on the optional listener from
 * setClosedImp. onCreateView inflates the layout and onViewCreated wires the buttons.
 * onActivityCreated then makes the window transparent and full-size, so only the rounded card is
 * visible.
 */
package com.garsatix.on.dialog;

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

import com.garsatix.on.R;
import com.garsatix.on.utils.AppUtils;

public class PortDialog extends DialogFragment {
    private View mParentView;
    private TextView tvNextBtn;
    private ImageView ivClosed;

    private DialogInterface mClosedImp;

    public void setClosedImp(DialogInterface mClosedImp) {
        this.mClosedImp = mClosedImp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_port, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //不消耗back事件
        setCancelable(false);
        //圆角
        mParentView = view.findViewById(R.id.port_parent_llt);
        // Clips the card to a 20dp corner radius, converted to pixels for the current density.
        AppUtils.setClipViewCornerRadius(mParentView, AppUtils.dip2px(getContext(), 20));
        //跳转按钮
        tvNextBtn = view.findViewById(R.id.port_next);
        tvNextBtn.setOnClickListener(v -> {
            dismiss();
            // The listener runs after dismiss, so it is notified once the dialog has been asked to
            // close.
            if (mClosedImp != null) {
                mClosedImp.onClosed();
            }
        });
        //关闭按钮
        ivClosed = view.findViewById(R.id.port_close);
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
