package com.garsatix.on.widget.indicator;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // The current and outgoing pages stay put. Pages beyond position 1 keep their previous
        // translation.
        if (position <= 0f) {
            page.setTranslationX(0f);
        } else if (position <= 1) { // (0,1]
            // Pull the incoming page back so it moves at a third of the scroll speed
            page.setTranslationX(-(((float) page.getWidth()) * position) / 3f);
        }
    }
}
