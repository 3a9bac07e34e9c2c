/*
 * Checks where the splash screen sends the user for each stored state, that it waits two seconds
 * first and that back during the wait cancels it. It also covers the four-page first-run guide and
 * the lang_code sent on login after a locale change. route() launches a fresh splash on each call,
 * so preferences set between calls take effect on the next launch. guide() passes the splash with
 * nothing stored, which leads to the guide. langAfter() keeps one login activity across locale
 * changes and reads the code from the server's last login request.
 */
package com.melvetec.care;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvetec.care.etc.Etc03Activity;
import com.melvetec.care.um.Um01Activity;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Launch and routing, the first-run guide and the server language. */
public class LaunchTest extends AppHost {

    @Test
    public void launchRoutesByStoredState() {
        // With nothing stored, the splash opens the guide.
        assertEquals(GuideActivity.class.getName(), route());
        CommonUtils.setSharedPreferences(app, "IS_FIRST", true);
        // IS_FIRST alone leads to the login screen.
        assertEquals(Um01Activity.class.getName(), route());
        CommonUtils.setSharedPreferences(app, "user_account_sn", 8100);
        CommonUtils.setSharedPreferences(app, "email", "route@example.com");
        // An account number and email without agreement lead to Etc03Activity; adding agreement
        // reaches MainActivity.
        assertEquals(Etc03Activity.class.getName(), route());
        CommonUtils.setSharedPreferences(app, "agreement", true);
        assertEquals(MainActivity.class.getName(), route());
        // The main screen records a login for the stored account. The stored account number is
        // compared as the boxed Integer 8100.
        waitFor("login history", () -> server.logins.stream().anyMatch(l -> l.get("user_account_sn").equals(8100)));
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        Activity intro = launch();
        intro.onBackPressed();
        // Back is pressed before the two seconds pass, and nothing is started even after 2100 ms.
        idleFor(2100);
        assertNull(shadowOf(intro).peekNextStartedActivity());
    }

    @Test
    public void splashShowsItsImageAgainAfterItEnded() {
        Activity first = launch();
        idleFor(2100);
        destroy(first);
        Activity again = launch();
        // A second splash after the first is destroyed must still get a bitmap that is not
        // recycled.
        assertFalse(((BitmapDrawable) again.findViewById(R.id.img_intro).getBackground()).getBitmap().isRecycled());
    }

    /** The screen the splash opens: nothing before 2 s, then the next screen and the splash finishes. */
    private String route() {
        Activity intro = launch();
        // 1900 ms is just short of the delay; 200 more, 2100 in total, passes it.
        idleFor(1900);
        assertNull(shadowOf(intro).peekNextStartedActivity());
        idleFor(200);
        assertTrue(intro.isFinishing());
        // getNextStartedActivity consumes the started intent, unlike the peek used above.
        return shadowOf(intro).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void guidePagesThenStartOpensLogin() {
        Activity guide = guide();
        ViewPager pager = guide.findViewById(R.id.hicvp);
        ViewGroup dots = guide.findViewById(R.id.circleAnimator);
        View start = guide.findViewById(R.id.btn_start);
        // Title and text string pairs for the four pages, in pager order.
        int[][] lines = {{R.string.msg_guide_care_1, R.string.msg_guide_care_2},
                {R.string.msg_guide_registration_1, R.string.msg_guide_registration_2},
                {R.string.msg_guide_moisture_measure_1, R.string.msg_guide_moisture_measure_2},
                {R.string.msg_guide_uv_measure_1, R.string.msg_guide_uv_measure_2}};
        // One indicator dot per guide page.
        assertEquals(4, dots.getChildCount());
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            idle();
            // Pager children are not kept in position order, so the current page is found by its
            // title rather than by child index.
            View page = page(pager, guide.getString(lines[i][0]));
            assertEquals(guide.getString(lines[i][1]), text(page.findViewById(R.id.txt_item_1)));
            ImageView image = page.findViewById(R.id.img_item);
            waitFor("guide image", () -> image.getDrawable() != null);
            for (int d = 0; d < 4; d++) {
                int expected = d == i ? R.drawable.btn_indigator_focused : R.drawable.btn_indigator_nomal;
                // getDrawable returns a new Drawable on each call, so the shared constant state is
                // compared to tell which resource a dot shows. Only the dot for the current page
                // uses the focused one.
                assertSame(guide.getDrawable(expected).getConstantState(), ((ImageView) dots.getChildAt(d)).getDrawable().getConstantState());
            }
            // The start button is visible only on the last page, index 3.
            assertEquals(i == 3, start.getVisibility() == View.VISIBLE);
        }
        click(start);
        // Start stores IS_FIRST, finishes the guide and opens login.
        assertTrue(CommonUtils.getBooleanSharedPreferences(app, "IS_FIRST"));
        assertTrue(guide.isFinishing());
        assertTrue(next(guide) instanceof Um01Activity);
    }

