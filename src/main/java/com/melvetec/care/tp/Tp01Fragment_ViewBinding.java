/*
 * Wires Tp01Fragment's moisture tip and LED care tip labels so that a tap on either calls the
 * fragment's onClick with the tapped view. The constructor looks up each view as required, keeps
 * it in a field and sets a debouncing listener on it. unbind clears both listeners and drops the
 * references, and a second unbind throws because target is already null.
 */
package com.melvetec.care.tp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;

/**
 * Binds Tp01Fragment's two tip labels to onClick.
 */
public class Tp01Fragment_ViewBinding implements Unbinder {
  private Tp01Fragment target;

  private View viewTxtMoistureTip;

  private View viewTxtLedCareTip;

  @UiThread
  public Tp01Fragment_ViewBinding(final Tp01Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_moisture_tip, "method 'onClick'");
    viewTxtMoistureTip = view;
    // The debouncing listener ignores taps that arrive before the previous one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_led_care_tip, "method 'onClick'");
    viewTxtLedCareTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Tp01Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewTxtMoistureTip.setOnClickListener(null);
    viewTxtMoistureTip = null;
    viewTxtLedCareTip.setOnClickListener(null);
    viewTxtLedCareTip = null;
  }
}
