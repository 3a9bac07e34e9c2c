package com.melvetec.care.utils;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * A JSON reply handler whose failures all reach onFailure(int, Header[], Throwable, JSONObject).
 * An error reply whose body is plain text or HTML arrives there with a null JSONObject, as one
 * without a body does, so the screen's own failure handling runs for it too.
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }
}
