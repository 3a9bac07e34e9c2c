/*
 * Shows a paged list of measurement history fetched from the server, filtered by an optional start
 * and end date and by a region radio choice. Every filter change resets page to 0 and calls
 * selectMeasureResultList, whose response replaces the rows for page 0 or appends them for later
 * pages. The scroll listener asks for the next page when scrolling stops at the end and the last
 * page held at least 20 rows. Tapping a row opens another screen through CommonUtils.replace,
 * passing the row's region and hist_sn in a bundle.
 */
package com.melvetec.care.mh;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioGroup;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 히스토리화면에서 현황 탭 클래스
 */
public class Mh02Fragment extends Fragment {

    private final String TAG = Mh02Fragment.class.getSimpleName();
    private Context context;
    private View view;

    @BindView(R.id.txt_start_date) TextView txtStartDate;
    @BindView(R.id.txt_end_date) TextView txtEndDate;
    @BindView(R.id.radio_measure_region) RadioGroup radioMeasureRegion;
    @BindView(R.id.list_moisture_history) ListView listMoistureHistory;
    @BindView(R.id.txt_no_result) TextView txtNoResult;

    private Mh02Adapter adapter;
    /**
     * Filled in place by the response handler, which then calls notifyDataSetChanged on the
     * adapter built from it.
     */
    private List<Map<String, Object>> historyList;
    /**
     * The page index sent as START. It resets to 0 on every filter change and every new view, and
     * grows by one for each further page.
     */
    private int page = 0;
    /**
     * Set from the size of the latest non-empty page, and set to false once a page comes back
     * empty.
     */
    private boolean hasMoreData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.mh02_fragment, container, false);
            ButterKnife.bind(this, view);
        }

        // Unlike the inflation above, everything from here on runs on each call: the list, adapter
        // and listeners are rebuilt, and page 0 is requested again.
        context = getActivity();
        listMoistureHistory.setEmptyView(txtNoResult);
        listMoistureHistory.setOnScrollListener(onScrollListener);
        listMoistureHistory.setOnItemClickListener(onItemClickListener);
        historyList = new ArrayList<>();
        adapter = new Mh02Adapter(context, historyList);
        listMoistureHistory.setAdapter(adapter);

        page = 0;
        selectMeasureResultList(page);

        return view;
    }

    /**
     * 날짜 클릭 이벤트 메소드
     * @param view
     */
    @OnClick({ R.id.txt_start_date, R.id.txt_end_date })
    public void onDateClick(final View view) {
        final Calendar calNow = Calendar.getInstance();

        // The picker opens on today's date and writes the choice into whichever date text was
        // tapped, as year.month.day with the 0-based month shifted up by one, so month index 2
        // shows as 3.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                ((TextView) view).setText(year + "." + (month + 1) + "." + day);
                // A request is sent only once both dates have been picked, that is, when neither
                // text still equals its placeholder string; picking just one date leaves the list
                // as it is.
                if(!txtStartDate.getText().equals(getString(R.string.msg_start_date)) &&
                        !txtEndDate.getText().equals(getString(R.string.msg_end_date)))
                {
                    page = 0;
                    selectMeasureResultList(page);
                }
            }
        }, calNow.get(Calendar.YEAR), calNow.get(Calendar.MONTH), calNow.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Each of the three region buttons reloads from page 0; the region itself is read from the
     * radio group inside selectMeasureResultList.
     */
    @OnClick({ R.id.radio_measure_region_all, R.id.radio_face, R.id.radio_body })
    public void onRadioChanged() {
        page = 0;
        selectMeasureResultList(page);
    }

    /**
     * The response handler captures start, so each response knows whether it is page 0 (replace)
     * or a later page (append), even if page has changed since the request.
     */
    public void selectMeasureResultList(final int start) {
        RequestParams params = new RequestParams();
        // A date still showing its placeholder text is sent as an empty string.
        params.put("start_date", txtStartDate.getText().equals(getString(R.string.msg_start_date)) ? "" : txtStartDate.getText().toString());
        params.put("end_date", txtEndDate.getText().equals(getString(R.string.msg_end_date)) ? "" : txtEndDate.getText().toString());
        params.put("meas_item_code", "O");
        params.put("view_type", "L");
        params.put("START", start);
        // Any checked id other than the all and face buttons, including -1 when nothing is
        // checked, is sent as region B.
        int radioId = radioMeasureRegion.getCheckedRadioButtonId();
        if(radioId == R.id.radio_measure_region_all) {
            params.put("meas_region_code", "A");
        } else if(radioId == R.id.radio_face) {
            params.put("meas_region_code", "F");
        } else {
            params.put("meas_region_code", "B");
        }
        AsyncHttpClientUtils.post(context,"/api/care/selectMeasureResultList.do", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.has("data")) {
                        List<Map<String, Object>> list = CommonUtils.parseJsonToList(response.getJSONArray("data"));
                        if(CommonUtils.isNotEmpty(list)) {
                            // Twenty or more rows mean more may follow: a 20-row page sets
                            // hasMoreData to true, while a 19-row page sets it to false and stops
                            // scroll loading.
                            hasMoreData = list.size() >= 20;
                            // Page 0 replaces the current rows; any later page is appended after
                            // them.
                            if(start == 0)  historyList.clear();

                            historyList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page still clears the old rows, so the empty view
                            // shows; an empty later page leaves the list untouched.
                            if(start == 0) {
                                historyList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            hasMoreData = false;
                        }
                    } else {
                        // A response without a data key is treated as an error, and the list stays
                        // unchanged.
                        CommonUtils.showErrorDialog(Mh02Fragment.this);
                    }
                } catch (Exception e) {
                    // Parse or display errors are only logged; no dialog is shown.
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Network and HTTP failures are both logged and reported to the user through the
                // error dialog.
                Crashlytics.logException(throwable);
                CommonUtils.showErrorDialog(Mh02Fragment.this);
            }

        });
    }

    /**
     * 리스트 스크롤 관련 이벤트
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        // Set by onScroll and read when scrolling stops, so a stop counts as at the end only if
        // the last item was visible at the latest scroll callback.
        private boolean isScrollEnd = false;

        @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads the next page only when scrolling stops at the bottom while more data is
            // expected. page is advanced before the request.
            if(hasMoreData && isScrollEnd && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                selectMeasureResultList(++page);
            }
        }

        @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last item is on screen: for example, first 15, 5 visible and 20 total
            // gives 20 >= 20. An empty list never counts as at the end.
            isScrollEnd = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
        }
    };

    /**
     * 리스트 아이템 클릭 이벤트
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Map<String, Object> historyMap = adapter.getItem(position);
            // meas_region_code decides which screen number is passed to CommonUtils.replace: 113
            // for F and 114 for anything else; both bundles carry the same keys.
            if("F".equals(historyMap.get("meas_region_code"))) {
                Bundle bundle = new Bundle();
                bundle.putString("HISTORY", "isHistory");
                bundle.putString("MEASURE_REGION", (String) historyMap.get("meas_region_code"));
                bundle.putString("MEASURE_ITEM", "O");
                // The cast and unboxing throw if the row's hist_sn is missing or is not an
                // Integer.
                bundle.putInt("HIST_SN", (Integer) historyMap.get("hist_sn"));

                CommonUtils.replace(getActivity(), 113, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("HISTORY", "isHistory");
                bundle.putString("MEASURE_REGION", (String) historyMap.get("meas_region_code"));
                bundle.putString("MEASURE_ITEM", "O");
                bundle.putInt("HIST_SN", (Integer) historyMap.get("hist_sn"));

                CommonUtils.replace(getActivity(), 114, bundle);
            }
        }
    };

}
