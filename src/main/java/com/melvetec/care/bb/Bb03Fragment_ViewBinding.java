/*
 * Fills Bb03Fragment's inquiry count text, inquiry list and no-result text from the given root
 * view. Register button clicks are debounced and sent to the argument-free onClick. unbind nulls
 * the three fields, removes the listener and throws on a repeat call.
 */
package com.melvetec.care.bb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;

/**
 * Binds Bb03Fragment's inquiry count, list and no-result text, and the register button to onClick.
 */
public class Bb03Fragment_ViewBinding implements Unbinder {
  private Bb03Fragment target;

  /**
   * The only view held here. The button has no field in the fragment, but its listener must still
   * be removed on unbind.
   */
  private View viewBtnRegister;

  @UiThread
  public Bb03Fragment_ViewBinding(final Bb03Fragment target, View source) {
    this.target = target;

    View view;
    target.txtInquiryCount = Utils.findRequiredViewAsType(source, R.id.txt_inquiry_count, "field 'txtInquiryCount'", TextView.class);
    target.listInquiry = Utils.findRequiredViewAsType(source, R.id.list_inquiry, "field 'listInquiry'", ListView.class);
    target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txt_no_result, "field 'txtNoResult'", TextView.class);
    // Throws an exception mentioning the onClick method if the layout lacks btn_register.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Bb03Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInquiryCount = null;
    target.listInquiry = null;
    target.txtNoResult = null;

    // Detaching the listener drops its captured reference to the fragment.
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}
