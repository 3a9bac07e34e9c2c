/*
 * Shows a splash screen, starts Crashlytics through Fabric, and after two seconds picks the next
 * screen from stored preferences. Without IS_FIRST it opens GuideActivity. Otherwise the stored
 * account number, email and agreement flag choose between Um01Activity, Etc03Activity and
 * MainActivity. Only the path to MainActivity posts a login record to the server. The splash then
 * finishes itself, so Back cannot return to it.
 */
package com.melvetec.care;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.melvetec.care.etc.Etc03Activity;
import com.melvetec.care.um.Um01Activity;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.LruCacheUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity {
    private final String TAG = IntroActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_activity);

        // disabled(false) keeps crash reporting on. Crashlytics.logException in insertLoginHistory
        // relies on this setup having run first.
        Crashlytics.Builder builder = new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build());
        Fabric.with(this, builder.build());

        // Posting on the decor view delays the routing by 2000 ms without blocking the UI thread.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the delay finishes the splash, and then no screen follows.
                if (isFinishing()) return;
                Intent intent;

                Log.e(TAG, "agreement : " + CommonUtils.getBooleanSharedPreferences(IntroActivity.this, "agreement"));

                if(!CommonUtils.getBooleanSharedPreferences(getApplicationContext(), "IS_FIRST")) {
                    intent = new Intent(IntroActivity.this, GuideActivity.class);
                } else {
                    // This branch needs both conditions, the account number at -1 and an empty
                    // email. Mixed states fall through to the last branch.
                    if(CommonUtils.getIntSharedPreferences(IntroActivity.this, "user_account_sn") == -1 &&
                            CommonUtils.isEmpty(CommonUtils.getStringSharedPreferences(IntroActivity.this, "email"))) {

                        intent = new Intent(IntroActivity.this, Um01Activity.class);
                    } else if(CommonUtils.getIntSharedPreferences(IntroActivity.this, "user_account_sn") != -1 &&
                            CommonUtils.isNotEmpty(CommonUtils.getStringSharedPreferences(IntroActivity.this, "email")) &&
                            !CommonUtils.getBooleanSharedPreferences(IntroActivity.this, "agreement")) {

                        intent = new Intent(IntroActivity.this, Etc03Activity.class);
                    } else {
                        // The request is sent before finish() and its result is only logged, so
                        // navigation never waits for it.
                        insertLoginHistory();
                        intent = new Intent(IntroActivity.this, MainActivity.class);
                    }
                }

                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets go of the intro image when the activity is destroyed.
        recycleView(findViewById(R.id.img_intro));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLanguage();
    }

    /**
     * Does nothing when the view is missing or has no background.
     */
    private void recycleView(View view) {
        if(null != view) {
            Drawable background = view.getBackground();
            if (background != null) {
                // The callback is cleared and the background removed. Its bitmap is not recycled:
                // the resources' drawable cache shares it with the next splash.
                background.setCallback(null);

                view.setBackground(null);
            }
        }
    }

    /**
     * Same mapping as the other activities. Korean sets 01, Chinese with country CN sets 03, other
     * locales keep the current code, and the cache is cleared in every case.
     */
    private void setLanguage() {
        Locale locale = Locale.getDefault();

        String language = locale.getLanguage();

        if (language.equals(new Locale("ko").getLanguage())) {
            AsyncHttpClientUtils.setLangCode("01");
        } else if (language.equals(new Locale("zh").getLanguage()) && "CN".equals(locale.getCountry())) {
            AsyncHttpClientUtils.setLangCode("03");
        }

        LruCacheUtils.removeAll();
    }

    private void insertLoginHistory() {
        RequestParams params = new RequestParams();
        params.put("user_account_sn", CommonUtils.getIntSharedPreferences(this, "user_account_sn"));

        // The activity is passed as context but finishes right after this call, so these handlers
        // may run after it is gone. They only log.
        AsyncHttpClientUtils.post(this, "/api/care/insertLoginHistory.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e(TAG, "response : " + response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures go to Crashlytics as non-fatal exceptions, and nothing is shown to the
                // user.
                Crashlytics.logException(throwable);
            }
        });
    }
}
