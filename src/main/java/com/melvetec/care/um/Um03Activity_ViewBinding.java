/*
 * Connects Um03Activity's email box and send button to its fields and handlers. On each edit, the
 * watcher passes the current text to onEmailChanged. Clicks on the send button reach
 * onSendEmailButtonClick through a debouncing listener. unbind clears both fields and detaches
 * both listeners; a second call throws.
 */
package com.melvetec.care.um;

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

public class Um03Activity_ViewBinding implements Unbinder {
  private Um03Activity target;

  private View viewEdtEmail;

  /**
   * Kept so unbind can remove this exact watcher instance from the box.
   */
  private TextWatcher viewEdtEmailTextWatcher;

  private View viewBtnSendEmail;

  @UiThread
  public Um03Activity_ViewBinding(Um03Activity target) {
    // Uses the window's decor view, so ids are looked up across the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Um03Activity_ViewBinding(final Um03Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edt_email, "field 'edtEmail' and method 'onEmailChanged'");
    target.edtEmail = Utils.castView(view, R.id.edt_email, "field 'edtEmail'", AppCompatEditText.class);
    viewEdtEmail = view;
    viewEdtEmailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // p0 is the box's whole text after the change. The activity uses it to enable or disable
        // the send button.
        target.onEmailChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtEmailTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_send_email, "field 'btnEmailSend' and method 'onSendEmailButtonClick'");
    target.btnEmailSend = Utils.castView(view, R.id.btn_send_email, "field 'btnEmailSend'", Button.class);
    viewBtnSendEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendEmailButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Um03Activity target = this.target;
    // The first unbind nulled target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.btnEmailSend = null;

    ((TextView) viewEdtEmail).removeTextChangedListener(viewEdtEmailTextWatcher);
    viewEdtEmailTextWatcher = null;
    viewEdtEmail = null;
    viewBtnSendEmail.setOnClickListener(null);
    viewBtnSendEmail = null;
  }
}
