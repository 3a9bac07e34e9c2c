/*
 * Connects Om04Fragment to its inflated layout: the constructor looks up each annotated view by
 * id, assigns it to the fragment's field and wires the care-method button to openCareMethod.
 * unbind reverses this, clearing the fields and the click listener, and may run only once per
 * binding.
 */
package com.melvetec.care.om;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;
import com.melvetec.care.lib.view.GraphView;

import me.itangqi.waveloadingview.WaveLoadingView;

public class Om04Fragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fields; set to null afterwards to mark the binding as spent.
   */
  private Om04Fragment target;

  /**
   * Kept so unbind can detach its listener.
   */
  private View viewBtnCareMethod;

  @UiThread
  public Om04Fragment_ViewBinding(final Om04Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from the layout or the view has a different
    // type; the quoted text names the field in that error.
    target.txtSkinType = Utils.findRequiredViewAsType(source, R.id.txt_skin_type, "field 'txtSkinType'", TextView.class);
    target.txtSkinTypeDesc = Utils.findRequiredViewAsType(source, R.id.txt_skin_type_desc, "field 'txtSkinTypeDesc'", TextView.class);
    target.txtMoistureAverageValueDesc = Utils.findRequiredViewAsType(source, R.id.txt_moisture_average_value_desc, "field 'txtMoistureAverageValueDesc'", TextView.class);
    target.txtOilAverageValueDesc = Utils.findRequiredViewAsType(source, R.id.txt_oil_average_value_desc, "field 'txtOilAverageValueDesc'", TextView.class);
    target.waveMoisture = Utils.findRequiredViewAsType(source, R.id.wave_tzone_moisture, "field 'waveMoisture'", WaveLoadingView.class);
    target.waveOil = Utils.findRequiredViewAsType(source, R.id.wave_uzone_moisture, "field 'waveOil'", WaveLoadingView.class);
    target.graphMoistureMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_moisture_measure_value, "field 'graphMoistureMeasureValue'", GraphView.class);
    target.graphMoistureAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_moisture_average_value, "field 'graphMoistureAverageValue'", GraphView.class);
    target.graphOilMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_oil_measure_value, "field 'graphOilMeasureValue'", GraphView.class);
    target.graphOilAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_oil_average_value, "field 'graphOilAverageValue'", GraphView.class);
    view = Utils.findRequiredView(source, R.id.btn_care_method, "method 'openCareMethod'");
    viewBtnCareMethod = view;
    // The debouncing listener ignores clicks that follow too closely after one already handled, so
    // a burst of taps runs openCareMethod once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openCareMethod();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Om04Fragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSkinType = null;
    target.txtSkinTypeDesc = null;
    target.txtMoistureAverageValueDesc = null;
    target.txtOilAverageValueDesc = null;
    target.waveMoisture = null;
    target.waveOil = null;
    target.graphMoistureMeasureValue = null;
    target.graphMoistureAverageValue = null;
    target.graphOilMeasureValue = null;
    target.graphOilAverageValue = null;

    // Detaching the listener keeps a later click from calling into a fragment whose view fields
    // are now null.
    viewBtnCareMethod.setOnClickListener(null);
    viewBtnCareMethod = null;
  }
}
