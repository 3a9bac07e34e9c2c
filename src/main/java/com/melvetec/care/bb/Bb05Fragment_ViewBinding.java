/*
 * Connects Bb05Fragment's five annotated view fields to views in its inflated layout, and clears
 * them again. The constructor looks up each id in the source view and assigns the result. unbind
 * nulls the same fields and may succeed only once per binding.
 */
package com.melvetec.care.bb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class Bb05Fragment_ViewBinding implements Unbinder {
  private Bb05Fragment target;

  @UiThread
  public Bb05Fragment_ViewBinding(Bb05Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of the wrong type; the
    // quoted field name goes into that error message.
    target.txtInquiryContents = Utils.findRequiredViewAsType(source, R.id.txt_inquiry_contents, "field 'txtInquiryContents'", TextView.class);
    target.txtCreatedDatetime = Utils.findRequiredViewAsType(source, R.id.txt_created_datetime, "field 'txtCreatedDatetime'", TextView.class);
    target.txtAnswerDatetime = Utils.findRequiredViewAsType(source, R.id.txt_answer_datetime, "field 'txtAnswerDatetime'", TextView.class);
    target.txtAnswer = Utils.findRequiredViewAsType(source, R.id.txt_answer, "field 'txtAnswer'", TextView.class);
    target.relativeAnswer = Utils.findRequiredViewAsType(source, R.id.relative_answer, "field 'relativeAnswer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Bb05Fragment target = this.target;
    // Once the first call has cleared target, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the binding holds no reference to the
    // fragment afterwards.
    this.target = null;

    target.txtInquiryContents = null;
    target.txtCreatedDatetime = null;
    target.txtAnswerDatetime = null;
    target.txtAnswer = null;
    target.relativeAnswer = null;
  }
}
