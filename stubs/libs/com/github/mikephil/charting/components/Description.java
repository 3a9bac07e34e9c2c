// Stand-in for MPAndroidChart's Description: LineChart has no description text, so the flag is ignored.
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) {
    }
}
