/*
 * Binds St03Fragment's dilating-dots progress bar from the inflated layout and clears it on
 * unbind; a second unbind throws because the target is already null.
 */
package com.melvetec.care.st;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.care.R;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

public class St03Fragment_ViewBinding implements Unbinder {
  private St03Fragment target;

  @UiThread
  public St03Fragment_ViewBinding(St03Fragment target, View source) {
    this.target = target;

    // The lookup throws if dots_device_search is missing from the layout or is not a
    // DilatingDotsProgressBar.
    target.dotsProgressBar = Utils.findRequiredViewAsType(source, R.id.dots_device_search, "field 'dotsProgressBar'", DilatingDotsProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    St03Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dotsProgressBar = null;
  }
}
