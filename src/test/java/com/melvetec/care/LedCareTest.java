package com.melvetec.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import com.melvetec.care.cr.Cr01Fragment;
import com.melvetec.care.cr.Cr02Fragment;
import com.melvetec.care.event.LedCareEvent;
import com.melvetec.care.lib.view.CircleProfileProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Map;

/** LED care turns the chosen band's LED on for 3 minutes and off when stopped or finished. */
public class LedCareTest extends AppHost {

    @Test
    public void stoppedCareTurnsItsLedOffAndHomeShowsToday() {
        MainActivity main = careScreen();
        assertFalse("no band chosen", screen(main).getView().findViewById(R.id.btn_care_start).isEnabled());
        tap(screen(main), R.id.relative_skin_wrinkle);
        tap(screen(main), R.id.btn_care_start);
        Fragment care = screen(main);
        assertTrue(care instanceof Cr02Fragment);
        assertEquals("Red mode", text(care, R.id.txt_care_type));
        idleFor(100);
        assertTrue(device.isLedOn(LedCareEvent.LED_CARE_RAY_RED));
        idleFor(2000);
        assertEquals("02 : 57", text(care, R.id.txt_countdown));
        assertTrue("the ring moves", ((CircleProfileProgressBar) care.getView().findViewById(R.id.progress_led_care)).getProgress() > 0);

        tap(care, R.id.btn_care_stop);
        idleFor(100);
        assertFalse(device.isLedOn(LedCareEvent.LED_CARE_RAY_RED));
        assertTrue(screen(main) instanceof Cr01Fragment);
        waitFor("the care history", () -> lastCare() != null && "02".equals(lastCare().get("led_type_code")));

        main.onBackPressed();
        idleFor(50);
        MainFragment home = (MainFragment) screen(main);
        waitFor("the record days", () -> !text(home, R.id.txt_led_care_record_diff).isEmpty());
        assertEquals("Today", text(home, R.id.txt_led_care_record_diff));
    }

    @Test
    public void finishedCareTurnsItsLedOff() {
        MainActivity main = careScreen();
        tap(screen(main), R.id.relative_skin_pain);
        tap(screen(main), R.id.btn_care_start);
        idleFor(100);
        assertTrue(device.isLedOn(LedCareEvent.LED_CARE_IR));
        idleFor(180000);
        assertFalse(device.isLedOn(LedCareEvent.LED_CARE_IR));
        assertTrue(screen(main) instanceof Cr01Fragment);
        waitFor("the care history", () -> lastCare() != null && "03".equals(lastCare().get("led_type_code")));
    }

    /** Home, the LED care button: the device is found and 201 opens. */
    private MainActivity careScreen() {
        MainActivity main = home();
        click(main, R.id.btn_led_care);
        waitFor("the LED care screen", () -> screen(main) instanceof Cr01Fragment);
        // Frames from now on come with the clock, as on a phone; else the next idle() would run
        // the 3-minute care ring's animation, and the clock with it, to its end.
        ShadowChoreographer.setPaused(true);
        idleFor(100);
        return main;
    }

    /** A tap, and a frame's time: the view tree waits for the next frame before other messages run. */
    private void tap(Fragment fragment, int id) {
        click(fragment, id);
        idleFor(20);
    }

    private Map<String, Object> lastCare() {
        return server.ledCares.isEmpty() ? null : server.ledCares.get(server.ledCares.size() - 1);
    }
}
