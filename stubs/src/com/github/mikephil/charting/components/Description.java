// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description: the chart's
// description label. This stand-in has no description text, so only the on/off flag is kept.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
