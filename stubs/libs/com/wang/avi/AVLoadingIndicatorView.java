// Stand-in for AVLoadingIndicatorView: an arc that turns a step each time it is drawn.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ignores attributes such as indicatorColor; draws one fixed-colour arc, turned 30 degrees every
 * 80 ms.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int angle;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x60, 0x7D, 0x8B));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.8f;
        paint.setStrokeWidth(r / 4);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 270, false, paint);
        angle = (angle + 30) % 360;
        postInvalidateDelayed(80);
    }
}
