/*
 * Runs the device search step: while a dotted progress bar shows, it makes sure no device is
 * already connected, checks the fine-location permission and starts a BLE scan through the
 * BluetoothLeService held by the BluetoothUtils singleton. Scan results come back as an EventBus
 * ConnectionEvent with the message STOP_BLUETOOTH_SCAN, which clears isScanning and either
 * connects to the reported address or offers to scan again. A successful connection moves on to
 * the fragment given by the TO_FRAGMENT argument, or to 141 when none is given. The fragment
 * registers on EventBus in onCreateView and unregisters in onDestroyView, so the two calls must
 * stay paired.
 */
package com.melvetec.care.etc;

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

public class Etc01Fragment extends Fragment {

    private static final String TAG = Etc01Fragment.class.getSimpleName();

    /**
     * Set from getActivity() on every onCreateView; used for the permission check and the dialogs.
     */
    private Context context;
    private View view;
    @BindView(R.id.dots_device_search)
    DilatingDotsProgressBar dotsProgressBar;

    /**
     * True from scanLeDevice until the STOP_BLUETOOTH_SCAN event arrives; it gates the menu search
     * and the stop call in onPause.
     */
    private boolean isScanning = false;

    private BluetoothLeService bluetoothLeService;
    /**
     * Target passed to CommonUtils.replace after a connection; 0 means the default 141 is used.
     */
    private int toFragment = 0;

    /**
     * Retry button of the no-device dialog: starts a new scan.
     */
    private DialogInterface.OnClickListener onPositiveButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            scanLeDevice();
        }
    };

    /**
     * Leaves the search by removing this fragment, with commitAllowingStateLoss so it still runs
     * after the activity state is saved, and then shows 141.
     */
    private DialogInterface.OnClickListener onNegativeButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            getActivity().getFragmentManager().beginTransaction().remove(Etc01Fragment.this).commitAllowingStateLoss();
            CommonUtils.replace(getActivity(), 141);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across recreation, so the layout is inflated, the menu enabled and the
        // fields bound only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.etc01_fragment, container, false);
            setHasOptionsMenu(true);
            ButterKnife.bind(this, view);
        }

        // Registered each time the view is created and unregistered in onDestroyView; EventBus
        // rejects a second register of the same object without that unregister.
        EventBus.getDefault().register(this);
        context = getActivity();

        Bundle arguments = getArguments();
        // Reset first so a value from an earlier view creation is not kept when the arguments no
        // longer hold TO_FRAGMENT.
        toFragment = 0;
        if (arguments != null && arguments.containsKey("TO_FRAGMENT")) {
            toFragment = arguments.getInt("TO_FRAGMENT");
        }

        dotsProgressBar.showNow();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetched once and reused; scanLeDevice fetches it too if it is still null.
        if (bluetoothLeService == null) {
            bluetoothLeService = BluetoothUtils.getInstance().getBluetoothLeService();
        }

        // An open connection is dropped before a new scan: confirm disconnects and continues to
        // the permission check, cancel leaves the screen the same way as the no-device dialog.
        if (BluetoothUtils.getInstance().isDeviceConnected()) {
            // getString needs the fragment to be attached to its activity.
            if (isAdded()) {
                new AlertDialog.Builder(context)
                        .setMessage(getString(R.string.msg_already_connected_device_existed))
                        .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BluetoothUtils.getInstance().getBluetoothLeService().disconnect();
                                checkPermission();
                            }
                        })
                        .setNegativeButton(getString(R.string.btn_cancel), onNegativeButtonListener)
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

        // Only stops a scan this fragment started; isScanning is not cleared here, only by the
        // STOP_BLUETOOTH_SCAN event.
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

        switch (item.getItemId()) {
            case R.id.search:
                // Skips a second scan while one is running.
                if (!isScanning) {
                    scanLeDevice();
                }

                break;
        }

        // The item is not reported as consumed here; super's result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected void checkPermission() {
        // 위치 권한 체크
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(view, getString(R.string.msg_permission_access_fine_location), Snackbar.LENGTH_LONG).show();
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            scanLeDevice();
        }
    }

    /*
     * 기기 리스트 스캔
     * */
    public void scanLeDevice() {
        // The flag is set before the service call starts the scan.
        isScanning = true;
        if (bluetoothLeService != null) {
            bluetoothLeService.scanLeDevice();
        } else {
            // Covers a call before onResume has fetched the service.
            bluetoothLeService = BluetoothUtils.getInstance().getBluetoothLeService();
            bluetoothLeService.scanLeDevice();
        }
    }

    @Subscribe
    public void connectDevice(ConnectionEvent event) {
        // Only the end-of-scan message is handled; other ConnectionEvent messages are ignored.
        if ("STOP_BLUETOOTH_SCAN".equals(event.getMessage())) {
            isScanning = false;

            // Polls every 100 ms until the service reference is set; a failed sleep is logged and
            // the wait goes on.
            while (bluetoothLeService == null) {
                try {
                    Thread.sleep(100);
                } catch(Exception e) {
                    Crashlytics.logException(e);
                }
            }

            String address = event.getAddress();
            // A null address means the scan found no device; the dialog offers another scan or
            // leaving.
            if (address == null) {
                CommonUtils.showDialog(this, getString(R.string.msg_no_device_found_scan_again), onPositiveButtonListener, onNegativeButtonListener);
            } else {
                // The boolean from connect decides: true shows a snackbar and moves on, false
                // shows a failure dialog and stays here.
                if (bluetoothLeService.connect(address)) {
                    Snackbar.make(view, getString(R.string.msg_device_connected), Snackbar.LENGTH_SHORT).show();
                    replace();
                } else {
                    CommonUtils.showDialog(this, getString(R.string.msg_fail_to_connect));
                }
            }
        }
    }

    private void replace() {
        // Example: no TO_FRAGMENT gives 141 with null arguments; a TO_FRAGMENT of n gives n with
        // this fragment's own arguments passed on.
        if (toFragment == 0) {
            CommonUtils.replace(getActivity(), 141, null);
        } else {
            CommonUtils.replace(getActivity(), toFragment, getArguments());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 1:

                // An empty grantResults, as when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanLeDevice();
                } else {
                    CommonUtils.showDialog(this, getString(R.string.msg_cannot_granted_permission) + "\n" + getString(R.string.msg_permission_access_fine_location));
                }

                break;
        }

    }
}
