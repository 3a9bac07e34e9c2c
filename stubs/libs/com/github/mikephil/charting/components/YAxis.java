// Stand-in for MPAndroidChart's YAxis: LineChart draws the left one's labels left of the chart, the right one's right of it.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT }
}
