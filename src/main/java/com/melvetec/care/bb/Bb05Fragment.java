/*
 * Shows one inquiry and its answer, loading it from the server each time the fragment resumes.
 * onCreateView inflates and binds the layout and creates the progress dialog. onResume then calls
 * selectInquiryDetail, which reads the int "inquiry_sn" from the fragment arguments and posts it
 * to the detail endpoint. The handler passes the parsed result object to setInquiryDetail, which
 * fills the text views. Bad responses and failures dismiss the dialog and show CommonUtils' error
 * dialog, and exceptions are reported to Crashlytics.
 */
package com.melvetec.care.bb;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.R;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.JsonResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONObject;

public class Bb05Fragment extends Fragment {
    private final String TAG = Bb05Fragment.class.getSimpleName();
    @BindView(R.id.txt_inquiry_contents) TextView txtInquiryContents;
    @BindView(R.id.txt_created_datetime) TextView txtCreatedDatetime;
    @BindView(R.id.txt_answer_datetime) TextView txtAnswerDatetime;
    @BindView(R.id.txt_answer) TextView txtAnswer;
    @BindView(R.id.relative_answer) RelativeLayout relativeAnswer;
    private View view;
    private ProgressDialog progressDialog;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view keeps the bindings across view recreation, while the context and dialog
        // are refreshed on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.bb05_fragment, container, false);
            ButterKnife.bind(this, view);
        }

        context = getActivity();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the load runs on every resume, returning to this screen fetches the answer
        // again.
        selectInquiryDetail();
    }

    public void selectInquiryDetail(){
        progressDialog.show();
        Bundle arguments = getArguments();

        RequestParams requestParams = new RequestParams();
        // Bundle.getInt returns 0 when the key is absent, so a missing id is sent as 0.
        requestParams.put("inquiry_sn", arguments.getInt("inquiry_sn"));

        AsyncHttpClientUtils.post(context, "/api/care/selectInquiryDetail.do", requestParams, new JsonResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.has("result")){
                        Map<String, Object> resultMap = CommonUtils.parseJsonToMap(response.getJSONObject("result"));
                        // setInquiryDetail does not dismiss the progress dialog; on this path it
                        // is closed by the finally block.
                        setInquiryDetail(resultMap);
                    }else {
                        progressDialog.dismiss();
                        CommonUtils.showErrorDialog(Bb05Fragment.this);
                    }
                }catch (Exception e){
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Bb05Fragment.this);
                }finally {
                    // This check dismisses the dialog after a successful fill or an exception,
                    // without dismissing it twice on the error branch.
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                progressDialog.dismiss();
                CommonUtils.showErrorDialog(Bb05Fragment.this);
            }
        });
    }

    public void setInquiryDetail(Map<String, Object> resultMap){
        // Each value is cast to String, so a non-string value throws ClassCastException, which is
        // caught by the handler's catch block.
        txtInquiryContents.setText((String)resultMap.get("contents"));
        txtCreatedDatetime.setText((String)resultMap.get("created_datetime"));
        // The answer section is shown whether or not an answer exists; an unanswered inquiry still
        // shows it with a placeholder message.
        relativeAnswer.setVisibility(View.VISIBLE);
        txtAnswerDatetime.setText((String)resultMap.get("answer_datetime"));
        String answer = (String)resultMap.get("answer");
        // For example, an answer that is null or empty is replaced by the waiting-for-answer text.
        if (CommonUtils.isEmpty(answer)){
            answer = getString(R.string.msg_waiting_answer);
        }
        txtAnswer.setText(answer);
    }
}
