/*
 * Builds one styled TextView chip per string and adds each to the FlowTagLayout parent. Each
 * chip's click handler reports its own index in the list to the listener set with
 * setOnTagClickListener.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garsatix.on.R;

import java.util.List;

/**
 * Flowing row of label chips. A tap on a chip reports its position in the list given.
 */
public class TagView extends FlowTagLayout {

    private OnTagClickListener mListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the chips with one per text.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        // Padding is 8 dp left and right and 2 dp top and bottom, converted to pixels with the
        // screen density and truncated. At density 2.75, 8 dp gives 22 px.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tags.size(); i++) {
            TextView tag = new TextView(getContext());
            tag.setPadding((int) (8 * density), (int) (2 * density), (int) (8 * density), (int) (2 * density));
            tag.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_6));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_tag_circle));
            tag.setText(tags.get(i));
            final int position = i;
            tag.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after setTags still gets taps; taps
                // with none set are dropped.
                if (mListener != null) {
                    mListener.onTagClick(position);
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
