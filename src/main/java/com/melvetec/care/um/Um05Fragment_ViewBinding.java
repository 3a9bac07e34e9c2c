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
    private Um05Fragment target;

    private View view7f0a007c;
    private View view7f0a00e9;
    private View view7f0a00e7;
    private View view7f0a00d8;

    @UiThread
    public Um05Fragment_ViewBinding(final Um05Fragment target, View source) {
        this.target = target;

        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", AppCompatEditText.class);
        target.radioSex = Utils.findRequiredViewAsType(source, R.id.radio_sex, "field 'radioSex'", RadioGroup.class);
        view7f0a007c = Utils.findRequiredView(source, R.id.radio_male, "field 'radioMale' and method 'onSexClick'");
        target.radioMale = Utils.castView(view7f0a007c, R.id.radio_male, "field 'radioMale'", RadioButton.class);
        view7f0a007c.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSexClick(clicked);
            }
        });
        view7f0a00e7 = Utils.findRequiredView(source, R.id.radio_female, "field 'radioFemale' and method 'onSexClick'");
        target.radioFemale = Utils.castView(view7f0a00e7, R.id.radio_female, "field 'radioFemale'", RadioButton.class);
        view7f0a00e7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSexClick(clicked);
            }
        });
        view7f0a00d8 = Utils.findRequiredView(source, R.id.edt_birth_year, "field 'edtBirthYear' and method 'selectBirthYear'");
        target.edtBirthYear = Utils.castView(view7f0a00d8, R.id.edt_birth_year, "field 'edtBirthYear'", EditText.class);
        view7f0a00d8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectBirthYear();
            }
        });
        target.txtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txt_created_date, "field 'txtCreatedDate'", TextView.class);
        target.txtUpdatedDate = Utils.findRequiredViewAsType(source, R.id.txt_updated_date, "field 'txtUpdatedDate'", TextView.class);
        view7f0a00e9 = Utils.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'setModify'");
        target.btnModify = Utils.castView(view7f0a00e9, R.id.btn_modify, "field 'btnModify'", Button.class);
        view7f0a00e9.setOnClickListener(new DebouncingOnClickListener() {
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

        view7f0a007c.setOnClickListener(null);
        view7f0a007c = null;
        view7f0a00e9.setOnClickListener(null);
        view7f0a00e9 = null;
        view7f0a00e7.setOnClickListener(null);
        view7f0a00e7 = null;
        view7f0a00d8.setOnClickListener(null);
        view7f0a00d8 = null;
    }
}
