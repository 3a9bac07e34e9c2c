// Stand-in for WaveLoadingView: a circle filled up to the progress value (percent) in the wave colour, with top and centre titles.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ignores XML attributes and animates nothing: the fill is a flat level with progress clamped to 0
 * to 100, not a moving wave, and the title colours and sizes are fixed rather than settable.
 */
public class WaveLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private String topTitle;
    private String centerTitle;
    private int waveColor = Color.GRAY;
    private int progressValue;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
        invalidate();
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 2 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - stroke;
        float fillTop = cy + r - 2 * r * Math.max(0, Math.min(100, progressValue)) / 100f;
        circle.reset();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        paint.setColor(waveColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawRect(0, fillTop, getWidth(), getHeight(), paint);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, r, paint);

        // The titles are dark above the fill and light where the fill lies behind them.
        drawTitles(canvas, cx, cy, r, Color.DKGRAY);
        canvas.save();
        canvas.clipRect(0, fillTop, getWidth(), getHeight());
        drawTitles(canvas, cx, cy, r, Color.WHITE);
        canvas.restore();
    }

    private void drawTitles(Canvas canvas, float cx, float cy, float r, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        if (topTitle != null) {
            paint.setTextSize(r / 5);
            canvas.drawText(topTitle, cx, cy - r / 2, paint);
        }
        if (centerTitle != null) {
            paint.setTextSize(r / 3);
            canvas.drawText(centerTitle, cx, cy + r / 9, paint);
        }
    }
}
