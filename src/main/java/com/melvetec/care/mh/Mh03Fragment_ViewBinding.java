/*
 * Connects Mh03Fragment's view fields and click handlers to widgets found under a root view, and
 * disconnects them again in unbind. The constructor looks up each id as a required view, stores
 * the widgets in the fragment's fields and attaches debounced click listeners to the two date
 * texts and the two radio buttons. unbind clears those fields and listeners, and it may run only
 * once per binding.
 */
package com.melvetec.care.mh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.melvetec.care.R;

public class Mh03Fragment_ViewBinding implements Unbinder {
  private Mh03Fragment target;

  /**
   * Clickable views are kept so unbind can detach their listeners; the radio buttons are held only
   * here, not in the fragment.
   */
  private View viewTxtStartDate;

  private View viewTxtEndDate;

  private View viewRadioFace;

  private View viewRadioBody;

  @UiThread
  public Mh03Fragment_ViewBinding(final Mh03Fragment target, View source) {
    this.target = target;

    View view;
    // The same date text is stored in the field and also given the listener, and its click passes
    // itself to onDateClick, which writes the picked date into it.
    view = Utils.findRequiredView(source, R.id.txt_start_date, "field 'txtStartDate' and method 'onDateClick'");
    target.txtStartDate = Utils.castView(view, R.id.txt_start_date, "field 'txtStartDate'", TextView.class);
    viewTxtStartDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    target.scrollGraph = Utils.findRequiredViewAsType(source, R.id.scroll_graph, "field 'scrollGraph'", ScrollView.class);
    target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txt_no_result, "field 'txtNoResult'", TextView.class);
    target.chartFirst = Utils.findRequiredViewAsType(source, R.id.chart_first, "field 'chartFirst'", LineChart.class);
    target.chartSecond = Utils.findRequiredViewAsType(source, R.id.chart_second, "field 'chartSecond'", LineChart.class);
    // Radio buttons call onRadioChanged without the clicked view, and the handler reads the
    // group's checked id instead.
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
    Mh03Fragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStartDate = null;
    target.txtEndDate = null;
    target.radioMeasureRegion = null;
    target.scrollGraph = null;
    target.txtNoResult = null;
    target.chartFirst = null;
    target.chartSecond = null;

    // Removing the listeners stops late clicks from calling into the fragment after its fields
    // have been set to null.
    viewTxtStartDate.setOnClickListener(null);
    viewTxtStartDate = null;
    viewTxtEndDate.setOnClickListener(null);
    viewTxtEndDate = null;
    viewRadioFace.setOnClickListener(null);
    viewRadioFace = null;
    viewRadioBody.setOnClickListener(null);
    viewRadioBody = null;
  }
}
