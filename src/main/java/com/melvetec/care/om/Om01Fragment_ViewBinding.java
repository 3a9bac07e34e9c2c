/*
 * Connects Om01Fragment to its inflated layout by finding each required view, casting it, and
 * storing it in the matching fragment field. Click listeners forward taps on the two region images
 * to selectMeasureRegion and taps on the start button to measureMoistureStart. unbind undoes all
 * of this and works only once.
 */
package com.melvetec.care.om;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class Om01Fragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private Om01Fragment target;

  /**
   * The clickable views are kept here so their listeners can still be removed after the fragment
   * fields are nulled.
   */
  private View viewImgSelectFace;

  private View viewImgSelectBody;

  private View viewBtnMeasureStart;

  @UiThread
  public Om01Fragment_ViewBinding(final Om01Fragment target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the id is absent from the layout, and castView fails if the
    // view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.img_select_face, "field 'imgSelectedFace' and method 'selectMeasureRegion'");
    target.imgSelectedFace = Utils.castView(view, R.id.img_select_face, "field 'imgSelectedFace'", ImageButton.class);
    viewImgSelectFace = view;
    // Debounced listener, so rapid repeated taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the tapped view so the handler can tell face from body by its id.
        target.selectMeasureRegion(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_body, "field 'imgSelectedBody' and method 'selectMeasureRegion'");
    target.imgSelectedBody = Utils.castView(view, R.id.img_select_body, "field 'imgSelectedBody'", ImageButton.class);
    viewImgSelectBody = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectMeasureRegion(clicked);
      }
    });
    target.txtFaceMeasure = Utils.findRequiredViewAsType(source, R.id.txt_face_measure, "field 'txtFaceMeasure'", TextView.class);
    target.txtBodyMeasure = Utils.findRequiredViewAsType(source, R.id.txt_body_measure, "field 'txtBodyMeasure'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_measure_start, "field 'btnMeasureStart' and method 'measureMoistureStart'");
    target.btnMeasureStart = Utils.castView(view, R.id.btn_measure_start, "field 'btnMeasureStart'", Button.class);
    viewBtnMeasureStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The start handler takes no view argument, unlike the region handler.
        target.measureMoistureStart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Om01Fragment target = this.target;
    // A second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSelectedFace = null;
    target.imgSelectedBody = null;
    target.txtFaceMeasure = null;
    target.txtBodyMeasure = null;
    target.btnMeasureStart = null;

    // Removing the listeners drops the views' references to the captured fragment.
    viewImgSelectFace.setOnClickListener(null);
    viewImgSelectFace = null;
    viewImgSelectBody.setOnClickListener(null);
    viewImgSelectBody = null;
    viewBtnMeasureStart.setOnClickListener(null);
    viewBtnMeasureStart = null;
  }
}
