/*
 * Runs a face and a body oil/moisture measurement against the stub device and test server,
 * checking what is sent, the result texts and the screens a result leads to. measureScreen()
 * stores a birth year 35 years before the current year before pressing the measure button; the
 * face request then carries age_code 3. The shown() pair searches the visible view tree for an
 * exact text, giving up on any branch that is not shown.
 */
package com.melvetec.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetec.care.etc.Etc04Fragment;
import com.melvetec.care.om.Om01Fragment;
import com.melvetec.care.om.Om03Fragment;
import com.melvetec.care.om.Om04Fragment;
import com.melvetec.care.om.Om05Fragment;
import com.melvetec.care.utils.CommonUtils;

import org.junit.Test;

import java.time.Year;
import java.util.Map;

/** Oil/moisture measurement, the T/U zone information and the care method from a result. */
public class MeasureTest extends AppHost {

    @Test
    public void faceMeasurementAndZoneInformation() {
        MainActivity main = measureScreen();
        Fragment om01 = screen(main);
        // Start stays disabled until a region is chosen.
        assertFalse("no region chosen", om01.getView().findViewById(R.id.btn_measure_start).isEnabled());
        click(om01, R.id.img_select_face);
        click(om01, R.id.btn_measure_start);
        // The values are set after start is pressed; the first goes to the T zone and the second
        // to the U zone, as the request below confirms.
        device.setMoisture(30, 60);

        waitFor("the T zone measuring", () -> text(screen(main), R.id.txt_measure_region).equals("Measuring the T zone…"));
        // Lifting the probe while the T zone is measuring shows the prompt, and putting it back
        // lets the U zone follow.
        device.detachProbe();
        assertTrue(shown(main, "Keep the device on your skin."));
        device.attachProbe();
        waitFor("the U zone", () -> text(screen(main), R.id.txt_measure_region).equals("Measuring the U zone…"));
        waitFor("the face result", () -> screen(main) instanceof Om03Fragment);

        Map<String, String> sent = server.lastParams.get("insertFaceOilMoistureMeasureValue");
        assertEquals("30", sent.get("tzone_measure_value"));
        assertEquals("60", sent.get("uzone_measure_value"));
        assertEquals("F", sent.get("sex_code"));
        // The request carries both zone values, sex_code F and age code 3 for the 35-year-old set
        // up in measureScreen().
        assertEquals("3", sent.get("age_code"));
        Fragment result = screen(main);
        assertEquals("Combination skin", text(result, R.id.txt_skin_type));
        assertEquals("Some areas are oily while others are not.", text(result, R.id.txt_skin_type_desc));
        assertEquals("Average of 30s Female", text(result, R.id.txt_moisture_average_value_desc));

        click(result, R.id.btn_tzone_uzone_information);
        // The T/U zone information screen sits above the result, so back returns to the same
        // Om03Fragment.
        assertTrue(screen(main) instanceof Om05Fragment);
        assertTrue(shown(main, main.getString(R.string.om05_tzone_title)));
        main.onBackPressed();
        assertTrue(screen(main) instanceof Om03Fragment);

        // Back from the result measures the face again and opens a new result.
        device.setMoisture(40, 70);
        main.onBackPressed();
        Fragment again = screen(main);
        // The new measuring screen must show both step tabs as done before the next result opens.
        waitFor("the second calculation", () -> again.getView().findViewById(R.id.linear_calculate).isShown());
        ViewGroup steps = again.getView().findViewById(R.id.stepTabs);
        for (int i = 0; i < 2; i++) assertTrue(steps.getChildAt(i).findViewById(R.id.done).isShown());
        // Checking identity against the first result makes sure a new result fragment is shown,
        // not the old one.
        waitFor("the new face result", () -> screen(main) instanceof Om03Fragment && screen(main) != result);
        // The 40 from the second setMoisture call reached the request.
        assertEquals("40", server.lastParams.get("insertFaceOilMoistureMeasureValue").get("tzone_measure_value"));
    }

    @Test
    public void bodyMeasurementAndCareMethod() throws InterruptedException {
        MainActivity main = measureScreen();
        device.setMoisture(20);
        click(screen(main), R.id.img_select_body);
        click(screen(main), R.id.btn_measure_start);
        // The image view is kept before the result replaces the measuring screen, so it can still
        // be checked once that screen is gone.
        ImageView measuring = screen(main).getView().findViewById(R.id.progress_measure);
        waitFor("the body result", () -> screen(main) instanceof Om04Fragment);
        // The measuring screen's image cycle ends with it.
        Drawable last = measuring.getDrawable();
        // Both wall-clock time and looper time pass; finding the same drawable afterwards shows
        // that the image cycle stopped with its screen.
        Thread.sleep(1600);
        idleFor(300);
        assertSame(last, measuring.getDrawable());
        assertEquals("20", server.lastParams.get("insertBodyOilMoistureMeasureValue").get("body_measure_value"));
        assertEquals("Dry skin", text(screen(main), R.id.txt_skin_type));

        click(screen(main), R.id.btn_care_method);
        Fragment care = screen(main);
        assertTrue(care instanceof Etc04Fragment);
        waitFor("the care text", () -> !text(care, R.id.txt_care_description).isEmpty());
        assertEquals("B", server.lastParams.get("selectOilMoistureCareMethod").get("meas_region_code"));
        // The care request sends region B and the level code the body value 20 produced.
        assertEquals("01", server.lastParams.get("selectOilMoistureCareMethod").get("body_mois_lv_code"));
        assertEquals("Care method for Dry skin", text(care, R.id.txt_care_method_guide));
        assertEquals("Apply a rich body cream right after the shower.", text(care, R.id.txt_care_description));
        ImageView image = care.getView().findViewById(R.id.img_care_method);
        int width = main.getResources().getDisplayMetrics().widthPixels;
        waitFor("the care image", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width);
        // The image is as wide as the display, with its height at 100/160 of that using integer
        // division; a 320-pixel width gives 200.
        assertEquals(width * 100 / 160, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    /** Home, a 35-year-old user, the measure button: the device is found and 111 opens. */
    private MainActivity measureScreen() {
        MainActivity main = home();
        // Stored as a string; the face request turns this into age_code 3.
        CommonUtils.setSharedPreferences(app, "birth_year", String.valueOf(Year.now().getValue() - 35));
        click(main, R.id.btn_oil_mois);
        waitFor("the measure screen", () -> screen(main) instanceof Om01Fragment);
        return main;
    }

    private boolean shown(Activity activity, String text) {
        // Pending work runs first, so the search sees the latest views.
        idle();
        return shown(activity.getWindow().getDecorView(), text);
    }

    private static boolean shown(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (!view.isShown()) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
