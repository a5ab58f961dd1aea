/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. The app only names this type, in the
 * lists of line data sets it hands to LineData; LineDataSet is its one implementation.
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
