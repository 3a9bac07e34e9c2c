/*
 * Shows one skin measurement result: the skin type and its description, plus measured moisture and
 * oil values against their averages in wave and bar graphs. The data comes either as a ready map
 * in the fragment arguments or from the server when the arguments carry a history entry. Both
 * paths end in setResult, which reads the map and fills every bound view. The map is kept in a
 * field so the care-method button can forward the same data to the next screen. Band colours for
 * the two values come from getMoistureColor and getOilColor.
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

public class Om04Fragment extends Fragment {
    private final String TAG = Om04Fragment.class.getSimpleName();

    @BindView(R.id.txt_skin_type)
    TextView txtSkinType;
    @BindView(R.id.txt_skin_type_desc)
    TextView txtSkinTypeDesc;
    @BindView(R.id.txt_moisture_average_value_desc)
    TextView txtMoistureAverageValueDesc;
    @BindView(R.id.txt_oil_average_value_desc)
    TextView txtOilAverageValueDesc;
    @BindView(R.id.wave_tzone_moisture)
    WaveLoadingView waveMoisture;
    @BindView(R.id.wave_uzone_moisture)
    WaveLoadingView waveOil;
    @BindView(R.id.graph_moisture_measure_value)
    GraphView graphMoistureMeasureValue;
    @BindView(R.id.graph_moisture_average_value)
    GraphView graphMoistureAverageValue;
    @BindView(R.id.graph_oil_measure_value)
    GraphView graphOilMeasureValue;
    @BindView(R.id.graph_oil_average_value)
    GraphView graphOilAverageValue;

    private String skinTypeName;
    /**
     * Kept across onCreateView calls so the layout is inflated and bound only once; later calls
     * reuse the same view tree.
     */
    private View rootView;
    private Context context;
    /**
     * Latest result data, set from the arguments or replaced by a server response; openCareMethod
     * forwards whatever it holds at click time.
     */
    private Map<String, Object> map;

    // 히스토리 화면으로 부터 받은 데이터
    private String fromFragment;
    /**
     * These three values become the request parameters in selectMeasureResult.
     */
    private int hist_sn;
    private String measure_item;
    private String measure_region;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.om04_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }
        // Refreshed on every call because setResult and the HTTP request both read it, so it must
        // be set before either runs.
        context = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("map")) {
                map = (HashMap<String, Object>) bundle.getSerializable("map");
                // A map argument is drawn at once, before any server request.
                setResult(map);
            }
            // A history entry starts an asynchronous fetch; if both keys are present, the map is
            // drawn first and later overwritten by the response.
            if (bundle.containsKey("HISTORY")) {
                fromFragment = bundle.getString("HISTORY");
                hist_sn = bundle.getInt("HIST_SN");
                measure_item = bundle.getString("MEASURE_ITEM");
                measure_region = bundle.getString("MEASURE_REGION");

                selectMeasureResult();
            }


        } else {
            // Only a missing bundle shows this message; a bundle with neither key leaves the views
            // unfilled.
            CommonUtils.showDialog(this, getString(R.string.msg_cannot_calculate_measure_result));
        }

        return rootView;
    }

    @OnClick(R.id.btn_care_method)
    public void openCareMethod() {
        Bundle bundle = new Bundle();
        bundle.putString("meas_region_code", "B");
        bundle.putSerializable("map", (HashMap<String, Object>) map);
        CommonUtils.replace(getActivity(), 182, bundle);
    }

    /**
     * The four numeric entries are unboxed as int, so each must be present and stored as an
     * Integer or this throws; the string entries are only cast and may be null.
     */
    public void setResult(Map<String, Object> map) {

        // year holds the age-band label: calculateAge maps the stored birth year to "1" through
        // "5", and a missing birth year gives null, which matches none of the first four checks
        // and so falls to the 50s label.
        String genderName;
        String year;

        // 피부 종류
        skinTypeName = (String) map.get("skin_type_name");

        //수분 값
        int moisturePercent = (int) map.get("body_mois_meas_val");
        //피지 값
        int oilValue = (int) map.get("body_oil_meas_val");
        //수분 평균
        int moisturePercentAverage = (int) map.get("body_mois_avg_val");
        //피지 평균
        int oilValueAverage = (int) map.get("body_oil_avg_val");

        // 남성, 여성 처리
        if ("F".equals(CommonUtils.getStringSharedPreferences(context, "sex_code"))) {
            genderName = getString(R.string.msg_female);
        } else {
            genderName = getString(R.string.msg_male);
        }

        //나이 처리
        if ("1".equals(calculateAge(CommonUtils.getStringSharedPreferences(context, "birth_year")))) {
            year = getString(R.string.msg_age_10);
        } else if ("2".equals(calculateAge(CommonUtils.getStringSharedPreferences(context, "birth_year")))) {
            year = getString(R.string.msg_age_20);
        } else if ("3".equals(calculateAge(CommonUtils.getStringSharedPreferences(context, "birth_year")))) {
            year = getString(R.string.msg_age_30);
        } else if ("4".equals(calculateAge(CommonUtils.getStringSharedPreferences(context, "birth_year")))) {
            year = getString(R.string.msg_age_40);
        } else {
            year = getString(R.string.msg_age_50);
        }

        // The resulting "age-band gender" text, for example the 20s label then the female label,
        // is the argument to both average descriptions.
        StringBuilder sb = new StringBuilder();
        sb.append(year).append(" ").append(genderName);


        txtSkinType.setText(skinTypeName);
        txtSkinTypeDesc.setText((String) map.get("skin_type_desc"));

        //수분 그래프
        waveMoisture.setTopTitle((String) map.get("body_mois_lv_name"));
        waveMoisture.setCenterTitle(String.format(getString(R.string.msg_measure_value_percent), moisturePercent));
        // The wave view takes a resolved colour value, so the resource id from getMoistureColor
        // goes through ContextCompat; the GraphView calls below receive the resource id itself.
        waveMoisture.setWaveColor(ContextCompat.getColor(context, getMoistureColor(moisturePercent)));
        waveMoisture.setProgressValue(moisturePercent);

        //피지 그래프
        waveOil.setTopTitle((String) map.get("body_oil_lv_name"));
        waveOil.setCenterTitle(String.format(getString(R.string.msg_measure_value_au), oilValue));
        waveOil.setWaveColor(ContextCompat.getColor(context, getOilColor(oilValue)));
        waveOil.setProgressValue(oilValue);

        // 수분 진행률
        graphMoistureMeasureValue.setPercent(moisturePercent);
        graphMoistureMeasureValue.setColor(getMoistureColor(moisturePercent));
        graphMoistureMeasureValue.setText(String.format(getString(R.string.msg_measure_value_percent), moisturePercent));

        graphMoistureAverageValue.setPercent(moisturePercentAverage);
        // Average bars always use the same colour, while measured bars follow their value's band.
        graphMoistureAverageValue.setColor(R.color.light_cyan);
        graphMoistureAverageValue.setText(String.format(getString(R.string.msg_measure_value_percent), moisturePercentAverage));
        txtMoistureAverageValueDesc.setText(String.format(getString(R.string.msg_average_value_desc), sb));

        // 피지 진행률
        graphOilMeasureValue.setPercent(oilValue);
        graphOilMeasureValue.setColor(getOilColor(oilValue));
        graphOilMeasureValue.setText(String.format(getString(R.string.msg_measure_value_au), oilValue));

        graphOilAverageValue.setPercent(oilValueAverage);
        graphOilAverageValue.setColor(R.color.light_cyan);
        graphOilAverageValue.setText(String.format(getString(R.string.msg_measure_value_au), oilValueAverage));
        txtOilAverageValueDesc.setText(String.format(getString(R.string.msg_average_value_desc), sb));

    }

    //나이 계산하는 함수
    private String calculateAge(String birthday) {

        int age;
        // Age is the plain difference of calendar years, for example a birth year 27 years before
        // the current one gives 27 and bucket "2"; a non-numeric birth year makes parseInt throw
        // NumberFormatException.
        Calendar currentCalendar = Calendar.getInstance();
        int currentYear = currentCalendar.get(Calendar.YEAR);

        // An absent or empty birth year returns null instead of a bucket, which setResult treats
        // as the 50s band.
        if (birthday == null || birthday.equals("")) {
            return null;
        }

        age = currentYear - Integer.parseInt(birthday);

        //[{"V":"1","N":"10대"},{"V":"2","N":"20대"},{"V":"3","N":"30대"},{"V":"4","N":"40대"},{"V":"5","N":"50대 이상"}]
        if (age >= 0 && age < 20) {
            return "1";
        } else if (age >= 20 && age < 30) {
            return "2";
        } else if (age >= 30 && age < 40) {
            return "3";
        } else if (age >= 40 && age < 50) {
            return "4";
        } else {
            // Ages of 50 and above land here, and so do negative ages from a birth year later than
            // the current year.
            return "5";
        }
    }

    /**
     * Posts the history keys and draws the returned result; the callback runs later, so the views
     * stay unfilled until the response arrives.
     */
    private void selectMeasureResult() {

        RequestParams params = new RequestParams();
        params.put("hist_sn", hist_sn);
        params.put("meas_region_code", measure_region);
        params.put("meas_item_code", measure_item);

        AsyncHttpClientUtils.post(context, "/api/care/selectMeasureResult.do", params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {



                    // A response without "result" counts as an error; any exception while parsing
                    // or drawing, including missing entries caught in setResult, is logged to
                    // Crashlytics and shown as the same error dialog.
                    if (response.has("result")) {
                        JSONObject object = response.getJSONObject("result");
                        // Replacing the field also changes what openCareMethod forwards.
                        map = CommonUtils.parseJsonToMap(object);
                        setResult(map);
                    } else {
                        CommonUtils.showErrorDialog(Om04Fragment.this);
                    }

                } catch(Exception e) {
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Om04Fragment.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                // Network or HTTP failures take the same log-and-dialog path as a bad response
                // body.
                Crashlytics.logException(e);
                CommonUtils.showErrorDialog(Om04Fragment.this);
            }
        });
    }

    /**
     * Returns a colour resource id by band: 0–22 very dry, 23–35 dry, 36–54 normal, and anything
     * else, including 55 and up or a negative value, over-moisturised; for example 40 gives the
     * normal colour.
     */
    public int getMoistureColor(int value) {

        if (value >= 0 && value <= 22) {
            return R.color.moisture_very_dry;
        } else if (value >= 23 && value <= 35) {
            return R.color.moisture_dry;
        } else if (value >= 36 && value <= 54) {
            return R.color.moisture_normal;
        } else {
            return R.color.moisture_over_moisture;
        }
    }

    /**
     * Bands are 0–35 dry, 36–50 normal, and everything else oily, including negatives; for example
     * 51 gives the oily colour.
     */
    public int getOilColor(int value){
        if (value >= 0 && value <= 35) {
            return R.color.oil_dry;
        } else if (value > 35 && value <= 50) {
            return R.color.oil_normal;
        } else {
            return R.color.oil_oily;
        }
    }
}
