/*
 * Connects Um02Activity's layout to its fields and handlers. The constructor looks up each
 * required view by id, stores it in the activity, and attaches listeners that forward events back
 * to the activity. The email, password, password-confirm and birth-year boxes each get a text
 * watcher that calls onTextChanged on every edit. The two sex radio buttons and the birth-year box
 * get click handlers, and the join button calls onJoinButtonClick. unbind undoes this once,
 * clearing the activity's fields and detaching every listener added here; a second call throws.
 */
package com.melvetec.care.um;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class Um02Activity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private Um02Activity target;

  /**
   * Each view field here keeps its own reference to a view that carries a listener. unbind clears
   * the activity's fields before it detaches listeners, so it cannot reach the views through those
   * fields.
   */
  private View viewEdtEmail;

  /**
   * Watchers are held so unbind can pass the same instance to removeTextChangedListener; a new
   * instance would not match, and the old watcher would stay attached.
   */
  private TextWatcher viewEdtEmailTextWatcher;

  private View viewEdtPassword;

  private TextWatcher viewEdtPasswordTextWatcher;

  private View viewEdtPasswordConfirm;

  private TextWatcher viewEdtPasswordConfirmTextWatcher;

  private View viewRadioFemale;

  private View viewRadioMale;

  private View viewEdtBirthYear;

  private TextWatcher viewEdtBirthYearTextWatcher;

  private View viewBtnJoin;

  @UiThread
  public Um02Activity_ViewBinding(Um02Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Um02Activity_ViewBinding(final Um02Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the tree, and its message names the field and
    // method. A layout missing this box therefore fails here, not later with a null field.
    view = Utils.findRequiredView(source, R.id.edt_email, "field 'edtEmail' and method 'onTextChanged'");
    target.edtEmail = Utils.castView(view, R.id.edt_email, "field 'edtEmail'", AppCompatEditText.class);
    viewEdtEmail = view;
    // Only onTextChanged forwards. The activity learns that a change happened but receives neither
    // the text nor the range.
    viewEdtEmailTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEdtEmailTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_password, "field 'edtPassword' and method 'onTextChanged'");
    target.edtPassword = Utils.castView(view, R.id.edt_password, "field 'edtPassword'", AppCompatEditText.class);
    viewEdtPassword = view;
    viewEdtPasswordTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEdtPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_password_confirm, "field 'edtPasswordConfirm' and method 'onTextChanged'");
    target.edtPasswordConfirm = Utils.castView(view, R.id.edt_password_confirm, "field 'edtPasswordConfirm'", AppCompatEditText.class);
    viewEdtPasswordConfirm = view;
    viewEdtPasswordConfirmTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEdtPasswordConfirmTextWatcher);
    // The group itself gets no listener. Sex changes reach the activity only through the click
    // handlers on its two buttons.
    target.radioSex = Utils.findRequiredViewAsType(source, R.id.radio_sex, "field 'radioSex'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.radio_male, "field 'radioMale' and method 'onSexClick'");
    target.radioMale = Utils.castView(view, R.id.radio_male, "field 'radioMale'", RadioButton.class);
    viewRadioMale = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished handling
    // the current one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both radio buttons share onSexClick and pass the clicked view, so the activity tells
        // them apart by the view it receives.
        target.onSexClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_female, "field 'radioFemale' and method 'onSexClick'");
    target.radioFemale = Utils.castView(view, R.id.radio_female, "field 'radioFemale'", RadioButton.class);
    viewRadioFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_birth_year, "field 'edtBirthYear', method 'selectBirthYear', and method 'onTextChanged'");
    target.edtBirthYear = Utils.castView(view, R.id.edt_birth_year, "field 'edtBirthYear'", AppCompatEditText.class);
    viewEdtBirthYear = view;
    // The birth-year box has a click handler here, which calls selectBirthYear, and a text watcher
    // below. Text written into it after a pick therefore also reaches onTextChanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBirthYear();
      }
    });
    viewEdtBirthYearTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEdtBirthYearTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'btnConfirm' and method 'onJoinButtonClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_join, "field 'btnConfirm'", Button.class);
    viewBtnJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinButtonClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.join_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Um02Activity target = this.target;
    // The first unbind nulled target, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.edtPassword = null;
    target.edtPasswordConfirm = null;
    target.radioSex = null;
    target.radioMale = null;
    target.radioFemale = null;
    target.edtBirthYear = null;
    target.btnConfirm = null;
    target.toolbar = null;

    ((TextView) viewEdtEmail).removeTextChangedListener(viewEdtEmailTextWatcher);
    viewEdtEmailTextWatcher = null;
    viewEdtEmail = null;
    ((TextView) viewEdtPassword).removeTextChangedListener(viewEdtPasswordTextWatcher);
    viewEdtPasswordTextWatcher = null;
    viewEdtPassword = null;
    ((TextView) viewEdtPasswordConfirm).removeTextChangedListener(viewEdtPasswordConfirmTextWatcher);
    viewEdtPasswordConfirmTextWatcher = null;
    viewEdtPasswordConfirm = null;
    viewRadioMale.setOnClickListener(null);
    viewRadioMale = null;
    viewRadioFemale.setOnClickListener(null);
    viewRadioFemale = null;
    // This is the only view with two listeners, and unbind must remove both the click handler and
    // the watcher.
    viewEdtBirthYear.setOnClickListener(null);
    ((TextView) viewEdtBirthYear).removeTextChangedListener(viewEdtBirthYearTextWatcher);
    viewEdtBirthYearTextWatcher = null;
    viewEdtBirthYear = null;
    viewBtnJoin.setOnClickListener(null);
    viewBtnJoin = null;
  }
}
