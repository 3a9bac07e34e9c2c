/*
 * Runs a four-page onboarding carousel. onCreate fills a cycling pager from HorizontalPagerAdapter
 * and builds a dot indicator of the same length. A page listener then keeps the dots in step and
 * reveals the start button on the last page. Pressing start writes the IS_FIRST preference that
 * IntroActivity checks before opening this screen, then moves on to Um01Activity.
 */
package com.melvetec.care;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.melvetec.care.lib.CircleAnimIndicator;
import com.melvetec.care.um.Um01Activity;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.LruCacheUtils;

import java.util.Locale;

public class GuideActivity extends Activity{
    @BindView(R.id.hicvp) HorizontalInfiniteCycleViewPager horizontalInfiniteCycleViewPager;
    @BindView(R.id.circleAnimator) CircleAnimIndicator circleAnimIndicator;
    @BindView(R.id.btn_start) Button btnStart;

    /**
     * Number of guide pages. The dot panel and the last-page test both use it, so it has to equal
     * the four items HorizontalPagerAdapter builds.
     */
    private final static int GUIDE_VIEW_COUNT = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        ButterKnife.bind(this);

        // The adapter reads its page texts once, in its constructor, so the pages keep the locale
        // that was active when this line ran.
        horizontalInfiniteCycleViewPager.setAdapter(new HorizontalPagerAdapter(getApplicationContext()));
        horizontalInfiniteCycleViewPager.setScrollDuration(400);
        horizontalInfiniteCycleViewPager.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.overshoot_interpolator));
        horizontalInfiniteCycleViewPager.setMediumScaled(false);
        horizontalInfiniteCycleViewPager.setMaxPageScale(0.8F);
        horizontalInfiniteCycleViewPager.setMinPageScale(0.5F);
        horizontalInfiniteCycleViewPager.setCenterPageScaleOffset(30.0F);
        horizontalInfiniteCycleViewPager.setMinPageScaleOffset(5.0F);
        horizontalInfiniteCycleViewPager.setCurrentItem(horizontalInfiniteCycleViewPager.getRealItem());
        horizontalInfiniteCycleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Show the start button once the last guide page is reached
                if(horizontalInfiniteCycleViewPager.getRealItem() == GUIDE_VIEW_COUNT - 1) {
                    // Once shown, the button is never hidden again, so it stays available after
                    // swiping back from the fourth page.
                    btnStart.setVisibility(View.VISIBLE);
                }
                // getRealItem is used instead of the position argument, so the selected dot and
                // the last-page test use the same page number.
                circleAnimIndicator.selectDot(horizontalInfiniteCycleViewPager.getRealItem());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        indicator();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLanguage();
    }

    @OnClick(R.id.btn_start)
    public void AppStart() {
        // Writing IS_FIRST as true is what lets IntroActivity take its account-based branch
        // instead of opening this guide on later launches.
        CommonUtils.setSharedPreferences(getApplicationContext(), "IS_FIRST", true);

        Intent intent = new Intent(this, Um01Activity.class);
        startActivity(intent);
        // finish() removes the guide from the back stack, so Back on Um01Activity does not come
        // back here.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void indicator() {
        circleAnimIndicator.setItemMargin(15);
        circleAnimIndicator.setAnimDuration(300);
        circleAnimIndicator.createDotPanel(GUIDE_VIEW_COUNT, R.drawable.btn_indigator_nomal, R.drawable.btn_indigator_focused);
    }

    @Override
    public void onBackPressed() {
        // Back closes the guide without writing IS_FIRST, unlike AppStart.
        finish();
    }

    /**
     * Maps the default locale to a code stored through AsyncHttpClientUtils.setLangCode. Korean
     * gives 01, and Chinese gives 03 only with country CN. Any other locale, zh_TW for example,
     * leaves the previous code in place. The LRU cache is emptied on every call, even when no code
     * changed.
     */
    public void setLanguage() {
        Locale locale = Locale.getDefault();

        String language = locale.getLanguage();

        if (language.equals(new Locale("ko").getLanguage())) {
            AsyncHttpClientUtils.setLangCode("01");
        } else if (language.equals(new Locale("zh").getLanguage()) && "CN".equals(locale.getCountry())) {
            AsyncHttpClientUtils.setLangCode("03");
        }

        LruCacheUtils.removeAll();
    }
}
