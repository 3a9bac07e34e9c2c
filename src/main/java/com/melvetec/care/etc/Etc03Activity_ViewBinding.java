/*
 * Binds Etc03Activity's layout views to its fields and wires click handlers for the checkboxes,
 * the two document buttons and the join button, each through ButterKnife's
 * DebouncingOnClickListener, which filters rapid repeat clicks. The views that receive listeners
 * are also kept here so unbind can detach them. unbind clears the activity fields, removes each
 * listener and throws if called again.
 */
package com.melvetec.care.etc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class Etc03Activity_ViewBinding implements Unbinder {
  private Etc03Activity target;

  /**
   * Kept only so unbind can remove the listener; the same holds for the other view fields below.
   */
  private View viewCheckTermsOfService;

  private View viewCheckPrivacyPolicy;

  private View viewCheckAgreeTermsPolicy;

  private View viewBtnJoin;

  private View viewBtnTermsOfService;

  private View viewBtnPrivacyPolicy;

  @UiThread
  public Etc03Activity_ViewBinding(Etc03Activity target) {
    // Looks views up from the window's decor view, which holds the content set by setContentView,
    // so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Etc03Activity_ViewBinding(final Etc03Activity target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up, cast to the field type, stored, then given its
    // listener.
    View view;
    target.linearContents = Utils.findRequiredViewAsType(source, R.id.linear_contents, "field 'linearContents'", LinearLayout.class);
    target.frameContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'frameContainer'", FrameLayout.class);
    // The description names the field and method for the error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.check_terms_of_service, "field 'checkTermsOfService' and method 'setConfirmButtonEnabled'");
    target.checkTermsOfService = Utils.castView(view, R.id.check_terms_of_service, "field 'checkTermsOfService'", CheckBox.class);
    viewCheckTermsOfService = view;
    // Both single checkboxes call the same setConfirmButtonEnabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setConfirmButtonEnabled();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_privacy_policy, "field 'checkPrivacyPolicy' and method 'setConfirmButtonEnabled'");
    target.checkPrivacyPolicy = Utils.castView(view, R.id.check_privacy_policy, "field 'checkPrivacyPolicy'", CheckBox.class);
    viewCheckPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setConfirmButtonEnabled();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_agree_terms_policy, "field 'checkAgreeTermsAndPolicy' and method 'onAgreeClick'");
    target.checkAgreeTermsAndPolicy = Utils.castView(view, R.id.check_agree_terms_policy, "field 'checkAgreeTermsAndPolicy'", CheckBox.class);
    viewCheckAgreeTermsPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view cast to CheckBox, throwing if it is another type.
        target.onAgreeClick(Utils.castParam(p0, "doClick", 0, "onAgreeClick", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'btnConfirm' and method 'onConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_join, "field 'btnConfirm'", Button.class);
    viewBtnJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    // The document buttons have no field; only the listener is bound, and both call onButtonClick,
    // which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.btn_terms_of_service, "method 'onButtonClick'");
    viewBtnTermsOfService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_privacy_policy, "method 'onButtonClick'");
    viewBtnPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Etc03Activity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearContents = null;
    target.frameContainer = null;
    target.checkTermsOfService = null;
    target.checkPrivacyPolicy = null;
    target.checkAgreeTermsAndPolicy = null;
    target.btnConfirm = null;

    // Listeners are removed so the views no longer reach the activity through them.
    viewCheckTermsOfService.setOnClickListener(null);
    viewCheckTermsOfService = null;
    viewCheckPrivacyPolicy.setOnClickListener(null);
    viewCheckPrivacyPolicy = null;
    viewCheckAgreeTermsPolicy.setOnClickListener(null);
    viewCheckAgreeTermsPolicy = null;
    viewBtnJoin.setOnClickListener(null);
    viewBtnJoin = null;
    viewBtnTermsOfService.setOnClickListener(null);
    viewBtnTermsOfService = null;
    viewBtnPrivacyPolicy.setOnClickListener(null);
    viewBtnPrivacyPolicy = null;
  }
}
