/*
 * Drives the history screen from the home button and checks its list and graph pages against
 * measurement rows added to the test server. Each test calls open() so that main holds the home
 * activity. openHistory() then clicks the history button, keeps the shown Mh01Fragment in history
 * and returns the pager's first page. page() looks up pager pages by tag, so it only works after
 * openHistory(). row() gives each stored result a new hist_sn from the static counter and the
 * account number kept in shared preferences.
 */
package com.melvetec.care;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.melvetec.care.mh.Mh01Fragment;
import com.melvetec.care.om.Om03Fragment;
import com.melvetec.care.om.Om04Fragment;
import com.melvetec.care.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Measurement history, its list filters and paging, its rows' results and the graph tab. */
public class HistoryTest extends AppHost {
    /**
     * Static and only ever pre-incremented, so numbering keeps rising across all tests in the
     * class; the first row gets 100001.
     */
    private static int histSn = 100000;
    private MainActivity main;
    /**
     * Set by openHistory() and read by page(), so page() needs openHistory() to have run first.
     */
    private Fragment history;

    @Test
    public void listFiltersByRegionAndDatesAndOpensResult() {
        open();
        row("F", "2026.03.10 09:00", 40, "Dry skin");
        row("B", "2026.03.05 09:00", 50, "Normal skin");
        row("F", "2026.02.01 09:00", 30, "Oily skin");
        Fragment list = openHistory();
        ListView rows = list.getView().findViewById(R.id.list_moisture_history);
        waitFor("all rows", () -> rows.getCount() == 3);
        // The list is newest first: the first row added has the latest date and sits at position
        // 0. The body row, dated between the two face rows, lands at position 1 and shows Body as
        // its region.
        assertEquals("2026.03.10 09:00", text(rowView(rows, 0, R.id.txt_meas_date)));
        assertEquals("Body", text(rowView(rows, 1, R.id.txt_meas_region)));

        click(list, R.id.radio_face);
        // Choosing the face radio leaves only the two F rows.
        waitFor("face rows", () -> rows.getCount() == 2);
        pickDate(list, R.id.txt_start_date, 2026, 3, 1);
        pickDate(list, R.id.txt_end_date, 2026, 3, 31);
        // The count drops to one only once both dates are set, because the older face row falls
        // before the start date.
        waitFor("face rows in March", () -> rows.getCount() == 1);
        // The request carries the start date as year.month.day with no zero padding on month or
        // day.
        assertEquals("2026.3.1", server.lastParams.get("selectMeasureResultList").get("start_date"));
        // row() gives every zone and item the same value, so both lines read 40 for moisture and
        // oil; the T zone and U zone lines are joined by a line break.
        assertEquals("T zone moisture 40%  T zone oil 40 A.U.\nU zone moisture 40%  U zone oil 40 A.U.", text(rowView(rows, 0, R.id.txt_meas_values)));

        // A freshly built row view for position 0, the one face row left, is clicked as a tap on
        // it would be.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Fragment result = screen(main);
        // A face row opens Om03Fragment, while the body row in the paging test opens Om04Fragment.
        assertTrue(result instanceof Om03Fragment);
        waitFor("result", () -> "Dry skin".equals(text(result, R.id.txt_skin_type)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        open();
        // Twenty-five body rows with values 21 to 45 and a skin type naming the day. Newest first
        // puts day 25 at position 0 and day 1 at position 24.
        for (int day = 1; day <= 25; day++) row("B", String.format("2026.01.%02d 08:00", day), day + 20, "Skin " + day);
        Fragment list = openHistory();
        ListView rows = list.getView().findViewById(R.id.list_moisture_history);
        // The first reply holds 20 rows. Scrolling to the last of them, index 19, is what asks for
        // the rest.
        waitFor("first page", () -> rows.getCount() == 20);

        rows.smoothScrollToPosition(19);
        waitFor("second page", () -> rows.getCount() == 25);
        // START is 1 for the second request, a page index rather than a row offset of 20.
        assertEquals("1", server.lastParams.get("selectMeasureResultList").get("START"));
        // Position 24 is the oldest row, day 1, so its result must show Skin 1.
        rows.performItemClick(rows.getAdapter().getView(24, null, rows), 24, 24);
        Fragment result = screen(main);
        assertTrue(result instanceof Om04Fragment);
        waitFor("result", () -> "Skin 1".equals(text(result, R.id.txt_skin_type)));

        // Back on the list, paging starts over from the second page.
        main.onBackPressed();
        // The count going back to 20 shows that the list reloads its first page. The second scroll
        // reaching 25 again shows that the page counter was reset.
        ListView again = page(0).getView().findViewById(R.id.list_moisture_history);
        waitFor("first page again", () -> again.getCount() == 20);
        again.smoothScrollToPosition(19);
        waitFor("second page again", () -> again.getCount() == 25);
    }

    @Test
    public void graphTabDrawsChartsAndShowsNoResultWhenEmpty() {
        open();
        Fragment list = openHistory();
        // With no rows added, the list page shows its no-result text.
        waitFor("no result text", () -> list.getView().findViewById(R.id.txt_no_result).isShown());
        // The graph page is fetched before the tab switch, and the same instance is checked after
        // it.
        Fragment graph = page(1);
        ((TabLayout) history.getView().findViewById(R.id.tab_history)).getTabAt(1).select();
        idle();
        assertEquals(1, ((ViewPager) history.getView().findViewById(R.id.pager_container)).getCurrentItem());
        waitFor("graph no result", () -> graph.getView().findViewById(R.id.txt_no_result).isShown());

        // These rows are added after the graph's first load; clicking the face radio reloads the
        // graph so that it picks them up.
        row("F", "2026.03.10 09:00", 40, "Dry skin");
        row("F", "2026.03.01 09:00", 30, "Dry skin");
        click(graph, R.id.radio_face);
        waitFor("charts", () -> graph.getView().findViewById(R.id.scroll_graph).isShown());
        assertEquals(View.GONE, graph.getView().findViewById(R.id.txt_no_result).getVisibility());
        LineChart moisture = graph.getView().findViewById(R.id.chart_first);
        // One x-axis label per row, ordered oldest first, which is the reverse of the list.
        assertEquals(2, moisture.getXAxis().getLabelCount());
        assertEquals("2026.03.01 09:00", moisture.getXAxis().getFormattedLabel(0));
        assertEquals("2026.03.10 09:00", moisture.getXAxis().getFormattedLabel(1));
    }

    private void open() {
        main = home();
    }

    private Fragment openHistory() {
        click(screen(main), R.id.btn_history);
        history = screen(main);
        assertTrue(history instanceof Mh01Fragment);
        return page(0);
    }

    private Fragment page(int position) {
        int pager = history.getView().findViewById(R.id.pager_container).getId();
        // The tag joins mh01, the pager's view id and the position, so position 1 on a pager with
        // id N is looked up as mh01:N:1.
        return history.getChildFragmentManager().findFragmentByTag("mh01:" + pager + ":" + position);
    }

    private View rowView(ListView rows, int position, int id) {
        // Passing a null convertView builds a new row view on each call, so the fields read come
        // from the adapter's current data.
        return rows.getAdapter().getView(position, null, rows).findViewById(id);
    }

    private void pickDate(Fragment fragment, int id, int year, int month, int day) {
        click(fragment, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so a 1-based month becomes month - 1. The
        // positive button then applies the date.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A stored result of the signed-in user, every zone at the same value. */
    private void row(String region, String date, int value, String skinType) {
        Map<String, Object> m = new HashMap<>();
        // Pre-increment, so the new value is the key of this row.
        m.put("hist_sn", ++histSn);
        // The stored account number ties the row to the account that home() signed in.
        m.put("user_account_sn", CommonUtils.getIntSharedPreferences(app, "user_account_sn"));
        m.put("meas_region_code", region);
        m.put("meas_item_code", "O");
        m.put("meas_date", date);
        m.put("skin_type_name", skinType);
        // Region F gets the tzone and uzone keys and any other region gets body. With two items
        // and three suffixes, that is 12 keys for F and 6 for B.
        for (String zone : "F".equals(region) ? new String[]{"tzone", "uzone"} : new String[]{"body"}) {
            for (String item : new String[]{"mois", "oil"}) {
                m.put(zone + "_" + item + "_meas_val", value);
                m.put(zone + "_" + item + "_avg_val", value);
                m.put(zone + "_" + item + "_lv_name", "Normal");
            }
        }
        server.measurements.add(m);
    }
}
