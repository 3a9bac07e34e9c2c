/*
 * Binds the eight annotated views of Om02Fragment from an inflated layout and clears them again.
 * The constructor looks up each id in the source view and assigns it to the matching field; unbind
 * nulls the same fields and may run only once.
 */
package com.melvetec.care.om;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.care.R;
import com.melvetec.care.lib.view.ArcProfileProgressBar;
import com.wang.avi.AVLoadingIndicatorView;

public class Om02Fragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks bindings already cleared.
   */
  private Om02Fragment target;

  @UiThread
  public Om02Fragment_ViewBinding(Om02Fragment target, View source) {
    this.target = target;

    // Utils throws with the quoted field name when an id is missing or its view has the wrong
    // class.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_measure, "field 'progressBar'", ArcProfileProgressBar.class);
    target.txtMeasureRegion = Utils.findRequiredViewAsType(source, R.id.txt_measure_region, "field 'txtMeasureRegion'", TextView.class);
    target.txtMeasureGuide = Utils.findRequiredViewAsType(source, R.id.txt_measure_guide, "field 'txtMeasureGuide'", TextView.class);
    target.horizonStep = Utils.findRequiredViewAsType(source, R.id.steps, "field 'horizonStep'", HorizontalScrollView.class);
    target.stepTabs = Utils.findRequiredViewAsType(source, R.id.stepTabs, "field 'stepTabs'", LinearLayout.class);
    target.linearMeasuring = Utils.findRequiredViewAsType(source, R.id.linear_measuring, "field 'linearMeasuring'", LinearLayout.class);
    target.linearCalculate = Utils.findRequiredViewAsType(source, R.id.linear_calculate, "field 'linearCalculate'", LinearLayout.class);
    target.avLoading = Utils.findRequiredViewAsType(source, R.id.av_loading, "field 'avLoading'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Om02Fragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropped first so the fragment is no longer referenced from here.
    this.target = null;

    target.progressBar = null;
    target.txtMeasureRegion = null;
    target.txtMeasureGuide = null;
    target.horizonStep = null;
    target.stepTabs = null;
    target.linearMeasuring = null;
    target.linearCalculate = null;
    target.avLoading = null;
  }
}
