/*
 * Drives the account screens from the launcher on: sign-up from the login screen and its input
 * checks, login, finding a password and agreeing to the terms. Each test makes accounts on the
 * server through account(), or fresh emails from the counter sn, sets the shared preferences the
 * intro reads, launches, and runs the clock past the intro delay. It then follows every started
 * activity with next(). The assertions check both what the screen shows and what the server or the
 * preferences recorded.
 */
package com.melvetec.care;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.melvetec.care.etc.Etc03Activity;
import com.melvetec.care.st.St02Fragment;
import com.melvetec.care.um.Um01Activity;
import com.melvetec.care.um.Um03Activity;
import com.melvetec.care.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign up, log in, find password and terms agreement. */
public class AccountTest extends AppHost {
    /**
     * Static because the server and its accounts persist across tests, so each sign-up needs an
     * email that no earlier test has used.
     */
    private static int sn = 7000;

    @Test
    public void signUpCreatesAccountAndOpensTerms() {
        Activity join = join();
        assertEquals(join.getString(R.string.lbl_join), ((AppCompatActivity) join).getSupportActionBar().getTitle());
        String email = "new" + (++sn) + "@example.com";
        fill(join, email, "secret12!", "secret12!");
        // fill picks item 30 of the birth year dialog, and the field is expected to show the
        // current year minus 30.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 30;
        assertEquals(String.valueOf(year), text(join.findViewById(R.id.edt_birth_year)));
        click(join, R.id.btn_join);
        // Sign-up waits on the server's reply, so the looper runs until the terms screen has been
        // asked for.
        waitFor("terms screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        assertTrue(next(join) instanceof Etc03Activity);
        Map<String, Object> account = server.accounts.get(email);
        assertEquals("secret12!", account.get("password"));
        // Sex and birth year come from fill's female radio button and its year pick.
        assertEquals("F", account.get("sex"));
        assertEquals(String.valueOf(year), account.get("birth_year"));
        assertEquals(email, CommonUtils.getStringSharedPreferences(app, "email"));
    }

    @Test
    public void signUpRefusesBadInput() {
        // An existing account supplies the email for the duplicate check at the end.
        String used = account("N");
        Activity join = join();
        fill(join, "new.example.com", "secret12!", "secret12!");
        assertEquals(join.getString(R.string.msg_invalid_email), joinMessage(join));
        // This password lacks the symbol that the accepted one has and is refused. The counter is
        // bumped so that the email is new.
        fill(join, "new" + (++sn) + "@example.com", "secret123", "secret123");
        assertEquals(join.getString(R.string.msg_invalid_password), joinMessage(join));
        // The email stays the same and only the confirmation differs, so the next assert shows
        // that neither refused attempt with this email made an account.
        fill(join, "new" + sn + "@example.com", "secret12!", "secret13!");
        assertEquals(join.getString(R.string.msg_invalid_password_confirm), joinMessage(join));
        assertFalse(server.accounts.containsKey("new" + sn + "@example.com"));
        // The local checks pass here, and only the server's reply reveals the duplicate, hence
        // waiting for its dialog.
        fill(join, used, "secret12!", "secret12!");
        click(join, R.id.btn_join);
        waitFor("duplicate", () -> join.getString(R.string.msg_duplicated_email).equals(dialogMessage()));
        assertNull(shadowOf(join).peekNextStartedActivity());
    }

    /**
     * The local checks show their dialog at once, so one idle is enough before reading it. The
     * dialog is then dismissed so that the next attempt's dialog is the latest one.
     */
    private String joinMessage(Activity join) {
        click(join, R.id.btn_join);
        String message = dialogMessage();
        dismissDialog();
        return message;
    }

    /** Types the fields, picks female and the year 30 years back in the birth year dialog. */
    private void fill(Activity join, String email, String password, String confirm) {
        type(join.findViewById(R.id.edt_email), email);
        type(join.findViewById(R.id.edt_password), password);
        type(join.findViewById(R.id.edt_password_confirm), confirm);
        click(join, R.id.radio_female);
        click(join, R.id.edt_birth_year);
        ListView years = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 30 with id 30. The year list is expected to start at the current year, which
        // makes this entry the year 30 back.
        years.performItemClick(years.getAdapter().getView(30, null, years), 30, 30);
        idle();
        // Confirms that the form counts as complete before each attempt.
        assertTrue(join.findViewById(R.id.btn_join).isEnabled());
    }

    private Activity join() {
        Activity login = login();
        click(login, R.id.btn_join);
        return next(login);
    }

    @Test
    public void logInWithEncryptedPassword() {
        String email = account("N");
        Activity login = login();
        View button = login.findViewById(R.id.btn_login);
        // The login button stays off until both email and password are typed, and each step checks
        // this.
        assertFalse(button.isEnabled());
        type(login.findViewById(R.id.edt_email), email);
        assertFalse(button.isEnabled());
        type(login.findViewById(R.id.edt_password), "wrong12!");
        assertTrue(button.isEnabled());
        click(button);
        // The server refuses the wrong password, and the screen shows the no-customer-record
        // message.
        waitFor("refusal", () -> login.getString(R.string.msg_no_customer_record).equals(dialogMessage()));
        dismissDialog();
        // Clearing the password turns the button off again.
        type(login.findViewById(R.id.edt_password), "");
        assertFalse(button.isEnabled());
        type(login.findViewById(R.id.edt_password), "secret12!");
        click(button);
        waitFor("next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        // The sn that account() gave is stored as user_account_sn.
        assertEquals(accountSn, CommonUtils.getIntSharedPreferences(app, "user_account_sn"));
        assertEquals(email, CommonUtils.getStringSharedPreferences(app, "email"));
        assertTrue(login.isFinishing());
        // An account with agreement "N" goes on to the terms screen, not the main one.
        assertTrue(next(login) instanceof Etc03Activity);
    }

    @Test
    public void findPasswordForSavedEmail() {
        // The saved email should fill in the find password screen.
        String email = account("Y");
        CommonUtils.setSharedPreferences(app, "email", email);
        Activity intro = launch();
        // 2100 ms of app clock takes the intro past its delay, so it has started its next screen.
        idleFor(2100);
        Activity guide = next(intro);
        ((ViewPager) guide.findViewById(R.id.hicvp)).setCurrentItem(3);
        click(guide, R.id.btn_start);
        Activity login = next(guide);
        click(login, R.id.btn_find_password);
        Activity find = next(login);
        assertTrue(find instanceof Um03Activity);
        assertEquals(email, text(find.findViewById(R.id.edt_email)));
        assertTrue(find.findViewById(R.id.btn_send_email).isEnabled());
        // An email without an @ is refused locally, and the dialog shows with no wait on the
        // server.
        type(find.findViewById(R.id.edt_email), "user-at-example.com");
        click(find, R.id.btn_send_email);
        assertEquals(find.getString(R.string.msg_invalid_email), dialogMessage());
        dismissDialog();
        type(find.findViewById(R.id.edt_email), email);
        click(find, R.id.btn_send_email);
        waitFor("confirmation", () -> find.getString(R.string.msg_check_email_password).equals(dialogMessage()));
        assertEquals(email, server.lastMailTo);
        // Confirming the sent dialog finishes the find password screen.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(find.isFinishing());
    }

    @Test
    public void termsAgreementPostsAndOpensMain() {
        String email = account("N");
        // A stored sn and email without the agreement preference make the intro open the terms
        // screen.
        CommonUtils.setSharedPreferences(app, "IS_FIRST", true);
        CommonUtils.setSharedPreferences(app, "user_account_sn", accountSn);
        CommonUtils.setSharedPreferences(app, "email", email);
        Activity intro = launch();
        idleFor(2100);
        Activity terms = next(intro);
        View join = terms.findViewById(R.id.btn_join);
        CheckBox all = terms.findViewById(R.id.check_agree_terms_policy);
        // Each document shown must match the server's text for it exactly.
        assertEquals(server.data.getProperty("terms"), document(terms, R.id.btn_terms_of_service));
        assertEquals(server.data.getProperty("privacy"), document(terms, R.id.btn_privacy_policy));
        // Join needs both boxes. The steps check each box on its own, then the all box, which
        // ticks and unticks both.
        assertFalse(join.isEnabled());
        click(terms, R.id.check_terms_of_service);
        assertFalse(join.isEnabled());
        click(terms, R.id.check_privacy_policy);
        assertTrue(join.isEnabled());
        click(terms, R.id.check_terms_of_service);
        assertFalse(join.isEnabled());
        click(all);
        assertTrue(((CheckBox) terms.findViewById(R.id.check_terms_of_service)).isChecked());
        assertTrue(join.isEnabled());
        click(all);
        assertFalse(join.isEnabled());
        click(all);
        click(join);
        waitFor("main screen", () -> shadowOf(terms).peekNextStartedActivity() != null);
        // The agreement is kept both on the server account and in the preferences.
        assertEquals("Y", server.accounts.get(email).get("agreement"));
        assertTrue(CommonUtils.getBooleanSharedPreferences(app, "agreement"));
        assertEquals(MainActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens a document from the list, reads it as the server sent it, and goes back to the list. */
    private String document(Activity terms, int button) {
        click(terms, button);
        // The document opens as an St02Fragment in the same activity's fragment container.
        St02Fragment document = (St02Fragment) screen(terms);
        waitFor("document", () -> !text(document, R.id.txt_terms).isEmpty());
        String shown = text(document, R.id.txt_terms);
        // Back returns to the list, whose content layout must be visible again.
        terms.onBackPressed();
        assertEquals(View.VISIBLE, terms.findViewById(R.id.linear_contents).getVisibility());
        return shown;
    }

    private Activity login() {
        // With IS_FIRST set and no stored account, the intro's next screen is expected to be the
        // login one.
        CommonUtils.setSharedPreferences(app, "IS_FIRST", true);
        Activity intro = launch();
        idleFor(2100);
        Activity login = next(intro);
        assertTrue(login instanceof Um01Activity);
        return login;
    }
}
