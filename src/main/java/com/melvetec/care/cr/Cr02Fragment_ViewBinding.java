/*
 * Binds Cr02Fragment's progress ring, three labels and stop button from source, and fails at once
 * if any id is missing. Stop-button clicks go through a debouncing listener to onCareStop. unbind
 * clears the fragment's fields and the button's listener, and throws if it is called a second
 * time.
 */
package com.melvetec.care.cr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;
import com.melvetec.care.lib.view.CircleProfileProgressBar;

public class Cr02Fragment_ViewBinding implements Unbinder {
  private Cr02Fragment target;

  /**
   * Kept so unbind can remove the listener after the fragment's btnCareStop field has been nulled.
   */
  private View btnCareStopView;

  @UiThread
  public Cr02Fragment_ViewBinding(final Cr02Fragment target, View source) {
    this.target = target;

    View view;
    target.progressLedCare = Utils.findRequiredViewAsType(source, R.id.progress_led_care, "field 'progressLedCare'", CircleProfileProgressBar.class);
    target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txt_countdown, "field 'txtCountDown'", TextView.class);
    target.txtCareType = Utils.findRequiredViewAsType(source, R.id.txt_care_type, "field 'txtCareType'", TextView.class);
    target.txtCareDetail = Utils.findRequiredViewAsType(source, R.id.txt_care_detail, "field 'txtCareDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_care_stop, "field 'btnCareStop' and method 'onCareStop'");
    target.btnCareStop = Utils.castView(view, R.id.btn_care_stop, "field 'btnCareStop'", Button.class);
    btnCareStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCareStop();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    Cr02Fragment target = this.target;
    // target is nulled right after this check, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLedCare = null;
    target.txtCountDown = null;
    target.txtCareType = null;
    target.txtCareDetail = null;
    target.btnCareStop = null;

    // Dropping the listener releases the anonymous class that holds the fragment.
    btnCareStopView.setOnClickListener(null);
    btnCareStopView = null;
  }
}
