/*
 * Wires an Um05Fragment to its layout. The constructor looks up each view in source by id, stores
 * it in the fragment's fields, and attaches click listeners that forward to onSexClick,
 * selectBirthYear and setModify. The four views with listeners are also kept here so unbind can
 * detach those listeners later. The constructor runs on the UI thread once the layout exists, and
 * unbind may be called only once, after which the fragment's view fields are null.
 */
package com.melvetec.care.um;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetec.care.R;

public class Um05Fragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind call is detected.
     */
    private Um05Fragment target;

    private View viewRadioMale;
    private View viewBtnModify;
    private View viewRadioFemale;
    private View viewEdtBirthYear;

    @UiThread
    public Um05Fragment_ViewBinding(final Um05Fragment target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted field description if the id is missing from
        // source or the view has another type, so the layout must contain every id bound here.
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", AppCompatEditText.class);
        target.radioSex = Utils.findRequiredViewAsType(source, R.id.radio_sex, "field 'radioSex'", RadioGroup.class);
        viewRadioMale = Utils.findRequiredView(source, R.id.radio_male, "field 'radioMale' and method 'onSexClick'");
        target.radioMale = Utils.castView(viewRadioMale, R.id.radio_male, "field 'radioMale'", RadioButton.class);
        // Debouncing drops further clicks that arrive before the current one has been handled, so
        // a rapid double tap calls onSexClick once. Both radio buttons share this handler, which
        // gets the clicked view to tell them apart.
        viewRadioMale.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSexClick(clicked);
            }
        });
        viewRadioFemale = Utils.findRequiredView(source, R.id.radio_female, "field 'radioFemale' and method 'onSexClick'");
        target.radioFemale = Utils.castView(viewRadioFemale, R.id.radio_female, "field 'radioFemale'", RadioButton.class);
        viewRadioFemale.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSexClick(clicked);
            }
        });
        viewEdtBirthYear = Utils.findRequiredView(source, R.id.edt_birth_year, "field 'edtBirthYear' and method 'selectBirthYear'");
        target.edtBirthYear = Utils.castView(viewEdtBirthYear, R.id.edt_birth_year, "field 'edtBirthYear'", EditText.class);
        // A click on the birth year field calls selectBirthYear, which takes no view argument.
        viewEdtBirthYear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectBirthYear();
            }
        });
        target.txtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txt_created_date, "field 'txtCreatedDate'", TextView.class);
        target.txtUpdatedDate = Utils.findRequiredViewAsType(source, R.id.txt_updated_date, "field 'txtUpdatedDate'", TextView.class);
        viewBtnModify = Utils.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'setModify'");
        target.btnModify = Utils.castView(viewBtnModify, R.id.btn_modify, "field 'btnModify'", Button.class);
        viewBtnModify.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setModify();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Um05Fragment target = this.target;
        // The target is read and cleared before anything else, so a second call throws here
        // instead of reaching the already nulled listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtEmail = null;
        target.radioSex = null;
        target.radioMale = null;
        target.radioFemale = null;
        target.edtBirthYear = null;
        target.txtCreatedDate = null;
        target.txtUpdatedDate = null;
        target.btnModify = null;

        // Listeners are removed as well as nulled because each one holds the fragment, and a view
        // that outlives this binding would otherwise keep calling into it.
        viewRadioMale.setOnClickListener(null);
        viewRadioMale = null;
        viewBtnModify.setOnClickListener(null);
        viewBtnModify = null;
        viewRadioFemale.setOnClickListener(null);
        viewRadioFemale = null;
        viewEdtBirthYear.setOnClickListener(null);
        viewEdtBirthYear = null;
    }
}
