/*
 * Attaches the two text views and the image view of Etc04Fragment's layout to its fields, and
 * nulls them on unbind.
 */
package com.melvetec.care.etc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class Etc04Fragment_ViewBinding implements Unbinder {
  private Etc04Fragment target;

  @UiThread
  public Etc04Fragment_ViewBinding(Etc04Fragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view has another type.
    target.txtCareMethodGuide = Utils.findRequiredViewAsType(source, R.id.txt_care_method_guide, "field 'txtCareMethodGuide'", TextView.class);
    target.txtCareDesc = Utils.findRequiredViewAsType(source, R.id.txt_care_description, "field 'txtCareDesc'", TextView.class);
    target.imgCareMethod = Utils.findRequiredViewAsType(source, R.id.img_care_method, "field 'imgCareMethod'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Etc04Fragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCareMethodGuide = null;
    target.txtCareDesc = null;
    target.imgCareMethod = null;
  }
}
