/*
 * Looks up MainFragment's two record TextViews and seven menu buttons under the given root view.
 * Every button's debounced click goes to the single onClick(View), so the fragment must tell the
 * buttons apart by the view it receives. The button views are kept in fields here because the
 * fragment has no fields for them, and unbind needs them to remove the listeners. unbind clears
 * the text fields and listeners and throws if it is called twice.
 */
package com.melvetec.care;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainFragment's two record texts and its seven menu buttons, which all call onClick.
 */
public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View viewBtnOilMois;

  private View viewBtnLedCare;

  private View viewBtnHistory;

  private View viewBtnMyPage;

  private View viewBtnNotice;

  private View viewBtnTip;

  private View viewBtnSetting;

  /**
   * Unlike the activity bindings, there is no one-argument constructor: the caller must supply the
   * root view to search, and every id below must be under it.
   */
  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.txtOilMoistureRecordDiff = Utils.findRequiredViewAsType(source, R.id.txt_oil_moisture_record_diff, "field 'txtOilMoistureRecordDiff'", TextView.class);
    target.txtLedCareRecordDiff = Utils.findRequiredViewAsType(source, R.id.txt_led_care_record_diff, "field 'txtLedCareRecordDiff'", TextView.class);
    // The quoted text appears only in the exception thrown when btn_oil_mois is missing. The view
    // is not cast because only its listener is used.
    view = Utils.findRequiredView(source, R.id.btn_oil_mois, "method 'onClick'");
    viewBtnOilMois = view;
    // Each button gets its own listener object, but all of them forward the clicked view p0. For
    // example, a tap on btn_tip calls onClick with that button's view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_led_care, "method 'onClick'");
    viewBtnLedCare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history, "method 'onClick'");
    viewBtnHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_page, "method 'onClick'");
    viewBtnMyPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notice, "method 'onClick'");
    viewBtnNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tip, "method 'onClick'");
    viewBtnTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClick'");
    viewBtnSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two text views are fragment fields. The buttons were never assigned to the
    // fragment, so they are released through the fields kept here.
    target.txtOilMoistureRecordDiff = null;
    target.txtLedCareRecordDiff = null;

    // Clearing each listener drops its captured reference to the fragment. The order between the
    // buttons does not matter.
    viewBtnOilMois.setOnClickListener(null);
    viewBtnOilMois = null;
    viewBtnLedCare.setOnClickListener(null);
    viewBtnLedCare = null;
    viewBtnHistory.setOnClickListener(null);
    viewBtnHistory = null;
    viewBtnMyPage.setOnClickListener(null);
    viewBtnMyPage = null;
    viewBtnNotice.setOnClickListener(null);
    viewBtnNotice = null;
    viewBtnTip.setOnClickListener(null);
    viewBtnTip = null;
    viewBtnSetting.setOnClickListener(null);
    viewBtnSetting = null;
  }
}
