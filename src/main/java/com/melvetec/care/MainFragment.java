/*
 * Home screen that either sends the user to Um01Activity when no account is stored, or shows how
 * many days have passed since the last oil-moisture record and the last LED care record. onResume
 * chooses between the two. checkRecordDiff reads both dates from shared preferences when both keys
 * exist; otherwise it fetches them from the server, writes them back to preferences and fills the
 * two text views. Button clicks go through CommonUtils.replace, and two of the buttons are routed
 * through replace code 181 while no Bluetooth device is connected. The context field is set in
 * onCreateView and read by every later method.
 */
package com.melvetec.care;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.st.St01Activity;
import com.melvetec.care.um.Um01Activity;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.BluetoothUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.json.JSONObject;

public class MainFragment extends Fragment {
    private final String TAG = MainFragment.class.getSimpleName();

    /**
     * Inflated once and reused, so returning to this fragment keeps the same view and the
     * ButterKnife bindings made on first inflation.
     */
    private View view;
    /**
     * Set on every onCreateView from getActivity(). onResume and the response handlers read it,
     * which relies on onCreateView running before onResume.
     */
    private Context context;

    @BindView(R.id.txt_oil_moisture_record_diff) TextView txtOilMoistureRecordDiff;
    @BindView(R.id.txt_led_care_record_diff) TextView txtLedCareRecordDiff;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Because of the null check, inflation and ButterKnife.bind run only on the first
        // onCreateView of this instance.
        if (view == null) {
            view = inflater.inflate(R.layout.main_fragment, container, false);
            ButterKnife.bind(this, view);
        }
        context = getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both conditions must hold: an empty stored email together with user_account_sn of -1
        // sends the user to Um01Activity. If either value is present, the record texts are
        // refreshed instead.
        if (CommonUtils.isEmpty(CommonUtils.getStringSharedPreferences(context, "email"))
                && CommonUtils.getIntSharedPreferences(context, "user_account_sn") == -1) {
            startActivity(new Intent(getActivity(), Um01Activity.class));
            // Finishing the host activity removes it from the back stack, so pressing back in
            // Um01Activity does not return here.
            getActivity().finish();
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            checkRecordDiff();
        }
    }

    @OnClick({R.id.btn_oil_mois, R.id.btn_led_care, R.id.btn_history, R.id.btn_my_page
        , R.id.btn_notice, R.id.btn_tip, R.id.btn_setting})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.btn_oil_mois:
                // When a device is connected, replace goes straight to 111. Otherwise replace goes
                // to 181, and the bundle's TO_FRAGMENT value carries 111 so that target knows
                // where to continue.
                if (BluetoothUtils.getInstance().isDeviceConnected()) {
                    CommonUtils.replace(getActivity(), 111, null);
                } else {
                    bundle = new Bundle();
                    bundle.putInt("TO_FRAGMENT", 111);
                    CommonUtils.replace(getActivity(), 181, bundle);
                }

                break;

            case R.id.btn_led_care:
                if (BluetoothUtils.getInstance().isDeviceConnected()) {
                    // Same split as the oil-moisture button, with 201 as either the destination or
                    // the TO_FRAGMENT value.
                    CommonUtils.replace(getActivity(), 201);
                } else {
                    bundle = new Bundle();
                    bundle.putInt("TO_FRAGMENT", 201);
                    CommonUtils.replace(getActivity(), 181, bundle);
                }
                break;

            case R.id.btn_history:
                CommonUtils.replace(getActivity(), 151);
                break;

            case R.id.btn_tip:
                CommonUtils.replace(getActivity(), 191);
                break;

            case R.id.btn_notice:
                CommonUtils.replace(getActivity(), 120);
                break;

            case R.id.btn_my_page:
                CommonUtils.replace(getActivity(), 171);
                break;

            case R.id.btn_setting:
                // Settings opens a separate activity instead of replacing a fragment, and the
                // current activity keeps running.
                startActivity(new Intent(context, St01Activity.class));
                break;
        }
    }

    /**
     * Shared preferences act as a cache of the two last-use dates. The local branch runs only when
     * both keys exist, and a successful server reply writes both keys, using an empty string when
     * a date is missing, so a later resume normally stays local. An empty stored string shows
     * msg_no_record.
     */
    private void checkRecordDiff() {
        if (CommonUtils.containsSharedPreferences(context, "last_oil_moisture_date")
                && CommonUtils.containsSharedPreferences(context, "last_led_date")) {
            String lastOilMoistureDate = CommonUtils.getStringSharedPreferences(context, "last_oil_moisture_date");
            if (CommonUtils.isNotEmpty(lastOilMoistureDate)) {
                // Days.daysBetween counts whole days from the stored date to now. A date three
                // days back gives diff 3 and msg_record_diff formatted with 3. Today or a future
                // date gives 0 or less and shows msg_today.
                int diff = Days.daysBetween(new DateTime(lastOilMoistureDate), new DateTime()).getDays();
                String diffStr = (diff > 0) ? String.format(getString(R.string.msg_record_diff), diff) : getString(R.string.msg_today);
                txtOilMoistureRecordDiff.setText(diffStr);
            } else {
                txtOilMoistureRecordDiff.setText(getString(R.string.msg_no_record));
            }

            String lastLedDate = CommonUtils.getStringSharedPreferences(context, "last_led_date");
            if (CommonUtils.isNotEmpty(lastLedDate)) {
                int diff = Days.daysBetween(new DateTime(lastLedDate), new DateTime()).getDays();
                String diffStr = (diff > 0) ? String.format(getString(R.string.msg_record_diff), diff) : getString(R.string.msg_today);
                txtLedCareRecordDiff.setText(diffStr);
            } else {
                txtLedCareRecordDiff.setText(getString(R.string.msg_no_record));
            }
        } else {
            AsyncHttpClientUtils.post(context, "/api/care/selectLastUsageHistory.do", null,
                    new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                // A missing or JSON-null result clears both cached dates to empty
                                // strings and shows no record for both, so the next resume takes
                                // the local branch.
                                if (response.has("result") && !response.isNull("result")) {
                                    Map<String, Object> result = CommonUtils.parseJsonToMap(response.getJSONObject("result"));

                                    // lastOilMoistureDate
                                    if (result.containsKey("last_oil_moisture_date")) {
                                        String lastOilMoistureDate = (String) result.get("last_oil_moisture_date");
                                        // The value is cached before the difference is computed,
                                        // so it is stored even if parsing it below throws.
                                        CommonUtils.setSharedPreferences(context, "last_oil_moisture_date", lastOilMoistureDate);
                                        int diff = Days.daysBetween(new DateTime(lastOilMoistureDate), new DateTime()).getDays();
                                        String diffStr = (diff > 0) ? String.format(getString(R.string.msg_record_diff), diff) : getString(R.string.msg_today);
                                        txtOilMoistureRecordDiff.setText(diffStr);
                                    } else {
                                        // An empty string is stored rather than the key being
                                        // removed, so containsSharedPreferences still finds the
                                        // key and the server is not asked again.
                                        CommonUtils.setSharedPreferences(context, "last_oil_moisture_date", "");
                                        txtOilMoistureRecordDiff.setText(getString(R.string.msg_no_record));
                                    }

                                    // lastLedDate
                                    if (result.containsKey("last_led_date")) {
                                        String lastLedDate = (String) result.get("last_led_date");
                                        CommonUtils.setSharedPreferences(context, "last_led_date", lastLedDate);
                                        int diff = Days.daysBetween(new DateTime(lastLedDate), new DateTime()).getDays();
                                        String diffStr = (diff > 0) ? String.format(getString(R.string.msg_record_diff), diff) : getString(R.string.msg_today);
                                        txtLedCareRecordDiff.setText(diffStr);
                                    } else {
                                        CommonUtils.setSharedPreferences(context, "last_led_date", "");
                                        txtLedCareRecordDiff.setText(getString(R.string.msg_no_record));
                                    }
                                } else {
                                    CommonUtils.setSharedPreferences(context, "last_oil_moisture_date", "");
                                    txtOilMoistureRecordDiff.setText(getString(R.string.msg_no_record));

                                    CommonUtils.setSharedPreferences(context, "last_led_date", "");
                                    txtLedCareRecordDiff.setText(getString(R.string.msg_no_record));
                                }
                            } catch (Exception e) {
                                // Any exception from parsing, casting or date handling lands here,
                                // is logged to Crashlytics and shown as the generic error dialog.
                                // Text views set before the exception keep their new values.
                                Crashlytics.logException(e);
                                CommonUtils.showErrorDialog(getActivity());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // A network or HTTP failure leaves the cached preferences unchanged,
                            // so the next resume asks the server again while a key is still
                            // missing.
                            Crashlytics.logException(throwable);
                            CommonUtils.showErrorDialog(getActivity());
                        }
                    });
        }
    }
}
