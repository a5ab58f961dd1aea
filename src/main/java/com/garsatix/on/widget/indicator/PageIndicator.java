package com.garsatix.on.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garsatix.on.R;

import java.util.List;

/**
 * Row of page markers under a pager: one marker per page, the current page's drawn active.
 */
public class PageIndicator extends LinearLayout {

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds one marker per entry. clear drops the markers there were before; center centres the
     * row.
     */
    public void addMarkers(List<PageMarkerResources> markers, boolean clear, boolean center) {
        if (clear) {
            removeAllViews();
        }
        setGravity(center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (PageMarkerResources resources : markers) {
            ImageView marker = new ImageView(getContext());
            marker.setTag(resources);
            marker.setImageResource(resources.unselected);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(marker, params);
        }
    }

    /**
     * Draws the marker at position active and every other one inactive; a position outside the
     * row leaves all inactive.
     */
    public void setActiveMarker(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView marker = (ImageView) getChildAt(i);
            PageMarkerResources resources = (PageMarkerResources) marker.getTag();
            marker.setImageResource(i == position ? resources.selected : resources.unselected);
        }
    }

    /**
     * The drawables of one marker; by default the app's active and inactive dots.
     */
    public static class PageMarkerResources {
        public int selected = R.drawable.ic_marker_active;
        public int unselected = R.drawable.ic_marker_inactive;
    }
}
