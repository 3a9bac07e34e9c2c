/*
 * Shows a skin-diagnosis result: T-zone and U-zone moisture and oil readings, each beside an
 * average, plus the skin type and an age-and-sex label for the averages. The result arrives in one
 * of two ways: as a serialized map in the fragment arguments, or, for a history entry, from the
 * server by serial number, region and item. Both paths end in setResult, which fills every bound
 * view from the shared map. Reading colours come from getMoistureColor and getOilColor, and the
 * stored map is passed on when the care-method screen opens.
 */
package com.melvetec.care.om;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.R;
import com.melvetec.care.lib.view.GraphView;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.JsonResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.json.JSONObject;

/**
 * <PRE>
 *  나의 피부진단
 * </PRE>
 */

public class Om03Fragment extends Fragment {
    /**
     * Activity the fragment is attached to, reassigned on each onCreateView; setResult reads
     * shared preferences through it and the HTTP call uses it, so both need onCreateView to have
     * run first.
     */
    private Context context;

    /**
     * Inflated layout, kept across onCreateView calls so the views are inflated and bound only
     * once per fragment instance.
     */
    private View rootView;

    private final String TAG = Om03Fragment.class.getSimpleName();

    @BindView(R.id.txt_skin_type)
    TextView txtSkinType;

    @BindView(R.id.txt_skin_type_desc)
    TextView txtSkinTypeDesc;

    @BindView(R.id.txt_moisture_average_value_desc)
    TextView txtMoistureAverageValueDesc;

    @BindView(R.id.txt_oil_average_value_desc)
    TextView txtOilAverageValueDesc;

    @BindView(R.id.wave_tzone_moisture)
    WaveLoadingView waveTzoneMoisture;

    @BindView(R.id.wave_tzone_oil)
    WaveLoadingView waveTzoneOil;

    @BindView(R.id.wave_uzone_moisture)
    WaveLoadingView waveUzoneMoisture;

    @BindView(R.id.wave_uzone_oil)
    WaveLoadingView waveUzoneOil;

    @BindView(R.id.graph_tzone_moisture_measure_value)
    GraphView graphTzoneMoistureMeasureValue;

    @BindView(R.id.graph_tzone_moisture_average_value)
    GraphView graphTzoneMoistureAverageValue;

    @BindView(R.id.graph_uzone_moisture_measure_value)
    GraphView graphUzoneMoistureMeasureValue;

    @BindView(R.id.graph_uzone_moisture_average_value)
    GraphView graphUzoneMoistureAverageValue;

    @BindView(R.id.graph_tzone_oil_measure_value)
    GraphView graphTzoneOilMeasureValue;

    @BindView(R.id.graph_tzone_oil_average_value)
    GraphView graphTzoneOilAverageValue;

    @BindView(R.id.graph_uzone_oil_measure_value)
    GraphView graphUzoneOilMeasureValue;

    @BindView(R.id.graph_uzone_oil_average_value)
    GraphView graphUzoneOilAverageValue;

    /**
     * Request keys for the history lookup; only filled when the arguments carry a HISTORY entry.
     */
    private int hist_sn;
    private String measure_region;
    private String measure_item;

