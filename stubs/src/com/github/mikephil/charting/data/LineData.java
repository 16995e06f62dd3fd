// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineData: line data sets.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
}
