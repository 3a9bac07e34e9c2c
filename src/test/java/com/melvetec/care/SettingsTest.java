/*
 * Walks the settings activity opened from the home screen: the device switch, my page, password
 * change, terms and licences, logout, account deletion and a failing terms request. Preference
 * rows are clicked by key through the list adapter of the fragment in settings_container.
 * account() reads the server's stored account under the email saved when settings() opened the
 * screen. Most sub-screens return to the preference list on success, and the test waits for that
 * before clicking the next key.
 */
package com.melvetec.care;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melvetec.care.etc.Etc02Fragment;
import com.melvetec.care.st.St01Activity;
import com.melvetec.care.st.St02Fragment;
import com.melvetec.care.st.St03Fragment;
import com.melvetec.care.st.St04Fragment;
import com.melvetec.care.st.St05Fragment;
import com.melvetec.care.stubs.SkinDevice;
import com.melvetec.care.um.Um05Fragment;
import com.melvetec.care.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The settings screen and the screens it opens. */
public class SettingsTest extends AppHost {

    /**
     * Set only by settings(); tests that call home() directly leave it null.
     */
    private String email;

    @Test
    public void settingsMainPaths() {
        Activity settings = settings();
        // The version row's title carries the version string.
        assertEquals("1.0", pref(settings, "app_version").getTitle());
        SwitchPreference deviceSwitch = (SwitchPreference) pref(settings, "device_number");
        assertFalse(deviceSwitch.isChecked());
        // Unlinked: the switch is off and its title shows the no-device message.
        assertEquals(app.getString(R.string.msg_no_device_connected), deviceSwitch.getTitle());

        // The switch searches and connects, then the list returns.
        click(settings, "device_number");
        // The switch first opens St03Fragment, and the list comes back only once the device is
        // linked.
        assertTrue(screen(settings, R.id.settings_container) instanceof St03Fragment);
        waitFor("device linked", () -> device.isLinked()
                && screen(settings, R.id.settings_container) instanceof PreferenceFragment);

        // My page: loads the account, saves sex and birth year, returns to the list.
        click(settings, "my_page");
        Um05Fragment myPage = (Um05Fragment) screen(settings, R.id.settings_container);
        // The birth year field fills when the account has loaded, so its text marks the load as
        // done.
        waitFor("profile", () -> !text(myPage, R.id.edt_birth_year).isEmpty());
        assertEquals(email, text(myPage, R.id.edt_email));
        assertEquals("1990", text(myPage, R.id.edt_birth_year));
        click(myPage, R.id.radio_male);
        click(myPage, R.id.edt_birth_year);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Index 0 of the year list is the current year and the list counts down, so index year -
        // 1985 picks 1985.
        chooseItem(year - 1985);
        click(myPage, R.id.btn_modify);
        waitFor("saved", () -> screen(settings, R.id.settings_container) instanceof PreferenceFragment);
        assertEquals("M", account().get("sex"));
        assertEquals("1985", account().get("birth_year"));
        // The year is saved both on the server account and in the local birth_year preference.
        assertEquals("1985", CommonUtils.getStringSharedPreferences(app, "birth_year"));

        // Back on the list the switch shows the linked device; switching it off disconnects.
        deviceSwitch = (SwitchPreference) pref(settings, "device_number");
        assertTrue(deviceSwitch.isChecked());
        // Once linked, the title is the device's name.
        assertEquals(SkinDevice.NAME, deviceSwitch.getTitle());
        click(settings, "device_number");
        // 200 ms lets the disconnect finish before the switch is read.
        idleFor(200);
        assertFalse(device.isLinked());
        assertFalse(deviceSwitch.isChecked());
        assertEquals(app.getString(R.string.msg_no_device_connected), deviceSwitch.getTitle());

        // Password change.
        click(settings, "change_password");
        St04Fragment password = (St04Fragment) screen(settings, R.id.settings_container);
        type(password.getView().findViewById(R.id.edt_password), "newPass12!");
        type(password.getView().findViewById(R.id.edt_password_confirm), "newPass12!");
        click(password, R.id.btn_modify);
        // The server account's password must change and the list must return before the terms rows
        // are clicked.
        waitFor("password changed", () -> "newPass12!".equals(account().get("password"))
                && screen(settings, R.id.settings_container) instanceof PreferenceFragment);

        // Terms and privacy texts from the server; the licences.
        click(settings, "licence_membership_terms");
        Fragment terms = screen(settings, R.id.settings_container);
        assertTrue(terms instanceof St02Fragment);
        // The screen shows the server's terms text exactly.
        waitFor("terms", () -> text(terms, R.id.txt_terms).equals(server.data.getProperty("terms")));
        back(settings);
        click(settings, "licence_privacy_policy");
        Fragment privacy = screen(settings, R.id.settings_container);
        waitFor("privacy", () -> text(privacy, R.id.txt_terms).equals(server.data.getProperty("privacy")));
        back(settings);
        click(settings, "licence_open_source");
        Fragment licences = screen(settings, R.id.settings_container);
        assertTrue(licences instanceof Etc02Fragment);
        // The licences text comes from a local string rather than the server.
        assertEquals(app.getString(R.string.etc02_licenses), text(licences, R.id.txt_licenses));
        back(settings);

        // Logout: confirmed, the account leaves the phone and settings close.
        click(settings, "logout");
        assertEquals(app.getString(R.string.msg_logout), dialogMessage());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(settings.isFinishing());
        // After logout, settings finish and the stored email is removed.
        assertFalse(CommonUtils.containsSharedPreferences(app, "email"));
    }

