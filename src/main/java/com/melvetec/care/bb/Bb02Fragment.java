/*
 * Shows the FAQ list in an expandable list and offers a register button. The view and its
 * ButterKnife bindings are created once per instance, and context is taken in onCreateView. Each
 * onResume makes a new progress dialog and calls selectFaqList with start 0. The first successful
 * reply builds the adapter and wires up the list; later replies replace the adapter's data. Parse
 * and network failures are logged to Crashlytics and answered with an error dialog.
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
import android.widget.AbsListView;
import android.widget.ExpandableListView;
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

public class Bb02Fragment extends Fragment {
    private final String TAG = Bb02Fragment.class.getSimpleName();

    private View view;
    private Context context;
    private ProgressDialog progressDialog;
    private Bb02Adapter adapter;

    @BindView(R.id.list_faq) ExpandableListView faqList;
    @BindView(R.id.txt_no_result) TextView txtNoResult;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.bb02_fragment, container, false);
            ButterKnife.bind(this, view);
        }
        // Set here because onResume, which runs after onCreateView, needs it for the progress
        // dialog and the request.
        context = getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));
        selectFaqList(0);
    }

    /**
     * The register button hands off to replace code 122 with no bundle.
     */
    @OnClick(R.id.btn_register)
    public void onClick() {
        CommonUtils.replace(getActivity(), 122);
    }

    /**
     * START carries the start value, and whatever the data array holds becomes the whole list
     * shown.
     */
    public void selectFaqList(final int start) {
        progressDialog.show();

        RequestParams requestParams = new RequestParams();
        requestParams.put("START", start);

        AsyncHttpClientUtils.post(context, "/api/care/selectFaqList.do", requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // getJSONArray throws when data is absent or not an array, and that ends in
                    // the catch block below.
                    final List<Map<String, Object>> list = CommonUtils.parseJsonToList(response.getJSONArray("data"));

                    // Adapter creation and list wiring happen only for the first response on this
                    // fragment instance. Later responses hand their list to the existing adapter.
                    if (adapter == null) {
                        adapter = new Bb02Adapter(getActivity(), list, faqList);
                        faqList.setAdapter(adapter);
                        // Shown in place of the list when the adapter reports no groups.
                        faqList.setEmptyView(txtNoResult);
                        faqList.setGroupIndicator(null);
                        faqList.setOnScrollListener(new AbsListView.OnScrollListener() {
                            boolean isScrollEnd = false;
                            int totalCount = 0;

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) { }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // Records whether the view is scrolled to its end. With 0 items it
                                // stays false; with firstVisibleItem 20, visibleItemCount 4 and
                                // totalItemCount 24 it becomes true.
                                isScrollEnd = (totalItemCount > 0) ? ((firstVisibleItem + visibleItemCount) >= totalItemCount) : false;
                                totalCount = totalItemCount;
                            } // onScroll()
                        });
                    } else {
                        // The same adapter instance is kept, so the list view keeps its adapter
                        // and listener while it redraws from the new data.
                        adapter.list = list;
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Bb02Fragment.this);
                } finally {
                    // Runs after both the normal path and the catch, so the dialog closes even
                    // when parsing fails.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                // onFailure dismisses without the isShowing check that onSuccess uses.
                progressDialog.dismiss();
                CommonUtils.showErrorDialog(Bb02Fragment.this);
            }
        });
    }
}
