/*
 * Binds the delete button into a St05Fragment and routes clicks to it. The button calls
 * onDeleteAccountButtonClick(), and the agree check box, which has no field, calls
 * onCheckedChanged with the clicked view cast to CheckBox. unbind() clears the field and both
 * click listeners, and a second call throws.
 */
package com.melvetec.care.st;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class St05Fragment_ViewBinding implements Unbinder {
  private St05Fragment target;

  private View btnDeleteAccountView;
  private View checkAgreeDeleteAccountView;

  @UiThread
  public St05Fragment_ViewBinding(final St05Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_delete_account, "field 'btnDeleteAccount' and method 'onDeleteAccountButtonClick'");
    target.btnDeleteAccount = Utils.castView(view, R.id.btn_delete_account, "field 'btnDeleteAccount'", Button.class);
    btnDeleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAccountButtonClick();
      }
    });
    // Only the method is bound here, so the check box is looked up but never stored on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.check_agree_delete_account, "method 'onCheckedChanged'");
    checkAgreeDeleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws if the clicked view is not a CheckBox, naming doClick's argument and
        // onCheckedChanged's parameter in the message.
        target.onCheckedChanged(Utils.castParam(p0, "doClick", 0, "onCheckedChanged", 0, CheckBox.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    St05Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDeleteAccount = null;

    // Removing the listeners stops later clicks from reaching the released fragment.
    btnDeleteAccountView.setOnClickListener(null);
    btnDeleteAccountView = null;
    checkAgreeDeleteAccountView.setOnClickListener(null);
    checkAgreeDeleteAccountView = null;
  }
}
