// Stand-in for MPAndroidChart's ViewPortHandler: handed to value formatters, which read nothing from it here.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
