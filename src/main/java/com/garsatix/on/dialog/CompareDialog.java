package com.garsatix.on.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garsatix.on.R;

/**
 * Help of the label comparison (the "?" of SleepLogCompareActivity): a title, the explanation and
 * an OK button that closes it. Back and a touch outside close it too.
 */
public class CompareDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_compare, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(true);
        TextView tvTitle = view.findViewById(R.id.compare_title_tv);
        tvTitle.setText(R.string.sleep_label_comparision);
        TextView tvDesc = view.findViewById(R.id.compare_desc_tv);
        tvDesc.setText(R.string.explain_label_compare);
        TextView tvOk = view.findViewById(R.id.compare_ok_tv);
        tvOk.setText(R.string.app_confirm);
        tvOk.setOnClickListener(v -> dismiss());
    }
}
