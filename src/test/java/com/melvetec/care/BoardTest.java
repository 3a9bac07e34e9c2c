/*
 * Covers the notice, FAQ and inquiry screens of the main activity against the lists the server
 * holds. The lists load asynchronously, so each check waits on the list count. The server lists
 * are changed in place and restored in finally blocks, so later tests find them as before.
 * Inquiries are made for the signed-in user's sn, read back from the stored preference. Helpers
 * open drawer items, tap rows as a user would, and check the empty-state view.
 */
package com.melvetec.care;

import android.app.Fragment;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.melvetec.care.bb.Bb01Fragment;
import com.melvetec.care.bb.Bb02Fragment;
import com.melvetec.care.bb.Bb03Fragment;
import com.melvetec.care.bb.Bb04Fragment;
import com.melvetec.care.bb.Bb05Fragment;
import com.melvetec.care.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Notices, FAQs and inquiries. */
public class BoardTest extends AppHost {
    /**
     * Static so that inquiry sns stay unique while server.inquiries persists across tests.
     */
    private static int inquirySn = 100000;
    private MainActivity main;

    @Test
    public void noticesOpenOneAtATime() {
        main = home();
        click(screen(main), R.id.btn_notice);
        Fragment notices = screen(main);
        assertTrue(notices instanceof Bb01Fragment);
        ExpandableListView list = notices.getView().findViewById(R.id.list_notice);
        // Three notice groups, all closed, as the server's data holds them.
        waitFor("notices", () -> list.getCount() == 3);
        assertEquals("Welcome to the care service", text(row(list, 0).findViewById(R.id.txt_title)));
        showsOneAddedOnReturn(server.notices, list);

        // Flat positions count the children of open groups. After group 0 opens, position 1 is its
        // contents child and position 2 is the second notice. Tapping it opens group 1 and closes
        // group 0, so only one notice is open at a time.
        tap(list, 0);
        assertEquals(server.notices.get(0).get("contents"), text(row(list, 1).findViewById(R.id.txt_contents)));
        tap(list, 2);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
    }

    @Test
    public void faqRegisterOpensTheInquiryList() {
        main = home();
        drawer(R.id.drawer_faq);
        Fragment faq = screen(main);
        assertTrue(faq instanceof Bb02Fragment);
        ExpandableListView list = faq.getView().findViewById(R.id.list_faq);
        // Four FAQs in the server's data.
        waitFor("FAQs", () -> list.getCount() == 4);
        showsOneAddedOnReturn(server.faqs, list);

        click(faq, R.id.btn_register);
        assertTrue(screen(main) instanceof Bb03Fragment);
    }

    @Test
    public void emptyNoticesAndFaqsShowNoResult() {
        // Copies are kept so that the finally block can refill the shared server lists even when
        // an assertion fails.
        List<Map<String, Object>> notices = new ArrayList<>(server.notices), faqs = new ArrayList<>(server.faqs);
        server.notices.clear();
        server.faqs.clear();
        try {
            main = home();
            click(screen(main), R.id.btn_notice);
            Fragment notice = screen(main);
            noResult(notice, R.id.list_notice);
            drawer(R.id.drawer_faq);
            noResult(screen(main), R.id.list_faq);
        } finally {
            server.notices.addAll(notices);
            server.faqs.addAll(faqs);
        }
    }

    @Test
    public void inquiryListCountsAndShowsAnswerOrWaiting() {
        main = home();
        // Each inquiry is put at the head, so the unanswered one added second is row 0 and the
        // answered one is row 1.
        inquiry("Is the device waterproof?", "No, keep it dry.");
        inquiry("Where is my order?", "");
        drawer(R.id.drawer_inquiry);
        Fragment inquiries = screen(main);
        ListView list = inquiries.getView().findViewById(R.id.list_inquiry);
        waitFor("inquiries", () -> list.getCount() == 2);
        assertEquals("Inquiries: 2", text(inquiries, R.id.txt_inquiry_count));

        tap(list, 1);
        Fragment detail = screen(main);
        assertTrue(detail instanceof Bb05Fragment);
        waitFor("answer", () -> "No, keep it dry.".equals(text(detail, R.id.txt_answer)));
        assertEquals("Is the device waterproof?", text(detail, R.id.txt_inquiry_contents));

        // Back leaves the detail and the list reloads, so it is waited for again before the tap.
        main.onBackPressed();
        Fragment back = screen(main);
        ListView again = back.getView().findViewById(R.id.list_inquiry);
        waitFor("inquiries again", () -> again.getCount() == 2);
        tap(again, 0);
        Fragment waiting = screen(main);
        // An empty answer shows the waiting text.
        waitFor("waiting text", () -> "Waiting for an answer.".equals(text(waiting, R.id.txt_answer)));
        assertEquals("Where is my order?", text(waiting, R.id.txt_inquiry_contents));
    }

