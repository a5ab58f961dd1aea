/*
 * Shows a bottom-anchored, full-width sheet with delete and cancel buttons that share one click
 * listener supplied by the caller. The constructor inflates the content and then adjusts the
 * window. The dialog does not dismiss itself when either button is pressed, so the listener must
 * act on the click and dismiss as needed; touching outside the sheet cancels it.
 */
package com.garsatix.on.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.garsatix.on.R;

public class JustDeleteDialog extends Dialog{
    private Button mBtnDelete;
    private Button mBtnCancel;

    private Context mContext;

    public JustDeleteDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.AlertDialogStyle);
        this.mContext = context;
        setContentView(initView(onClickListener));
        setwindow();
    }

    private View initView(View.OnClickListener onClicklistener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null, false);
        mBtnDelete = view.findViewById(R.id.btn_delete);
        mBtnCancel = view.findViewById(R.id.btn_cancel);
        // Both buttons go to the same listener, which can tell them apart by R.id.btn_delete and
        // R.id.btn_cancel.
        mBtnDelete.setOnClickListener(onClicklistener);
        mBtnCancel.setOnClickListener(onClicklistener);
        return view;
    }

    private void setwindow() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }
}
