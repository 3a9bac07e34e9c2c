/*
 * Draws a grey background arc and a light-blue progress arc over the image. Both arcs start at 138
 * degrees, and the progress arc can span up to 263 degrees. Progress is an int out of max, and
 * progressSweep caches its share of sweepAngle. The setters that change progress recompute that
 * cache and invalidate. onMeasure grows the view by its padding and fits a square arc box from the
 * smaller measured side.
 */
package com.melvetec.care.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.melvetec.care.R;

public class ArcProfileProgressBar extends ImageView {

    private final int startAngle    = 28;
    private final int sweepAngle    = 263;
    private final int rotation      = 200;

    private int arcWidth            = 5;
    private int progressWidth       = 5;

    private int max         = 100;
    private int progress    = 0;

    private Paint arcPaint;
    private Paint progressPaint;

    double density = 0;
    private final int angleOffset   = -90;
    private float progressSweep     = 0;
    private RectF arcRect           = new RectF();

    public ArcProfileProgressBar(Context context) {
        super(context);

        init(context, null, 0);
    }

    public ArcProfileProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public ArcProfileProgressBar(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        init(context, attrs, style);
    }

    private void init(Context context, AttributeSet attrs, int style) {
        // The stroke widths are given in dp and converted to pixels here. For example, at density
        // 2.0 the width 5 becomes 10 px.
        density = this.getResources().getDisplayMetrics().density;

        arcWidth            = (int)(arcWidth        * density);
        progressWidth       = (int)(progressWidth   * density);

        // The clamps act on the literal 0, so progress and progressSweep always start at 0.
        progress = 0;
        progress = progress > max ? max : progress;
        progress = progress >= 0 ? progress : 0;
        progressSweep       = ((float)progress / (float) max) * (float)sweepAngle;

        arcPaint = new Paint();
        arcPaint.setColor(ContextCompat.getColor(context, R.color.grey_300));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);

        progressPaint = new Paint();
        progressPaint.setColor(ContextCompat.getColor(context, R.color.light_blue));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Padding is in dp: 22 on the left, 23 on top, 24 on the right and none at the bottom.
        setPadding((int)(22 * density), (int)(23 * density), (int)(24 * density), (int)(0 * density));

        // Adds the padding on top of the size that super measured, so the view grows. For example,
        // at density 1 a 100x100 measure becomes 146x123.
        setMeasuredDimension(getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), getMeasuredHeight() + getPaddingTop() + getPaddingBottom());

        float middle = (float)(3 * density);
        // The arc box side is the smaller measured side plus 19 dp, centred horizontally with
        // integer division. For example, at 146x123 and density 1 the side is 142 and the left
        // edge is (146 - 142) / 2 = 2. The top edge is fixed 3 dp down, so the bottom is 145.
        float arcLeft = (getMeasuredWidth() - (Math.min(getMeasuredWidth(), getMeasuredHeight()) + (int)(19 * density))) / 2;

        arcRect.set(arcLeft,
                middle,
                arcLeft + (Math.min(getMeasuredWidth(), getMeasuredHeight()) + (int)(19 * density)),
                middle + (Math.min(getMeasuredWidth(), getMeasuredHeight()) + (int)(19 * density)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 90 + 48 gives 138 degrees, measured clockwise from three o'clock. The 263-degree track
        // therefore ends at 41 degrees and leaves its gap at the bottom.
        canvas.drawArc(arcRect, 90 + 48, (float)sweepAngle, false, arcPaint);

        // At zero progress only the grey track is drawn.
        if(progress > 0)
            canvas.drawArc(arcRect, 90 + 48, progressSweep, false, progressPaint);
    }

    /**
     * A max of zero makes the sweep division yield NaN or infinity in float math.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void incrementProgressBy(int add) {
        // add is clamped into 0..max, and then the total is capped at max. For example, with max
        // 100 and progress 90, adding 30 adds only 10.
        add = add >= max ? max : add;
        add = add <= 0 ? 0 : add;

        this.progress       += (this.progress + add) < max ? add : (max - this.progress);
        this.progressSweep  = ((float)this.progress / (float) this.max) * (float) sweepAngle;

        invalidate();
    }

    /**
     * setMax neither recomputes progressSweep nor calls invalidate; this method does both.
     */
    public void setProgress(int progress) {
        // Unlike incrementProgressBy, this doesn't clamp. For example, 150 of max 100 sweeps about
        // 394 degrees.
        this.progress       = progress;
        this.progressSweep  = ((float)this.progress / (float) this.max) * (float) sweepAngle;

        invalidate();
    }

}
