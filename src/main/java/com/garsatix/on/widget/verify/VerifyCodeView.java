package com.garsatix.on.widget.verify;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garsatix.on.R;

/**
 * Row of boxes for a verification code, one digit each, typed into an invisible edit text laid
 * over them. There are 4 boxes, or as many as the digits of the code given by setVerify. Filling
 * the last box calls inputComplete, or onError when no code has been received to compare with;
 * deleting a digit clears the error marks and calls deleteContent.
 */
public class VerifyCodeView extends FrameLayout {

    private static final int DEFAULT_COUNT = 4;

    private final LinearLayout mCells;
    private final EditText mEditText;
    private int mCount = DEFAULT_COUNT;
    private String mVerify;
    private boolean mError;
    private int mLength;
    private InputCompleteListener mListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCells = new LinearLayout(context);
        mCells.setGravity(Gravity.CENTER);
        addView(mCells, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setBackground(null);
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.setLongClickable(false);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInput(s.toString());
            }
        });
        buildCells();
    }

    private void buildCells() {
        mCells.removeAllViews();
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCount)});
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int margin = (int) (6 * density);
        for (int i = 0; i < mCount; i++) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            cell.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_2));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            mCells.addView(cell, params);
        }
        drawCells(getInputContent());
    }

    private void onInput(String text) {
        boolean deleted = text.length() < mLength;
        mLength = text.length();
        if (deleted) {
            mError = false;
        }
        drawCells(text);
        if (mListener == null) {
            return;
        }
        if (deleted) {
            mListener.deleteContent();
        } else if (text.length() == mCount) {
            if (mVerify == null || mVerify.isEmpty()) {
                mListener.onError();
            } else {
                mListener.inputComplete();
            }
        }
    }

    /**
     * Shows the digits; the box for the next digit is marked, or all boxes while in error.
     */
    private void drawCells(String text) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mCells.getChildCount(); i++) {
            TextView cell = (TextView) mCells.getChildAt(i);
            cell.setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
            int color = mError ? R.color.support_color_red : i == text.length() ? R.color.product_color : R.color.line_color;
            GradientDrawable box = new GradientDrawable();
            box.setCornerRadius(6 * density);
            box.setStroke((int) (density + 0.5f), ContextCompat.getColor(getContext(), color));
            cell.setBackground(box);
        }
    }

    /**
     * The code to be typed. Its length sets the number of boxes; a change of that number clears
     * the input.
     */
    public void setVerify(String verify) {
        mVerify = verify;
        int count = verify == null || verify.isEmpty() ? DEFAULT_COUNT : verify.length();
        if (count != mCount) {
            mCount = count;
            mEditText.setText("");
            buildCells();
        }
    }

    /**
     * Marks every box as wrong until a digit is deleted.
     */
    public void setError() {
        mError = true;
        drawCells(getInputContent());
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getInputContent() {
        return mEditText.getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mListener = listener;
    }

    public interface InputCompleteListener {
        /**
         * All boxes are filled; getInputContent has the code typed.
         */
        void inputComplete();

        /**
         * A digit was deleted.
         */
        void deleteContent();

        /**
         * All boxes are filled but no code was received to compare with.
         */
        void onError();
    }
}
