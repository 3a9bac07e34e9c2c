/*
 * Runs account creation. The join button is enabled only when email, password, confirmation, sex
 * and birth year are all filled. A click checks the email format, the password rules and that the
 * confirmation matches before the requests start. The chain repeats sign-in's steps: a public-key
 * request for the email and RSA encryption of the password. A post then sends it with email, sex
 * code and birth year to the customer-insert endpoint. On success the account data goes to shared
 * preferences and Etc03Activity replaces this screen; a duplicate email gets its own message.
 */
package com.melvetec.care.um;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.R;
import com.melvetec.care.etc.Etc03Activity;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.LruCacheUtils;
import com.melvetec.care.utils.JsonResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class Um02Activity extends AppCompatActivity {

    private final String TAG = Um02Activity.class.getSimpleName();
    @BindView(R.id.join_toolbar) Toolbar toolbar;
    @BindView(R.id.radio_sex) RadioGroup radioSex;
    @BindView(R.id.edt_email) AppCompatEditText edtEmail;
    @BindView(R.id.edt_password) AppCompatEditText edtPassword;
    @BindView(R.id.edt_password_confirm) AppCompatEditText edtPasswordConfirm;
    @BindView(R.id.radio_female) RadioButton radioFemale;
    @BindView(R.id.radio_male) RadioButton radioMale;
    @BindView(R.id.edt_birth_year) AppCompatEditText edtBirthYear;
    /**
     * Bound to btn_join; setJoinButtonEnabled toggles it and its click runs onJoinButtonClick.
     */
    @BindView(R.id.btn_join) Button btnConfirm;
    //  클릭되는 성별 코드 보존
    private String sex;
    //  진행바
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.um02_activity);
        ButterKnife.bind(this);
        // Needs toolbar to be bound, so this must come after ButterKnife.bind.
        setSupportActionBar(toolbar);
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLanguage();
    }

    /**
     * 화면 닫기 버튼 클릭
     */
    @Override
    public void onBackPressed() {
        // Um01Activity finished itself when it opened this screen, so a new one is started to
        // return to sign-in.
        super.onBackPressed();
        startActivity(new Intent(this, Um01Activity.class));
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * EditText Text Changed Event
     */
    @OnTextChanged({R.id.edt_email, R.id.edt_password, R.id.edt_password_confirm, R.id.edt_birth_year})
    public void onTextChanged() {
        // Runs for all four text fields, including the birth-year field whose text is set from the
        // year dialog.
        setJoinButtonEnabled();
    }

    /**
     * 성별 눌렀을 때
     */
    @OnClick({R.id.radio_female, R.id.radio_male})
    public void onSexClick (View view) {
        // Any view other than radio_female maps to "M"; sex starts unset and is only set here, so
        // a radio button must be clicked before setJoinButtonEnabled can enable the join button.
        sex = view.getId() == R.id.radio_female ? "F" : "M";

        setJoinButtonEnabled();
    }

    /**
     * 출생년도 선택
     */
    @OnClick(R.id.edt_birth_year)
    public void selectBirthYear() {
        // If the current year is Y, the list runs from Y down to Y minus 99, newest first, with no
        // item preselected.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        final String years[] = new String[100];

        for (int i = 0; i < 100; i++) {
            years[i] = Integer.toString(year - i);
        }

        // Skips the dialog while the activity is finishing, so no window is attached to a closing
        // screen.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(years, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Setting the text fires the field's text watcher, which re-runs
                            // setJoinButtonEnabled with the chosen year.
                            edtBirthYear.setText(years[i]);
                            dialogInterface.dismiss();
                        }
                    }).show();
        }

        // This runs as soon as show returns, before a year is picked, so it sees the old field
        // value; the pick itself re-checks through onTextChanged.
        setJoinButtonEnabled();
    }

    /**
     * 회원가입 버튼 클릭
     */
    @OnClick(R.id.btn_join)
    public void onJoinButtonClick() {
        //  Email Validation Check
        if (!CommonUtils.isValidEmailAddress(edtEmail.getText())) {
            CommonUtils.showDialog(this, getString(R.string.msg_invalid_email));
            return ;
        }

        //  Password Validation Check
        if (!CommonUtils.isValidPassword(edtPassword.getText())) {
            CommonUtils.showDialog(this, getString(R.string.msg_invalid_password));
            return ;
        }

        //  Password Confirm Validation Check
        if (!edtPassword.getText().toString().equals(edtPasswordConfirm.getText().toString())) {
            // The raw strings are compared exactly, so a trailing space in only one field fails
            // the match.
            CommonUtils.showDialog(this, getString(R.string.msg_invalid_password_confirm));
            return ;
        }

        // Reached only when all three checks pass; sex and birth year are not checked again here,
        // since the button could only be enabled with both set.
        getPublicKey();
    }

    /**
     * 공개키 받아오기
     */
    public void getPublicKey() {
        // Same key-then-encrypt sequence as Um01Activity.onLoginButtonClick; the dialog stays up
        // until insertUser's reply or an error.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        RequestParams params = new RequestParams();
        params.put("email", edtEmail.getText().toString());

        AsyncHttpClientUtils.post(this, "/api/care/getPublicKey.do", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Map<String, Object> result = CommonUtils.parseJsonToMap(response.getJSONObject("result"));
                    // Hex strings parsed with radix 16, as in sign-in; a missing or non-string
                    // value throws and is caught below.
                    BigInteger modulus = new BigInteger((String) result.get("modulus"), 16);
                    BigInteger exponent = new BigInteger((String) result.get("exponent"), 16);

                    RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, exponent);
                    KeyFactory factory = KeyFactory.getInstance("RSA");
                    PublicKey pub = factory.generatePublic(publicKeySpec);

                    Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, pub);

                    // PKCS#1 padding caps the UTF-8 password at the key length in bytes minus 11;
                    // longer input makes doFinal throw.
                    byte[] encryptedPassword = cipher.doFinal(edtPassword.getText().toString().getBytes("UTF-8"));
                    String encodedPassword = Base64.encodeToString(encryptedPassword, Base64.DEFAULT);
                    // Only the encrypted, Base64-encoded password is passed on, and the dialog
                    // stays showing for insertUser's callbacks.
                    insertUser(encodedPassword);
                } catch (Exception e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Um02Activity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Crashlytics.logException(throwable);
                CommonUtils.showErrorDialog(Um02Activity.this);
            }
        });
    }

    /**
     * Insert User
     * @param encodedPassword
     */
    private void insertUser(String encodedPassword) {
        RequestParams params = new RequestParams();
        params.put("email", edtEmail.getText());
        params.put("password", encodedPassword);
        // sex is the field set by onSexClick, "F" or "M".
        params.put("sex_code", sex);
        params.put("birth_year", edtBirthYear.getText());

        AsyncHttpClientUtils.post(this, "/api/care/insertCustomer.do", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply without a result object shows the generic error; the dialog is
                    // dismissed in both branches.
                    if (response.has("result")) {
                        Map<String, Object> result = CommonUtils.parseJsonToMap(response.getJSONObject("result"));

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Written as "Y".equals(...), so a missing success entry falls through to
                        // the error-code check instead of throwing.
                        if ("Y".equals(result.get("success"))) {
                            // account_sn must come back as an Integer for the int cast; the stored
                            // sex code and birth year are the local values, not values echoed by
                            // the server.
                            CommonUtils.setSharedPreferences(Um02Activity.this, "user_account_sn", (int) result.get("account_sn"));
                            CommonUtils.setSharedPreferences(Um02Activity.this, "email", edtEmail.getText().toString());
                            CommonUtils.setSharedPreferences(Um02Activity.this, "sex_code", sex);
                            CommonUtils.setSharedPreferences(Um02Activity.this, "birth_year", edtBirthYear.getText().toString());

                            // Every new account goes to Etc03Activity, with no check of the
                            // "agreement" flag that sign-in uses.
                            Intent intent = new Intent(Um02Activity.this, Etc03Activity.class);
                            startActivity(intent);

                            finish();
                            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        } else if ("01".equals(result.get("error_code"))) {
                            CommonUtils.showDialog(Um02Activity.this, getString(R.string.msg_duplicated_email));
                        } else {
                            CommonUtils.showErrorDialog(Um02Activity.this);
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        CommonUtils.showErrorDialog(Um02Activity.this);
                    }

                } catch (Exception e) {
                    // Covers JSON, map and cast failures while handling the insert reply.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Um02Activity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Crashlytics.logException(throwable);
                CommonUtils.showErrorDialog(Um02Activity.this);
            }
        });
    }

    public void setJoinButtonEnabled() {
        // Checks run in order and the first empty field disables the button; e.g. with email, both
        // passwords and sex set but no year picked, the last check disables it, and only with all
        // five present is it enabled.
        if (CommonUtils.isEmpty(edtEmail.getText())) {
            btnConfirm.setEnabled(false);
            return ;
        }
        if (CommonUtils.isEmpty(edtPassword.getText())) {
            btnConfirm.setEnabled(false);
            return ;
        }
        if (CommonUtils.isEmpty(edtPasswordConfirm.getText())) {
            btnConfirm.setEnabled(false);
            return ;
        }
        if (CommonUtils.isEmpty(sex)) {
            btnConfirm.setEnabled(false);
            return ;
        }
        if (CommonUtils.isEmpty(edtBirthYear.getText().toString())) {
            btnConfirm.setEnabled(false);
            return ;
        }
        btnConfirm.setEnabled(true);
    }

    public void setLanguage() {
        // Same locale mapping as Um01Activity.setLanguage: Korean gives "01" and Chinese in CN
        // gives "03", while other locales keep the current code.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();

        if (language.equals(new Locale("ko").getLanguage())) {
            AsyncHttpClientUtils.setLangCode("01");
        } else if (language.equals(new Locale("zh").getLanguage())) {
            if ("CN".equals(locale.getCountry())) {
                AsyncHttpClientUtils.setLangCode("03");
            }
        }

        // The cache is emptied on every call, even when no language code was set.
        LruCacheUtils.removeAll();
    }
}