    @Test
    public void newPasswordMustBeValidAndMatch() {
        Activity settings = settings();
        click(settings, "change_password");
        St04Fragment password = (St04Fragment) screen(settings, R.id.settings_container);
        // Disabled until both fields have text.
        assertFalse(password.getView().findViewById(R.id.btn_modify).isEnabled());
        type(password.getView().findViewById(R.id.edt_password), "short1!");
        type(password.getView().findViewById(R.id.edt_password_confirm), "short1!");
        click(password, R.id.btn_modify);
        // A matching but invalid password gets the invalid message; a valid password with a
        // different confirmation gets the confirm message.
        assertEquals(app.getString(R.string.msg_invalid_password), dialogMessage());
        dismissDialog();
        type(password.getView().findViewById(R.id.edt_password), "newPass12!");
        type(password.getView().findViewById(R.id.edt_password_confirm), "newPass13!");
        click(password, R.id.btn_modify);
        assertEquals(app.getString(R.string.msg_invalid_password_confirm), dialogMessage());
    }

    @Test
    public void deletionOnlyAfterTheBoxIsChecked() {
        Activity settings = settings();
        click(settings, "delete_account");
        St05Fragment deletion = (St05Fragment) screen(settings, R.id.settings_container);
        View delete = deletion.getView().findViewById(R.id.btn_delete_account);
        assertFalse(delete.isEnabled());
        click(deletion, R.id.check_agree_delete_account);
        assertTrue(delete.isEnabled());
        click(deletion, R.id.check_agree_delete_account);
        // The button follows the box both ways, so checking it again re-enables it before the
        // click.
        assertFalse(delete.isEnabled());
        click(deletion, R.id.check_agree_delete_account);
        click(delete);
        waitFor("account deleted", settings::isFinishing);
        // After the activity finishes, idle() lets the snackbar appear on its view before its text
        // is read.
        idle();
        assertEquals(app.getString(R.string.msg_account_deleted),
                text(settings.findViewById(android.support.design.R.id.snackbar_text)));
        // Deletion removes the server account and the local email.
        assertNull(account());
        assertFalse(CommonUtils.containsSharedPreferences(app, "email"));
    }

    @Test
    public void termsErrorPageEndsTheLoading() {
        Activity settings = settings();
        // Cleared in finally, so the failing request does not carry over if the wait times out.
        server.failing = "selectTermsOfMembership";
        try {
            click(settings, "licence_membership_terms");
            waitFor("error", () -> app.getString(R.string.msg_error_occurred).equals(dialogMessage()));
        } finally {
            server.failing = null;
        }
    }

    @Test
    public void settingsStayWhenTheHomeScreenEnds() {
        MainActivity main = home();
        click(main, R.id.btn_setting);
        Activity settings = next(main);
        destroy(main);
        // After the home activity that opened settings is destroyed, settings go through
        // leaveAndReturn with an empty action and the switch still reads as unlinked.
        leaveAndReturn(settings, () -> { });
        SwitchPreference deviceSwitch = (SwitchPreference) pref(settings, "device_number");
        assertEquals(app.getString(R.string.msg_no_device_connected), deviceSwitch.getTitle());
    }

    @Test
    public void myPageNeedsABirthYear() {
        Activity settings = settings();
        // The server account gets an empty birth year before my page loads it.
        account().put("birth_year", "");
        click(settings, "my_page");
        Um05Fragment myPage = (Um05Fragment) screen(settings, R.id.settings_container);
        // The email field marks the load instead, since the birth year stays empty.
        waitFor("profile", () -> !text(myPage, R.id.edt_email).isEmpty());
        click(myPage, R.id.btn_modify);
        assertEquals(app.getString(R.string.msg_enter_birthyear), dialogMessage());
        // Without a birth year, saving shows the prompt and my page stays on screen.
        assertTrue(screen(settings, R.id.settings_container) instanceof Um05Fragment);
    }

    private Activity settings() {
        MainActivity main = home();
        // Read before the button is pressed, so account() later finds the same account on the
        // server.
        email = CommonUtils.getStringSharedPreferences(app, "email");
        click(main, R.id.btn_setting);
        Activity settings = next(main);
        assertTrue(settings instanceof St01Activity);
        return settings;
    }

    /** What Activity.onBackPressed does on a phone; Robolectric's shadow of it only finishes. */
    private void back(Activity settings) {
        settings.getFragmentManager().popBackStackImmediate();
        idle();
    }

    private Map<String, Object> account() {
        return server.accounts.get(email);
    }

    private Preference pref(Activity settings, String key) {
        // Only valid while the preference list is the fragment in settings_container; on another
        // screen the cast fails.
        return ((PreferenceFragment) screen(settings, R.id.settings_container)).findPreference(key);
    }

    private void click(Activity settings, String key) {
        ListView list = screen(settings, R.id.settings_container).getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by key, so their positions in the list need not be known; an
            // unknown key fails the test.
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // A fresh row view and the adapter's own id are passed, as a tap on the row would
                // pass them.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        fail("no preference " + key);
    }

    private void chooseItem(int position) {
        // The year picker is a framework AlertDialog, so its list is clicked by position.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
