// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend: the chart's legend.
// This stand-in draws no legend, so only the on/off flag is kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
