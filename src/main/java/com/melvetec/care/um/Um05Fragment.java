/*
 * Shows and edits the saved customer's profile. Each onCreateView loads details for the email
 * stored in shared preferences from the customer-detail endpoint, then fills the email, sex radio
 * buttons, birth year and created and updated dates. The gender field follows the radio buttons
 * and is set both by the loaded data and by clicks. The birth year is picked from a dialog listing
 * the last hundred years. Modify requires a birth year, then posts the email, gender and birth
 * year; on success it saves both values to preferences, shows a snackbar and pops the back stack.
 */
package com.melvetec.care.um;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.R;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.JsonResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

public class Um05Fragment extends Fragment {
  private final String TAG = Um05Fragment.class.getSimpleName();

  @BindView(R.id.edt_email)
  AppCompatEditText edtEmail;
  @BindView(R.id.radio_sex)
  RadioGroup radioSex;
  @BindView(R.id.radio_male)
  RadioButton radioMale;
  @BindView(R.id.radio_female)
  RadioButton radioFemale;
  @BindView(R.id.edt_birth_year)
  EditText edtBirthYear;
  @BindView(R.id.txt_created_date)
  TextView txtCreatedDate;
  @BindView(R.id.txt_updated_date)
  TextView txtUpdatedDate;
  @BindView(R.id.btn_modify)
  Button btnModify;

  private View rootView;
  private Context context;
  /**
   * Holds "F" or "M"; it stays null until the detail load or a radio click sets it.
   */
  private String gender;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is inflated and bound only once per fragment instance, and later calls reuse it.
    // The context and the detail request are still refreshed on every call.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.um05_fragment, container, false);
      ButterKnife.bind(this, rootView);
    }
    context = getActivity();

    selectCustomerDetail();

    return rootView;
  }

  @OnClick(R.id.btn_modify)
  public void setModify() {
    if (CommonUtils.isEmpty(edtBirthYear.getText())) {
      CommonUtils.showDialog(this, getString(R.string.msg_enter_birthyear));
    } else {
      updateCustomer();
    }
  }

  @OnClick({R.id.radio_male, R.id.radio_female})
  public void onSexClick(View view) {
    // Any id other than radio_female counts as male.
    gender = view.getId() == R.id.radio_female ? "F" : "M";
  }

  @OnClick(R.id.edt_birth_year)
  public void selectBirthYear() {
    int nowYear = Calendar.getInstance().get(Calendar.YEAR);
    // Index i holds nowYear - i, so entry 0 is the current year and entry 99 is ninety-nine years
    // earlier, with the newest first.
    final String[] years = new String[100];
    for (int i = 0; i < 100; i++) {
      years[i] = Integer.toString(nowYear - i);
    }

    // The dialog is built only while the fragment is attached, because context comes from its
    // activity.
    if (isAdded()) {
      // Passing -1 opens the list with nothing checked. Picking an entry writes that year into the
      // box and closes the dialog.
      new AlertDialog.Builder(context)
          .setSingleChoiceItems(years, -1,
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                  edtBirthYear.setText(years[item]);
                  dialog.dismiss();
                }
              })
          .show();
    }
  }

  private void selectCustomerDetail() {
    RequestParams params = new RequestParams();
    params.put("email", CommonUtils.getStringSharedPreferences(context, "email"));

    AsyncHttpClientUtils.post(context,
        "/api/care/selectCustomerDetail.do",
        params,
        new JsonResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
              // A missing or null result shows the error dialog without touching any view.
              if (response.has("result") && !response.isNull("result")) {
                Map<String, Object> result = CommonUtils.parseJsonToMap(response.getJSONObject("result"));
                // The email shown comes from shared preferences, not from the response.
                edtEmail.setText(CommonUtils.getStringSharedPreferences(context, "email"));

                // Any value other than "F" selects male and sets gender to match. If "sex" is
                // absent the call throws, and the catch below shows the error dialog.
                if (result.get("sex").equals("F")) {
                  radioFemale.setChecked(true);
                  gender = "F";
                } else {
                  radioMale.setChecked(true);
                  gender = "M";
                }

                edtBirthYear.setText((String) result.get("birth_year"));
                txtCreatedDate.setText((String) result.get("created_datetime"));
                txtUpdatedDate.setText((String) result.get("updated_datetime"));
              } else {
                CommonUtils.showErrorDialog(Um05Fragment.this);
              }
            } catch (Exception e) {
              Crashlytics.logException(e);
              CommonUtils.showErrorDialog(Um05Fragment.this);
            }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            Crashlytics.logException(throwable);
            CommonUtils.showErrorDialog(Um05Fragment.this);
          }
        });
  }

  private void updateCustomer() {
    // Gender and birth year are copied into finals when the request is made, so success stores
    // exactly the values that were sent even if the user edits them while waiting.
    final String sex = gender;
    final String birthYear = edtBirthYear.getText().toString();

    RequestParams params = new RequestParams();
    params.put("email", CommonUtils.getStringSharedPreferences(context, "email"));
    params.put("sex_code", sex);
    params.put("birth_year", birthYear);

    AsyncHttpClientUtils.post(context,
        "/api/care/updateCustomer.do",
        params,
        new JsonResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
              if (response.has("result")) {
                Map<String, Object> result = CommonUtils.parseJsonToMap(response.getJSONObject("result"));

                // Only "Y" means success. Error code "01" gets the duplicated-email message, and
                // any other result gets the generic error.
                if ("Y".equals(result.get("success"))) {
                  CommonUtils.setSharedPreferences(context, "sex_code", sex);
                  CommonUtils.setSharedPreferences(context, "birth_year", birthYear);
                  Snackbar.make(rootView, getString(R.string.msg_user_information_modified), Snackbar.LENGTH_SHORT).show();

                  // Leaves this screen after the snackbar is shown on its root view.
                  getFragmentManager().popBackStack();
                } else if ("01".equals((String) result.get("error_code"))) {
                  CommonUtils.showDialog(Um05Fragment.this, getString(R.string.msg_duplicated_email));
                } else {
                  CommonUtils.showErrorDialog(Um05Fragment.this);
                }
              } else {
                CommonUtils.showErrorDialog(Um05Fragment.this);
              }
            } catch (Exception e) {
              Crashlytics.logException(e);
              CommonUtils.showErrorDialog(Um05Fragment.this);
            }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            Crashlytics.logException(throwable);
            CommonUtils.showErrorDialog(Um05Fragment.this);
          }
        }
    );
  }
}
