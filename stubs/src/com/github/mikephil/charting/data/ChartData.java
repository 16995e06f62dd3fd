// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.ChartData: the data sets of a
// chart; the value settings given here go to every data set it holds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected List<T> mDataSets = new ArrayList<>();

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (T set : mDataSets) {
            set.setValueFormatter(formatter);
        }
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (Entry e : set.getValues()) {
                max = Math.max(max, e.getX());
            }
        }
        // With no entries this stub gives 0, where MPAndroidChart keeps -Float.MAX_VALUE.
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
