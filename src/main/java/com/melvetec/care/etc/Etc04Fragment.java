/*
 * Shows the care advice for a measured skin type. The caller supplies a serialized measurement map
 * and a region code; from them the fragment loads a care image by URL and posts the region's oil
 * and moisture level codes to selectOilMoistureCareMethod.do. The reply fills the guide text with
 * the skin type name and the description text with the care method. Region F sends the T-zone and
 * U-zone codes, any other region the body codes.
 */
package com.melvetec.care.etc;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.R;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.JsonResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Etc04Fragment extends Fragment {

    private static final String TAG = Etc04Fragment.class.getSimpleName();

    private Context context;

    @BindView(R.id.txt_care_method_guide)
    TextView txtCareMethodGuide;
    @BindView(R.id.txt_care_description)
    TextView txtCareDesc;
    @BindView(R.id.img_care_method)
    ImageView imgCareMethod;

    private View view;
    /**
     * Measurement values from the arguments, read by skin_type_code and the level-code keys.
     */
    private Map<String, Object> map;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept across recreation, so inflate and bind run once, while the image load
        // and request below run on every onCreateView.
        if (view == null) {
            view = inflater.inflate(R.layout.etc04_fragment, container, false);
            ButterKnife.bind(this, view);
        }

        context = getActivity();

        Bundle args = getArguments();
        // Both keys must be present; otherwise nothing loads and the views keep their layout
        // content.
        if (args != null && args.containsKey("map") && args.containsKey("meas_region_code")) {
            String measRegionCode = args.getString("meas_region_code");
            // The value must have been stored as a HashMap, since it is cast to one.
            map = (HashMap<String, Object>) args.getSerializable("map");

            setCareImage((String) map.get("skin_type_code"), measRegionCode);
            selectOilMoistureCareMethod(map, measRegionCode);
        }

        return view;
    }

    /*
    * 피부 타입별 케어 방법
    * */
    private void selectOilMoistureCareMethod(Map<String, Object> map, String measRegionCode) {

        RequestParams params = new RequestParams();

        // F sends four level codes for the two face zones; any other code sends the two body
        // codes.
        if ("F".equals(measRegionCode)) {
            params.put("meas_region_code", measRegionCode);
            params.put("tzone_mois_lv_code", (String) map.get("tzone_mois_lv_code"));
            params.put("tzone_oil_lv_code", (String) map.get("tzone_oil_lv_code"));
            params.put("uzone_mois_lv_code", (String) map.get("uzone_mois_lv_code"));
            params.put("uzone_oil_lv_code", (String) map.get("uzone_oil_lv_code"));
        } else {
            params.put("meas_region_code", measRegionCode);
            params.put("body_mois_lv_code", (String) map.get("body_mois_lv_code"));
            params.put("body_oil_lv_code", (String) map.get("body_oil_lv_code"));
        }

        // Runs asynchronously; the views are filled in the handler.
        AsyncHttpClientUtils.post(context, "/api/care/selectOilMoistureCareMethod.do", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.has("result")) {
                        Map<String, Object> result = CommonUtils.parseJsonToMap(response.getJSONObject("result"));
                        // skin_type_name fills the format string, and care_method_desc goes to the
                        // description view.
                        txtCareMethodGuide.setText(String.format(getString(R.string.msg_care_desc), (String) result.get("skin_type_name")));
                        setCareMethod((String) result.get("care_method_desc"));
                    } else {
                        // A reply without result, or a parse error below, shows the error dialog.
                        CommonUtils.showErrorDialog(Etc04Fragment.this);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Etc04Fragment.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                CommonUtils.showErrorDialog(Etc04Fragment.this);
            }
        });

    }

    private void setCareMethod(String desc) {
        txtCareDesc.setText(desc);
    }

    /*
     * 케어 이미지 설정
     * */
    private void setCareImage(String skinTypeCode, String measRegionCode) {

        // Example: region F with skin type code s gives the image service URL followed by
        // img_care_face_oil_moisture_s.png; other regions use body_oil_moisture_ in its place.
        String imageUrl = CommonUtils.getCommonImageServiceUrl() + "img_care_";

        DisplayMetrics metrics = new DisplayMetrics();
        // Screen width in pixels, used as the target width of the image.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if ("F".equals(measRegionCode)) {
            imageUrl += "face_oil_moisture_";
        } else {
            imageUrl += "body_oil_moisture_";
        }

        imageUrl += skinTypeCode + ".png";

        // A height of 0 lets Picasso keep the aspect ratio while scaling to the screen width; a
        // failed load shows img_load_error.
        Picasso.with(context)
                .load(imageUrl)
                .resize(metrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgCareMethod);

    }
}
