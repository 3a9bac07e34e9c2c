/*
 * Lets the user type an inquiry and submit it to the server. Text changes in the contents field
 * toggle the send button, and a click shows a progress dialog and posts the text as "contents" to
 * the inquiry-insert endpoint. The JSON handler then dismisses the dialog and either confirms
 * success and moves to another screen, or shows the shared error dialog. The click handler relies
 * on the context and progress dialog set up in onCreateView, so that method must have run before a
 * click arrives.
 */
package com.melvetec.care.bb;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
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

import java.util.Map;

import org.json.JSONObject;

public class Bb04Fragment extends Fragment {
    private final String TAG = Bb04Fragment.class.getSimpleName();
    @BindView(R.id.btn_send) Button btnSend;
    @BindView(R.id.edt_contents) AppCompatEditText edtContents;
    private View view;
    private ProgressDialog progressDialog;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated fragment view reuses the same layout and
        // ButterKnife bindings, while the context and progress dialog below are rebuilt on every
        // call.
        if (view == null) {
            view = inflater.inflate(R.layout.bb04_fragment, container, false);
            ButterKnife.bind(this, view);
        }

        context = getActivity();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));

        return view;
    }

    @OnTextChanged(R.id.edt_contents)
    public void onTextChanged(CharSequence charSequence){
        // Whether the button is enabled depends only on CommonUtils.isEmpty for the current text,
        // so an empty field cannot be sent from the button.
        if (CommonUtils.isEmpty(charSequence)){
            btnSend.setEnabled(false);
        }else {
            btnSend.setEnabled(true);
        }
    }

    @OnClick(R.id.btn_send)
    public void onClick(){
        progressDialog.show();

        RequestParams requestParams = new RequestParams();
        // The text is sent exactly as entered, with no trimming.
        requestParams.put("contents", edtContents.getText().toString());

        AsyncHttpClientUtils.post(context, "/api/care/insertInquiry.do", requestParams, new JsonResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.has("result")){
                        Map<String, Object> resultMap = CommonUtils.parseJsonToMap(response.getJSONObject("result"));
                        // Only the exact string "Y" under result.success counts as success; a
                        // missing or different value takes the error branch.
                        if ("Y".equals(resultMap.get("success"))) {
                            progressDialog.dismiss();

                            // getString and the dialog builder need an attached fragment, and the
                            // response can arrive after the user has left the screen, so the
                            // confirmation is skipped in that case.
                            if (isAdded()){
                                new AlertDialog.Builder(context)
                                        .setMessage(getString(R.string.msg_inquiry_insert_success))
                                        .setPositiveButton(context.getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The dialog is not cancelable, so this button is
                                                // the only way to leave it; it passes the host
                                                // activity and the code 122 to CommonUtils.replace.
                                                CommonUtils.replace(getActivity(), 122);
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            }
                        }else {
                            progressDialog.dismiss();
                            CommonUtils.showErrorDialog(Bb04Fragment.this);
                        }
                    }else {
                        progressDialog.dismiss();
                        CommonUtils.showErrorDialog(Bb04Fragment.this);
                    }
                }catch (Exception e){
                    // A parse or dialog failure lands here; the progress dialog is not dismissed
                    // in this branch and is left to the finally block.
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Bb04Fragment.this);
                }finally {
                    // The finally block dismisses the dialog only if it is still showing, which
                    // covers the exception path where no branch dismissed it.
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // HTTP or network failures are reported to Crashlytics and shown with the same
                // error dialog as a bad response.
                Crashlytics.logException(throwable);
                progressDialog.dismiss();
                CommonUtils.showErrorDialog(Bb04Fragment.this);
            }
        });
    }
}
