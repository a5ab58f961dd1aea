/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. The x axis, drawn below the plot.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
