/*
 * Binds Bb04Fragment's send button and contents edit text. Send clicks go to onClick, and every
 * text change goes to onTextChanged with the field's full current text. The watcher is kept
 * because removing it in unbind needs the same instance that was added. unbind clears the fields,
 * the listener and the watcher, and throws on a second call.
 */
package com.melvetec.care.bb;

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

/**
 * Binds Bb04Fragment's send button and contents field, with their handlers.
 */
public class Bb04Fragment_ViewBinding implements Unbinder {
  private Bb04Fragment target;

  private View viewBtnSend;

  private View viewEdtContents;

  /**
   * The same instance is added in the constructor and removed in unbind; a different watcher
   * object would not be removed.
   */
  private TextWatcher viewEdtContentsTextWatcher;

  @UiThread
  public Bb04Fragment_ViewBinding(final Bb04Fragment target, View source) {
    this.target = target;

    View view;
    // This single lookup feeds both the fragment's typed field and the click listener kept in
    // viewBtnSend.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_contents, "field 'edtContents' and method 'onTextChanged'");
    target.edtContents = Utils.castView(view, R.id.edt_contents, "field 'edtContents'", AppCompatEditText.class);
    viewEdtContents = view;
    // Only onTextChanged forwards anything. It passes the whole current text p0, not just the
    // changed range, so typing "c" after "ab" hands the fragment "abc".
    viewEdtContentsTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      // The interface also requires these two callbacks, which are left empty.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtContentsTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    Bb04Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSend = null;
    target.edtContents = null;

    // Listeners are removed while the view references are still set, because the removal calls
    // need the views.
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    ((TextView) viewEdtContents).removeTextChangedListener(viewEdtContentsTextWatcher);
    viewEdtContentsTextWatcher = null;
    viewEdtContents = null;
  }
}
