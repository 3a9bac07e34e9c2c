/*
 * Checks the home screen's record-day labels against usage history held by the test server. It
 * also walks the home buttons and drawer items, pressing back between them to see which screen
 * returns. daysSinceTheLastRecords adds one measurement and one LED care record for the stored
 * account before launching, so the first load already sees them. drawer() opens the drawer without
 * animation, climbs from the matching title text to the first ancestor with a click listener,
 * clicks it, and then lets settle() step the slide closed.
 */
package com.melvetec.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvetec.care.bb.Bb01Fragment;
import com.melvetec.care.bb.Bb02Fragment;
import com.melvetec.care.cr.Cr01Fragment;
import com.melvetec.care.etc.Etc01Fragment;
import com.melvetec.care.mh.Mh01Fragment;
import com.melvetec.care.st.St01Activity;
import com.melvetec.care.tp.Tp01Fragment;
import com.melvetec.care.um.Um05Fragment;
import com.melvetec.care.utils.CommonUtils;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/** The home screen's record days, its buttons and drawer items, and the back order. */
public class HomeTest extends AppHost {

    @Test
    public void noRecordYet() {
        MainActivity main = home();
        MainFragment home = (MainFragment) screen(main);
        // Both labels start empty; the test waits for one to be filled, then reads both.
        waitFor("record days", () -> !text(home, R.id.txt_led_care_record_diff).isEmpty());
        assertEquals("No record yet", text(home, R.id.txt_oil_moisture_record_diff));
        assertEquals("No record yet", text(home, R.id.txt_led_care_record_diff));
        // The request sends the account number as a string, so the stored Integer is converted
        // before the comparison.
        assertEquals(String.valueOf(CommonUtils.getIntSharedPreferences(app, "user_account_sn")),
                server.lastParams.get("selectLastUsageHistory").get("user_account_sn"));
    }

    @Test
    public void daysSinceTheLastRecords() {
        // signedIn() is used instead of home(), so the app is launched only after the records
        // below are in place.
        signedIn();
        Integer sn = CommonUtils.getIntSharedPreferences(app, "user_account_sn");
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm");
        // Three days before now, in the yyyy.MM.dd HH:mm form the server rows use, must read 3
        // days ago. The LED record dated now must read Today.
        Map<String, Object> measurement = record(sn, "meas_date", LocalDateTime.now().minusDays(3).format(format));
        // The hist_sn is derived from the account number, since no other history row exists in
        // this test.
        measurement.put("hist_sn", 900000 + sn);
        measurement.put("meas_region_code", "B");
        server.measurements.add(measurement);
        server.ledCares.add(record(sn, "care_datetime", LocalDateTime.now().format(format)));
        Activity intro = launch();
        // 2100 ms passes the splash's two-second wait, so next() can pick up the screen it
        // started.
        idleFor(2100);
        MainFragment home = (MainFragment) screen(next(intro));
        waitFor("record days", () -> !text(home, R.id.txt_led_care_record_diff).isEmpty());
        assertEquals("3 days ago", text(home, R.id.txt_oil_moisture_record_diff));
        assertEquals("Today", text(home, R.id.txt_led_care_record_diff));
    }

    @Test
    public void buttonsDrawerItemsAndBackOrder() {
        MainActivity main = home();
        click(main, R.id.btn_history);
        assertTrue(screen(main) instanceof Mh01Fragment);
        back(main);
        assertTrue(screen(main) instanceof MainFragment);

        click(main, R.id.btn_tip);
        assertTrue(screen(main) instanceof Tp01Fragment);
        back(main);
        assertTrue(screen(main) instanceof MainFragment);

        // My page is left with back before the notice button is pressed.
        click(main, R.id.btn_my_page);
        assertTrue(screen(main) instanceof Um05Fragment);
        back(main);
        click(main, R.id.btn_notice);
        assertTrue(screen(main) instanceof Bb01Fragment);
        // Drawer items swap the notice screen for FAQ and then LED care, with no visit home in
        // between.
        drawer(main, R.string.drawer_faq);
        assertTrue(screen(main) instanceof Bb02Fragment);
        drawer(main, R.string.drawer_led_care);
        assertTrue(screen(main) instanceof Cr01Fragment);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation; the first back must only close the drawer and keep
        // Cr01Fragment, and the second back reaches home.
        drawer.openDrawer(GravityCompat.START, false);
        back(main);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(screen(main) instanceof Cr01Fragment);
        back(main);
        assertTrue(screen(main) instanceof MainFragment);

        // With the device stub silent, the oil/moisture button stays on Etc01Fragment instead of
        // the measure screen, and its arguments carry TO_FRAGMENT 111.
        device.setSilent(true);
        click(main, R.id.btn_oil_mois);
        Etc01Fragment connect = (Etc01Fragment) screen(main);
        assertEquals(111, connect.getArguments().getInt("TO_FRAGMENT"));

        drawer(main, R.string.drawer_settings);
        // The settings item starts St01Activity instead of swapping a fragment inside main.
        assertEquals(St01Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer(main, R.string.drawer_main);
        // Back from the main drawer item finishes the activity rather than showing another screen.
        back(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Only the account number and one date key are set; the tests add any other fields themselves.
     */
    private static Map<String, Object> record(Integer sn, String dateKey, String date) {
        Map<String, Object> record = new HashMap<>();
        record.put("user_account_sn", sn);
        record.put(dateKey, date);
        return record;
    }

    private void back(MainActivity main) {
        main.onBackPressed();
        idle();
    }

    /** Opens the drawer and taps the item with the given title. */
    private void drawer(MainActivity main, int title) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        // The title must match a shown TextView's full text; find() returns null otherwise.
        View item = find(main.findViewById(R.id.nav_view), main.getString(title));
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        // The climb above ends on the row view that owns the click listener, since the title text
        // itself may have none.
        click(item);
        settle(main.findViewById(R.id.drawer_layout));
    }

    /** Runs the drawer's slide as its frames would: nothing draws here. */
    private void settle(DrawerLayout drawer) {
        // At most 50 steps of 20 ms, one second of clock in all, stopping as soon as the drawer
        // reports closed.
        for (int frame = 0; frame < 50 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            // computeScroll advances the drawer's drag animation by one step, as a draw pass
            // would.
            drawer.computeScroll();
            idleFor(20);
        }
    }

    private static View find(View view, String text) {
        // Depth-first search with children in index order; the first TextView whose whole text
        // equals the title wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
