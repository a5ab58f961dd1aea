/*
 * Bottom-sheet dialog with Share and Cancel rows. Views are bound in onCreateView, texts and click
 * handlers are set in onViewCreated, and the window is reshaped in onActivityCreated. Each row
 * dismisses the dialog before calling its callback, and the callback is skipped when no Interface
 * was set.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsatix.on.R;
import com.garsatix.on.utils.AppUtils;

/**
 * Bottom sheet of a report card's "more" button: Share reports onConfirm, Cancel reports onCancel,
 * and both close the sheet first.
 */
public class ReportDialog extends DialogFragment {

    @BindView(R.id.dg_report_layout)
    View layoutReport;
    @BindView(R.id.dg_report_share)
    TextView tvShare;
    @BindView(R.id.dg_report_cancel)
    TextView tvCancel;

    /**
     * Null until setInterface is called; until then the rows only dismiss.
     */
    private Interface mInterface;

    public void setInterface(Interface mInterface) {
        this.mInterface = mInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_report, container, false);
        // Binding here fills the fields before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rounds the sheet's corners with a 10 dp radius converted to pixels for this device.
        AppUtils.setClipViewCornerRadius(layoutReport, AppUtils.dip2px(getContext(), 10));
        tvShare.setText(R.string.report_share);
        tvShare.setOnClickListener(v -> {
            dismiss();
            if (mInterface != null) {
                mInterface.onConfirm();
            }
        });
        tvCancel.setText(R.string.app_cancel);
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (mInterface != null) {
                mInterface.onCancel();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // A transparent window background lets the clipped rounded corners show instead of the
        // dialog's default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full width, content height and bottom gravity place the dialog as a sheet along the
        // screen's bottom edge.
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.dialog_animation;
        // Changes to the attributes take effect only once they are set back on the window here.
        window.setAttributes(lp);
    }

    /**
     * Callbacks of the two rows; each one fires after the dialog has been dismissed.
     */
    public interface Interface {
        void onConfirm();

        void onCancel();
    }
}
