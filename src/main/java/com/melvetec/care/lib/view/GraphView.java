/*
 * Draws a horizontal bar whose length is a percent of the canvas width. A text label sits either
 * after the bar or inside its right end. The bar color defaults to light blue. setColor and
 * setText redraw at once, while setPercent only stores its value.
 */
package com.melvetec.care.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.melvetec.care.R;

public class GraphView extends View {
    private Paint graphPaint;
    private Paint textPaint;

    private Context context;

    private int density;
    private int percent = 1;
    private String text = "";

    private int color = -1;

    public GraphView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public GraphView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context, attrs, style);
    }

    public void init(Context context, AttributeSet attrs, int style) {
        this.context = context;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Density is truncated to an int, so 1.5 becomes 1 and 2.75 becomes 2. The text size and
        // the text's vertical offset both use this value.
        density = (int)displayMetrics.density;

        // percent still holds its initial 1 here, so both clamps leave it at 1. Later setPercent
        // calls bypass these clamps.
        percent = (percent <= 100) ? percent : 100;
        percent = (percent <  0  ) ? 0       : percent;

        graphPaint = new Paint();
        // color is still -1 at this point, so light blue is the starting color.
        if(color == -1)
            color = ContextCompat.getColor(context, R.color.light_blue);
        graphPaint.setColor(color);
        graphPaint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize((float) (density * 13));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, a 400 px canvas at 30 percent gives a 120 px bar.
        int graphWidth = (int)(canvas.getWidth() / 100.0 * percent);
        // The stroke is centred on the line, so height minus 10 of it falls below the y
        // coordinate. For example, a height of 40 gives a stroke of 60, with 30 below.
        graphPaint.setStrokeWidth((float)((canvas.getHeight() - 10) * 2));
        textPaint.setStrokeWidth(1f);

        canvas.drawLine(getTranslationX(), getTranslationY(), getTranslationX() + (float) graphWidth, getTranslationY(), graphPaint);

        // Text goes after the bar when it fits, otherwise inside the bar's end
        if((getTranslationX() + graphWidth + textPaint.measureText(text) + 13.0f < canvas.getWidth())) {
            textPaint.setColor(ContextCompat.getColor(context, R.color.grey_500));
            // The baseline is half the view height plus 3 density units. For example, a height of
            // 40 at density 2 gives 26.
            canvas.drawText(text, getTranslationX() + (float) graphWidth + 10.0f, getTranslationY() + (float) (getHeight() / 2) +  (3 * density), textPaint);
        } else {
            textPaint.setColor(ContextCompat.getColor(context, R.color.white));
            // Right-aligned 10 px inside the bar's end and drawn in white. With a short bar, the
            // text can start left of the canvas edge.
            canvas.drawText(text, getTranslationX() + (float) graphWidth - textPaint.measureText(text) - 10.0f, getTranslationY() + (float) (getHeight() / 2) +  (3 * density), textPaint);
        }
    }

    public void setPercent(int percent) {
        // Neither clamped nor redrawn, so the new length appears at the next draw. Values over 100
        // extend past the canvas width.
        this.percent = percent;
    }

    public void setColor(int color) {
        // Takes a color resource id rather than a color value. It changes only the paint and
        // leaves the color field as it was.
        this.graphPaint.setColor(ContextCompat.getColor(context, color));

        invalidate();
    }


    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
