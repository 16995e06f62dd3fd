// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ViewPortHandler: the area of the
// view the chart content is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}
