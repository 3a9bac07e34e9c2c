/*
 * Runs one timed LED care session on the connected device and records it. onCreateView reads the
 * band code from the arguments, shows the matching image and text, sends the matching LedCareEvent
 * command through BluetoothLeService and starts a 180000 ms progress animation. onActivityCreated
 * then starts a countdown of the same length. A session ends through the stop button, the timer
 * finishing or the back key, and each of these calls insertLedCareHistory, which posts the record
 * and moves on. isCaring tells onDestroyView whether an _OFF command is still owed, and
 * ConnectionEvent messages from EventBus handle low battery and disconnection.
 */
package com.melvetec.care.cr;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.R;
import com.melvetec.care.common.BluetoothLeService;
import com.melvetec.care.event.ConnectionEvent;
import com.melvetec.care.event.LedCareEvent;
import com.melvetec.care.lib.view.CircleProfileProgressBar;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.BluetoothUtils;
import com.melvetec.care.utils.CommonUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

public class Cr02Fragment extends Fragment {
    private static final String TAG = Cr02Fragment.class.getSimpleName();

    @BindView(R.id.progress_led_care)
    CircleProfileProgressBar progressLedCare;

    @BindView(R.id.txt_countdown)
    TextView txtCountDown;

    @BindView(R.id.txt_care_type)
    TextView txtCareType;

    @BindView(R.id.txt_care_detail)
    TextView txtCareDetail;

    @BindView(R.id.btn_care_stop)
    Button btnCareStop;

    private BluetoothLeService bluetoothLeService;

    private View view;

    /**
     * Created in onActivityCreated, so it is still null if the view is destroyed before that runs.
     */
    private CountDownTimer countDownTimer;

    private String careTypeCode;

    /**
     * Set on every tick and cleared once stop or finish has sent the _OFF command; onDestroyView
     * sends that command only while this is still true.
     */
    private boolean isCaring;

    private int sec;

