// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.MPPointF: a point (x, y). It is
// given only as the pie's icons offset, and this stand-in draws no icons, so the point is not kept.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public MPPointF(float x, float y) {
    }
}
