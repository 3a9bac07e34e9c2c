/*
 * Shows the notice list in an expandable list and loads it from the server on every resume.
 * onResume builds a fresh progress dialog and calls selectNoticeList with start 0. The first
 * successful reply creates the adapter and wires up the list view; later replies swap the
 * adapter's list. Failures are logged to Crashlytics and reported with an error dialog.
 */
package com.melvetec.care.bb;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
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

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Bb01Fragment extends Fragment {
    private final String TAG = Bb01Fragment.class.getSimpleName();

    /**
     * Kept across onCreateView calls, so the layout is inflated and bound only once per instance.
     */
    private View view;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Null until the first successful reply. Whether it is set decides if selectNoticeList wires
     * up the list view or only replaces the data.
     */
    private Bb01Adapter adapter;

    @BindView(R.id.list_notice) ExpandableListView noticeList;
    @BindView(R.id.txt_no_result) TextView txtNoResult;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.bb01_fragment, container, false);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Context and dialog are refreshed on each resume, so the dialog always belongs to the
        // current activity.
        context = getActivity();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));
        selectNoticeList(0);
    }

    /**
     * start is sent as START. The reply's data array replaces the shown list instead of being
     * appended to it.
     */
    public void selectNoticeList(final int start) {
        // Shown before the request and closed either in the finally block or in onFailure, so
        // every path closes it.
        progressDialog.show();

        RequestParams requestParams = new RequestParams();
        requestParams.put("START", start);

        AsyncHttpClientUtils.post(context, "/api/care/selectNoticeList.do", requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    final List<Map<String, Object>> list = CommonUtils.parseJsonToList(response.getJSONArray("data"));

                    // Adapter creation and list wiring happen only for the first response on this
                    // fragment instance. Later responses hand their list to the existing adapter.
                    if (adapter == null) {
                        adapter = new Bb01Adapter(getActivity(), list, noticeList);
                        noticeList.setAdapter(adapter);
                        // txtNoResult takes the list's place whenever the adapter has no groups.
                        noticeList.setEmptyView(txtNoResult);
                        // Passing null removes the default expand/collapse indicator.
                        noticeList.setGroupIndicator(null);
                        noticeList.setOnScrollListener(new AbsListView.OnScrollListener() {
                            boolean isScrollEnd = false;
                            int totalCount = 0;

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) { }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // True when the last item is visible: first 10, visible 5 and
                                // total 15 give 15 >= 15. An empty list gives false.
                                isScrollEnd = (totalItemCount > 0) ? ((firstVisibleItem + visibleItemCount) >= totalItemCount) : false;
                                totalCount = totalItemCount;
                            } // onScroll()
                        });
                    } else {
                        // The adapter's list field is assigned directly, then notifyDataSetChanged
                        // redraws from it.
                        adapter.list = list;
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Bb01Fragment.this);
                } finally {
                    // The isShowing check avoids acting on a dialog that is already closed.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                progressDialog.dismiss();
                CommonUtils.showErrorDialog(Bb01Fragment.this);
            }
        });
    }

}
