/*
 * Fills Bb02Fragment's FAQ list and no-result text from the given root view, and routes the
 * register button's debounced clicks to the argument-free onClick. unbind clears the fields and
 * the listener and throws on a repeat call.
 */
package com.melvetec.care.bb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;

/**
 * Binds Bb02Fragment's FAQ list and no-result text, and the register button to onClick.
 */
public class Bb02Fragment_ViewBinding implements Unbinder {
  private Bb02Fragment target;

  /**
   * Kept only so that unbind can remove the listener, since the fragment has no field for this
   * button.
   */
  private View viewBtnRegister;

  @UiThread
  public Bb02Fragment_ViewBinding(final Bb02Fragment target, View source) {
    this.target = target;

    View view;
    target.faqList = Utils.findRequiredViewAsType(source, R.id.list_faq, "field 'faqList'", ExpandableListView.class);
    target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txt_no_result, "field 'txtNoResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is dropped because onClick takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Bb02Fragment target = this.target;
    // target is nulled before the fields are cleared, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faqList = null;
    target.txtNoResult = null;

    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}
