/*
 * Wires three views of a St04Fragment's layout into that fragment's fields and routes their events
 * to it. Typing in either password field calls target.onTextChanged(), and a click on btn_modify
 * calls target.onModifyButtonClick(). The constructor takes the inflated layout as source and runs
 * on the UI thread, and unbind() reverses every field assignment and listener it set up.
 */
package com.melvetec.care.st;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class St04Fragment_ViewBinding implements Unbinder {
  /**
   * Needed so unbind() can clear the fragment's fields; unbind() nulls it, which is how a repeated
   * unbind() is detected.
   */
  private St04Fragment target;

  /**
   * The views and watcher objects are kept because removeTextChangedListener only removes the
   * exact instance that was added, so unbind() needs these same references.
   */
  private View edtPasswordView;
  private TextWatcher edtPasswordTextWatcher;
  private View edtPasswordConfirmView;
  private TextWatcher edtPasswordConfirmTextWatcher;
  private View btnModifyView;

  @UiThread
  public St04Fragment_ViewBinding(final St04Fragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.edt_password, "field 'edtPassword' and method 'onTextChanged'");
    target.edtPassword = Utils.castView(view, R.id.edt_password, "field 'edtPassword'", AppCompatEditText.class);
    edtPasswordView = view;
    edtPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_password_confirm, "field 'edtPasswordConfirm' and method 'onTextChanged'");
    target.edtPasswordConfirm = Utils.castView(view, R.id.edt_password_confirm, "field 'edtPasswordConfirm'", AppCompatEditText.class);
    edtPasswordConfirmView = view;
    edtPasswordConfirmTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtPasswordConfirmTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onModifyButtonClick'");
    target.btnModify = Utils.castView(view, R.id.btn_modify, "field 'btnModify'", Button.class);
    btnModifyView = view;
    // The debouncing listener suppresses a rapid repeat click, so a quick double tap yields one
    // onModifyButtonClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    St04Fragment target = this.target;
    // A second unbind() finds target already null and fails here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPassword = null;
    target.edtPasswordConfirm = null;
    target.btnModify = null;

    ((TextView) edtPasswordView).removeTextChangedListener(edtPasswordTextWatcher);
    edtPasswordTextWatcher = null;
    edtPasswordView = null;
    ((TextView) edtPasswordConfirmView).removeTextChangedListener(edtPasswordConfirmTextWatcher);
    edtPasswordConfirmTextWatcher = null;
    edtPasswordConfirmView = null;
    btnModifyView.setOnClickListener(null);
    btnModifyView = null;
  }
}
