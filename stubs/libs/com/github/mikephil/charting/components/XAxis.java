// Stand-in for MPAndroidChart's XAxis: LineChart draws its labels below the chart, so the position is ignored.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
