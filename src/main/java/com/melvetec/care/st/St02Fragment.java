/*
 * Shows either the membership terms or the privacy policy text fetched from the server. TERMS_CODE
 * in the arguments selects the endpoint. A missing bundle or key shows an error dialog without
 * sending a request. Every resume posts again behind a progress dialog and puts the "ctt_desc"
 * value of the response's "result" object into the text view.
 */
package com.melvetec.care.st;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.R;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 약관/정책
 */
public class St02Fragment extends Fragment {

    private final String TAG = St02Fragment.class.getSimpleName();

    /**
     * Kept across onCreateView calls, so returning from the back stack reuses the already inflated
     * and bound layout.
     */
    private View view;
    @BindView(R.id.txt_terms) TextView txtTerms;

    private ProgressDialog progressDialog;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.st02_fragment, container, false);
            ButterKnife.bind(this, view);
        }

        context = getActivity();
        // The progress dialog is rebuilt on every onCreateView against the current activity, even
        // when the view itself is reused.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the text on every resume, including on return from another screen.
        selectTerms();
    }

    /**
     * 약관/정책 요청
     */
    public void selectTerms() {

        Bundle args = getArguments();
        if (args == null || !args.containsKey("TERMS_CODE")) {
            CommonUtils.showErrorDialog(this);
            return;
        }

        // Only the exact value "terms" selects the membership endpoint; "privacy" or any other
        // string selects the privacy policy.
        String url = "terms".equals(args.getString("TERMS_CODE")) ? "/api/care/selectTermsOfMembership.do" : "/api/care/selectPrivacyPolicy.do";

        progressDialog.show();
        // No request parameters are sent, because the endpoint alone determines which text comes
        // back.
        AsyncHttpClientUtils.post(context, url, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A response without "result" is handled the same way as a parse failure.
                    if (response.has("result")) {
                        Map<String, Object> map = CommonUtils.parseJsonToMap(response.getJSONObject("result"));
                        txtTerms.setText((String) map.get("ctt_desc"));
                    } else {
                        CommonUtils.showErrorDialog(St02Fragment.this);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(St02Fragment.this);
                } finally {
                    // The finally block dismisses the dialog on both the success path and the
                    // exception path.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);

                // The failure path dismisses the dialog without the isShowing check used on
                // success, and then shows the error dialog.
                progressDialog.dismiss();
                CommonUtils.showErrorDialog(St02Fragment.this);
            }
        });
    }
}
