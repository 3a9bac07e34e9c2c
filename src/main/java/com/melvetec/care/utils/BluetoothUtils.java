/*
 * Keeps one process-wide object that binds to BluetoothLeService and passes connection queries and
 * disconnects through to it. init must be called first. The service reference is filled in later
 * by onServiceConnected, so until then getBluetoothLeService and getConnectedDeviceName return
 * null and isDeviceConnected returns false. close unbinds, disconnects and stops the service.
 */
package com.melvetec.care.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.common.BluetoothLeService;

public class BluetoothUtils {

    private String  TAG = BluetoothUtils.class.getSimpleName();

    public static BluetoothUtils getInstance() {
        // The holder class is initialised on first access, so the instance is created lazily, and
        // the JVM ensures there is only one across threads.
        return Singleton.instance;
    }

    private BluetoothLeService bluetoothLeService;
    private Context context;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bluetoothLeService = ((BluetoothLeService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public void init(Context context) {
        this.context = context;
        // BIND_AUTO_CREATE starts the service if it is not running. The stored context is used
        // later by close to unbind.
        context.bindService(new Intent(context, BluetoothLeService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public BluetoothLeService getBluetoothLeService() {
        return this.bluetoothLeService;
    }

    public void disconnect() {
        if (bluetoothLeService != null) bluetoothLeService.disconnect();
    }

    public boolean isDeviceConnected() {
        return bluetoothLeService != null && bluetoothLeService.isDeviceConnected();
    }

    private static class Singleton {
        private static final BluetoothUtils instance = new BluetoothUtils();
    }

    public void close() {
        if(bluetoothLeService != null && context != null) {
            try {
                if(bluetoothLeService.isServiceBind()) {
                    context.unbindService(serviceConnection);
                }
                bluetoothLeService.disconnect();
                bluetoothLeService.stopSelf();
                bluetoothLeService = null;

            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    public String getConnectedDeviceName() {
        return bluetoothLeService == null ? null : bluetoothLeService.getConnectedDeviceName();
    }
}
