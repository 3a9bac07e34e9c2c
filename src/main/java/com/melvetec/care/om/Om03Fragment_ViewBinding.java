/*
 * Connects Om03Fragment to its inflated layout: the constructor looks up each annotated view by id
 * and writes it into the fragment's fields, then attaches click listeners on the two buttons that
 * call openTzoneUzoneInfo and openCareMethod. The button views are kept so that unbind can detach
 * those listeners, and unbind clears every field the constructor set. Unbind can run once per
 * binding, since target is nulled on the first call.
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

public class Om03Fragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; null after unbind, which is how a second unbind is detected.
   */
  private Om03Fragment target;

  /**
   * Held only so unbind can remove the listener set on it.
   */
  private View btnTzoneUzoneInformation;

  private View btnCareMethod;

  @UiThread
  public Om03Fragment_ViewBinding(final Om03Fragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or belongs to another view type; the
    // quoted name is used only in that error message.
    target.txtSkinType = Utils.findRequiredViewAsType(source, R.id.txt_skin_type, "field 'txtSkinType'", TextView.class);
    target.txtSkinTypeDesc = Utils.findRequiredViewAsType(source, R.id.txt_skin_type_desc, "field 'txtSkinTypeDesc'", TextView.class);
    target.txtMoistureAverageValueDesc = Utils.findRequiredViewAsType(source, R.id.txt_moisture_average_value_desc, "field 'txtMoistureAverageValueDesc'", TextView.class);
    target.txtOilAverageValueDesc = Utils.findRequiredViewAsType(source, R.id.txt_oil_average_value_desc, "field 'txtOilAverageValueDesc'", TextView.class);
    target.waveTzoneMoisture = Utils.findRequiredViewAsType(source, R.id.wave_tzone_moisture, "field 'waveTzoneMoisture'", WaveLoadingView.class);
    target.waveTzoneOil = Utils.findRequiredViewAsType(source, R.id.wave_tzone_oil, "field 'waveTzoneOil'", WaveLoadingView.class);
    target.waveUzoneMoisture = Utils.findRequiredViewAsType(source, R.id.wave_uzone_moisture, "field 'waveUzoneMoisture'", WaveLoadingView.class);
    target.waveUzoneOil = Utils.findRequiredViewAsType(source, R.id.wave_uzone_oil, "field 'waveUzoneOil'", WaveLoadingView.class);
    target.graphTzoneMoistureMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_tzone_moisture_measure_value, "field 'graphTzoneMoistureMeasureValue'", GraphView.class);
    target.graphTzoneMoistureAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_tzone_moisture_average_value, "field 'graphTzoneMoistureAverageValue'", GraphView.class);
    target.graphUzoneMoistureMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_uzone_moisture_measure_value, "field 'graphUzoneMoistureMeasureValue'", GraphView.class);
    target.graphUzoneMoistureAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_uzone_moisture_average_value, "field 'graphUzoneMoistureAverageValue'", GraphView.class);
    target.graphTzoneOilMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_tzone_oil_measure_value, "field 'graphTzoneOilMeasureValue'", GraphView.class);
    target.graphTzoneOilAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_tzone_oil_average_value, "field 'graphTzoneOilAverageValue'", GraphView.class);
    target.graphUzoneOilMeasureValue = Utils.findRequiredViewAsType(source, R.id.graph_uzone_oil_measure_value, "field 'graphUzoneOilMeasureValue'", GraphView.class);
    target.graphUzoneOilAverageValue = Utils.findRequiredViewAsType(source, R.id.graph_uzone_oil_average_value, "field 'graphUzoneOilAverageValue'", GraphView.class);
    // The buttons are found as plain Views because only a click listener is needed, not a typed
    // field on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_tzone_uzone_information, "method 'openTzoneUzoneInfo'");
    btnTzoneUzoneInformation = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has processed the
    // first one, so a fast double tap does not open the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openTzoneUzoneInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_care_method, "method 'openCareMethod'");
    btnCareMethod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCareMethod();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    Om03Fragment target = this.target;
    // Calling unbind twice throws instead of touching a fragment whose fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes the binding unusable even if a later line throws.
    this.target = null;

    // Clearing the fields lets the fragment drop its references to the view tree; any use of them
    // afterwards sees null.
    target.txtSkinType = null;
    target.txtSkinTypeDesc = null;
    target.txtMoistureAverageValueDesc = null;
    target.txtOilAverageValueDesc = null;
    target.waveTzoneMoisture = null;
    target.waveTzoneOil = null;
    target.waveUzoneMoisture = null;
    target.waveUzoneOil = null;
    target.graphTzoneMoistureMeasureValue = null;
    target.graphTzoneMoistureAverageValue = null;
    target.graphUzoneMoistureMeasureValue = null;
    target.graphUzoneMoistureAverageValue = null;
    target.graphTzoneOilMeasureValue = null;
    target.graphTzoneOilAverageValue = null;
    target.graphUzoneOilMeasureValue = null;
    target.graphUzoneOilAverageValue = null;

    // The listeners capture target, so removing them stops the button views from keeping the
    // fragment reachable.
    btnTzoneUzoneInformation.setOnClickListener(null);
    btnTzoneUzoneInformation = null;
    btnCareMethod.setOnClickListener(null);
    btnCareMethod = null;
  }
}
