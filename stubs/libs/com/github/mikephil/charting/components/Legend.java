/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. The legend: while enabled, the chart draws
 * a colour square and the label of each labelled data set below the plot.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
