/*
 * Looks up the five moisture tip ImageViews in the inflated layout and stores them on a
 * Tp02Fragment, attaching no listeners. unbind() clears the five fields and may run only once.
 */
package com.melvetec.care.tp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class Tp02Fragment_ViewBinding implements Unbinder {
  private Tp02Fragment target;

  @UiThread
  public Tp02Fragment_ViewBinding(Tp02Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView, so a
    // layout lacking any of the five fails here rather than later in Picasso's into().
    target.imgMoistureTip1 = Utils.findRequiredViewAsType(source, R.id.img_moisture_tip_1, "field 'imgMoistureTip1'", ImageView.class);
    target.imgMoistureTip2 = Utils.findRequiredViewAsType(source, R.id.img_moisture_tip_2, "field 'imgMoistureTip2'", ImageView.class);
    target.imgMoistureTip3 = Utils.findRequiredViewAsType(source, R.id.img_moisture_tip_3, "field 'imgMoistureTip3'", ImageView.class);
    target.imgMoistureTip4 = Utils.findRequiredViewAsType(source, R.id.img_moisture_tip_4, "field 'imgMoistureTip4'", ImageView.class);
    target.imgMoistureTip5 = Utils.findRequiredViewAsType(source, R.id.img_moisture_tip_5, "field 'imgMoistureTip5'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tp02Fragment target = this.target;
    // The target is nulled on the first unbind(), so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMoistureTip1 = null;
    target.imgMoistureTip2 = null;
    target.imgMoistureTip3 = null;
    target.imgMoistureTip4 = null;
    target.imgMoistureTip5 = null;
  }
}
