/*
 * Runs one oil/moisture measurement session with a Bluetooth device and posts the readings to a
 * server. Region "F" runs two steps, T then U; any other region runs one body step. onCreateView
 * sends the start command. MeasureEvent messages from EventBus advance the progress bar on each
 * measuring tick, and on a stop message either switch T to U and restart, or post the stored
 * values. A Timer and Handler cycle hint images into the progress bar while waiting. A successful
 * response replaces the screen with the bundled results; leaving earlier makes onPause replace it
 * with code 111.
 */
package com.melvetec.care.om;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.R;
import com.melvetec.care.common.BluetoothLeService;
import com.melvetec.care.event.ConnectionEvent;
import com.melvetec.care.event.MeasureEvent;
import com.melvetec.care.lib.stepper.util.StepUtils;
import com.melvetec.care.lib.stepper.view.StepperTabs;
import com.melvetec.care.lib.view.ArcProfileProgressBar;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.BluetoothUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.JsonResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

public class Om02Fragment extends Fragment {

    private static final String TAG = Om02Fragment.class.getSimpleName();

    /**
     * Taken from the BluetoothUtils singleton once in onCreate; onCreateView, onPause and the stop
     * handler send commands through it directly.
     */
    private BluetoothLeService bluetoothLeService;
    /**
     * Inflated once and reused if the fragment's view is created again, so ButterKnife binding
     * happens only on the first inflation; also checked before snackbars are shown.
     */
    private View view;
    private Context context;

    @BindView(R.id.progress_measure)
    ArcProfileProgressBar progressBar;
    @BindView(R.id.txt_measure_region)
    TextView txtMeasureRegion;
    @BindView(R.id.txt_measure_guide)
    TextView txtMeasureGuide;
    @BindView(R.id.steps)
    HorizontalScrollView horizonStep;
    @BindView(R.id.stepTabs)
    LinearLayout stepTabs;
    @BindView(R.id.linear_measuring)
    LinearLayout linearMeasuring;
    @BindView(R.id.linear_calculate)
    LinearLayout linearCalculate;
    @BindView(R.id.av_loading)
    AVLoadingIndicatorView avLoading;

    /**
     * "F" selects the two-step T/U flow; any other value takes the body flow in onCreateView and
     * onMeasure, while onResume sets texts only for "F" and "B".
     */
    private String measureRegion;
    /**
     * Current step: "T", "U" or "KEY_BODY". Set in onCreateView, switched from T to U after the
     * first stop, and read by imageReplace to pick an image array.
     */
    private String measureType;
    private Snackbar measureSnackBar;
    private Snackbar lowBatterySnackBar;
    private StepperTabs stepperTabs;
    private StepUtils stepUtils = new StepUtils();
    /**
     * Time a server post began, used to keep the loading screen up for at least 2 seconds.
     */
    private long start;
    private int tzoneMeasureVal;
    private int uzoneMeasureVal;
    private int bodyMeasureVal;
    /**
     * Collects the device battery level and then the server's result fields; sent whole under
     * "map" to the result screen.
     */
    private HashMap<String, Object> measureResultMap;
    /**
     * True until the first measuring tick of a step, which stops the idle image cycle and sets
     * that step's texts; reset to true when switching from T to U.
     */
    private boolean isFirstMeasureEvent = true;
    /**
     * Created with the fragment on the main thread, so Timer ticks can post image changes back to
     * the UI thread through it.
     */
    private final Handler handler = new Handler();
    private Timer timer;
    private int[] tzoneImages = new int[]{R.drawable.img_mois_tzone, R.drawable.img_mois_start};
    private int[] uzoneImages = new int[]{R.drawable.img_mois_uzone, R.drawable.img_mois_start};
    private int[] bodyImages = new int[]{R.drawable.img_mois_body, R.drawable.img_mois_body2, R.drawable.img_mois_start};
    /**
     * One index shared by all three arrays; reset to 0 on the first measuring tick of each step.
     */
    int imageIndex = 0;
    /**
     * Set just before navigating to a result screen, so onPause then skips the code-111 replace.
     */
    private boolean isFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set here because onCreateView sends the start command through it without a null
        // check.
        bluetoothLeService = BluetoothUtils.getInstance().getBluetoothLeService();