    private int min;

    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.cr02_fragment, container, false);
            ButterKnife.bind(this, view);
        }
        context = getActivity();
        bluetoothLeService = BluetoothUtils.getInstance().getBluetoothLeService();
        // Keeps the screen on while the session counts down, until the view goes.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered on every onCreateView and unregistered in onDestroyView. These calls must
        // stay paired, because EventBus throws when the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("CARE_TYPE_CODE")) {
            careTypeCode = bundle.getString("CARE_TYPE_CODE");
            // Only "01", "02" and "03" are handled. Any other or missing code leaves the texts
            // unset and sends no command, yet the animation and timer still run.
            if ("01".equals(careTypeCode)) {
                Picasso.with(getActivity()).load(R.drawable.img_bluemode_care).error(R.drawable.img_load_error).into(progressLedCare);
                txtCareType.setText(R.string.msg_blue_mode);
                txtCareDetail.setText(R.string.msg_blue_mode_detail);
                bluetoothLeService.sendDataToDevice(LedCareEvent.LED_CARE_UV);
            } else if ("02".equals(careTypeCode)) {
                Picasso.with(getActivity()).load(R.drawable.img_redmode_care).error(R.drawable.img_load_error).into(progressLedCare);
                txtCareType.setText(R.string.msg_red_mode);
                txtCareDetail.setText(R.string.msg_red_mode_detail);
                bluetoothLeService.sendDataToDevice(LedCareEvent.LED_CARE_RAY_RED);
            } else if ("03".equals(careTypeCode)) {
                Picasso.with(getActivity()).load(R.drawable.img_yellowmode_care).error(R.drawable.img_load_error).into(progressLedCare);
                txtCareType.setText(R.string.msg_yellow_mode);
                txtCareDetail.setText(R.string.msg_yellow_mode_detail);
                bluetoothLeService.sendDataToDevice(LedCareEvent.LED_CARE_IR);
            }
        }

        // Must match the countdown length in onActivityCreated; change both together.
        progressLedCare.startAnimation(180000);
        // The view must be focusable and focused for the key listener below to receive the back
        // key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back ends the session when the key is released. It writes the history but sends
                // no _OFF command and leaves isCaring set, so the command comes from onDestroyView
                // once this view is torn down. Returning true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    insertLedCareHistory();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        countDownTimer(180000);
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        // If the timer was never created, the NullPointerException is logged to Crashlytics and
        // teardown goes on to the _OFF command below.
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            Crashlytics.logException(e);
            countDownTimer = null;
        }
        // isCaring is false after stop or finish, which already sent the _OFF command. The command
        // is therefore sent here only for sessions ended by back, by removal or by another screen
        // change.
        if (isCaring) {
            if (bluetoothLeService != null) {
                if ("01".equals(careTypeCode)) {
                    bluetoothLeService.sendDataToDevice(LedCareEvent.LED_UV_OFF);
                } else if ("02".equals(careTypeCode)) {
                    bluetoothLeService.sendDataToDevice(LedCareEvent.LED_RAY_OFF);
                } else if ("03".equals(careTypeCode)) {
                    bluetoothLeService.sendDataToDevice(LedCareEvent.LED_IR_OFF);
                }
            }
        }
    }

    @OnClick(R.id.btn_care_stop)
    public void onCareStop() {
        Snackbar.make(view, getString(R.string.msg_care_stop), Snackbar.LENGTH_SHORT).show();
        // Cancelling first keeps onFinish from firing later and sending a second _OFF command and
        // a second history post.
        countDownTimer.cancel();
        if ("01".equals(careTypeCode)) {
            bluetoothLeService.sendDataToDevice(LedCareEvent.LED_UV_OFF);
        } else if ("02".equals(careTypeCode)) {
            bluetoothLeService.sendDataToDevice(LedCareEvent.LED_RAY_OFF);
        } else if ("03".equals(careTypeCode)) {
            bluetoothLeService.sendDataToDevice(LedCareEvent.LED_IR_OFF);
        }
        // Cleared before the history call so that onDestroyView does not repeat the _OFF command.
        isCaring = false;
        insertLedCareHistory();
    }

    private void countDownTimer(final int duration) {
        countDownTimer = new CountDownTimer(duration, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                isCaring = true;
                // With 125000 ms left, min = 125000 / 60000 = 2 and sec = 125 % 60 = 5, shown as
                // "02 : 05".
                min = (int) (millisUntilFinished / 60000L) % 60;
                sec = (int) (millisUntilFinished / 1000L) % 60;
                txtCountDown.setText(String.format(Locale.KOREA, "%02d" + " : " + "%02d", min, sec));
            }

            @Override
            public void onFinish() {
                Snackbar.make(view, getString(R.string.msg_care_finish), Snackbar.LENGTH_SHORT).show();
                // Shows the full duration again rather than zero: 180000 / 60000 = 3 gives "03 :
                // 00".
                min = (duration / 60000) % 60;
                txtCountDown.setText(String.format(Locale.KOREA, "%02d" + " : " + "%02d", min, 0));
                if ("01".equals(careTypeCode)) {
                    bluetoothLeService.sendDataToDevice(LedCareEvent.LED_UV_OFF);
                } else if ("02".equals(careTypeCode)) {
                    bluetoothLeService.sendDataToDevice(LedCareEvent.LED_RAY_OFF);
                } else if ("03".equals(careTypeCode)) {
                    bluetoothLeService.sendDataToDevice(LedCareEvent.LED_IR_OFF);
                }
                isCaring = false;
                insertLedCareHistory();
            }
        };
    }

    private void insertLedCareHistory() {
        // Today's date is stored as yyyy-MM-dd under "last_led_date" before posting, so it is kept
        // even if the request fails.
        CommonUtils.setSharedPreferences(context, "last_led_date", new DateTime().toString(DateTimeFormat.forPattern("yyyy-MM-dd")));
        RequestParams requestParams = new RequestParams();
        requestParams.put("led_type_code", careTypeCode);
        // The post is asynchronous and only failures are handled, by logging them to Crashlytics.
        // The screen change below happens at once, without waiting for a reply.
        AsyncHttpClientUtils.post(context, "/api/care/insertLedCareHistory.do", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
            }
        }, false);
        CommonUtils.replace(getActivity(), 201);
    }

    @Subscribe
    public void onConnectionEvent(ConnectionEvent connectionEvent) {
        String eventMessage = connectionEvent.getMessage();
        // Events can arrive after the fragment is detached; isAdded guards the getString and
        // getActivity calls below.
        if (isAdded()) {
            if ("LOW_BATTERY".equals(eventMessage)) {
                if (isAdded() && view != null) {
                    Snackbar.make(view, getString(R.string.msg_low_battery), Snackbar.LENGTH_LONG).show();
                }
            } else if ("DEVICE_DISCONNECTED".equals(eventMessage)) {
                // The snackbar is attached to the activity's content view because this fragment's
                // own view is about to be removed.
                Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.msg_device_disconnected), Snackbar.LENGTH_SHORT).show();
                Bundle bundle = getArguments();
                // The fragment's own arguments are reused, so "CARE_TYPE_CODE" travels along with
                // 202 under "TO_FRAGMENT".
                bundle.putInt("TO_FRAGMENT", 202);
                removeCurrentView();
                CommonUtils.replace(getActivity(), 181, bundle);
            }
        }
    }

    private void removeCurrentView() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state; the removal is then lost if that saved state is restored.
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
