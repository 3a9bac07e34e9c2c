/*
 * A bound Android service that owns at most one Bluetooth LE link. scanLeDevice looks for a device
 * whose name starts with DEVICE_NAME and reports its address; a caller can then pass that address
 * to connect. The GATT callback then discovers services, requests notifications and stores the
 * write characteristic. Incoming frames are decoded by their third byte and posted to EventBus
 * through a main-looper Handler, along with scan and link events, so subscribers run on the main
 * thread. sendDataToDevice is a no-op until discovery sets writeCharacteristic, and disconnect or
 * a remote disconnection clears the link fields again.
 */
package com.melvetec.care.common;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melvetec.care.event.ConnectionEvent;
import com.melvetec.care.event.MeasureEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Scans for the skin device, keeps one GATT link to it and posts what it notifies on EventBus, on
 * the main thread. Commands go to the write characteristic; frames come on the notify one:
 * <pre>
 * 00 59 01 ss      measuring step ss (1..13)  -> MeasureEvent ON_MOISTURE_MEASURING, ss
 * 00 59 02 mm bb   zone ended: moisture mm, battery bb %  -> MeasureEvent "0x0059010200" {MOISTURE, BATTERY_LEVEL}
 * 00 59 03         probe left the skin        -> MeasureEvent DEVICE_DETACHED
 * 00 59 04 bb      battery low (bb %)         -> ConnectionEvent LOW_BATTERY
 * </pre>
 */
public class BluetoothLeService extends Service {

    private static final String DEVICE_NAME = "SKINCARE";
    /**
     * Scan time limit in milliseconds, as taken by Handler.postDelayed; 10000 ms is ten seconds.
     */
    private static final long SCAN_PERIOD = 10000;
    private static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /**
     * The client characteristic configuration descriptor. Writing ENABLE_NOTIFICATION_VALUE to it
     * asks the device to send notifications on the notify characteristic.
     */
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder binder = new LocalBinder();
    /**
     * Tied to the main looper, so the scan timeout and every EventBus post run on the main thread,
     * whichever Bluetooth thread raised them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Set in onBind and cleared in onUnbind. It tracks client binding only, not the device link.
     */
    private boolean isBind;

