/*
 * Binds Um01Activity's layout views to its fields and handler methods, and undoes those links
 * again. The constructor looks up each id under a root view and assigns the three view fields. It
 * adds a TextWatcher to both text fields that calls onTextChanged, and click listeners that call
 * the three button handlers. Each view and watcher is also kept here, so unbind can detach exactly
 * those listeners and clear the activity's fields. unbind may run once; a second call throws.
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

public class Um01Activity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private Um01Activity target;

  private View edtEmailView;
  private TextWatcher edtEmailTextWatcher;
  private View edtPasswordView;
  private TextWatcher edtPasswordTextWatcher;
  private View btnLoginView;
  private View btnFindPasswordView;
  private View btnJoinView;

  @UiThread
  public Um01Activity_ViewBinding(Um01Activity target) {
    // Searches from the window's decor view, so every id must already be in the layout set by
    // setContentView before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Um01Activity_ViewBinding(final Um01Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.edt_email, "field 'edtEmail' and method 'onTextChanged'");
    target.edtEmail = Utils.castView(view, R.id.edt_email, "field 'edtEmail'", AppCompatEditText.class);
    edtEmailView = view;
    edtEmailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only this callback forwards to the activity, so the button check runs after each change
        // with the new text already in place; the other two callbacks are empty.
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
      }

      @Override
      public void afterTextChanged(Editable arg0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtEmailTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_password, "field 'edtPassword' and method 'onTextChanged'");
    target.edtPassword = Utils.castView(view, R.id.edt_password, "field 'edtPassword'", AppCompatEditText.class);
    edtPasswordView = view;
    edtPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
      }

      @Override
      public void afterTextChanged(Editable arg0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLoginButtonClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The login, find-password and join clicks all go through DebouncingOnClickListener, which
    // calls doClick, and that forwards to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClick();
      }
    });
    // No activity field exists for the find-password or join buttons; only the view is kept so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_find_password, "method 'onPasswordFindButtonClick'");
    btnFindPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordFindButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_join, "method 'onJoinButtonClick'");
    btnJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Um01Activity target = this.target;
    // Guards against a second unbind; target is nulled next, so any later call trips this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.edtPassword = null;
    target.btnLogin = null;

    ((TextView) edtEmailView).removeTextChangedListener(edtEmailTextWatcher);
    // Removal needs the same watcher instance stored by the constructor; nulling afterwards drops
    // this object's references to the listener and the view.
    edtEmailTextWatcher = null;
    edtEmailView = null;
    ((TextView) edtPasswordView).removeTextChangedListener(edtPasswordTextWatcher);
    edtPasswordTextWatcher = null;
    edtPasswordView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnFindPasswordView.setOnClickListener(null);
    btnFindPasswordView = null;
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
  }
}