        // Keeps the display awake while the measurement runs.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.om02_fragment, container, false);
            ButterKnife.bind(this, view);
        }
        // Registered on each view creation and unregistered in onDestroyView, keeping the two
        // calls paired.
        EventBus.getDefault().register(this);

        context = getActivity();

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("MEASURE_REGION")) {
                measureRegion = arguments.getString("MEASURE_REGION");
                // A fresh StepUtils so step labels are not appended to an earlier list.
                stepUtils = new StepUtils();

                // "F" builds three step labels (T zone, U zone, finish) and starts at T; other
                // regions build two (body, finish).
                if ("F".equals(measureRegion)) {
                    stepUtils.add(getString(R.string.msg_tzone_measure));
                    stepUtils.add(getString(R.string.msg_uzone_measure));
                    stepUtils.add(getString(R.string.msg_measure_finish));

                    measureType = "T";

                    stepperTabs = new StepperTabs(this, horizonStep, stepTabs, stepUtils);
                    stepperTabs.onUpdate();
                }
                else {
                    stepUtils.add(getString(R.string.msg_body_measure));
                    stepUtils.add(getString(R.string.msg_measure_finish));

                    measureType = "KEY_BODY";

                    stepperTabs = new StepperTabs(this, horizonStep, stepTabs, stepUtils);
                    stepperTabs.onUpdate();
                }
            }
        }

        // Recreated on each view creation, dropping any results from an earlier pass.
        measureResultMap = new HashMap<>();

        // Starts measurement as soon as the view exists; onPause sends the matching stop command.
        bluetoothLeService.sendDataToDevice(MeasureEvent.START_MOISTURE_MEASURE); // 유분측정모드

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each measuring tick adds 1, so 13 ticks fill the bar.
        progressBar.setMax(13);

        if ("F".equals(measureRegion)) {
            // fetch() warms Picasso's cache so the image cycle can switch pictures without load
            // delay.
            Picasso.with(context).load(R.drawable.img_mois_start).fetch();
            Picasso.with(context).load(R.drawable.img_mois_tzone).fetch();
            Picasso.with(context).load(R.drawable.img_mois_uzone).fetch();

            linearMeasuring.setVisibility(View.VISIBLE);
            linearCalculate.setVisibility(View.GONE);
            txtMeasureRegion.setText(getString(R.string.msg_tzone_start_guide_message));
            txtMeasureGuide.setText(getString(R.string.msg_click_button_to_start));
            // Null makes the cycle choose images from the current measureType field.
            setImageReplace(null);
        } else if ("B".equals(measureRegion)) {
            linearMeasuring.setVisibility(View.VISIBLE);
            linearCalculate.setVisibility(View.GONE);
            txtMeasureRegion.setText(getString(R.string.msg_body_start_guide_message));
            txtMeasureGuide.setText(getString(R.string.msg_click_button_to_start));

            Picasso.with(context).load(R.drawable.img_mois_start).fetch();
            Picasso.with(context).load(R.drawable.img_mois_body).fetch();
            Picasso.with(context).load(R.drawable.img_mois_body2).fetch();
            setImageReplace(null);
        }

        View view = getView();

        // Snackbars are built only when null; onPause nulls them, so each resume builds them
        // against the current view.
        if (isAdded() && view != null) {
            if (measureSnackBar == null) {
                measureSnackBar = Snackbar.make(view, getString(R.string.msg_device_detached), Snackbar.LENGTH_INDEFINITE);
                lowBatterySnackBar = Snackbar.make(view, getString(R.string.msg_low_battery), Snackbar.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the device on any pause, including the one caused by navigating to a result
        // screen.
        bluetoothLeService.sendDataToDevice(MeasureEvent.STOP_MOISTURE_MEASURE);

        if (measureSnackBar != null && measureSnackBar.isShown()) {
            measureSnackBar.dismiss();
        }

        if (lowBatterySnackBar != null && lowBatterySnackBar.isShown()) {
            lowBatterySnackBar.dismiss();
        }

        // Cleared so the next onResume builds new snackbars.
        measureSnackBar = null;
        lowBatterySnackBar = null;

        // onResume starts the image cycle again.
        if (timer != null) timer.cancel();

        // Leaving mid-measurement replaces the screen with code 111; after a result is ready
        // isFinish is true and this is skipped.
        if (!isFinish) {
            CommonUtils.replace(getActivity(), 111);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * LOW_BATTERY shows the low-battery bar only when neither bar is visible; DEVICE_DISCONNECTED
     * shows a short notice, stores 112 under "TO_FRAGMENT" in the arguments and replaces the
     * screen with code 181.
     */
    @Subscribe
    public void onConnectionEvent(ConnectionEvent event) {
        String eventMessage = event.getMessage();

        if ("LOW_BATTERY".equals(eventMessage)) {
            if (isAdded() && view != null && lowBatterySnackBar != null && !lowBatterySnackBar.isShown() && !measureSnackBar.isShown()) {
                lowBatterySnackBar.show();
            }
        } else if ("DEVICE_DISCONNECTED".equals(eventMessage)) {
            if (isAdded() && view != null) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.msg_device_disconnected), Snackbar.LENGTH_SHORT).show();

                getArguments().putInt("TO_FRAGMENT", 112);

                CommonUtils.replace(getActivity(), 181);
            }
        }
    }

    @Subscribe
    public void onMeasure(MeasureEvent event) {
        String eventMessage = event.getMessage();
        Map<String, Object> valueMap = event.getMap();

        if (CommonUtils.isNotEmpty(eventMessage)) {
            if ("ON_MOISTURE_MEASURING".equals(eventMessage)) {
                if (isFirstMeasureEvent) {
                    imageIndex = 0;
                    // Stops the idle cycle. T and U then show one fixed image; KEY_BODY starts a
                    // new cycle with the string argument, which alternates bodyImages indices 0
                    // and 1 only.
                    if (timer != null) timer.cancel();

                    if ("T".equals(measureType)) {
                        txtMeasureRegion.setText(getString(R.string.msg_tzone_measuring));
                        Picasso.with(context).load(R.drawable.img_mois_tzone).error(R.drawable.img_load_error).into(progressBar);
                    } else if ("U".equals(measureType)) {
                        txtMeasureRegion.setText(getString(R.string.msg_uzone_measuring));
                        Picasso.with(context).load(R.drawable.img_mois_uzone).error(R.drawable.img_load_error).into(progressBar);
                    } else if ("KEY_BODY".equals(measureType)) {
                        txtMeasureRegion.setText(getString(R.string.msg_body_measuring));
                        setImageReplace("KEY_BODY");
                    }
                }

                txtMeasureGuide.setText(R.string.msg_measure_press_guide);
                // Texts above are set only on the first tick; later ticks just refresh the guide
                // text and advance the bar.
                isFirstMeasureEvent = false;

                // A tick means the device is back in contact, so the detached notice is dismissed.
                if (measureSnackBar != null && measureSnackBar.isShown()) {
                    measureSnackBar.dismiss();
                }

                progressBar.incrementProgressBy(1);
            }

            else if (MeasureEvent.STOP_MOISTURE_MEASURE.equals(eventMessage)) {
                // Resets the bar so the next step starts empty.
                progressBar.setProgress(0);

                //피부유수분 측정시
                if ("F".equals(measureRegion)) {
                    //T 존 측정
                    if (measureType.equals("T")) {
                        // T done: stop the device, switch to U, keep the T reading, then restart
                        // measurement and the idle image cycle for U.
                        bluetoothLeService.sendDataToDevice(MeasureEvent.STOP_MOISTURE_MEASURE); // 유분측정 종료
                        measureType = "U";
                        isFirstMeasureEvent = true;

                        linearMeasuring.setVisibility(View.VISIBLE);
                        linearCalculate.setVisibility(View.GONE);
                        txtMeasureRegion.setText(getString(R.string.msg_uzone_start_guide_message));
                        txtMeasureGuide.setText(getString(R.string.msg_click_button_to_start));
                        // The (int) cast needs an Integer under "MOISTURE"; a null value throws
                        // NullPointerException and another type throws ClassCastException.
                        tzoneMeasureVal = (int) valueMap.get("MOISTURE");

                        bluetoothLeService.sendDataToDevice(MeasureEvent.START_MOISTURE_MEASURE); // 유분측정모드
                        setImageReplace(null);
                    } else {
                        // U done: show the calculating layout with its loading indicator, keep the
                        // U reading and battery level, then post both face readings.
                        bluetoothLeService.sendDataToDevice(MeasureEvent.STOP_MOISTURE_MEASURE); // 유분측정 종료

                        linearCalculate.setVisibility(View.VISIBLE);
                        linearMeasuring.setVisibility(View.GONE);
                        avLoading.setVisibility(View.VISIBLE);
                        uzoneMeasureVal = (int) valueMap.get("MOISTURE");
                        measureResultMap.put("BATTERY_LEVEL", valueMap.get("BATTERY_LEVEL"));

                        insertFaceOilMoistureMeasureValue();
                    }
                } else {
                    // Body step done: same as the U branch but with the single body reading and
                    // the body endpoint.
                    bluetoothLeService.sendDataToDevice(MeasureEvent.STOP_MOISTURE_MEASURE); // 유분측정 종료

                    linearCalculate.setVisibility(View.VISIBLE);
                    linearMeasuring.setVisibility(View.GONE);
                    avLoading.setVisibility(View.VISIBLE);
                    bodyMeasureVal = (int) valueMap.get("MOISTURE");
                    measureResultMap.put("BATTERY_LEVEL", valueMap.get("BATTERY_LEVEL"));

                    insertBodyOilMoistureMeasureValue();
                }

                // Runs after either branch, marking the current tab done and moving to the next;
                // for T this moves to the U tab.
                stepperTabs.updateDoneCurrent();
                stepperTabs.onNext();
            } else if ("DEVICE_DETACHED".equals(eventMessage)) {
                // The indefinite detached notice stays until a later measuring tick or onPause
                // dismisses it.
                if (isAdded() && measureSnackBar != null) {
                    if (!measureSnackBar.isShown())
                        measureSnackBar.show();
                }
            }
        }
    }

    /**
     * Each call makes a new Timer that fires at once and then every 1500 ms, replacing the timer
     * field; the first measuring tick and onPause cancel whichever Timer the field holds.
     */
    public void setImageReplace(String measureType) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                imageReplace(measureType);
            }
        };

        timer = new Timer();
        timer.schedule(timerTask, 0, 1500);
    }

    /**
     * Runs on the Timer's thread and posts the work to handler so Picasso loads into the view on
     * the UI thread. With a null argument T and U alternate indices 0,1,0 and KEY_BODY steps
     * 0,1,2,0; with "KEY_BODY" it steps 0,1,0.
     */
    private void imageReplace(final String measureType) {
        final Runnable update = new Runnable() {
            public void run() {
                if (CommonUtils.isEmpty(measureType)) {
                    // Qualified with Om02Fragment.this because the parameter shadows the field of
                    // the same name.
                    if ("T".equals(Om02Fragment.this.measureType)) {
                        Picasso.with(context).load(tzoneImages[imageIndex]).error(R.drawable.img_load_error).into(progressBar);
                        imageIndex = (imageIndex == 0) ? 1 : 0;
                    } else if ("U".equals(Om02Fragment.this.measureType)) {
                        Picasso.with(context).load(uzoneImages[imageIndex]).error(R.drawable.img_load_error).into(progressBar);
                        imageIndex = (imageIndex == 0) ? 1 : 0;
                    } else if ("KEY_BODY".equals(Om02Fragment.this.measureType)) {
                        Picasso.with(context).load(bodyImages[imageIndex]).error(R.drawable.img_load_error).into(progressBar);
                        imageIndex = (imageIndex < 2) ? imageIndex + 1 : 0;
                    }
                } else {
                    if ("KEY_BODY".equals(measureType)) {
                        Picasso.with(context).load(bodyImages[imageIndex]).error(R.drawable.img_load_error).into(progressBar);
                        imageIndex = (imageIndex < 1) ? imageIndex + 1 : 0;
                    }
                }
            }
        };

        handler.post(update);
    }

    /**
     * Shared by every failure dialog: replaces the screen with code 112, passing the fragment's
     * original arguments.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            CommonUtils.replace(getActivity(), 112, getArguments());
        }
    };

    /*
        피부분석기 유분, 수분 측정값 서버 저장
     */
    private void insertFaceOilMoistureMeasureValue() {
        // Timestamp for the minimum 2-second loading time applied on success.
        start = System.currentTimeMillis();

        RequestParams params = new RequestParams();
        params.put("user_account_sn", CommonUtils.getIntSharedPreferences(context, "user_account_sn"));
        params.put("tzone_measure_value", tzoneMeasureVal);
        params.put("uzone_measure_value", uzoneMeasureVal);
        params.put("sex_code", CommonUtils.getStringSharedPreferences(context, "sex_code"));
        // birth_year is parsed with Integer.parseInt, so a non-numeric stored value throws
        // NumberFormatException before any request is sent.
        params.put("age_code", CommonUtils.calculateAgeCode(Integer.parseInt(CommonUtils.getStringSharedPreferences(context, "birth_year"))));

        AsyncHttpClientUtils.post(context, "/api/care/insertFaceOilMoistureMeasureValue.do", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A response without "result" counts as a failure and shows the same dialog as a
                // network error.
                if (response.has("result")) {
                    try {
                        JSONObject jsonObject = response.getJSONObject("result");

                        Map<String, Object> resultMap = CommonUtils.parseJsonToMap(jsonObject);
                        // Server fields join the battery level already stored; a server key named
                        // BATTERY_LEVEL would overwrite it.
                        measureResultMap.putAll(resultMap);

                        // If the call took 700 ms the delay is 2000 - 700 = 1300 ms, so loading
                        // shows about 2 seconds in total; past 2000 ms the delay is 0.
                        long delayTime = (System.currentTimeMillis() - start) > 2 * 1000 ? 0 : 2 * 1000 - (System.currentTimeMillis() - start);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Set before replacing the screen so the pause that follows skips
                                // the code-111 replace.
                                isFinish = true;
                                // Records today's date as yyyy-MM-dd under last_oil_moisture_date.
                                CommonUtils.setSharedPreferences(context, "last_oil_moisture_date", new DateTime().toString(DateTimeFormat.forPattern("yyyy-MM-dd")));

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("map", measureResultMap);

                                // Face results go to the screen for code 113, with the collected
                                // map.
                                CommonUtils.replace(getActivity(), 113, bundle);
                            }
                        }, delayTime);
                    }
                    catch (Exception e) {
                        // Parse errors are logged; the dialog is shown only while the fragment is
                        // still attached, since getString needs it.
                        Crashlytics.logException(e);

                        if (isAdded()) {
                            CommonUtils.showDialog(Om02Fragment.this,
                                    getString(R.string.msg_cannot_calculate_measure_result),
                                    onClickListener);
                        }
                    }
                } else {
                    CommonUtils.showDialog(Om02Fragment.this,
                            context.getString(R.string.msg_cannot_calculate_measure_result),
                            onClickListener);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // HTTP or network failure: logged, then the same dialog offering the code-112
                // screen.
                Crashlytics.logException(throwable);

                CommonUtils.showDialog(Om02Fragment.this,
                        context.getString(R.string.msg_cannot_calculate_measure_result),
                        onClickListener);
            }
        });
    }

    /*
        바디 유분,수분 측정값 서버 저장
     */
    private void insertBodyOilMoistureMeasureValue() {
        // Same flow as the face post with the single body reading; success leads to code 114.
        start = System.currentTimeMillis();

        RequestParams params = new RequestParams();
        params.put("user_account_sn", CommonUtils.getIntSharedPreferences(context, "user_account_sn"));
        params.put("body_measure_value", bodyMeasureVal);
        params.put("sex_code", CommonUtils.getStringSharedPreferences(context, "sex_code"));
        params.put("age_code", CommonUtils.calculateAgeCode(Integer.parseInt(CommonUtils.getStringSharedPreferences(context, "birth_year"))));

        AsyncHttpClientUtils.post(context, "/api/care/insertBodyOilMoistureMeasureValue.do", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response.has("result")) {
                    try {
                        JSONObject jsonObject = response.getJSONObject("result");

                        Map<String, Object> resultMap = CommonUtils.parseJsonToMap(jsonObject);
                        measureResultMap.putAll(resultMap);


                        // Same minimum-2-second rule as the face post: 500 ms elapsed gives a 1500
                        // ms delay.
                        long delayTime = (System.currentTimeMillis() - start) > 2 * 1000 ? 0 : 2 * 1000 - (System.currentTimeMillis() - start);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isFinish = true;
                                CommonUtils.setSharedPreferences(context, "last_oil_moisture_date", new DateTime().toString(DateTimeFormat.forPattern("yyyy-MM-dd")));

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("map", measureResultMap);

                                // Body results go to the screen for code 114.
                                CommonUtils.replace(getActivity(), 114, bundle);
                            }
                        }, delayTime);
                    }
                    catch (Exception e) {
                        Crashlytics.logException(e);

                        // Unlike the face post, this dialog is shown without checking isAdded.
                        CommonUtils.showDialog(Om02Fragment.this,
                                context.getString(R.string.msg_cannot_calculate_measure_result),
                                onClickListener);
                    }
                } else {
                    CommonUtils.showDialog(Om02Fragment.this,
                            context.getString(R.string.msg_cannot_calculate_measure_result),
                            onClickListener);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);

                CommonUtils.showDialog(Om02Fragment.this,
                        context.getString(R.string.msg_cannot_calculate_measure_result),
                        onClickListener);
            }
        });
    }

}
