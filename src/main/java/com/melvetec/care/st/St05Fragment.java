/*
 * Deletes the account tied to the stored email. The agree check box enables the delete button, and
 * the button posts that email to the server's deleteCustomer endpoint. A reply whose result object
 * has success "Y" shows a confirmation snackbar, removes the user_account_sn, email and agreement
 * preferences and finishes the host activity. Any other reply, a parsing exception or a transport
 * failure shows the shared error dialog, and the last two are also logged to Crashlytics.
 */
package com.melvetec.care.st;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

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

import org.json.JSONObject;

import java.util.Map;

public class St05Fragment extends Fragment {
    private final String TAG = St05Fragment.class.getSimpleName();

    @BindView(R.id.btn_delete_account)
    Button btnDeleteAccount;

    /**
     * Cached layout: onCreateView inflates and binds only while this is null, so later calls
     * return the same view with its bound fields intact.
     */
    private View view;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.st05_fragment, container, false);
            ButterKnife.bind(this, view);
        }

        // Refreshed on every onCreateView so requests and preference calls use the current host
        // activity.
        context = getActivity();
        return view;
    }

    @OnClick({
            R.id.check_agree_delete_account})
    public void onCheckedChanged(CheckBox checkBox) {
        // The click arrives after the check box has toggled, so isChecked() already holds the new
        // state: checking enables the button, unchecking disables it again.
        btnDeleteAccount.setEnabled(checkBox.isChecked());
    }

    @OnClick(R.id.btn_delete_account)
    public void onDeleteAccountButtonClick() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("email", CommonUtils.getStringSharedPreferences(context, "email"));
        AsyncHttpClientUtils.post(context, "/api/care/deleteCustomer.do", requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.has("result") && !response.isNull("result")) {
                        Map<?, ?> resultMap = CommonUtils.parseJsonToMap(response.getJSONObject("result"));

                        // A missing success key yields null, and "Y".equals(null) is false, so
                        // that case also ends in the error dialog.
                        if ("Y".equals(resultMap.get("success"))) {
                            Snackbar.make(view, R.string.msg_account_deleted, Snackbar.LENGTH_SHORT).show();

                            // The three preferences are removed before finish(), so they are
                            // already gone when the activity closes.
                            CommonUtils.removeSharedPreferences(context, "user_account_sn");
                            CommonUtils.removeSharedPreferences(context, "email");
                            CommonUtils.removeSharedPreferences(context, "agreement");

                            getActivity().finish();
                        } else {
                            CommonUtils.showErrorDialog(St05Fragment.this);
                        }
                    } else {
                        CommonUtils.showErrorDialog(St05Fragment.this);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(St05Fragment.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                CommonUtils.showErrorDialog(St05Fragment.this);
            }
        });
    }
}
