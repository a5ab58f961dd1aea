/*
 * Draws a horizontal bar of coloured segments. Each added element becomes a child View in the
 * container, with a width set by its amount scaled against max and the bar's width. Before layout
 * that width is estimated from the width mode, so setWidthFull should be called before elements
 * are added. setMax re-scales the existing children by index. This relies on elementsList and the
 * container children staying in the same order, which clearProgress keeps by resetting both
 * together.
 */
package com.garsatix.on.widget.progress;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garsatix.on.R;
import com.garsatix.on.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorProgress extends RelativeLayout {

    private View rootView;
    private LinearLayout lltContainer;

    /**
     * Index i matches container child i; setMax reads each segment's amount by child position.
     */
    private List<ColorElement> elementsList = new ArrayList<>();
    private int max = 100;

    private Context context;
    /**
     * Width mode used when the view has no width yet: 1 is half the screen minus 40dp, 2 is twice
     * max, and any other value is the full screen width.
     */
    private int isWidthFull;
    private int Width;

    public ColorProgress(Context context) {
        super(context);
        initialize(context);
    }

    public ColorProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ColorProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.color_progress, this, true);
        lltContainer = rootView.findViewById(R.id.container_progress);

        View lltContainerX = rootView.findViewById(R.id.container_progress_x);
        if (Build.VERSION.SDK_INT >= 21)
            lltContainerX.setClipToOutline(true);
    }

    public void addProgressElement(ColorElement element) {
        elementsList.add(element);

        View childView = getProgressElementView(element);

        lltContainer.addView(childView);
    }

    private View getProgressElementView(ColorElement element) {
        View v = new View(getContext());

        int width = getProgressElementWidth(element.getAmount());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.fr_header_padding));

        v.setLayoutParams(params);
        v.setBackgroundColor(element.getColor());

        return v;
    }

    private int getProgressElementWidth(int amount) {

        // Inflating with attachToRoot returns this view, so this is its own width, which is 0
        // until it has been laid out.
        Width = rootView.getWidth();

        // Not laid out yet: estimate the width from the width mode
        if (0 == Width) {
            if (isWidthFull() == 1) {
                int w = AppUtils.dip2px(context, 20) * 2;
                Width = (AppUtils.getPhoneW(getContext()) / 2) - w;
            } else if (isWidthFull() == 2) {
                // Mode 2 fixes the scale at 2px per unit, so amount 30 with max 100 gives 60px.
                Width = max * 2;
            } else {
                Width = AppUtils.getPhoneW(getContext());
            }
        }

        // Integer division truncates; with amount 25, Width 1080 and max 100 the result is 270.
        return (amount * Width) / max;
    }

    public void setMax(int m) {
        if (m == max)
            return;
        // Rejecting a non-positive max keeps the division in getProgressElementWidth from dividing
        // by zero.
        if (m <= 0)
            return;
        max = m;
        if (lltContainer != null && lltContainer.getChildCount() > 0) {
            for (int i = 0; i < lltContainer.getChildCount(); i++) {

                int width = getProgressElementWidth(elementsList.get(i).getAmount());

                View childView = lltContainer.getChildAt(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
                params.width = width;
                childView.setLayoutParams(params);
            }
        }
    }

    public void clearProgress() {
        if (lltContainer != null) {
            elementsList = new ArrayList<>();
            lltContainer.removeAllViews();
        }
    }

    public int isWidthFull() {
        return isWidthFull;
    }

    public void setWidthFull(int widthFull) {
        isWidthFull = widthFull;
    }
}
