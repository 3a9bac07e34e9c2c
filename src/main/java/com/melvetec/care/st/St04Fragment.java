/*
 * Changes the signed-in user's password with two requests. The modify button is enabled only while
 * both fields are non-empty. A click checks the password rule and that the two entries match, then
 * asks the server for an RSA public key for the stored email. The new password is encrypted with
 * that key, Base64-encoded, and sent with the stored email and account number. A "success" value
 * of "Y" shows a snackbar and moves on with code 131.
 */
package com.melvetec.care.st;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatEditText;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.R;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.JsonResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * @Description 비밀번호 변경
 */
public class St04Fragment extends Fragment {

    private final String TAG = St04Fragment.class.getSimpleName();

    private View view;
    @BindView(R.id.edt_password) AppCompatEditText edtPassword;
    @BindView(R.id.edt_password_confirm) AppCompatEditText edtPasswordConfirm;
    @BindView(R.id.btn_modify) Button btnModify;

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.st04_fragment, container, false);
            ButterKnife.bind(this, view);
        }

        // Caches the hosting activity for the SharedPreferences reads and HTTP posts made by both
        // requests.
        context = getActivity();
        return view;
    }

    @OnClick(R.id.btn_modify)
    public void onModifyButtonClick() {
        // The rule check runs first, so the mismatch message appears only for a password that
        // already passes the rule.
        if (!CommonUtils.isValidPassword(edtPassword.getText())) {
            CommonUtils.showDialog(this, getString(R.string.msg_invalid_password));
        } else if (!edtPassword.getText().toString().equals(edtPasswordConfirm.getText().toString())) {
            CommonUtils.showDialog(this, getString(R.string.msg_invalid_password_confirm));
        } else {
            // The encrypted password is sent only from inside the key callback, so the update
            // request always comes after the key request.
            getPublicKey();
        }
    }

    /**
     * Public key 요청
     */
    public void getPublicKey() {
        RequestParams params = new RequestParams();
        // Reads the same "email" key that logout in the settings list removes.
        params.put("email", CommonUtils.getStringSharedPreferences(context, "email"));
        AsyncHttpClientUtils.post(context, "/api/care/getPublicKey.do", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A response without "result" throws a JSONException here, which is caught and
                    // shown as the error dialog.
                    Map<String, Object> map = CommonUtils.parseJsonToMap(response.getJSONObject("result"));

                    // Radix 16 means the server sends the key parts as hex strings; for example,
                    // an exponent of "10001" parses to 65537.
                    BigInteger publicModulus = new BigInteger((String) map.get("modulus"), 16);
                    BigInteger publicExponent = new BigInteger((String) map.get("exponent"), 16);

                    RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(publicModulus, publicExponent);
                    PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(rsaPublicKeySpec);

                    // PKCS#1 v1.5 padding limits the plaintext to the key length in bytes minus
                    // 11, so a 2048-bit key accepts at most 245 bytes and longer input throws
                    // inside the try block.
                    Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);

                    // Encrypts the UTF-8 bytes of the first field; at this point the confirm field
                    // holds the same text.
                    byte[] encryptedBytes = cipher.doFinal(edtPassword.getText().toString().getBytes("UTF-8"));
                    // Base64.DEFAULT inserts line breaks in long output, and the string is sent
                    // exactly as encoded.
                    updatePassword(Base64.encodeToString(encryptedBytes, Base64.DEFAULT));
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(St04Fragment.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                CommonUtils.showErrorDialog(St04Fragment.this);
            }
        });
    }

    /**
     * 비밀번호 변경
     *
     * @param password
     */
    public void updatePassword(String password) {
        RequestParams params = new RequestParams();
        params.put("email", CommonUtils.getStringSharedPreferences(context, "email"));
        // The account number is read as an int, unlike the string email.
        params.put("user_account_sn", CommonUtils.getIntSharedPreferences(context, "user_account_sn"));
        params.put("password", password);
        AsyncHttpClientUtils.post(context, "/api/care/updatePassword.do", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.has("result")) {
                        Map<String, Object> map = CommonUtils.parseJsonToMap(response.getJSONObject("result"));
                        // Any "success" value other than "Y" shows nothing and leaves the user on
                        // this screen.
                        if ("Y".equals(map.get("success"))) {
                            Snackbar.make(view, R.string.msg_password_modified, Snackbar.LENGTH_SHORT).show(); //로그인 비밀번호가 정상적으로 변경되었습니다.
                            CommonUtils.settingReplace(getActivity(), 131);
                        }
                    } else {
                        CommonUtils.showErrorDialog(St04Fragment.this);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(St04Fragment.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                CommonUtils.showErrorDialog(St04Fragment.this);
            }
        });
    }

    /**
     * Bound to both fields, so an edit in either one re-evaluates the button.
     */
    @OnTextChanged(value = {R.id.edt_password, R.id.edt_password_confirm})
    public void onTextChanged() {
        // The button only requires both fields to be non-empty; the password rule and the match
        // are checked on click.
        if (CommonUtils.isEmpty(edtPassword.getText())) {
            btnModify.setEnabled(false);
        } else if (CommonUtils.isEmpty(edtPasswordConfirm.getText())) {
            btnModify.setEnabled(false);
        } else {
            btnModify.setEnabled(true);
        }
    }
}