    @Test
    public void guideBackLeavesWithoutStoringFirstRun() {
        Activity guide = guide();
        guide.onBackPressed();
        idle();
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).peekNextStartedActivity());
        // Back finishes the guide, starts nothing and leaves IS_FIRST false.
        assertFalse(CommonUtils.getBooleanSharedPreferences(app, "IS_FIRST"));
    }

    private Activity guide() {
        Activity intro = launch();
        idleFor(2100);
        return next(intro);
    }

    private View page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(text(page.findViewById(R.id.txt_item)))) return page;
        }
        throw new AssertionError("no page titled " + title);
    }

    @Test
    public void localeChangeSetsServerLanguage() {
        // With IS_FIRST stored and no account, the splash opens login.
        CommonUtils.setSharedPreferences(app, "IS_FIRST", true);
        Activity intro = launch();
        idleFor(2100);
        ActivityController<Um01Activity> login = Robolectric.buildActivity(Um01Activity.class, shadowOf(intro).getNextStartedActivity()).setup();
        // The default locale is process-wide; it and the language code are put back in finally,
        // whether or not an assertion fails.
        Locale before = Locale.getDefault();
        try {
            // Both Chinese locales give 03 and Korea gives 01, and the image URL's last path part
            // follows with zhCN or ko.
            assertEquals("03", langAfter(login, Locale.SIMPLIFIED_CHINESE));
            assertTrue(CommonUtils.getImageServerUrl().endsWith("/images/app/zhCN/"));
            assertEquals("03", langAfter(login, Locale.TRADITIONAL_CHINESE));
            assertEquals("01", langAfter(login, Locale.KOREA));
            assertTrue(CommonUtils.getImageServerUrl().endsWith("/images/app/ko/"));
        } finally {
            Locale.setDefault(before);
            AsyncHttpClientUtils.setLangCode("01");
            login.pause().stop().destroy();
        }
    }

    /** Changes the locale as the system does, then tries a login: the lang_code the server received. */
    private String langAfter(ActivityController<Um01Activity> controller, Locale locale) {
        Um01Activity login = controller.get();
        Locale.setDefault(locale);
        // A copy of the current configuration with only the locale changed, applied the way a
        // system locale change is.
        Configuration config = new Configuration(login.getResources().getConfiguration());
        config.setLocale(locale);
        controller.configurationChange(config);
        idle();
        // The same instance after the change shows that the activity is kept rather than
        // recreated.
        assertSame(login, controller.get());
        type(login.findViewById(R.id.edt_email), "nobody@example.com");
        type(login.findViewById(R.id.edt_password), "secret12!");
        // Removing the old entry makes the value returned below come from this login and not the
        // previous call.
        server.lastParams.remove("login");
        click(login, R.id.btn_login);
        // An unknown email gets the no-customer dialog, which marks the reply as handled.
        waitFor("login reply", () -> login.getString(R.string.msg_no_customer_record).equals(dialogMessage()));
        dismissDialog();
        return server.lastParams.get("login").get("lang_code");
    }
}
