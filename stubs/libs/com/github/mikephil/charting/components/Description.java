/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. The chart's description: the app only
 * switches it off, and it holds no text, so nothing is drawn for it.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
