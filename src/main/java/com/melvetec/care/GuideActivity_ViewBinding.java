/*
 * Connects GuideActivity's fields to views found under a root view and sends the start button's
 * clicks to AppStart. The one-argument constructor searches the window's decor view; the
 * two-argument one takes any root. unbind reverses all of this and throws if it is called a second
 * time.
 */
package com.melvetec.care;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.melvetec.care.lib.CircleAnimIndicator;

/**
 * Binds GuideActivity's pager, dot indicator and start button with its click handler.
 */
public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View viewBtnStart;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // Uses the decor view as the search root, so the activity's content must already be set and
    // must hold every id looked up below. A required lookup that finds no view, or a view of the
    // wrong type, throws an exception whose message includes the quoted field text.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.horizontalInfiniteCycleViewPager = Utils.findRequiredViewAsType(source, R.id.hicvp, "field 'horizontalInfiniteCycleViewPager'", HorizontalInfiniteCycleViewPager.class);
    target.circleAnimIndicator = Utils.findRequiredViewAsType(source, R.id.circleAnimator, "field 'circleAnimIndicator'", CircleAnimIndicator.class);
    // One lookup serves both the field and the click handler. The view is kept in viewBtnStart so
    // that unbind can still detach the listener after the activity's field is cleared.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'AppStart'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    viewBtnStart = view;
    // The debouncing listener ignores repeat taps that land in quick succession, so a double tap
    // does not run AppStart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AppStart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // target is nulled right after this check, so a second unbind fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.horizontalInfiniteCycleViewPager = null;
    target.circleAnimIndicator = null;
    target.btnStart = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
  }
}
