/*
 * Shows the user's inquiries with their count and opens either a chosen inquiry or the register
 * screen. onCreateView inflates and binds once but builds a new progress dialog on every call.
 * onResume clears the adapter and calls selectInquiryList, so every resume rebuilds the adapter
 * and click listener from the fresh reply. Items are plain maps from the reply's data array, and
 * tapping one forwards its inquiry_sn in a bundle.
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
import android.widget.AdapterView;
import android.widget.ListView;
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

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Bb03Fragment extends Fragment {
    private final String TAG = Bb03Fragment.class.getSimpleName();

    private View view;
    private Context context;
    private ProgressDialog progressDialog;
    private Bb03Adapter adapter;

    @BindView(R.id.txt_inquiry_count) TextView txtInquiryCount;
    @BindView(R.id.list_inquiry) ListView listInquiry;
    @BindView(R.id.txt_no_result) TextView txtNoResult;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.bb03_fragment, container, false);
            ButterKnife.bind(this, view);
        }
        context = getActivity();
        // Created on every onCreateView, even when the cached view is reused, so the dialog
        // follows the current activity.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the success handler into the creation branch, so the new adapter and the click
        // listener both use the newly fetched list.
        adapter = null;
        selectInquiryList();
    }

    @OnClick(R.id.btn_register)
    public void onClick() {
        CommonUtils.replace(getActivity(), 123);
    }

    public void selectInquiryList() {
        progressDialog.show();

        // The request carries no parameters.
        RequestParams requestParams = new RequestParams();

        AsyncHttpClientUtils.post(context, "/api/care/selectInquiryList.do", requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply without data is treated as an error: the dialog closes, the error
                    // dialog appears, and neither the count text nor the list changes.
                    if (response.has("data")) {
                        final List<Map<String, Object>> list = CommonUtils.parseJsonToList(response.getJSONArray("data"));
                        // msg_count is formatted with the item count, for example 3 for three
                        // inquiries.
                        txtInquiryCount.setText(String.format(getString(R.string.msg_count), list.size()));
                        if (adapter == null) {
                            adapter = new Bb03Adapter(context, list);
                            listInquiry.setAdapter(adapter);
                            listInquiry.setEmptyView(txtNoResult);
                            listInquiry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Bundle bundle = new Bundle();
                                    // The listener captures this reply's list, so position indexes
                                    // the same maps the adapter shows. inquiry_sn must be an
                                    // Integer in the parsed map, or the cast throws.
                                    bundle.putInt("inquiry_sn", (Integer) list.get(position).get("inquiry_sn"));
                                    // The bundle carries the inquiry_sn to replace code 124.
                                    CommonUtils.replace(getActivity(), 124, bundle);
                                }
                            });
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        progressDialog.dismiss();
                        CommonUtils.showErrorDialog(Bb03Fragment.this);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Bb03Fragment.this);
                } finally {
                    // Checking isShowing avoids a second dismiss after the no-data branch has
                    // already closed the dialog.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                progressDialog.dismiss();
                CommonUtils.showErrorDialog(Bb03Fragment.this);
            }
        });
    }
}
