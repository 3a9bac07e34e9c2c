/*
 * Binds St02Fragment's terms text view from the inflated layout and clears it on unbind; a second
 * unbind throws because the target is already null.
 */
package com.melvetec.care.st;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class St02Fragment_ViewBinding implements Unbinder {
  private St02Fragment target;

  @UiThread
  public St02Fragment_ViewBinding(St02Fragment target, View source) {
    this.target = target;

    // The lookup throws if txt_terms is missing or is not a TextView.
    target.txtTerms = Utils.findRequiredViewAsType(source, R.id.txt_terms, "field 'txtTerms'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    St02Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTerms = null;
  }
}
