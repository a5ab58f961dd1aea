/*
 * Text span whose draw step turns underlining off for the text it covers, where UnderlineSpan
 * would turn it on.
 */
package com.garsatix.on.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

// 去掉链接文字的下划线
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
