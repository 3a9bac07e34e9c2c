/*
 * Finds the tab strip and pager in the inflated view and stores them in the fragment's fields;
 * unbind clears them again.
 */
package com.melvetec.care.mh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class Mh01Fragment_ViewBinding implements Unbinder {
  private Mh01Fragment target;

  @UiThread
  public Mh01Fragment_ViewBinding(Mh01Fragment target, View source) {
    this.target = target;

    target.tabHistory = Utils.findRequiredViewAsType(source, R.id.tab_history, "field 'tabHistory'", TabLayout.class);
    target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.pager_container, "field 'pagerContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Mh01Fragment target = this.target;
    // A second unbind call throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view's widgets.
    target.tabHistory = null;
    target.pagerContainer = null;
  }
}
