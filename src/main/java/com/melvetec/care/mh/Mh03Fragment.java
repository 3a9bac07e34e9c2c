/*
 * Shows measurement results as two line charts, fetched from the server for an optional date range
 * and a face or body region. onCreateView inflates and binds the layout once, styles both charts
 * and runs the first query. Picking both dates, or clicking either region button, queries again.
 * selectMeasureResultGraph posts the filters and, on success, hands the parsed rows to drawChart.
 * drawChart fills chartFirst with moisture lines and chartSecond with oil lines, or shows the
 * no-result text when no rows come back. The context field is set in onCreateView and must be set
 * before the other methods run.
 */
package com.melvetec.care.mh;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.melvetec.care.R;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.JsonResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 측정결과
 */
public class Mh03Fragment extends Fragment {

    private final String TAG = Mh03Fragment.class.getSimpleName();

    /**
     * Root view kept across onCreateView calls, so the layout is inflated and bound only once per
     * fragment instance.
     */
    private View view;
    /**
     * Activity captured in onCreateView; the date dialog, the HTTP request and the colour lookups
     * in getLineDataSet all read it.
     */
    private Context context;

    @BindView(R.id.txt_start_date)
    TextView txtStartDate;

    @BindView(R.id.txt_end_date)
    TextView txtEndDate;

    @BindView(R.id.radio_measure_region)
    RadioGroup radioMeasureRegion;

    @BindView(R.id.scroll_graph)
    ScrollView scrollGraph;

    @BindView(R.id.txt_no_result)
    TextView txtNoResult;

    @BindView(R.id.chart_first)
    LineChart chartFirst;

    @BindView(R.id.chart_second)
    LineChart chartSecond;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On later calls the cached view is returned again, so the bound fields keep pointing at
        // the same widgets.
        if(view == null) {
            view = inflater.inflate(R.layout.mh03_fragment, container, false);
            ButterKnife.bind(this, view);
        }

        context = getActivity();

        // Both charts get the same styling: no description, x labels at the bottom, no labels on
        // the right axis and a 3000 ms reveal along x. Scaling is on, but drag, pinch and
        // double-tap zoom are off.
        chartFirst.getDescription().setEnabled(false);
        chartFirst.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chartFirst.getAxisRight().setDrawLabels(false);
        chartFirst.animateX(3000);
        chartFirst.setHighlightPerTapEnabled(true);
        chartFirst.setDragEnabled(false);
        chartFirst.setScaleEnabled(true);
        chartFirst.setPinchZoom(false);
        chartFirst.setDoubleTapToZoomEnabled(false);
        // This later call overrides the true set a few lines above, so tapping a point does not
        // highlight it.
        chartFirst.setHighlightPerTapEnabled(false);
        chartFirst.setDrawGridBackground(false);

        chartSecond.getDescription().setEnabled(false);
        chartSecond.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chartSecond.getAxisRight().setDrawLabels(false);
        chartSecond.animateX(3000);
        chartSecond.setHighlightPerTapEnabled(true);
        chartSecond.setDragEnabled(false);
        chartSecond.setScaleEnabled(true);
        chartSecond.setPinchZoom(false);
        chartSecond.setDoubleTapToZoomEnabled(false);
        chartSecond.setHighlightPerTapEnabled(false);
        chartSecond.setDrawGridBackground(false);

        // The first query uses the current date texts and region selection, so a cached view
        // queries again with the filters picked earlier.
        selectMeasureResultGraph();

