/*
 * Shows a bottom panel with confirm and cancel buttons and reports the choice through the optional
 * Interface. Each button dismisses the dialog first and then calls its callback. A back press, or
 * a tap on the root layout, only dismisses and calls nothing on the host.
 */
package com.garsatix.on.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garsatix.on.R;

public class SleepGoalDialog extends DialogFragment {

    private Interface mInterface;
    private TextView tvConfirm;
    private TextView tvCancel;

    public void setInterface(Interface mInterface){
        this.mInterface = mInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sleep_goal, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(true);
        RelativeLayout layoutDefault = view.findViewById(R.id.dg_default_layout);
        // A tap that reaches the root layout rather than a button closes the dialog with no
        // callback.
        layoutDefault.setOnClickListener(v -> {
            dismiss();
        });
        tvConfirm = view.findViewById(R.id.dg_default_confirm);
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if(mInterface!=null){
                mInterface.onConfirm();
            }
        });
        tvCancel = view.findViewById(R.id.dg_default_cancel);
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if(mInterface!=null){
                mInterface.onCancel();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // A transparent background drops the default dialog frame so only the layout's own panel
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Partly overrides the full-size setLayout above. Width stays full, height shrinks to the
        // content, and gravity pins the panel to the bottom, using dialog_animation for enter and
        // exit.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.dialog_animation;
        window.setAttributes(lp);
    }

    public interface Interface{
        void onConfirm();
        void onCancel();
    }
}
