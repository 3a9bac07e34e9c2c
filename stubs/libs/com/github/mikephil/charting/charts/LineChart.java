// Stand-in for MPAndroidChart's LineChart: draws each data set as a line of points in its colour, with a legend, value labels and axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float dp;
    private LineData data;
    private float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    /**
     * The description is kept but never drawn, unlike MPAndroidChart, which paints the description
     * text in a corner of the chart.
     */
    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    /**
     * Does nothing here, so the chart appears whole at once, while MPAndroidChart's animateX
     * reveals the lines along x over the given milliseconds.
     */
    public void animateX(int durationMillis) {
    }

    /**
     * This and the touch settings below are ignored. Unlike MPAndroidChart, this view handles no
     * taps, drags or zooms at all.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /**
     * Ignored. No grid background or grid lines are ever drawn, whereas MPAndroidChart draws axis
     * grid lines unless they are turned off.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        List<ILineDataSet> sets = data.getDataSets();
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : sets) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) return;
        // A single x is centred; the y range leaves room for the value labels.
        float xPad = xMax == xMin ? 0.5f : 0f;
        xMin -= xPad;
        xMax += xPad;
        float yPad = (yMax - yMin) * 0.15f + 1f;
        yMin -= yPad;
        yMax += yPad;

        float text = 10 * dp, gap = 4 * dp;
        paint.setTextSize(text);
        paint.setStyle(Paint.Style.FILL);
        float labelWidth = Math.max(paint.measureText(axisLeft.getFormattedLabel(yMin)), paint.measureText(axisLeft.getFormattedLabel(yMax))) + 2 * gap;
        float axisLeftX = labelWidth;
        float axisRightX = getWidth() - (axisRight.isDrawLabelsEnabled() ? labelWidth : gap);
        // Points keep clear of the axis ends, so the first and last x labels fit.
        float inset = 2 * gap;
        if (xAxis.isDrawLabelsEnabled()) {
            inset = Math.max(inset, Math.max(paint.measureText(xAxis.getFormattedLabel(xMin)), paint.measureText(xAxis.getFormattedLabel(xMax))) / 2);
        }
        left = axisLeftX + inset;
        right = axisRightX - inset;
        top = text + 4 * gap;
        bottom = getHeight() - text - 2 * gap;

        float lx = axisLeftX;
        paint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : sets) {
            paint.setColor(set.getColor());
            canvas.drawRect(lx, gap, lx + text, gap + text, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), lx + text + gap, gap + text * 0.9f, paint);
            lx += text + paint.measureText(set.getLabel()) + 4 * gap;
        }

        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp);
        canvas.drawLine(axisLeftX, top, axisLeftX, bottom, paint);
        canvas.drawLine(axisLeftX, bottom, axisRightX, bottom, paint);
        paint.setColor(Color.DKGRAY);
        int n = axisLeft.getLabelCount();
        for (int i = 0; i < n; i++) {
            float f = fraction(i, n);
            float y = bottom - (bottom - top) * f + text / 3;
            if (axisLeft.isDrawLabelsEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getFormattedLabel(yMin + (yMax - yMin) * f), axisLeftX - gap, y, paint);
            }
            if (axisRight.isDrawLabelsEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getFormattedLabel(yMin + (yMax - yMin) * f), axisRightX + gap, y, paint);
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
        if (xAxis.isDrawLabelsEnabled()) {
            n = xAxis.getLabelCount();
            for (int i = 0; i < n; i++) {
                float f = fraction(i, n);
                canvas.drawText(xAxis.getFormattedLabel(xMin + (xMax - xMin) * f), left + (right - left) * f, bottom + gap + text, paint);
            }
        }

        IValueFormatter formatter = data.getValueFormatter();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            path.reset();
            for (Entry e : set.getEntries()) {
                if (path.isEmpty()) path.moveTo(x(e), y(e));
                else path.lineTo(x(e), y(e));
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(set.getValueTextSize() * dp);
            float r = set.getCircleRadius() * dp;
            for (Entry e : set.getEntries()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x(e), y(e), r, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x(e), y(e), r / 2, paint);
                }
                paint.setColor(Color.DKGRAY);
                String label = formatter != null ? formatter.getFormattedValue(e.getY(), e, i, viewPortHandler)
                        : String.format(Locale.getDefault(), "%.0f", e.getY());
                canvas.drawText(label, x(e), y(e) - r - gap, paint);
            }
        }
    }

    private static float fraction(int i, int n) {
        return n == 1 ? 0.5f : (float) i / (n - 1);
    }

    private float x(Entry e) {
        return left + (right - left) * (e.getX() - xMin) / (xMax - xMin);
    }

    private float y(Entry e) {
        return bottom - (bottom - top) * (e.getY() - yMin) / (yMax - yMin);
    }
}
