/*
 * Builds a three-wheel weight picker for whole number, tenths and unit, starting from the saved
 * weight and the saved unit choice. The constructor only works out the starting strings.
 * onFinishInflate fills each WheelView and selects the matching entry. The three mDefault* fields
 * are shared state: each wheel's endSelect updates one of them and reports all of them through the
 * listener, and a wheel still moving reports onCancel. Changing the unit rebuilds the number
 * wheels and converts the current value.
 */
package com.garsatix.on.widget.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garsatix.on.R;
import com.garsatix.on.bean.InfoConfig;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.utils.UnitUtils;
import com.garsatix.on.widget.WheelView;

import java.util.ArrayList;

public class WeightPicker extends LinearLayout {

    private WheelView mWeightInteger;

    private WheelView mWeightDecimal;
    private WheelView mWeightUnit;

    private Context mContext;

    /**
     * Current selection as strings, e.g. "70", ".5" and the unit label; the tenths keep their
     * leading dot so they match the decimal wheel's entries.
     */
    private String mDefaultWeightInteger = "70.0";
    private String mDefaultWeightDecimal = ".0";
    private String mDefaultWeightUnit;
    private boolean isKg;
    private WeightPicker.OnWeightResultListener onWeightResultListener;

    public WeightPicker(Context context) {
        super(context, null);
    }

    /**
     * An empty stored weight, or the literal text "null", falls back to "70.0". When the unit
     * preference is not kilograms the value goes through UnitUtils.kgToLb, so the code treats the
     * stored weight as kilograms.
     */
    public WeightPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;

