/*
 * Draws a grey full circle behind the image and a pink arc on top whose length shrinks as progress
 * rises from 0 to 100. onMeasure forces a square view and insets the circle box by one stroke
 * width. startAnimation animates the progress property through setProgress, which invalidates on
 * each frame.
 */
package com.melvetec.care.lib.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melvetec.care.R;

public class CircleProfileProgressBar extends ImageView{
    private final   String TAG = CircleProfileProgressBar.class.getSimpleName();

    private         float progress = 0.0f;
    private final   int strokeWidth = 3;

    private Paint circlePaint;
    private Paint progressPaint;

    private RectF circleRect;
    private double density = 0;

    public CircleProfileProgressBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CircleProfileProgressBar(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CircleProfileProgressBar(Context context, AttributeSet attrs, int style){
        super(context,attrs, style);
        init(context, attrs, style);
    }

    private void init(Context context, AttributeSet attrs, int style) {
        density = this.getResources().getDisplayMetrics().density;

        circleRect = new RectF();

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.grey_300));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth((int)(strokeWidth * density));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.pink));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth((int)(strokeWidth * density));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 10 dp of padding goes on each side and is set during measuring.
        int padding = (int)(10 * density);
        setPadding(padding, padding, padding, padding);

        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int diameter;

        // If either side is no larger than the padding on both sides, the width alone is used as
        // the diameter.
        if( width > (2 * padding) && height > (2 * padding))
            diameter = Math.min(width, height);
        else
            diameter = width;

        setMeasuredDimension(diameter, diameter);

        // The inset of one stroke width keeps the half of the stroke that falls outside the box
        // inside the view. For example, density 2 gives a 6 px inset.
        int middle = (int)(strokeWidth * density);
        circleRect.set(middle, middle, diameter - middle, diameter - middle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(circleRect, circlePaint);

        // The arc shows the part not yet covered. Progress 25 gives 270 degrees and 100 gives 0,
        // drawn clockwise from the top at -90.
        float sweepAngle = 360.0f - (360.0f * progress) / 100.0f;

        // At zero no arc is drawn, even though the formula would give a full 360.
        if(progress > 0){
            canvas.drawArc(circleRect, -90, sweepAngle, false, progressPaint);
        }
    }

    public void setProgress(float progress){
        // Not clamped, so values over 100 give a negative sweep.
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public  void startAnimation(int duration) {
        // With a single target value, the animator reads its start from getProgress and calls
        // setProgress on each frame until progress reaches 100.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "progress", 100.0f);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }
}
