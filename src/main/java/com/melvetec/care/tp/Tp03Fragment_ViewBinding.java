/*
 * Looks up the four LED care tip ImageViews in the inflated layout and assigns them to a
 * Tp03Fragment's fields, attaching no listeners. unbind() nulls those fields and throws if called
 * a second time.
 */
package com.melvetec.care.tp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class Tp03Fragment_ViewBinding implements Unbinder {
  private Tp03Fragment target;

  @UiThread
  public Tp03Fragment_ViewBinding(Tp03Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not an ImageView, so a mismatched
    // layout fails during binding.
    target.imgLedCareTip1 = Utils.findRequiredViewAsType(source, R.id.img_led_care_tip_1, "field 'imgLedCareTip1'", ImageView.class);
    target.imgLedCareTip2 = Utils.findRequiredViewAsType(source, R.id.img_led_care_tip_2, "field 'imgLedCareTip2'", ImageView.class);
    target.imgLedCareTip3 = Utils.findRequiredViewAsType(source, R.id.img_led_care_tip_3, "field 'imgLedCareTip3'", ImageView.class);
    target.imgLedCareTip4 = Utils.findRequiredViewAsType(source, R.id.img_led_care_tip_4, "field 'imgLedCareTip4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tp03Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to these views once unbinding is done.
    target.imgLedCareTip1 = null;
    target.imgLedCareTip2 = null;
    target.imgLedCareTip3 = null;
    target.imgLedCareTip4 = null;
  }
}
