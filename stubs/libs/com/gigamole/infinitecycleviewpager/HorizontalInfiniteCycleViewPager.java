// Stand-in for InfiniteCycleViewPager's HorizontalInfiniteCycleViewPager: a plain ViewPager whose pages do not cycle; the scroll and scale settings are ignored.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class HorizontalInfiniteCycleViewPager extends ViewPager {
    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollDuration(int scrollDuration) {
    }

    public void setInterpolator(Interpolator interpolator) {
    }

    public void setMediumScaled(boolean mediumScaled) {
    }

    public void setMaxPageScale(float maxPageScale) {
    }

    public void setMinPageScale(float minPageScale) {
    }

    public void setCenterPageScaleOffset(float centerPageScaleOffset) {
    }

    public void setMinPageScaleOffset(float minPageScaleOffset) {
    }

    /** The page index within the adapter's count; without cycling it is the current item. */
    public int getRealItem() {
        return getCurrentItem();
    }
}
