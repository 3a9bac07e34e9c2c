/*
 * Lets a user ask the server to email them about their password. On creation, the email box is
 * prefilled from shared preferences, and a watcher enables the send button only while the box has
 * text. A click validates the address, shows a progress dialog and posts the address to the
 * find-password endpoint. Success shows a dialog whose confirm button closes the activity; failure
 * logs the error and shows an error dialog. A configuration change resets the client language code
 * from the locale and clears the LRU cache.
 */
package com.melvetec.care.um;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.R;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.LruCacheUtils;
import com.melvetec.care.utils.JsonResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 비밀번호 찾기
 */
public class Um03Activity extends AppCompatActivity {
  private static final String TAG = "Um03Activity";

  @BindView(R.id.edt_email)
  AppCompatEditText edtEmail;
  @BindView(R.id.btn_send_email)
  Button btnEmailSend;
  private ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.um03_activity);

    // Binding happens before the prefill below, so setting the saved email fires onEmailChanged
    // and the send button starts out enabled.
    ButterKnife.bind(this);

    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.msg_wait_for_result));

    String email = CommonUtils.getStringSharedPreferences(this, "email");
    if (CommonUtils.isNotEmpty(email)) {
      edtEmail.setText(email);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    setLanguage();
  }

  @OnTextChanged(R.id.edt_email)
  public void onEmailChanged(CharSequence s) {
    // Only emptiness is checked here; the address format is validated when the button is clicked.
    btnEmailSend.setEnabled(CommonUtils.isNotEmpty(s));
  }

  @OnClick(R.id.btn_send_email)
  public void onSendEmailButtonClick() {
    // An address that fails validation never reaches the server; the else branch shows the
    // invalid-email message instead.
    if (CommonUtils.isValidEmailAddress(edtEmail.getText())) {
      progressDialog.show();

      RequestParams params = new RequestParams();
      params.put("email", edtEmail.getText().toString());
      AsyncHttpClientUtils.post(this,
          "/api/care/findPassword.do",
          params,
          new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
              try {
                // The dialog cannot be cancelled, so the activity closes only through its confirm
                // button. The finally block dismisses the progress dialog whether this dialog
                // opens or building it throws.
                new AlertDialog.Builder(Um03Activity.this)
                    .setMessage(getString(R.string.msg_check_email_password))
                    .setPositiveButton(getString(R.string.btn_confirm),
                        new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            finish();
                          }
                        })
                    .setCancelable(false)
                    .show();
              } catch (Exception e) {
                Crashlytics.logException(e);
                CommonUtils.showErrorDialog(Um03Activity.this);
              } finally {
                if (progressDialog.isShowing()) {
                  progressDialog.dismiss();
                }
              }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
              if (progressDialog.isShowing()) {
                progressDialog.dismiss();
              }
              Crashlytics.logException(throwable);
              CommonUtils.showErrorDialog(Um03Activity.this);
            }
          }
      );
    } else {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      CommonUtils.showDialog(this, getString(R.string.msg_invalid_email));
    }
  }

  public void setLanguage() {
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();

    // Korean maps to code "01", and Chinese with country CN maps to "03". Any other locale, for
    // example zh with country TW, leaves the current code unchanged.
    if (language.equals(new Locale("ko").getLanguage())) {
      AsyncHttpClientUtils.setLangCode("01");
    } else if (language.equals(new Locale("zh").getLanguage())
        && "CN".equals(locale.getCountry())
    ) {
      AsyncHttpClientUtils.setLangCode("03");
    }
    // This runs for every locale, whether or not the code changed.
    LruCacheUtils.removeAll();
  }
}
