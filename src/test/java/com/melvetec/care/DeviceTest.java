/*
 * Checks the connect screen on the way to the LED care and measurement screens, using the device
 * that AppHost installs. setSilent(true) keeps the device from being found, which holds the scan
 * at a chosen point. The test then lets the device answer and waits for the target screen. The
 * cases are a device found, an empty scan with a retry, a link made elsewhere, and location
 * permission asked for first.
 */
package com.melvetec.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melvetec.care.cr.Cr01Fragment;
import com.melvetec.care.etc.Etc01Fragment;
import com.melvetec.care.om.Om01Fragment;
import com.melvetec.care.stubs.SkinDevice;
import com.melvetec.care.utils.BluetoothUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The connect screen finds the device, links it and goes on to the screen asked for. */
public class DeviceTest extends AppHost {

    @Test
    public void scanFindsTheDeviceAndGoesOn() {
        // Silent until the connect screen shows, so the test sees that screen before the device
        // answers.
        device.setSilent(true);
        MainActivity main = home();
        click(main, R.id.btn_led_care);
        assertTrue(screen(main) instanceof Etc01Fragment);
        device.setSilent(false);
        waitFor("the LED care screen", () -> screen(main) instanceof Cr01Fragment);
        // A short extra idle lets the link finish after the screens switch.
        idleFor(100);
        assertTrue(device.isLinked());
        assertTrue(BluetoothUtils.getInstance().isDeviceConnected());
    }

    @Test
    public void noDeviceFoundOffersAnotherScan() {
        device.setSilent(true);
        MainActivity main = home();
        click(main, R.id.btn_oil_mois);
        // Ten seconds of app clock lets the scan run out with nothing found.
        idleFor(10000);
        assertEquals("No device found. Search again?", dialogMessage());
        device.setSilent(false);
        confirm();
        waitFor("the measurement screen", () -> screen(main) instanceof Om01Fragment);
        assertTrue(device.isLinked());
    }

    @Test
    public void alreadyConnectedAsksFirst() {
        device.setSilent(true);
        MainActivity main = home();
        click(main, R.id.btn_oil_mois);
        // Another screen links the device while the user is away.
        leaveAndReturn(main, () -> {
            // Linking while the activity is stopped sends the connect screen down its
            // already-connected path when it resumes.
            BluetoothUtils.getInstance().getBluetoothLeService().connect(SkinDevice.ADDRESS);
            idleFor(100);
        });
        assertEquals("A device is already connected. Disconnect it and search again?", dialogMessage());
        device.setSilent(false);
        confirm();
        waitFor("the measurement screen", () -> screen(main) instanceof Om01Fragment);
        assertTrue(device.isLinked());
    }

    @Test
    public void locationIsAskedBeforeTheScan() {
        // Without location permission the app asks before scanning, and the request shows up as an
        // activity started for a result.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = home();
        click(main, R.id.btn_led_care);
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result carries the grant in the platform's permission request extras, as the
        // system's dialog returns it.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        waitFor("the LED care screen", () -> screen(main) instanceof Cr01Fragment);
    }

    private void confirm() {
        // button1 is the dialog's positive button.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }
}
