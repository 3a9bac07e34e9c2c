/*
 * Connects Cr01Fragment to its layout. The constructor finds each required view in source, casts
 * it to the field's type and stores it on the target. It also attaches click listeners that
 * forward the three band rows to onCareBandClick and the start button to onCareStart. The four
 * clickable views are kept here as well, so unbind can detach their listeners after clearing the
 * fragment's fields. The constructor is meant for the UI thread, and unbind may be called only
 * once per instance.
 */
package com.melvetec.care.cr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class Cr01Fragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private Cr01Fragment target;

    /**
     * Clickable views are held separately because unbind nulls the fragment's fields before it
     * removes the listeners.
     */
    private View relativeSkinTroubleView;
    private View relativeSkinWrinkleView;
    private View relativeSkinPainView;
    private View btnCareStartView;

    @UiThread
    public Cr01Fragment_ViewBinding(final Cr01Fragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method given in the description string, if
        // the id is absent from source. A layout missing any of these ids therefore fails at bind
        // time rather than on first use.
        view = Utils.findRequiredView(source, R.id.relative_skin_trouble, "field 'relativeSkinTrouble' and method 'onCareBandClick'");
        target.relativeSkinTrouble = Utils.castView(view, R.id.relative_skin_trouble, "field 'relativeSkinTrouble'", RelativeLayout.class);
        relativeSkinTroubleView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been let
        // through, so a fast double tap calls onCareBandClick once. The clicked view is passed on
        // so the handler can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCareBandClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_skin_wrinkle, "field 'relativeSkinWrinkle' and method 'onCareBandClick'");
        target.relativeSkinWrinkle = Utils.castView(view, R.id.relative_skin_wrinkle, "field 'relativeSkinWrinkle'", RelativeLayout.class);
        relativeSkinWrinkleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCareBandClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_skin_pain, "field 'relativeSkinPain' and method 'onCareBandClick'");
        target.relativeSkinPain = Utils.castView(view, R.id.relative_skin_pain, "field 'relativeSkinPain'", RelativeLayout.class);
        relativeSkinPainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCareBandClick(p0);
            }
        });
        target.imgSkinTrouble = Utils.findRequiredViewAsType(source, R.id.img_skin_trouble, "field 'imgSkinTrouble'", ImageButton.class);
        target.imgSkinWrinkle = Utils.findRequiredViewAsType(source, R.id.img_skin_wrinkle, "field 'imgSkinWrinkle'", ImageButton.class);
        target.imgSkinPain = Utils.findRequiredViewAsType(source, R.id.img_skin_pain, "field 'imgSkinPain'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.btn_care_start, "field 'btnCareStart' and method 'onCareStart'");
        target.btnCareStart = Utils.castView(view, R.id.btn_care_start, "field 'btnCareStart'", Button.class);
        btnCareStartView = view;
        // onCareStart takes no argument, so the clicked view is not forwarded.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCareStart();
            }
        });
        target.txtSkinTrouble = Utils.findRequiredViewAsType(source, R.id.txt_skin_trouble, "field 'txtSkinTrouble'", TextView.class);
        target.txtSkinWrinkle = Utils.findRequiredViewAsType(source, R.id.txt_skin_wrinkle, "field 'txtSkinWrinkle'", TextView.class);
        target.txtSkinPain = Utils.findRequiredViewAsType(source, R.id.txt_skin_pain, "field 'txtSkinPain'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        Cr01Fragment target = this.target;
        // target is nulled just below, so a second unbind fails here instead of touching views
        // that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeSkinTrouble = null;
        target.relativeSkinWrinkle = null;
        target.relativeSkinPain = null;
        target.imgSkinTrouble = null;
        target.imgSkinWrinkle = null;
        target.imgSkinPain = null;
        target.btnCareStart = null;
        target.txtSkinTrouble = null;
        target.txtSkinWrinkle = null;
        target.txtSkinPain = null;

        // Removing the listeners stops these views from holding the anonymous classes that
        // reference the fragment.
        relativeSkinTroubleView.setOnClickListener(null);
        relativeSkinTroubleView = null;
        relativeSkinWrinkleView.setOnClickListener(null);
        relativeSkinWrinkleView = null;
        relativeSkinPainView.setOnClickListener(null);
        relativeSkinPainView = null;
        btnCareStartView.setOnClickListener(null);
        btnCareStartView = null;
    }
}
