// Stand-in for the skin device: advertises, takes one GATT link and answers the app's commands through Robolectric's Bluetooth shadows.
package com.melvetec.care.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.melvetec.care.common.BluetoothLeService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.robolectric.Robolectric;

/**
 * Frames as BluetoothLeService's comment lays them out. Everything runs on the main looper:
 * advertising every 100 ms while unlinked, a measuring step every 100 ms.
 */
public class SkinDevice {

    public static final String NAME = "SKINCARE-0001";
    public static final String ADDRESS = "00:59:01:02:03:04";
    private static final long TICK_MS = 100;
    private static final int BATTERY = 80;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final BluetoothLeScanner scanner;
    private final BluetoothGattService service = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("fff1"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final Set<String> leds = new HashSet<>();
    private final Runnable advertise = this::advertise;
    private final Runnable tick = this::tick;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean notifying;
    private boolean silent;
    private boolean measuring;
    private int step;
    private int[] moisture = {40};
    private int zone;

    /** Enables Bluetooth, grants location, makes BluetoothLeService bindable and starts advertising. */
    public static SkinDevice install(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        Intent intent = new Intent(app, BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class, intent).create().get().onBind(intent));
        return new SkinDevice(adapter);
    }

    private SkinDevice(BluetoothAdapter adapter) {
        scanner = adapter.getBluetoothLeScanner();
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        notify.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff2"), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        handler.post(advertise);
    }

    /** Moisture reported at the end of each zone in turn; the last one repeats. */
    public void setMoisture(int... perZone) {
        moisture = perZone;
        zone = 0;
    }

    /** led: the LED's on command, e.g. LedCareEvent.LED_CARE_UV. */
    public boolean isLedOn(String led) {
        return leds.contains(led);
    }

    public boolean isLinked() {
        return gatt != null;
    }

    /** The probe leaves the skin: measuring pauses until attachProbe(). */
    public void detachProbe() {
        handler.removeCallbacks(tick);
        send(0x00, 0x59, 0x03);
    }

    public void attachProbe() {
        if (measuring) handler.postDelayed(tick, TICK_MS);
    }

    /** A silent device does not advertise, so scans find nothing. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    private void advertise() {
        if (!silent && gatt == null) {
            for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
                // Every registered scan callback gets a result with a null scan record and a fixed
                // RSSI of -50, whereas a real radio's results carry the advertised data and a
                // signal strength that varies.
                callback.onScanResult(0, new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()));
            }
        }
        handler.postDelayed(advertise, TICK_MS);
    }

    private void accept(BluetoothGatt newGatt) {
        app = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).allowCharacteristicNotification(notify);
        shadowOf(newGatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) drop();
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] command = c.getValue().clone();
                handler.post(() -> answer(command));
                app.onCharacteristicWrite(g, c, status);
            }
        });
        handler.post(() -> {
            gatt = newGatt;
            notifying = false;
            shadowOf(newGatt).notifyConnection(ADDRESS);
        });
    }

    private void drop() {
        gatt = null;
        measuring = false;
        handler.removeCallbacks(tick);
        leds.clear();
    }

    private void answer(byte[] command) {
        StringBuilder hex = new StringBuilder("0x");
        for (byte b : command) hex.append(String.format("%02x", b));
        String c = hex.toString();
        if (c.equals("0x0059010201")) {
            measuring = true;
            step = 0;
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK_MS);
        } else if (c.equals("0x0059010200")) {
            measuring = false;
            handler.removeCallbacks(tick);
        } else if (c.length() == 12 && c.startsWith("0x005901")) {
            String on = c.substring(0, 10) + "01";
            if (c.endsWith("01")) leds.add(on);
            else leds.remove(on);
        }
    }

    private void tick() {
        if (step < 13) {
            send(0x00, 0x59, 0x01, ++step);
            handler.postDelayed(tick, TICK_MS);
        } else {
            measuring = false;
            send(0x00, 0x59, 0x02, moisture[Math.min(zone++, moisture.length - 1)], BATTERY);
        }
    }

    private void send(int... bytes) {
        if (gatt == null || !notifying) return;
        byte[] frame = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) frame[i] = (byte) bytes[i];
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify, frame);
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }
}
