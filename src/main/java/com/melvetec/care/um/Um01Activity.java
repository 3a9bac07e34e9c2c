/*
 * Runs the sign-in screen. The login button is enabled only while both the email and password
 * fields hold text. A click posts the email to get an RSA public key, encrypts the password with
 * that key and posts the result to the login endpoint. The two requests are chained through their
 * success callbacks, so login runs only after the key request succeeded and encryption did not
 * throw. One progress dialog spans the chain, and a successful reply stores account fields in
 * shared preferences and replaces this screen.
 */
package com.melvetec.care.um;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.util.Base64;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.MainActivity;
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
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class Um01Activity extends AppCompatActivity {

    private static final String TAG = Um01Activity.class.getSimpleName();

    /**
     * All three views are assigned by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.edt_email) AppCompatEditText edtEmail;
    @BindView(R.id.edt_password) AppCompatEditText edtPassword;
    @BindView(R.id.btn_login) Button btnLogin;

    //  진행바
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.um01_activity);
        ButterKnife.bind(this);
        // Created once here and shared by both request chains; every callback checks isShowing
        // before dismissing, so a dismiss on an already hidden dialog is skipped.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the server language code on each configuration change, such as a locale
        // switch, and empties the LRU cache held by LruCacheUtils.
        setLanguage();
    }

    /**
     * Back Button Event 정의
     */
    @Override
    public void onBackPressed() {
        // Closes only this screen without starting another one.
        finish();
    }

    /**
     * 비밀번호 찾기 버튼 클릭
     */
    @OnClick(R.id.btn_find_password)
    public void onPasswordFindButtonClick() {
        startActivity(new Intent(this, Um03Activity.class));
        // This screen is not finished here, unlike the join button, so returning from Um03Activity
        // comes back to sign-in.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 로그인 버튼 클릭
     */
    @OnClick(R.id.btn_login)
    public void onLoginButtonClick() {
        // The dialog stays up across both requests: the key callbacks dismiss it only on error,
        // otherwise the login callbacks do.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        RequestParams params = new RequestParams();
        // Only the email goes in this request; the modulus and exponent for the password come back
        // in its reply.
        params.put("email", edtEmail.getText().toString());

        AsyncHttpClientUtils.post(this, "/api/care/getPublicKey.do", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Map<String, Object> result = CommonUtils.parseJsonToMap(response.getJSONObject("result"));
                    // Modulus and exponent arrive as hexadecimal strings parsed with radix 16,
                    // e.g. an exponent of "10001" becomes 65537; a missing entry, a non-string
                    // value or non-hex text throws and lands in the catch below.
                    BigInteger modulus = new BigInteger((String) result.get("modulus"), 16);
                    BigInteger exponent = new BigInteger((String) result.get("exponent"), 16);

                    RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, exponent);
                    KeyFactory factory = KeyFactory.getInstance("RSA");
                    PublicKey pub = factory.generatePublic(publicKeySpec);

                    // PKCS#1 v1.5 padding limits the plaintext to the key length in bytes minus
                    // 11, so with a 2048-bit modulus the UTF-8 password may be at most 245 bytes;
                    // longer input makes doFinal throw.
                    Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, pub);

                    byte[] encryptedBytes = cipher.doFinal(edtPassword.getText().toString().getBytes("UTF-8"));
                    // Base64.DEFAULT wraps lines at 76 characters and appends a newline, so the
                    // string handed to login contains those line breaks.
                    String encodedPassword = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

                    // The progress dialog is left showing here; login's callbacks dismiss it.
                    login(encodedPassword);
                } catch (Exception e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Any parse, key or cipher failure is reported to Crashlytics and ends the
                    // chain with the generic error dialog, so login is never called.
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Um01Activity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Network or HTTP failures of the key request end the chain the same way as an
                // exception above.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Crashlytics.logException(throwable);
                CommonUtils.showErrorDialog(Um01Activity.this);
            }
        });
    }

    /**
     * login
     * @param password
     */
    public void login(String password) {
        // Expects the password already encrypted and Base64-encoded by onLoginButtonClick; the
        // email is read from the field again, so an edit made while the key request was in flight
        // is what gets sent.
        RequestParams params = new RequestParams();
        params.put("email", edtEmail.getText().toString());
        params.put("password", password);

        AsyncHttpClientUtils.post(this, "/api/care/login.do", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // A reply with no result object shows the generic error, not the
                    // no-customer-record message.
                    if (response.has("result")) {
                        Map<String, Object> result = CommonUtils.parseJsonToMap(response.getJSONObject("result"));

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Only a success value of "Y" logs in; any other value shows the
                        // no-customer-record message and leaves the user on this screen.
                        if (result.get("success").equals("Y")) {
                            // account_sn must parse to an Integer and sex and birth_year to
                            // Strings for these casts; a different type throws ClassCastException,
                            // which the catch below reports.
                            CommonUtils.setSharedPreferences(Um01Activity.this, "user_account_sn", (int) result.get("account_sn"));
                            CommonUtils.setSharedPreferences(Um01Activity.this, "email", edtEmail.getText().toString());
                            CommonUtils.setSharedPreferences(Um01Activity.this, "sex_code", (String) result.get("sex"));
                            CommonUtils.setSharedPreferences(Um01Activity.this, "birth_year", (String) result.get("birth_year"));

                            Intent intent = null;
                            // The stored "agreement" flag picks the next screen: true opens
                            // MainActivity, otherwise Etc03Activity, which is also where
                            // Um02Activity sends every new account.
                            if (CommonUtils.getBooleanSharedPreferences(Um01Activity.this, "agreement")) {
                                intent = new Intent(Um01Activity.this, MainActivity.class);
                            } else {
                                intent = new Intent(Um01Activity.this, Etc03Activity.class);
                            }
                            startActivity(intent);

                            // Finishing removes sign-in from the back stack, so pressing back on
                            // the next screen does not return here.
                            finish();
                            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        } else {
                            CommonUtils.showDialog(Um01Activity.this, getString(R.string.msg_no_customer_record));
                        }
                    } else {
                        CommonUtils.showErrorDialog(Um01Activity.this);
                    }

                } catch (Exception e) {
                    // Covers JSON, map and cast failures while handling the login reply.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Um01Activity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Crashlytics.logException(throwable);
                CommonUtils.showErrorDialog(Um01Activity.this);
            }
        });
    }

    /**
     * 회원가입 버튼 클릭
     */
    @OnClick(R.id.btn_join)
    public void onJoinButtonClick() {
        // This screen finishes itself, so Um02Activity's back handler starts a fresh Um01Activity
        // to return to sign-in.
        startActivity(new Intent(this, Um02Activity.class));
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @OnTextChanged({R.id.edt_email, R.id.edt_password})
    public void onTextChanged() {
        // Runs on every text change in either field; the button is enabled only when both are
        // non-empty, e.g. email "a@b" with an empty password leaves it disabled. The email format
        // is not checked here.
        if (CommonUtils.isEmpty(edtEmail.getText())) {
        	btnLogin.setEnabled(false);
        	return ;
        }
        if (CommonUtils.isEmpty(edtPassword.getText())) {
            btnLogin.setEnabled(false);
            return ;
        }
        btnLogin.setEnabled(true);
    }

    public void setLanguage() {
        // Maps the default locale to a server language code: Korean gives "01" and Chinese with
        // country CN gives "03"; any other locale, including Chinese outside CN, leaves the
        // previously set code unchanged.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();

        if (language.equals(new Locale("ko").getLanguage())) {
            AsyncHttpClientUtils.setLangCode("01");
        } else if (language.equals(new Locale("zh").getLanguage())) {
            if ("CN".equals(locale.getCountry())) {
                AsyncHttpClientUtils.setLangCode("03");
            }
        }

        // The cache is emptied on every call, whether or not the language code changed.
        LruCacheUtils.removeAll();
    }

}
