/*
 * Binds BallDeviceActivity's logo image and flight switch fields, and attaches debounced click
 * handlers to three rows that call supineReminder, vibrationIntensity and triggerSensitivity. The
 * row views are kept in fields only so unbind can remove their listeners. unbind nulls the two
 * activity fields and these views, and throws if it is called twice.
 */
package com.garsatix.on.ui.ball;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class BallDeviceActivity_ViewBinding implements Unbinder {
    private BallDeviceActivity target;

    private View viewSupine;
    private View viewVibration;
    private View viewTrigger;

    public BallDeviceActivity_ViewBinding(BallDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners below can call it.
     */
    public BallDeviceActivity_ViewBinding(final BallDeviceActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing or has another type.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.abd_device_logo, "field 'ivLogo'", ImageView.class);
        target.scFlight = Utils.findRequiredViewAsType(source, R.id.abd_device_flight_sc, "field 'scFlight'", SwitchCompat.class);
        // The local view is reused for each row; the description string names the method for the
        // error raised when the row is missing.
        view = Utils.findRequiredView(source, R.id.ball_device_supine_rlt, "method 'supineReminder'");
        viewSupine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.supineReminder();
            }
        });
        view = Utils.findRequiredView(source, R.id.ball_device_vibration_rlt, "method 'vibrationIntensity'");
        viewVibration = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.vibrationIntensity();
            }
        });
        view = Utils.findRequiredView(source, R.id.ball_device_trigger_rlt, "method 'triggerSensitivity'");
        viewTrigger = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.triggerSensitivity();
            }
        });
    }

    @Override
    public void unbind() {
        BallDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.scFlight = null;

        // Detaching the listeners releases their reference to the activity.
        viewSupine.setOnClickListener(null);
        viewSupine = null;
        viewVibration.setOnClickListener(null);
        viewVibration = null;
        viewTrigger.setOnClickListener(null);
        viewTrigger = null;
    }
}