        return view;
    }

    /**
     * Both date texts share this handler; the clicked view is the one whose text receives the
     * picked date.
     */
    @OnClick({R.id.txt_start_date, R.id.txt_end_date})
    public void onDateClick(final View view) {

        // The dialog opens on today's date, not on the date already shown in the text.
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                TextView txt = (TextView) view;
                // DatePicker months are zero-based, hence the +1, and no zero padding is added, so
                // year Y, month index 2 and day 7 become "Y.3.7".
                txt.setText(year + "." + (month + 1) + "." + day);

                // 시작날짜, 종료날짜 모두 선택하였을때 조회
                if(!txtStartDate.getText().equals(getString(R.string.msg_start_date)) &&
                   !txtEndDate.getText().equals(getString(R.string.msg_end_date))) {

                    // Until the other date is also picked, a choice only changes its own text and
                    // no request is sent.
                    selectMeasureResultGraph();
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Wired to clicks on each radio button rather than to a checked-change event, so clicking the
     * region already selected also repeats the query.
     */
    @OnClick({R.id.radio_face, R.id.radio_body})
    public void onRadioChanged() {
        selectMeasureResultGraph();
    }

    /**
     * 측정결과 데이터 조회
     */
    public void selectMeasureResultGraph() {

        RequestParams params = new RequestParams();

        // A date text still equal to its placeholder string is sent as an empty string, so an
        // unchosen bound reaches the server as "".
        params.put("start_date", txtStartDate.getText().equals(getString(R.string.msg_start_date)) ? "" : txtStartDate.getText().toString());
        params.put("end_date", txtEndDate.getText().equals(getString(R.string.msg_end_date)) ? "" : txtEndDate.getText().toString());
        // Fixed codes sent with every request, alongside the dates and the region.
        params.put("meas_item_code","O");
        params.put("view_type", "G");		// 조회구분

        String measRegionCode = "";

        // Any state other than radio_face being checked sends "B", including the case where no
        // button is checked.
        if(radioMeasureRegion.getCheckedRadioButtonId() == R.id.radio_face) {
            measRegionCode = "F";
        } else {
            measRegionCode = "B";
        }

        params.put("meas_region_code", measRegionCode);

        // Copied into a final local so the callback draws with the region that was requested, even
        // if the user switches buttons before the response arrives.
        final String CODE = measRegionCode;

        AsyncHttpClientUtils.post(context, "/api/care/selectMeasureResultList.do", params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {

                    // Without a "data" key, or once the screen has gone, nothing is redrawn.
                    if(response.has("data") && isAdded()) {

                        // Each array element becomes one map, and drawChart reads the measurement
                        // values and "meas_date" from those maps.
                        JSONArray dataArray = response.getJSONArray("data");
                        List<Map<String, Object>> list = CommonUtils.parseJsonToList(dataArray);
                        drawChart(list, CODE);
                    }

                } catch(Exception e) {
                    // Parsing and drawing both run inside this try. A missing key, a null or a
                    // non-Integer value in the rows ends here: it is logged and the error dialog
                    // is shown instead of new charts.
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Mh03Fragment.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Network and HTTP errors are logged and shown with the same dialog, and the
                // charts keep their previous data.
                Crashlytics.logException(throwable);
                CommonUtils.showErrorDialog(Mh03Fragment.this);
            }
        });
    }

    /**
     * 그래프 생성
     * @param list
     * @param measRegionCode
     */
    public void drawChart(final List<Map<String, Object>> list, @NonNull String measRegionCode) {

        // A non-empty result hides the no-result text and shows the chart scroll, then the branch
        // for the region code fills both charts.
        if(CommonUtils.isNotEmpty(list)) {

            txtNoResult.setVisibility(View.GONE);
            scrollGraph.setVisibility(View.VISIBLE);

            // Face rows feed two lines per chart, from the tzone and uzone values; every other
            // code takes the body branch, with one line per chart.
            if("F".equals(measRegionCode)) { // 얼굴

                // 피부수분도 그래프
                List<Entry> entryListOne = new ArrayList<>();
                List<Entry> entryListTwo = new ArrayList<>();

                // Each row's position in the list is its x value, so x runs from 0 to n-1 in
                // server order and both lines share the same x values.
                for(int i = 0, listLength = list.size(); i < listLength; i++) {

                    Map<String, Object> map = list.get(i);
                    entryListOne.add(new Entry(i, (Integer) map.get("tzone_mois_meas_val")));
                    entryListTwo.add(new Entry(i, (Integer) map.get("uzone_mois_meas_val")));
                }

                LineDataSet lineDataSetOne = getLineDataSet(entryListOne, getString(R.string.msg_tzone_moisture), R.color.chart_first_color_one);
                LineDataSet lineDataSetTwo = getLineDataSet(entryListTwo, getString(R.string.msg_uzone_moisture), R.color.chart_first_color_two);

                List<ILineDataSet> lineDataSetList = new ArrayList<>();
                lineDataSetList.add(lineDataSetOne);
                lineDataSetList.add(lineDataSetTwo);

                LineData lineData = new LineData(lineDataSetList);
                // Point labels are printed rounded to whole numbers, so 42.0 shows as "42".
                lineData.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return String.format(Locale.getDefault(), "%.0f", value);
                    }
                });

                chartFirst.setData(lineData);

                XAxis xAxis = chartFirst.getXAxis();
                // Asks for exactly one forced label per row, so labels sit on the row indices that
                // the formatter below maps to dates.
                xAxis.setLabelCount(entryListOne.size(), true);
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Axis values are rounded to the nearest row and clamped to the list. With
                        // 3 rows, 2.6 rounds to 3 and falls back to row 2, and any negative value
                        // uses row 0.
                        int index = (Math.round(value) < list.size()) ? Math.round(value) : list.size() - 1;
                        return (String) list.get(value >= 0 ? index : 0).get("meas_date");
                    }
                });

                // Redraws the chart with the newly set data.
                chartFirst.invalidate();

                // 유분도 그래프
                List<Entry> entryListThree = new ArrayList<>();
                List<Entry> entryListFour = new ArrayList<>();

                // The oil chart walks the same rows again, so its x values and date labels match
                // the first chart.
                for(int i = 0, listLength = list.size(); i < listLength; i++) {

                    Map<String, Object> map = list.get(i);
                    entryListThree.add(new Entry(i, (Integer) map.get("tzone_oil_meas_val")));
                    entryListFour.add(new Entry(i, (Integer) map.get("uzone_oil_meas_val")));
                }

                LineDataSet lineDataSetThree = getLineDataSet(entryListThree, getString(R.string.msg_tzone_oil), R.color.chart_second_color_one);
                LineDataSet lineDataSetFour = getLineDataSet(entryListFour, getString(R.string.msg_uzone_oil), R.color.chart_second_color_two);

                List<ILineDataSet> lineDataSetList2 = new ArrayList<>();
                lineDataSetList2.add(lineDataSetThree);
                lineDataSetList2.add(lineDataSetFour);

                LineData lineData2 = new LineData(lineDataSetList2);
                lineData2.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return String.format(Locale.getDefault(), "%.0f", value);
                    }
                });

                chartSecond.setData(lineData2);

                XAxis xAxis2 = chartSecond.getXAxis();
                xAxis2.setLabelCount(entryListThree.size(), true);
                xAxis2.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Same rounding and clamping as the first chart, so both charts label the
                        // same positions with the same dates.
                        int index = (Math.round(value) < list.size()) ? Math.round(value) : list.size() - 1;
                        return (String) list.get(value >= 0 ? index : 0).get("meas_date");
                    }
                });

                chartSecond.invalidate();

            } else { // 신체

                // 신체 피부수분도 그래프
                List<Entry> entryListOne = new ArrayList<>();

                // Body rows give a single line per chart, built from body_mois_meas_val here and
                // from body_oil_meas_val below.
                for(int i = 0, listLength = list.size(); i < listLength; i++) {

                    Map<String, Object> map = list.get(i);
                    entryListOne.add(new Entry(i, (Integer) map.get("body_mois_meas_val")));
                }

                LineDataSet lineDataSetOne = getLineDataSet(entryListOne, getString(R.string.msg_moisture), R.color.chart_first_color_one);

                List<ILineDataSet> lineDataSetList = new ArrayList<>();
                lineDataSetList.add(lineDataSetOne);

                LineData lineData = new LineData(lineDataSetList);
                lineData.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return String.format(Locale.getDefault(), "%.0f", value);
                    }
                });

                chartFirst.setData(lineData);

                XAxis xAxis = chartFirst.getXAxis();
                xAxis.setLabelCount(entryListOne.size(), true);
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // A single row gives n = 1, so every axis value maps to row 0's date.
                        int index = (Math.round(value) < list.size()) ? Math.round(value) : list.size() - 1;
                        return (String) list.get(value >= 0 ? index : 0).get("meas_date");
                    }
                });

                chartFirst.invalidate();

                // 신체 유분도 그래프
                List<Entry> entryListTwo = new ArrayList<>();

                for(int i = 0, listLength = list.size(); i < listLength; i++) {

                    Map<String, Object> map = list.get(i);
                    entryListTwo.add(new Entry(i, (Integer) map.get("body_oil_meas_val")));
                }

                // The body oil line takes chart_second_color_one, the same colour the tzone oil
                // line uses in the face branch.
                LineDataSet lineDataSetTwo = getLineDataSet(entryListTwo, getString(R.string.msg_oil), R.color.chart_second_color_one);

                List<ILineDataSet> lineDataSetList2 = new ArrayList<>();
                lineDataSetList2.add(lineDataSetTwo);

                LineData lineData2 = new LineData(lineDataSetList2);
                lineData2.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return String.format(Locale.getDefault(), "%.0f", value);
                    }
                });

                chartSecond.setData(lineData2);

                XAxis xAxis2 = chartSecond.getXAxis();
                xAxis2.setLabelCount(entryListTwo.size(), true);
                xAxis2.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        int index = (Math.round(value) < list.size()) ? Math.round(value) : list.size() - 1;
                        return (String) list.get(value >= 0 ? index :0).get("meas_date");
                    }
                });

                chartSecond.invalidate();
            }

        } else {

            // With no rows the charts are hidden behind the no-result text but keep whatever data
            // they last held.
            scrollGraph.setVisibility(View.GONE);
            txtNoResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 차트 DataSet 생성
     * @param entryList
     * @param label
     * @param labelColor
     * @return
     */
    private LineDataSet getLineDataSet(List<Entry> entryList, String label, int labelColor) {

        // Every series shares one style: line width 1.5, solid circles of radius 6 at each point,
        // value text size 10, and values plotted against the left axis.
        LineDataSet lineDataSet = new LineDataSet(entryList, label);

        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setCircleRadius(6f);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawCircleHole(false);
        // labelColor is a colour resource id, not a colour value; it is resolved through the
        // fragment's context and used for both the line and its circles.
        lineDataSet.setColor(ContextCompat.getColor(context, labelColor));
        lineDataSet.setCircleColor(ContextCompat.getColor(context, labelColor));
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        return lineDataSet;
    }
}
