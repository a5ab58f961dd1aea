/*
 * Bottom-anchored, full-width dialog with three buttons (album, take photo, cancel) that all
 * report to one caller-supplied click listener, which must tell them apart by view id; touching
 * outside closes it.
 */
package com.garsatix.on.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.garsatix.on.R;

public class ChoosePictureDialog extends Dialog {


    private Context mContext;
    private Button mBtnSelectAlbum;
    private Button mBtnTakePhoto;
    private Button mBtnCancel;

    public ChoosePictureDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.AlertDialogStyle);
        mContext = context;
        setContentView(initView(listener));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.x = 0;
        lp.y = 0;
        // Full screen width, height fitted to the buttons, and no offset from the bottom edge set
        // by the gravity above.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setCanceledOnTouchOutside(true);

    }

    private View initView(View.OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the layout root's own size parameters are dropped in favour
        // of the window settings.
        View view = inflater.inflate(R.layout.dialog_operation_scene, null);
        mBtnSelectAlbum = view.findViewById(R.id.btn_select_album);
        mBtnTakePhoto = view.findViewById(R.id.btn_take_photo);
        mBtnCancel = view.findViewById(R.id.btn_cancel);

        // Cancel also goes only to the listener; no button here dismisses the dialog by itself.
        mBtnSelectAlbum.setOnClickListener(listener);
        mBtnTakePhoto.setOnClickListener(listener);
        mBtnCancel.setOnClickListener(listener);
        return view;
    }

}
