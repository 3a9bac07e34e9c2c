/*
 * Connects the fragment to its layout by finding each required view, assigning the fields, and
 * routing clicks: the two date texts go to onDateClick with the tapped view, and the three region
 * buttons go to onRadioChanged. It keeps its own references to the five clickable views, so unbind
 * can remove their click listeners before dropping them.
 */
package com.melvetec.care.mh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class Mh02Fragment_ViewBinding implements Unbinder {
  private Mh02Fragment target;

  /**
   * The clickable views are held here as well because the fragment has no fields for the three
   * radio buttons, and unbind needs each one to clear its listener.
   */
  private View viewTxtStartDate;

  private View viewTxtEndDate;

  private View viewRadioMeasureRegionAll;

  private View viewRadioFace;

  private View viewRadioBody;

  @UiThread
  public Mh02Fragment_ViewBinding(final Mh02Fragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView checks that the found view
    // is a TextView before it is stored.
    view = Utils.findRequiredView(source, R.id.txt_start_date, "field 'txtStartDate' and method 'onDateClick'");
    target.txtStartDate = Utils.castView(view, R.id.txt_start_date, "field 'txtStartDate'", TextView.class);
    viewTxtStartDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view lets onDateClick write the picked date into the matching text.
        target.onDateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_end_date, "field 'txtEndDate' and method 'onDateClick'");
    target.txtEndDate = Utils.castView(view, R.id.txt_end_date, "field 'txtEndDate'", TextView.class);
    viewTxtEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick(p0);
      }
    });
    target.radioMeasureRegion = Utils.findRequiredViewAsType(source, R.id.radio_measure_region, "field 'radioMeasureRegion'", RadioGroup.class);
    target.listMoistureHistory = Utils.findRequiredViewAsType(source, R.id.list_moisture_history, "field 'listMoistureHistory'", ListView.class);
    target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txt_no_result, "field 'txtNoResult'", TextView.class);
    // The radio buttons are bound only for clicks and are not stored in the fragment; the group
    // field is what selectMeasureResultList reads.
    view = Utils.findRequiredView(source, R.id.radio_measure_region_all, "method 'onRadioChanged'");
    viewRadioMeasureRegionAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_face, "method 'onRadioChanged'");
    viewRadioFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_body, "method 'onRadioChanged'");
    viewRadioBody = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioChanged();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Mh02Fragment target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStartDate = null;
    target.txtEndDate = null;
    target.radioMeasureRegion = null;
    target.listMoistureHistory = null;
    target.txtNoResult = null;

    // Listeners are cleared before the references are dropped, so these views no longer call back
    // into the fragment.
    viewTxtStartDate.setOnClickListener(null);
    viewTxtStartDate = null;
    viewTxtEndDate.setOnClickListener(null);
    viewTxtEndDate = null;
    viewRadioMeasureRegionAll.setOnClickListener(null);
    viewRadioMeasureRegionAll = null;
    viewRadioFace.setOnClickListener(null);
    viewRadioFace = null;
    viewRadioBody.setOnClickListener(null);
    viewRadioBody = null;
  }
}