        String weightValue="70.0";
        isKg=InfoConfig.getWeightUnit(mContext);
        String weight= UserPrf.getWeight(context);
        if (!weight.equals("null")&&!TextUtils.isEmpty(weight)){
            weightValue=weight;
        }
        if (isKg){
            mDefaultWeightUnit=mContext.getString(R.string.unit_weight_kg);
        }else{
            mDefaultWeightUnit=mContext.getString(R.string.unit_weight_lb);
            weightValue= UnitUtils.kgToLb(weightValue);
        }
        // For example, "70.5" gives "70" and ".5", and "70" gives "70" and ".0". Extra digits such
        // as "154.32" keep only the first, giving ".3", so the value matches the decimal wheel.
        String weightStr[]=weightValue.split("\\.");
        if (weightStr!=null&& weightStr.length>=2){
            mDefaultWeightInteger=weightStr[0];
            mDefaultWeightDecimal="."+weightStr[1].substring(0,1);
        }else if (weightStr!=null&& weightStr.length==1){
            mDefaultWeightInteger=weightStr[0];
            mDefaultWeightDecimal=".0";
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The wheels exist only after this inflate. Each gets its list via setData before
        // setDefault, so the index refers to that list.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_weight_picker, this);
        mWeightInteger= findViewById(R.id.weight_integer);
        mWeightDecimal= findViewById(R.id.weight_decimal);
        mWeightUnit= findViewById(R.id.weight_unit);

        mWeightInteger.setData(getWeightsInteger(isKg));
        mWeightInteger.setDefault(getWeightIntegerIndex());
        // The listener is used without a null check, so setOnResultListener must be called before
        // the user can scroll any wheel.
        mWeightInteger.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {

                mDefaultWeightInteger=text;

                onWeightResultListener.onConfirm(mDefaultWeightInteger,mDefaultWeightDecimal,mDefaultWeightUnit,isKg);

            }

            @Override
            public void selecting(int id, String text) {
                onWeightResultListener.onCancel();
            }
        });

        mWeightDecimal.setData(getWeightsDecimal());
        mWeightDecimal.setDefault(getWeightDecimalIndex());
        mWeightDecimal.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {

                mDefaultWeightDecimal=text;

                onWeightResultListener.onConfirm(mDefaultWeightInteger,mDefaultWeightDecimal,mDefaultWeightUnit,isKg);
            }

            @Override
            public void selecting(int id, String text) {
                onWeightResultListener.onCancel();
            }
        });
        mWeightUnit.setData(getUnits());
        mWeightUnit.setDefault(getUnitIndex());
        mWeightUnit.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {



                // Picking the unit already shown does nothing. Otherwise the current value, e.g.
                // "70" + ".5" = "70.5", is converted to the new unit and split as in the
                // constructor.
                if (!mDefaultWeightUnit.equals(text)){
                    String weight=mDefaultWeightInteger+mDefaultWeightDecimal;
                    mDefaultWeightUnit=text;
                    // isKg is set before setDefault because getWeightIntegerIndex builds its list
                    // from isKg, so the index is found in the new range.
                    if (mDefaultWeightUnit.equals(mContext.getString(R.string.unit_weight_kg))){
                        isKg=true;
                        mWeightInteger.setData(getWeightsInteger(true));
                        mWeightDecimal.setData(getWeightsDecimal());

                        String kg=UnitUtils.lbToKg(weight);
                        String kgStr[]=kg.split("\\.");
                        // The fields change only when the converted string contains a dot;
                        // otherwise the old whole part and tenths are looked up in the new range.
                        if (kgStr!=null&& kgStr.length>=2){
                            mDefaultWeightInteger=kgStr[0];
                            mDefaultWeightDecimal="."+kgStr[1].substring(0,1);
                        }

                        mWeightInteger.setDefault(getWeightIntegerIndex());
                        mWeightDecimal.setDefault(getWeightDecimalIndex());
                        onWeightResultListener.onConfirm(mDefaultWeightInteger,mDefaultWeightDecimal,mDefaultWeightUnit,isKg);

                    }else if (mDefaultWeightUnit.equals(mContext.getString(R.string.unit_weight_lb))){
                        isKg=false;
                        mWeightInteger.setData(getWeightsInteger(false));
                        mWeightDecimal.setData(getWeightsDecimal());

                        String lb=UnitUtils.kgToLb(weight);
                        String lbStr[]=lb.split("\\.");
                        if (lbStr!=null&& lbStr.length>=2){
                            mDefaultWeightInteger=lbStr[0];
                            mDefaultWeightDecimal="."+lbStr[1].substring(0,1);
                        }

                        mWeightInteger.setDefault(getWeightIntegerIndex());
                        mWeightDecimal.setDefault(getWeightDecimalIndex());
                        onWeightResultListener.onConfirm(mDefaultWeightInteger,mDefaultWeightDecimal,mDefaultWeightUnit,isKg);

                    }
                }

            }

            @Override
            public void selecting(int id, String text) {
                onWeightResultListener.onCancel();
            }
        });
    }

    /**
     * Kilograms offer 30 to 454 (425 entries) and pounds 70 to 999 (930 entries), as plain integer
     * strings.
     */
    private ArrayList<String> getWeightsInteger(boolean isKg) {
        ArrayList<String> list = new ArrayList<>();
        if (isKg){
            for (int i = 30; i < 455; i++) {
                list.add(i+"");
            }
        }else{
            for (int i = 70; i < 1000; i++) {
                list.add(i+"");
            }
        }

        return list;
    }

    /**
     * A whole part outside the current range, e.g. "25" in kilograms, falls back to index 0, which
     * is "30".
     */
    private int getWeightIntegerIndex() {
        ArrayList<String> list = this.getWeightsInteger(isKg);
        if(list != null && list.contains(mDefaultWeightInteger)) {
            return list.indexOf(mDefaultWeightInteger);
        }
        return 0;
    }
    /**
     * Ten entries ".0" to ".9"; getWeightDecimalIndex likewise falls back to ".0" for anything
     * else.
     */
    private ArrayList<String> getWeightsDecimal() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("."+i);
        }
        return list;
    }

    private int getWeightDecimalIndex() {
        ArrayList<String> list = this.getWeightsDecimal();
        if(list != null && list.contains(mDefaultWeightDecimal)) {
            return list.indexOf(mDefaultWeightDecimal);
        }
        return 0;
    }
    /**
     * Kilogram label first, then pound, so getUnitIndex returns 0 or 1 and an unknown label
     * selects kilograms.
     */
    private ArrayList<String> getUnits() {
        ArrayList<String> list = new ArrayList<>();
        list.add(mContext.getString(R.string.unit_weight_kg));
        list.add(mContext.getString(R.string.unit_weight_lb));
        return list;
    }

    private int getUnitIndex() {
        ArrayList<String> list = this.getUnits();
        if(list != null && list.contains(mDefaultWeightUnit)) {
            return list.indexOf(mDefaultWeightUnit);
        }
        return 0;
    }
    /**
     * onConfirm receives the whole part, the dotted tenths, the unit label and the unit flag after
     * a wheel stops.
     */
    public interface OnWeightResultListener {
        void onConfirm(String weightInteger, String weightDecimal,String weightUnit,boolean isKg);
        void onCancel();
    }

    public void setOnResultListener(WeightPicker.OnWeightResultListener onWeightResultListener) {
        this.onWeightResultListener = onWeightResultListener;
    }



}
