/*
 * Searches for a Bluetooth LE device and connects to it. On resume, if a device is already
 * connected, the user must first agree to drop it. Then, or directly when nothing is connected,
 * location permission is checked and a scan starts through BluetoothLeService. The scan's end
 * arrives as a ConnectionEvent over EventBus: with no address it offers a rescan, and with an
 * address it connects and moves on with code 131. isScanning is set when a scan starts and cleared
 * by that event. It blocks a second scan from the menu and decides whether onPause stops the scan.
 */
package com.melvetec.care.st;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.R;
import com.melvetec.care.common.BluetoothLeService;
import com.melvetec.care.event.ConnectionEvent;
import com.melvetec.care.utils.BluetoothUtils;
import com.melvetec.care.utils.CommonUtils;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 장치 검색
 */
public class St03Fragment extends Fragment {

    private final String TAG = St03Fragment.class.getSimpleName();

    private View view;
    @BindView(R.id.dots_device_search) DilatingDotsProgressBar dotsProgressBar;

    /**
     * Taken from the BluetoothUtils singleton; it stays null until onResume or scanLeDevice
     * fetches it.
     */
    private BluetoothLeService bluetoothLeService;

    private Context context;
    /**
     * Only scanLeDevice sets this flag, and only a STOP_BLUETOOTH_SCAN event clears it.
     */
    private boolean isScanning = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.etc01_fragment, container, false);
            // Inside the null check, so the menu flag and the bindings are set only on the first
            // inflation.
            setHasOptionsMenu(true);
            ButterKnife.bind(this, view);
        }

        // Registration happens on every onCreateView and is paired with the unregister in
        // onDestroyView, so events are received only while the view exists.
        EventBus.getDefault().register(this);

        context = getActivity();
        // The dots animate for as long as the screen is shown, not only while a scan runs.
        dotsProgressBar.showNow();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bluetoothLeService == null) {
            bluetoothLeService = BluetoothUtils.getInstance().getBluetoothLeService();
        }

        if (BluetoothUtils.getInstance().isDeviceConnected()) {
            // The dialog is built only while the fragment is attached. Cancel keeps the existing
            // connection and starts no scan.
            if (isAdded()) {
                new AlertDialog.Builder(context)
                        .setMessage(getString(R.string.msg_already_connected_device_existed)) //이전에 연결됐던 장치가 있다면 삭제하시겠습니까?
                        .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Disconnects the existing device first, so the scan that follows
                                // looks for a new one.
                                BluetoothUtils.getInstance().getBluetoothLeService().disconnect();
                                checkPermission();
                            }
                        })
                        .setNegativeButton(getString(R.string.btn_cancel), null)
                        .setCancelable(false)
                        .show();
            }
        } else {
            checkPermission();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isScanning) {
            bluetoothLeService.stopLeDeviceScan();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_st03, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu search starts a scan only when none is already running.
        if (item.getItemId() == R.id.search) {
            if (!isScanning) {
                scanLeDevice();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected void checkPermission() {
        // Without fine location permission, a snackbar explains why and the system prompt is
        // raised with request code 1, which onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(view, getString(R.string.msg_permission_access_fine_location), Snackbar.LENGTH_LONG).show();
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            scanLeDevice();
        }
    }

    public void scanLeDevice() {
        // Set before the service call, so a menu press that comes right after cannot start a
        // second scan.
        isScanning = true;
        if (bluetoothLeService != null) {
            bluetoothLeService.scanLeDevice();
        } else {
            // Fetches the service here when onResume has not already done so.
            bluetoothLeService = BluetoothUtils.getInstance().getBluetoothLeService();
            bluetoothLeService.scanLeDevice();
        }
    }

    @Subscribe
    public void connectDevice(ConnectionEvent event) {
        // Every ConnectionEvent reaches this subscriber, but only the STOP_BLUETOOTH_SCAN message
        // is acted on.
        if (event.getMessage().equals("STOP_BLUETOOTH_SCAN")) {
            isScanning = false;
            // Polls in 100 ms steps until the service reference is set, because connect below
            // needs it.
            while (bluetoothLeService == null) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }

            String address = event.getAddress();
            // A null address means the scan ended without finding a device, and the dialog's
            // listener starts another scan.
            if (address == null) {
                CommonUtils.showDialog(this, getString(R.string.msg_no_device_found_scan_again), onClickListener, null);
            } else {
                // connect's boolean picks the outcome: true shows a snackbar and moves on with
                // code 131, and false shows a failure dialog with no rescan offered.
                if (bluetoothLeService.connect(address)) {
                    Snackbar.make(view, getString(R.string.msg_device_connected), Snackbar.LENGTH_SHORT).show(); //장치와 연결 완료되었습니다.
                    CommonUtils.settingReplace(getActivity(), 131);
                } else {
                    CommonUtils.showDialog(this, getString(R.string.msg_fail_to_connect)); //장치와 연결에 실패하였습니다.
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array, as when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanLeDevice();
            } else {
                CommonUtils.showDialog(this, getString(R.string.msg_cannot_granted_permission) + "\n" + getString(R.string.msg_permission_access_fine_location));
            }
        }
    }

    /**
     * Shared by the "no device found" dialog so that confirming it starts a new scan.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            scanLeDevice();
        }
    };
}
