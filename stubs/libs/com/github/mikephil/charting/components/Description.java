// Stand-in for MPAndroidChart's Description: LineChart has no description text, so only the flag is kept.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
