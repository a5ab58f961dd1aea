/*
 * Bottom-sheet picker with one wheel whose contents depend on the type: 0 offers minutes 0 to 360
 * in steps of 5, 1 offers counts 0 to 100, and 2 offers three named states. Title, hint, type and
 * an optional starting value come through the constructor. onViewCreated builds the list, selects
 * the starting value and wires the buttons. Confirm reports an int to the Interface callback
 * without dismissing, and cancel only dismisses.
 */
package com.garsatix.on.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsatix.on.R;
import com.garsatix.on.slide.number.ArrayWheelAdapter;
import com.garsatix.on.slide.number.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiarySingleCountDialog extends DialogFragment {

    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.wh_minute)
    WheelView mWhMinute;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    private String mTitle;
    private String mHint;
    private ArrayWheelAdapter mAdapterMinute;
    /**
     * Chooses the wheel list and how values convert; only 0, 1 and 2 create an adapter.
     */
    private int which;
    /**
     * Starting value as text: minutes for type 0, a count for type 1, a 1-based state number for
     * type 2; empty keeps the first item.
     */
    private String param;

    private Interface mInterface;

    public void setInterface(Interface anInterface) {
        mInterface = anInterface;
    }

    public DiarySingleCountDialog(String title, String hint, int whichType, String initialParam) {
        mTitle = title;
        mHint = hint;
        which = whichType;
        param = initialParam;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_diary_count, null);
        // Fills the @BindView fields through DiarySingleCountDialog_ViewBinding; they are usable
        // only after this returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(true);
        mIvCancel.setOnClickListener(v -> {
            dismiss();
        });
        mTvConfirm.setOnClickListener(v -> {
            if (null != mInterface) {
                // Type 2 reports the wheel index, e.g. 0 for the first state; other types parse
                // the shown text, so index 9 in type 0 reports 45.
                mInterface.onConfirm(which == 2 ? mWhMinute.getCurrentItem() : Integer.parseInt((String) mAdapterMinute.getItem(mWhMinute.getCurrentItem())));
            }
        });
        List<String> listScore = Arrays.asList(getContext().getString(R.string.refreshing), getContext().getString(R.string.fatigue), getContext().getString(R.string.headache));
        List<String> listTimes = new ArrayList<>();
        // 73 entries from 0 to 360, where index i holds i*5 minutes.
        for (int i = 0; i <= 72; i++) {
            listTimes.add(String.valueOf(i * 5));
        }
        List<String> listTimes2 = new ArrayList<>();
        for (int i = 0; i <= 100; i++) {
            listTimes2.add(String.valueOf(i));
        }
        if (which == 0) {
            mAdapterMinute = new ArrayWheelAdapter(listTimes);
            mWhMinute.setLabel(getContext().getString(R.string.minute));
        } else if (which == 1) {
            mAdapterMinute = new ArrayWheelAdapter(listTimes2);
            mWhMinute.setLabel(getContext().getString(R.string.unit_apnea));
        } else if (which == 2) {
            mAdapterMinute = new ArrayWheelAdapter(listScore);
        }
        mWhMinute.setCyclic(false);
        // A fully transparent ARGB value hides the divider lines.
        mWhMinute.setDividerColor(0x00000000);
        mWhMinute.setAdapter(mAdapterMinute);
        mTvTitle.setText(mTitle);
        mTvHint.setText(mHint);
        if (!TextUtils.isEmpty(param)) {
            if (which == 0) {
                // Maps minutes back to an index, e.g. "45" gives 9; a value not divisible by 5
                // rounds down to the lower step.
                int item = Integer.parseInt(param) / 5;
                mWhMinute.setCurrentItem(item);
            } else if (which == 1) {
                // A count equals its index because this list starts at 0.
                mWhMinute.setCurrentItem(Integer.parseInt(param));
            } else if (which == 2) {
                // Converts the 1-based stored state to the 0-based wheel index, e.g. "1" selects
                // the first label.
                mWhMinute.setCurrentItem(Integer.parseInt(param) - 1);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Transparent background, full width, content height, anchored at the bottom, with the
        // dialog_animation style.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.dialog_animation;
        window.setAttributes(lp);
    }

    public interface Interface {
        void onConfirm(int position);
    }
}
