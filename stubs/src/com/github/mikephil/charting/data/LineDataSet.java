// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet: a line through its
// entries, straight or smoothed, with a circle at each entry and optionally filled below.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    /**
     * MPAndroidChart also has STEPPED and HORIZONTAL_BEZIER modes.
     */
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private Mode mMode = Mode.LINEAR;
    /**
     * Defaults here are 1 dp for the line and 4 dp for the circle, where MPAndroidChart uses 2.5
     * and 8.
     */
    private float mLineWidth = 1f;
    private int mCircleColor = Color.GRAY;
    private float mCircleRadius = 4f;
    private int mFillColor = Color.GRAY;
    private boolean mDrawFilled;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * Width in dp.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    /**
     * Radius in dp.
     */
    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }
}
