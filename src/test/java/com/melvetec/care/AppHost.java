package com.melvetec.care;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvetec.care.stubs.CareServer;
import com.melvetec.care.stubs.SkinDevice;
import com.melvetec.care.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and the start example: the care server replacement and the skin
 * device stand-in, the app's server settings pointed at the replacement, and the app started from
 * its launcher entry with each screen it opens started in turn, as a phone would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected static CareServer server;
    protected static int accountSn = 9000;

    protected Application app;
    protected SkinDevice device;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        // Each Robolectric sandbox has its own server; the settings are JVM-wide, so point them at this one.
        if (server == null) server = CareServer.start();
        System.setProperty("care.server.url", server.url());
        System.setProperty("care.image.url", server.url());
        app = RuntimeEnvironment.getApplication();
        device = SkinDevice.install(app);
        idle();
    }

    @After
    public void stopHost() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        idle();
    }

    /** Starts the app from its launcher entry. */
    protected Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the given one asked for. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return start(intent);
    }

    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            started.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** An account on the server with password secret12!; its sn is accountSn. */
    protected String account(String agreement) {
        String email = "user" + (++accountSn) + "@example.com";
        Map<String, Object> account = new HashMap<>();
        account.put("account_sn", accountSn);
        account.put("email", email);
        account.put("password", "secret12!");
        account.put("sex", "F");
        account.put("birth_year", "1990");
        account.put("created_datetime", "2026.01.02 10:00");
        account.put("updated_datetime", "2026.01.02 10:00");
        account.put("agreement", agreement);
        server.accounts.put(email, account);
        return email;
    }

    /** A user who has signed up, agreed to the terms and seen the guide, as the app stores one. */
    protected String signedIn() {
        String email = account("Y");
        CommonUtils.setSharedPreferences(app, "IS_FIRST", true);
        CommonUtils.setSharedPreferences(app, "user_account_sn", accountSn);
        CommonUtils.setSharedPreferences(app, "email", email);
        CommonUtils.setSharedPreferences(app, "sex_code", "F");
        CommonUtils.setSharedPreferences(app, "birth_year", "1990");
        CommonUtils.setSharedPreferences(app, "agreement", true);
        return email;
    }

    /** Signs in and opens the home screen from the launcher. */
    protected MainActivity home() {
        signedIn();
        Activity intro = launch();
        idleFor(2100);
        return (MainActivity) next(intro);
    }

    /** The user leaves the activity for a while (meanwhile runs then) and comes back to it. */
    protected void leaveAndReturn(Activity activity, Runnable meanwhile) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop();
                meanwhile.run();
                controller.restart().resume();
                idle();
            }
        }
    }

    /** The system ends the activity, as it may one in the background. */
    protected void destroy(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) controller.pause().stop().destroy();
        }
        idle();
    }

    protected Fragment screen(Activity activity, int containerId) {
        idle();
        return activity.getFragmentManager().findFragmentById(containerId);
    }

    protected Fragment screen(Activity activity) {
        return screen(activity, R.id.fragment_container);
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void click(Fragment fragment, int id) {
        click(fragment.getView().findViewById(id));
    }

    protected void type(View view, String text) {
        ((TextView) view).setText(text);
        idle();
    }

    protected String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected String text(Fragment fragment, int id) {
        return text(fragment.getView().findViewById(id));
    }

    /** The message of the dialog on screen, or null when none shows. */
    protected String dialogMessage() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    protected void dismissDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's clock and its server replies run until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idleFor(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
