/*
 * Attaches the dots progress bar from the inflated view to Etc01Fragment's field and clears it
 * again on unbind.
 */
package com.melvetec.care.etc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.care.R;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

public class Etc01Fragment_ViewBinding implements Unbinder {
  private Etc01Fragment target;

  @UiThread
  public Etc01Fragment_ViewBinding(Etc01Fragment target, View source) {
    this.target = target;

    // Throws if the layout has no dots_device_search view or that view is not a
    // DilatingDotsProgressBar.
    target.dotsProgressBar = Utils.findRequiredViewAsType(source, R.id.dots_device_search, "field 'dotsProgressBar'", DilatingDotsProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Etc01Fragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dotsProgressBar = null;
  }
}
