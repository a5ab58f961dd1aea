/*
 * Compound view with a height wheel and a unit wheel for cm or ft. The starting unit comes from
 * InfoConfig, and the stored height from UserPrf is read as whole centimetres and converted to ft
 * text when needed. Both units cover 90 to 225 cm. A unit change rebuilds the height list,
 * converts the current height, reselects it and reports the result through onConfirm. The listener
 * must be set before the wheels are moved.
 */
package com.garsatix.on.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garsatix.on.R;
import com.garsatix.on.bean.InfoConfig;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.utils.UnitUtils;
import com.garsatix.on.widget.WheelView;

import java.util.ArrayList;

public class HeightPicker extends LinearLayout {

    private WheelView mHeight;
    private WheelView mHeightUnit;
    private String mDefaultHeight = "170";
    private String mDefaultUnit;
    private Context mContext;
    private boolean isCM;

    public HeightPicker(Context context) {
        super(context, null);
    }

    public HeightPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        isCM = InfoConfig.getHeightUnit(context);
        if (isCM) {
            mDefaultUnit = mContext.getString(R.string.unit_height_cm);
            mDefaultHeight = UserPrf.getHeight(context);
        } else {
            mDefaultUnit = mContext.getString(R.string.unit_height_ft);
            // The stored height is parsed as an int number of centimetres. UnitUtils turns it into
            // the ft text that the ft list contains.
            mDefaultHeight = UnitUtils.cmToFt(Integer.parseInt(UserPrf.getHeight(context)));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(R.layout.layout_height_picker, this);

        mHeight = this.findViewById(R.id.height_number);
        mHeightUnit = this.findViewById(R.id.height_unit);

        // The list and the index lookup both use isCM, so mDefaultHeight is searched for in the
        // list that is shown.
        mHeight.setData(getHeights(isCM));
        mHeight.setDefault(getHeightIndex());
        mHeight.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                mDefaultHeight = text;
                onResultListener.onConfirm(mDefaultHeight, mDefaultUnit);
            }

            @Override
            public void selecting(int id, String text) {
                onResultListener.onCancel();
            }
        });


        mHeightUnit.setData(getUnits());
        mHeightUnit.setDefault(getUnitIndex());
        mHeightUnit.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Picking the current unit again returns early, so the height is not converted
                // twice.
                if (mDefaultUnit.equals(text)) {
                    return;
                }
                mDefaultUnit = text;
                if (null == mHeight) {
                    return;
                }
                // Compared with the same resource strings that getUnits puts on the wheel.
                if (text.equals(mContext.getString(R.string.unit_height_cm))) {
                    isCM = true;
                    // Order matters: the list is set first, then the value is converted, then the
                    // converted value is looked up in the new list.
                    mHeight.setData(getHeights(true));
                    mDefaultHeight = UnitUtils.ftToCm(mDefaultHeight);
                    mHeight.setDefault(getHeightIndex());
                    onResultListener.onConfirm(mDefaultHeight, mDefaultUnit);
                } else if (text.equals(mContext.getString(R.string.unit_height_ft))) {
                    isCM = false;
                    mHeight.setData(getHeights(false));
                    // In cm mode mDefaultHeight holds whole centimetres, so it can be parsed
                    // before conversion.
                    mDefaultHeight = UnitUtils.cmToFt(Integer.parseInt(mDefaultHeight));
                    mHeight.setDefault(getHeightIndex());
                    onResultListener.onConfirm(mDefaultHeight, mDefaultUnit);
                }
            }

            @Override
            public void selecting(int id, String text) {
                onResultListener.onCancel();
            }
        });

    }

    private OnResultListener onResultListener;

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    /**
     * The cm list has 136 entries, 90 to 225. In ft mode several centimetre values can give the
     * same ft text, and the contains check keeps only the first of each.
     */
    private ArrayList<String> getHeights(boolean cm) {
        ArrayList<String> heightList = new ArrayList<>();
        if (cm) {
            for (int i = 90; i < 226; i++) {
                heightList.add(i + "");
            }
        } else {
            for (int i = 90; i < 226; i++) {
                String ft = UnitUtils.cmToFt(i);
                if (!heightList.contains(ft)) {
                    heightList.add(ft);
                }
            }
        }
        return heightList;
    }

    /**
     * Falls back to index 0, the 90 cm entry or its ft text, when the value is not in the list.
     * For example, "170" in the cm list is at index 80.
     */
    private int getHeightIndex() {
        ArrayList<String> heightList = getHeights(isCM);
        if (null != heightList && heightList.contains(mDefaultHeight)) {
            return heightList.indexOf(mDefaultHeight);
        }
        return 0;
    }

    private ArrayList<String> getUnits() {
        ArrayList<String> unitList = new ArrayList<>();
        unitList.add(mContext.getString(R.string.unit_height_cm));
        unitList.add(mContext.getString(R.string.unit_height_ft));
        return unitList;
    }

    /**
     * An unknown unit gives 2 / 2 = 1, which selects the ft entry.
     */
    private int getUnitIndex() {
        ArrayList<String> unitList = getUnits();
        if (null != unitList && unitList.contains(mDefaultUnit)) {
            return unitList.indexOf(mDefaultUnit);
        }
        return unitList.size()/2;
    }

    public interface OnResultListener {
        void onConfirm(String height, String unit);

        void onCancel();
    }
}
