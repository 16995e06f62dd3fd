// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieEntry: the value of one slice.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(0f, value);
    }
}
