/*
 * Drives MainActivity's tip screens through AppHost's inherited helpers. openTips goes from home
 * to the tips list. Each test then clicks a tip entry, checks which fragment screen() reports
 * next, and waits until that fragment's ImageViews hold bitmaps of the expected size. The second
 * test removes one image from server.images and puts it back in finally, so later tests still find
 * it.
 */
package com.melvetec.care;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melvetec.care.tp.Tp01Fragment;
import com.melvetec.care.tp.Tp02Fragment;
import com.melvetec.care.tp.Tp03Fragment;
import com.melvetec.care.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/** The tip images from the image server, scaled to the screen width. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipTest extends AppHost {
    private MainActivity main;

    @Test
    public void tipImagesFillTheScreenWidth() {
        Fragment tips = openTips();
        click(tips, R.id.txt_moisture_tip);
        Fragment moisture = screen(main);
        assertTrue(moisture instanceof Tp02Fragment);
        waitForImages(moisture, R.id.img_moisture_tip_1, R.id.img_moisture_tip_2, R.id.img_moisture_tip_3,
                R.id.img_moisture_tip_4, R.id.img_moisture_tip_5);

        // Back returns to the tips list, so the second entry is clicked on the fragment that
        // screen() now reports.
        main.onBackPressed();
        click(screen(main), R.id.txt_led_care_tip);
        Fragment led = screen(main);
        assertTrue(led instanceof Tp03Fragment);
        waitForImages(led, R.id.img_led_care_tip_1, R.id.img_led_care_tip_2, R.id.img_led_care_tip_3, R.id.img_led_care_tip_4);
    }

    @Test
    public void missingImageShowsLoadError() {
        String name = "ko/img_ledcare_tip_1.png";
        server.images.remove(name);
        try {
            Fragment tips = openTips();
            // Evicting this URL from Picasso's memory cache stops a bitmap kept from the earlier
            // test from showing in place of the missing file.
            Picasso.with(main).invalidate(CommonUtils.getImageServerUrl() + "img_ledcare_tip_1.png");
            click(tips, R.id.txt_led_care_tip);
            Fragment led = screen(main);
            // The other three images still load, so only the removed one is expected to fall back
            // to the error drawable.
            waitForImages(led, R.id.img_led_care_tip_2, R.id.img_led_care_tip_3, R.id.img_led_care_tip_4);
            Bitmap error = BitmapFactory.decodeResource(main.getResources(), R.drawable.img_load_error);
            ImageView failed = led.getView().findViewById(R.id.img_led_care_tip_1);
            waitFor("load error image", () -> failed.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) failed.getDrawable()).getBitmap().sameAs(error));
        } finally {
            server.images.add(name);
        }
    }

    private Fragment openTips() {
        main = home();
        click(screen(main), R.id.btn_tip);
        Fragment tips = screen(main);
        assertTrue(tips instanceof Tp01Fragment);
        return tips;
    }

    /** Waits until each image shows the server's 160 x 100 picture scaled to the screen width. */
    private void waitForImages(Fragment fragment, int... ids) {
        int width = main.getResources().getDisplayMetrics().widthPixels;
        for (int id : ids) {
            ImageView image = fragment.getView().findViewById(id);
            waitFor("image " + main.getResources().getResourceEntryName(id), () -> {
                Drawable drawable = image.getDrawable();
                if (!(drawable instanceof BitmapDrawable)) return false;
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // The height keeps the 160 x 100 aspect. On a 480-pixel-wide screen, 480 * 100 /
                // 160 = 300, and integer division drops any fraction.
                return bitmap.getWidth() == width && bitmap.getHeight() == width * 100 / 160;
            });
        }
    }
}
