/*
 * ButterKnife binding for Bb01Fragment: the constructor stores the fragment and assigns its two
 * view fields from the inflated layout, and unbind clears them again.
 */
package com.melvetec.care.bb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class Bb01Fragment_ViewBinding implements Unbinder {
  private Bb01Fragment target;

  @UiThread
  public Bb01Fragment_ViewBinding(Bb01Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // message names the field.
    target.noticeList = Utils.findRequiredViewAsType(source, R.id.list_notice, "field 'noticeList'", ExpandableListView.class);
    target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txt_no_result, "field 'txtNoResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Bb01Fragment target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeList = null;
    target.txtNoResult = null;
  }
}
