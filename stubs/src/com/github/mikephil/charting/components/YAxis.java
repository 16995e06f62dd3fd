// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis: a value axis (left
// or right) and the side a data set is measured against.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public YAxis(AxisDependency position) {
    }
}