    /**
     * Returned from onBind, so a client in the same process can call this service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * Stops the scan before announcing the timeout, so the scan does not keep running after
     * subscribers learn it ended.
     */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopLeDeviceScan();
            post(new ConnectionEvent(ConnectionEvent.STOP_BLUETOOTH_SCAN, null));
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String name = device.getName();
            // Takes the first device whose advertised name starts with DEVICE_NAME, such as
            // "SKINCARE" followed by any suffix. Devices without a name are skipped.
            if (name != null && name.startsWith(DEVICE_NAME)) {
                // Stopping also removes scanTimeout, so a found device yields a single
                // STOP_BLUETOOTH_SCAN carrying its address and no later null one.
                stopLeDeviceScan();
                post(new ConnectionEvent(ConnectionEvent.STOP_BLUETOOTH_SCAN, device.getAddress()));
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Ignores callbacks from a GATT object that connect or disconnect has already replaced
            // or dropped.
            if (gatt != bluetoothGatt) return;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery starts only once the link is up; its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing writeCharacteristic makes isDeviceConnected false and makes
                // sendDataToDevice drop commands from here on.
                bluetoothGatt = null;
                writeCharacteristic = null;
                gatt.close();
                post(new ConnectionEvent(ConnectionEvent.DEVICE_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // A device that lacks SERVICE_UUID stays linked but never gets writeCharacteristic, so
            // it never counts as connected.
            if (service == null) return;
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            // Enabling notification locally only lets Android deliver them; the descriptor write
            // below asks the device to send them.
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CCC_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            // Set last, so isDeviceConnected turns true only after notifications have been
            // requested.
            writeCharacteristic = service.getCharacteristic(WRITE_UUID);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] frame = characteristic.getValue();
            // The third byte selects the frame type, and other type values are ignored. Bytes 3
            // and 4 are read as unsigned through & 0xFF, so byte 0xC8 becomes 200 rather than -56.
            switch (frame[2]) {
                case 1:
                    post(new MeasureEvent(MeasureEvent.ON_MOISTURE_MEASURING, frame[3] & 0xFF));
                    break;
                case 2:
                    Map<String, Object> map = new HashMap<>();
                    // Both values are stored as boxed Integers, so subscribers must read them as
                    // Integer.
                    map.put("MOISTURE", frame[3] & 0xFF);
                    map.put("BATTERY_LEVEL", frame[4] & 0xFF);
                    post(new MeasureEvent(MeasureEvent.STOP_MOISTURE_MEASURE, map));
                    break;
                case 3:
                    post(new MeasureEvent(MeasureEvent.DEVICE_DETACHED));
                    break;
                case 4:
                    post(new ConnectionEvent(ConnectionEvent.LOW_BATTERY));
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once and shared by scanning, connecting and address lookup.
        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
    }

    @Override
    public IBinder onBind(Intent intent) {
        isBind = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isBind = false;
        return super.onUnbind(intent);
    }

    public boolean isServiceBind() {
        return isBind;
    }

    /**
     * Stops with STOP_BLUETOOTH_SCAN: the device's address when found, null after SCAN_PERIOD.
     */
    public void scanLeDevice() {
        // Stopping first cancels any pending timeout and earlier scan. Repeated calls therefore
        // restart the ten-second window instead of stacking timeouts.
        stopLeDeviceScan();
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        // getBluetoothLeScanner returns null while Bluetooth is off. In that case no scan starts,
        // but the timeout still posts a null address after SCAN_PERIOD.
        if (scanner != null) scanner.startScan(scanCallback);
        handler.postDelayed(scanTimeout, SCAN_PERIOD);
    }

    public void stopLeDeviceScan() {
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(scanCallback);
    }

    public boolean connect(String address) {
        // Any earlier link is closed first, so only one GATT object is ever held. With autoConnect
        // false, connectGatt makes a direct attempt, and the link state later arrives in
        // gattCallback.
        disconnect();
        bluetoothGatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        // True only means the connection attempt was started; whether the link comes up is
        // reported later through the callback.
        return bluetoothGatt != null;
    }

    public void disconnect() {
        // Fields are cleared before disconnecting, so the callback's identity check ignores this
        // GATT's own disconnection. As a result, no DEVICE_DISCONNECTED is posted for a disconnect
        // the app asked for.
        BluetoothGatt gatt = bluetoothGatt;
        bluetoothGatt = null;
        writeCharacteristic = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * True once the link is up and the device's characteristics are found.
     */
    public boolean isDeviceConnected() {
        return writeCharacteristic != null;
    }

    /**
     * Reads the name from the connected GATT's device. BluetoothDevice.getName can return null
     * when no name is known.
     */
    public String getConnectedDeviceName() {
        return isDeviceConnected() ? bluetoothGatt.getDevice().getName() : null;
    }

    /**
     * Writes a "0x…" command as bytes; dropped while no device is connected.
     */
    public void sendDataToDevice(String data) {
        if (writeCharacteristic == null) return;
        // Skips the first two characters, then reads pairs of hex digits. For example, "0x0A1B"
        // gives (6 - 2) / 2 = 2 bytes, 0x0A and 0x1B; an odd trailing digit is never read.
        byte[] bytes = new byte[(data.length() - 2) / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(data.substring(2 + i * 2, 4 + i * 2), 16);
        }
        writeCharacteristic.setValue(bytes);
        bluetoothGatt.writeCharacteristic(writeCharacteristic);
    }

    private void post(final Object event) {
        // Posting through the main Handler moves EventBus delivery off the Bluetooth callback
        // thread and keeps events in the order they were raised.
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
