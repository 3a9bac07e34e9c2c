/*
 * Sends HTTP requests to the care server through one shared AsyncHttpClient. get and the post
 * overloads check connectivity, add the language code, app type and the user_account_sn stored in
 * shared preferences to the parameters, and prefix the relative url with the server address.
 * LANG_CODE is static, so setLangCode changes every later request from any screen. When offline,
 * get and the four-argument post show a dialog instead of sending.
 */
package com.melvetec.care.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melvetec.care.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsyncHttpClientUtils {

    private static final String TAG = "AsyncHttpClientUtils";

    // Server URI
    private static String serverUrl() {
        // This is read on every request, so setting the care.server.url system property takes
        // effect on the next call. Without it, the fallback address is used.
        return System.getProperty("care.server.url", "http://care-server.example:8080/");
    }

    // 언어 설정
    private static String LANG_CODE = "01";

    // App Type
    private static final String APP_TYPE = "A04";

    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // 응답 대기 시간
        client.setResponseTimeout(30 * 1000);
    }

    /**
     * 언어 설정
     * @param lang 언어
     */
    public static void setLangCode(String lang) {
        LANG_CODE = lang;
    }

    static String getLangCode() {
        return LANG_CODE;
    }

    /**
     * 서버 Get 요청
     * @param context 화면
     * @param url 페이지 URL
     * @param params 파라미터
     * @param responseHandler ResponseHandler
     */
    public static void get(@NonNull Context context, @NonNull String url, @Nullable RequestParams params, @NonNull AsyncHttpResponseHandler responseHandler) {
        if(isNetworkConnected(context)) {
            // When CommonUtils.isEmpty reports params as empty, a new object is created. Otherwise
            // the caller's own object gets the common fields.
            if(CommonUtils.isEmpty(params)) {
                params = new RequestParams();
            }

            params.put("lang_code", LANG_CODE);
            params.put("app_type_code", APP_TYPE);
            params.put("user_account_sn", CommonUtils.getIntSharedPreferences(context, "user_account_sn"));

            client.get(serverUrl() + url, params, responseHandler);
        } else {
            CommonUtils.showDialog(context, context.getString(R.string.msg_unavailable_network));
        }
    }

    /**
     * 서버 Post 요청
     * @param context 화면
     * @param url 페이지 URL
     * @param params 파라미터
     * @param responseHandler ResponseHandler
     */
    private static void basePost(@NonNull Context context, @NonNull String url, @Nullable RequestParams params, @NonNull AsyncHttpResponseHandler responseHandler) {
        if(CommonUtils.isEmpty(params)) {
            params = new RequestParams();
        }

        params.put("lang_code", LANG_CODE);
        params.put("app_type_code", APP_TYPE);
        params.put("user_account_sn", CommonUtils.getIntSharedPreferences(context, "user_account_sn"));

        client.post(serverUrl() + url, params, responseHandler);
    }

    public static void post(@NonNull Context context, @NonNull String url, @Nullable RequestParams params, @NonNull AsyncHttpResponseHandler responseHandler, boolean isNetworkError) {
        // When isNetworkError is true, the four-argument post runs and shows the
        // unavailable-network dialog when offline. When it is false, an offline call is dropped
        // with no dialog, and the handler is never invoked.
        if(isNetworkError) {
            post(context, url, params, responseHandler);
        } else if(isNetworkConnected(context)) {
            basePost(context, url, params, responseHandler);
        }
    }
    public static void post(@NonNull Context context, @NonNull String url, @Nullable RequestParams params, @NonNull AsyncHttpResponseHandler responseHandler) {
        if(isNetworkConnected(context)) {
            basePost(context, url, params, responseHandler);
        } else {
            CommonUtils.showDialog(context, context.getString(R.string.msg_unavailable_network));
        }
    }

    /**
     * 네트워크 연결 상태 체크
     * @param context 화면
     * @return 연결 여부
     */
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // No active network gives null and counts as offline. A network that is still connecting
        // counts as connected.
        return null != netInfo && netInfo.isConnectedOrConnecting();
    }

}
