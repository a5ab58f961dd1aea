/*
 * Lets the user pick an SpO2 trigger value on a ruler widget and returns it to the caller. The
 * starting value comes from the "sp.spo2.trigger" preference, 88 if unset. Each ruler change
 * updates triggerValue and the label, and the toolbar's right button resets both to 88. Back and
 * confirm each ask in a dialog, and accepting puts triggerValue into the result under
 * "trigger_value" with RESULT_OK and finishes.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.RulerWeight;

import java.util.ArrayList;

public class Spo2TriggerActivity extends BleCmdActivity {

    @BindView(R.id.bottom_desc)
    TextView tvBottom;
    @BindView(R.id.spo2_value)
    TextView tvSpo2Value;
    @BindView(R.id.spo2_ruler)
    RulerWeight spo2Ruler;

    /**
     * Current choice, shared by the ruler listener, the reset button and both save dialogs; it is
     * the value returned to the caller.
     */
    private int triggerValue;

    @Override
    protected int initResId() {
        return R.layout.activity_spo2_trigger;
    }

    @Override
    protected void initData() {
        initFilter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        triggerValue = (int) SPUtils.getParam(mContext, "sp.spo2.trigger", 88);
        // Joining with an empty string turns the int into text; passing the int to setText
        // directly would be read as a string resource id.
        tvSpo2Value.setText("" + triggerValue);

        spo2Ruler.setValue(triggerValue, 70.0f, 92.0f, 1.0f);
        spo2Ruler.setOnValueChangeListener(value -> {
            // The ruler reports a float and the cast drops the fraction, so 90.7 becomes 90.
            triggerValue = (int) value;
            tvSpo2Value.setText(triggerValue + "");
        });

        // The three description parts are joined with <br> tags, so they must be parsed as HTML to
        // appear as line breaks.
        tvBottom.setText(Html.fromHtml(getDescHtml()));
    }


    @Override
    protected void doBleCallBack(BleType type, BleState state, ArrayList<Integer> ints) {

    }

    @OnClick(R.id.toolbar_right_tv)
    void defaultValue() {
        triggerValue = 88;
        tvSpo2Value.setText("88");
        spo2Ruler.setValue(triggerValue, 70.0f, 92.0f, 1.0f);
    }

    @OnClick(R.id.toolbar_back)
    void back() {
        // Leaving by back still asks about saving: confirming returns the value, while cancelling
        // finishes without calling setResult.
        new AlertDialog.Builder(this)
                .setTitle(R.string.trigger_save_title)
                .setMessage(R.string.trigger_save_desc)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("trigger_value", triggerValue);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                })
                .setNegativeButton(R.string.app_cancel, (dialog, which) -> finish())
                .show();
    }

    @OnClick(R.id.spo2_confirm)
    void confirm() {
        // Unlike back, cancelling here only dismisses the dialog (null listener) and stays on the
        // screen.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.trigger_save_title)
                .setMessage(R.string.trigger_save_desc)
                .setPositiveButton(getString(R.string.mine_save), (dialog, which) -> {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("trigger_value", triggerValue);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                })
                .setNegativeButton(getString(R.string.app_cancel), null)
                .show();
    }

    private String getDescHtml() {
        // Three string resources, each pair separated by two <br> tags, which makes a blank line.
        String strDescHtml = getString(R.string.trigger_desc_1) + "<br><br>"
                + getString(R.string.trigger_desc_2) + "<br><br>" + getString(R.string.trigger_desc_3);
        return strDescHtml;
    }

}