    @Test
    public void writeAndSendAnInquiry() {
        main = home();
        drawer(R.id.drawer_inquiry);
        Fragment inquiries = screen(main);
        // Each home() makes a fresh account, so this user starts with no inquiries.
        noResult(inquiries, R.id.list_inquiry);
        assertEquals("Inquiries: 0", text(inquiries, R.id.txt_inquiry_count));
        click(inquiries, R.id.btn_register);
        Fragment write = screen(main);
        assertTrue(write instanceof Bb04Fragment);
        // Send stays off for empty contents and turns on as soon as text is typed.
        assertFalse(write.getView().findViewById(R.id.btn_send).isEnabled());
        type(write.getView().findViewById(R.id.edt_contents), "How do I charge it?");
        assertTrue(write.getView().findViewById(R.id.btn_send).isEnabled());
        type(write.getView().findViewById(R.id.edt_contents), "");
        assertFalse(write.getView().findViewById(R.id.btn_send).isEnabled());

        type(write.getView().findViewById(R.id.edt_contents), "How do I charge it?");
        click(write, R.id.btn_send);
        waitFor("sent", () -> "Your inquiry has been sent.".equals(dialogMessage()));
        assertEquals("How do I charge it?", server.inquiries.get(0).get("contents"));
        // The server keeps the sender's sn with the inquiry.
        assertEquals(user(), server.inquiries.get(0).get("user_account_sn"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog returns to the inquiry list, which reloads with the new inquiry.
        Fragment list = screen(main);
        assertTrue(list instanceof Bb03Fragment);
        waitFor("one inquiry", () -> "Inquiries: 1".equals(text(list, R.id.txt_inquiry_count)));
    }

    /** Coming back to the list shows an entry the server gained meanwhile. */
    private void showsOneAddedOnReturn(List<Map<String, Object>> entries, ExpandableListView list) {
        // For example, with three notices a copy of the first makes four, and leaving and
        // returning must reload to show them. The removal in finally restores the server list.
        int count = list.getCount();
        entries.add(new HashMap<>(entries.get(0)));
        try {
            leaveAndReturn(main, () -> { });
            waitFor("the added entry", () -> list.getCount() == count + 1);
        } finally {
            entries.remove(entries.size() - 1);
        }
    }

    private void noResult(Fragment fragment, int listId) {
        View list = fragment.getView().findViewById(listId);
        // An empty list is set to GONE and the no-result text shows in its place.
        waitFor("empty list hidden", () -> list.getVisibility() == View.GONE);
        assertTrue(fragment.getView().findViewById(R.id.txt_no_result).isShown());
    }

    private void drawer(int item) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening and closing without animation lets one idle settle the drawer.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
    }

    private static View row(AdapterView<?> list, int position) {
        // Builds a fresh row from the adapter without recycling, so its text can be read even when
        // it is off screen.
        return list.getAdapter().getView(position, null, list);
    }

    private void tap(AdapterView<?> list, int position) {
        // Passes the adapter's own item id, as a real tap would.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    private int user() {
        return CommonUtils.getIntSharedPreferences(app, "user_account_sn");
    }

    private void inquiry(String contents, String answer) {
        Map<String, Object> q = new HashMap<>();
        q.put("inquiry_sn", ++inquirySn);
        q.put("user_account_sn", user());
        q.put("contents", contents);
        q.put("created_datetime", "2026.03.01 10:00");
        q.put("answer", answer);
        // An unanswered inquiry has no answer time either.
        q.put("answer_datetime", answer.isEmpty() ? "" : "2026.03.02 10:00");
        server.inquiries.add(0, q);
    }
}