    /**
     * Latest result, from the arguments or the server response; setResult reads it and
     * openCareMethod forwards it, so it is still null if the care button is pressed before either
     * source has supplied one.
     */
    private Map<String, Object> map;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView returns the same view tree when the fragment's view is recreated, so
        // the bound fields keep pointing at it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.om03_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        context = getActivity();
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("map")) {
                // The arguments must hold a HashMap under "map"; any other Serializable type makes
                // this cast throw.
                map = (HashMap<String, Object>) bundle.getSerializable("map");
                setResult(map);
            }

            // Presence of HISTORY is the only test; the serial number, item and region are read
            // under other keys, and getInt yields 0 when HIST_SN is absent.
            if (bundle.containsKey("HISTORY")) {
                hist_sn         = bundle.getInt("HIST_SN");
                measure_item    = bundle.getString("MEASURE_ITEM");
                measure_region  = bundle.getString("MEASURE_REGION");
                // Both branches can run when both keys are present: the local map is shown at once
                // and then replaced when the server answers.
                selectMeasureResult();
            }

        } else {
            // Without arguments nothing is filled, and the layout keeps its default contents
            // behind the dialog.
            CommonUtils.showDialog(this, getString(R.string.msg_cannot_calculate_measure_result));
        }

        return rootView;
    }

    @OnClick(R.id.btn_tzone_uzone_information)
    public void openTzoneUzoneInfo() {
        CommonUtils.replace(getActivity(), 115);
    }

    @OnClick(R.id.btn_care_method)
    public void openCareMethod() {
        Bundle bundle = new Bundle();
        // Region code is fixed at "F" here regardless of measure_region; the HashMap cast is
        // needed because putSerializable takes a Serializable, which Map is not, and it throws if
        // the stored map is another implementation.
        bundle.putString("meas_region_code", "F");
        bundle.putSerializable("map", (HashMap<String, Object>) map);
        CommonUtils.replace(getActivity(), 182, bundle);
    }

    public void setResult(Map<String, Object> map) {
        // Each numeric entry is unboxed from Object, so a missing key throws NullPointerException
        // and a non-Integer value such as a Long or Double throws ClassCastException; on the
        // server path these are caught and shown as the error dialog.
        String skinTypeName     = (String) map.get("skin_type_name");
        int tzoneMoisMeasVal    = (int) map.get("tzone_mois_meas_val");
        int tzoneMoisAvgVal     = (int) map.get("tzone_mois_avg_val");
        int uzoneMoisMeasVal    = (int) map.get("uzone_mois_meas_val");
        int uzoneMoisAvgVal     = (int) map.get("uzone_mois_avg_val");
        int tzoneOilMeasVal     = (int) map.get("tzone_oil_meas_val");
        int tzoneOilAvgVal      = (int) map.get("tzone_oil_avg_val");
        int uzoneOilMeasVal     = (int) map.get("uzone_oil_meas_val");
        int uzoneOilAvgVal      = (int) map.get("uzone_oil_avg_val");

        // Any stored sex code other than "F", including none, picks the male label.
        int sex = "F".equals(CommonUtils.getStringSharedPreferences(context, "sex_code"))
                ? R.string.msg_female : R.string.msg_male;
        String sexName = getString(sex);
        // Age band code from the stored birth year; for example an age of 34 gives "3" and so the
        // thirties label.
        String age_code = calculateAge(CommonUtils.getStringSharedPreferences(context, "birth_year"));
        String age;

        // age_code is null when no birth year is stored; it then falls through to the default
        if ("1".equals(age_code)) {
            age = getString(R.string.msg_age_10);
        } else if ("2".equals(age_code)) {
            age = getString(R.string.msg_age_20);
        } else if ("3".equals(age_code)) {
            age = getString(R.string.msg_age_30);
        } else if ("4".equals(age_code)) {
            age = getString(R.string.msg_age_40);
        } else {
            age = getString(R.string.msg_age_50);
        }

        // 피부 타입
        txtSkinType.setText(skinTypeName);

        // 피부 타입 설명
        txtSkinTypeDesc.setText((String) map.get("skin_type_desc"));

        // 수분/유분 등급
        waveTzoneMoisture.setTopTitle((String) map.get("tzone_mois_lv_name"));
        waveTzoneMoisture.setCenterTitle(String.format(getString(R.string.msg_measure_value_percent), tzoneMoisMeasVal));
        // The colour helpers return resource ids, which ContextCompat.getColor turns into colour
        // ints for the wave view; the raw reading also becomes the fill level, so a moisture of 40
        // is drawn as 40 in the normal colour.
        waveTzoneMoisture.setWaveColor(ContextCompat.getColor(context, getMoistureColor(tzoneMoisMeasVal)));
        waveTzoneMoisture.setProgressValue(tzoneMoisMeasVal);

        waveTzoneOil.setTopTitle((String) map.get("tzone_oil_lv_name"));
        // Oil uses the au format string rather than percent, while the same raw value still drives
        // the colour and fill level.
        waveTzoneOil.setCenterTitle(String.format(getString(R.string.msg_measure_value_au), tzoneOilMeasVal));
        waveTzoneOil.setWaveColor(ContextCompat.getColor(context, getOilColor(tzoneOilMeasVal)));
        waveTzoneOil.setProgressValue(tzoneOilMeasVal);

        waveUzoneMoisture.setTopTitle((String) map.get("uzone_mois_lv_name"));
        waveUzoneMoisture.setCenterTitle(String.format(getString(R.string.msg_measure_value_percent), uzoneMoisMeasVal));
        waveUzoneMoisture.setWaveColor(ContextCompat.getColor(context, getMoistureColor(uzoneMoisMeasVal)));
        waveUzoneMoisture.setProgressValue(uzoneMoisMeasVal);

        waveUzoneOil.setTopTitle((String) map.get("uzone_oil_lv_name"));
        waveUzoneOil.setCenterTitle(String.format(getString(R.string.msg_measure_value_au), uzoneOilMeasVal));
        waveUzoneOil.setWaveColor(ContextCompat.getColor(context, getOilColor(uzoneOilMeasVal)));
        waveUzoneOil.setProgressValue(uzoneOilMeasVal);

        // T존 수분
        graphTzoneMoistureMeasureValue.setPercent(tzoneMoisMeasVal);
        // GraphView.setColor receives the resource id itself, not a resolved colour as the wave
        // views do.
        graphTzoneMoistureMeasureValue.setColor(getMoistureColor(tzoneMoisMeasVal));
        graphTzoneMoistureMeasureValue.setText(String.format(getString(R.string.msg_measure_value_percent), tzoneMoisMeasVal));

        graphTzoneMoistureAverageValue.setPercent(tzoneMoisAvgVal);
        // Average bars always use light_cyan; only the measured bars change colour by band.
        graphTzoneMoistureAverageValue.setColor(R.color.light_cyan);
        graphTzoneMoistureAverageValue.setText(String.format(getString(R.string.msg_measure_value_percent), tzoneMoisAvgVal));

        // U존 수분
        graphUzoneMoistureMeasureValue.setPercent(uzoneMoisMeasVal);
        graphUzoneMoistureMeasureValue.setColor(getMoistureColor(uzoneMoisMeasVal));
        graphUzoneMoistureMeasureValue.setText(String.format(getString(R.string.msg_measure_value_percent), uzoneMoisMeasVal));

        graphUzoneMoistureAverageValue.setPercent(uzoneMoisAvgVal);
        graphUzoneMoistureAverageValue.setColor(R.color.light_cyan);
        graphUzoneMoistureAverageValue.setText(String.format(getString(R.string.msg_measure_value_percent), uzoneMoisAvgVal));

        // 평균값 설명
        txtMoistureAverageValueDesc.setText(String.format(getString(R.string.msg_average_value_desc), age + " " + sexName));

        // T존 유분
        graphTzoneOilMeasureValue.setPercent(tzoneOilMeasVal);
        graphTzoneOilMeasureValue.setColor(getOilColor(tzoneOilMeasVal));
        graphTzoneOilMeasureValue.setText(String.format(getString(R.string.msg_measure_value_au), tzoneOilMeasVal));

        graphTzoneOilAverageValue.setPercent(tzoneOilAvgVal);
        graphTzoneOilAverageValue.setColor(R.color.light_cyan);
        graphTzoneOilAverageValue.setText(String.format(getString(R.string.msg_measure_value_au), tzoneOilAvgVal));

        // U존 유분
        graphUzoneOilMeasureValue.setPercent(uzoneOilMeasVal);
        graphUzoneOilMeasureValue.setColor(getOilColor(uzoneOilMeasVal));
        graphUzoneOilMeasureValue.setText(String.format(getString(R.string.msg_measure_value_au), uzoneOilMeasVal));

        graphUzoneOilAverageValue.setPercent(uzoneOilAvgVal);
        graphUzoneOilAverageValue.setColor(R.color.light_cyan);
        graphUzoneOilAverageValue.setText(String.format(getString(R.string.msg_measure_value_au), uzoneOilAvgVal));

        // 평균값 설명
        txtOilAverageValueDesc.setText(String.format(getString(R.string.msg_average_value_desc), age + " " + sexName));
    }

    /**
     * Maps a birth-year string to an age-band code by subtracting it from the current calendar
     * year: 10–19 gives "1", 20–29 "2", 30–39 "3", 40–49 "4", and every other age, below 10 as
     * well as 50 and over, gives "5". A null or empty year returns null; a non-numeric year makes
     * Integer.parseInt throw NumberFormatException, which propagates to setResult's caller.
     */
    private String calculateAge(String year) {
        String period;
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        if (year == null || year.equals("")) {
            period = null;
        } else {
            int age = nowYear - Integer.parseInt(year);
            if (age >= 10 && age < 20) {
                period = "1";
            }  else if (age >= 20 && age < 30) {
                period = "2";
            } else if (age >= 30 && age < 40) {
                period = "3";
            } else if (age >= 40 && age < 50) {
                period = "4";
            } else {
                period = "5";
            }
        }

        return period;
    }

    /**
     * Posts the history keys to the measure-result endpoint; the handler either replaces map and
     * redraws through setResult, or logs to Crashlytics and shows the error dialog.
     */
    private void selectMeasureResult() {
        RequestParams params = new RequestParams();
        params.put("hist_sn", hist_sn);
        params.put("meas_region_code", measure_region);
        params.put("meas_item_code", measure_item);

        AsyncHttpClientUtils.post(context, "/api/care/selectMeasureResult.do", params,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if (response.has("result")) {
                                // Assigning map before setResult means openCareMethod forwards the
                                // server's result; if setResult then throws partway, the views
                                // filled so far stay and the catch shows the error dialog.
                                map = CommonUtils.parseJsonToMap(response.getJSONObject("result"));
                                setResult(map);
                            } else {
                                // A response without a "result" object leaves map and the views as
                                // they were.
                                CommonUtils.showErrorDialog(Om03Fragment.this);
                            }

                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            CommonUtils.showErrorDialog(Om03Fragment.this);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                        // Network or HTTP failures take the same route as a parse error: log, then
                        // the generic error dialog.
                        Crashlytics.logException(e);
                        CommonUtils.showErrorDialog(Om03Fragment.this);
                    }
                }
        );
    }

    /**
     * Bands are 0–22 very dry, 23–35 dry and 36–54 normal. Anything else, including negatives, is
     * over-moisture.
     */
    public int getMoistureColor(int value) {
        // Example: 30 falls in 23–35 and gives moisture_dry; 55 and -1 both reach the last branch.
        if ((value >= 0) && (value <= 22)) {                    return R.color.moisture_very_dry;

        } else if ((value >= 23) && (value <= 35)) {            return R.color.moisture_dry;

        } else if ((value >= 36) && (value <= 54)) {            return R.color.moisture_normal;

        } else {                                                return R.color.moisture_over_moisture;
        }
    }

    /**
     * Oil bands are 0–35 dry, 36–50 normal, and anything else, negatives included, oily; for
     * example 50 is normal and 51 oily.
     */
    public int getOilColor(int value) {
        if ((value >= 0) && (value <= 35)) {                    return R.color.oil_dry;

        } else if ((value > 35) && (value <= 50)) {             return R.color.oil_normal;

        } else {                                                return R.color.oil_oily;
        }
    }
}
