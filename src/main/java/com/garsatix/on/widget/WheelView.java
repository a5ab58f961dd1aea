package com.garsatix.on.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garsatix.on.slide.number.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * The text wheel of the pickers and the time screens: the slide/number wheel, not looping, filled
 * from a list of texts. selecting() is told each time another item passes the middle while the
 * wheel moves, endSelect() once it has settled (also when it settles on the same item again).
 */
public class WheelView extends com.garsatix.on.slide.number.WheelView {

    private ArrayList<String> mData = new ArrayList<>();
    private OnSelectListener mSelectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCyclic(false);
        setOnItemSelectedListener(index -> {
            if (mSelectListener != null && index < mData.size()) {
                mSelectListener.endSelect(index, mData.get(index));
            }
        });
    }

    /**
     * Replaces the texts. The selection stays at its index, moved into the new list if it is
     * shorter; callers set the default after the data.
     */
    public void setData(ArrayList<String> data) {
        mData = data == null ? new ArrayList<>() : data;
        setAdapter(new ArrayWheelAdapter<>(mData));
    }

    /**
     * Selects index without telling the listener. An index outside the list, such as indexOf's
     * -1, leaves the selection where it is.
     */
    public void setDefault(int index) {
        if (index >= 0 && index < mData.size()) {
            setCurrentItem(index);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
    }

    @Override
    protected void onItemScrolling(int index) {
        if (mSelectListener != null && index < mData.size()) {
            mSelectListener.selecting(index, mData.get(index));
        }
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
