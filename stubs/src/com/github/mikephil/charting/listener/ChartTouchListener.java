// Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.ChartTouchListener: the
// gesture handling of a chart and the kinds of gesture it reports.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;

public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener {

    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
