/*
 * Bottom popup that shows a wheel with the frequencies 5, 10, 15 and 20. When OK is tapped, it
 * passes the chosen value to the listener and closes. The list is filled in the constructor, so it
 * is ready when onCreate gives it to the wheel.
 */
package com.garsatix.on.popup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.garsatix.on.R;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PopupFrequency extends BottomPopupView implements View.OnClickListener {
    private Context context;
    private onListener mListener;
    /**
     * Filled once in the constructor; onCreate passes this same list to the wheel.
     */
    private List<Integer> frequencies = new ArrayList<>();
    private WheelView wheelView;

    public PopupFrequency(Context context, onListener listener) {
        super(context);
        this.context = context;
        this.mListener = listener;
        initDataList();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.pa_ok).setOnClickListener(this);
        wheelView = findViewById(R.id.pa_date_picker);
        wheelView.setTextSize(20, true);
        wheelView.setData(frequencies);
        // Position 2 of the list selects 15 at first.
        wheelView.setSelectedItemPosition(2);
    }

    private void initDataList() {
        frequencies.add(5);
        frequencies.add(10);
        frequencies.add(15);
        frequencies.add(20);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_frequency;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pa_ok) {
            // The selected item is an Integer from frequencies, so the cast unboxes it.
            int frequency = (int) wheelView.getSelectedItemData();
            // With a null listener the choice is dropped, but the popup still closes.
            if (mListener != null) {
                mListener.onItemClick(frequency);
            }
            dismiss();
        }
    }

    public interface onListener {
        void onItemClick(int frequency);
    }
}
