/*
 * LinearLayout that holds one ImageView dot per page. createDotPanel must run before selectDot,
 * because it creates the dot array. setItemMargin affects only dots created later, and
 * setAnimDuration affects only animations started later.
 */
package com.melvetec.care.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of page dots. The dot of the current page shows the focused drawable and grows briefly.
 */
public class CircleAnimIndicator extends LinearLayout {
    /**
     * Left and right margin of each dot, in pixels; it is read only while dots are created.
     */
    private int itemMargin;
    /**
     * Scale animation length in milliseconds; it stays 0 until set.
     */
    private int animDuration;
    private int defaultCircle;
    private int selectCircle;
    private ImageView[] imageDots;

    public CircleAnimIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    /**
     * Builds count dots, the first one focused.
     */
    public void createDotPanel(int count, int defaultCircle, int selectCircle) {
        this.defaultCircle = defaultCircle;
        this.selectCircle = selectCircle;
        // Old dots are removed so that a repeated call replaces the row instead of appending to
        // it.
        removeAllViews();
        imageDots = new ImageView[count];

        for (int i = 0; i < count; i++) {
            imageDots[i] = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each dot gets the margin on both sides, so neighbours sit 2 × itemMargin apart; for
            // example, 8 px margins leave 16 px between dots.
            params.leftMargin = itemMargin;
            params.rightMargin = itemMargin;
            imageDots[i].setImageResource(defaultCircle);
            addView(imageDots[i], params);
        }

        // Gives position 0 the focus; with count 0 the loop in selectDot does nothing.
        selectDot(0);
    }

    public void selectDot(int position) {
        // Visits every dot, so the previous focus is reset without having to remember it. A
        // position outside 0 to length - 1 leaves all dots unfocused.
        for (int i = 0; i < imageDots.length; i++) {
            if (i == position) {
                imageDots[i].setImageResource(selectCircle);
                // Scales the dot to 130% around its centre. setFillAfter keeps it enlarged until a
                // later selectDot clears the animation.
                ScaleAnimation animation = new ScaleAnimation(1.0F, 1.3F, 1.0F, 1.3F,
                        Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                animation.setDuration(animDuration);
                animation.setFillAfter(true);
                imageDots[i].startAnimation(animation);
            } else {
                imageDots[i].setImageResource(defaultCircle);
                imageDots[i].clearAnimation();
            }
        }
    }
}
