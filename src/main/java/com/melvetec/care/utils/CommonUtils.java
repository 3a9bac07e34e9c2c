/*
 * Static helpers used across the app's screens: emptiness checks, timestamp text, confirm and
 * error dialogs, debug logging of maps, conversion between org.json values and Map/List
 * structures, typed reads and writes on one private SharedPreferences file, image server URL
 * building, and numeric screen codes that swap fragments into the main or settings container. Most
 * helpers stand alone. The preference methods all share the file named by APP_NAME, and
 * parseJsonToMap and parseJsonToList call each other to walk nested JSON. The fragment-based
 * dialog helpers first check that the fragment is attached, because a detached fragment has no
 * activity to host a dialog.
 */
package com.melvetec.care.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.melvetec.care.MainFragment;
import com.melvetec.care.R;
import com.melvetec.care.bb.Bb01Fragment;
import com.melvetec.care.bb.Bb02Fragment;
import com.melvetec.care.bb.Bb03Fragment;
import com.melvetec.care.bb.Bb04Fragment;
import com.melvetec.care.bb.Bb05Fragment;
import com.melvetec.care.cr.Cr01Fragment;
import com.melvetec.care.cr.Cr02Fragment;
import com.melvetec.care.etc.Etc01Fragment;
import com.melvetec.care.etc.Etc04Fragment;
import com.melvetec.care.mh.Mh01Fragment;
import com.melvetec.care.om.Om01Fragment;
import com.melvetec.care.om.Om02Fragment;
import com.melvetec.care.om.Om03Fragment;
import com.melvetec.care.om.Om04Fragment;
import com.melvetec.care.om.Om05Fragment;
import com.melvetec.care.st.St01Activity;
import com.melvetec.care.st.St02Fragment;
import com.melvetec.care.st.St03Fragment;
import com.melvetec.care.st.St04Fragment;
import com.melvetec.care.st.St05Fragment;
import com.melvetec.care.tp.Tp01Fragment;
import com.melvetec.care.tp.Tp02Fragment;
import com.melvetec.care.tp.Tp03Fragment;
import com.melvetec.care.um.Um05Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Log tag used by every Log call below.
     */
    private static final String TAG = CommonUtils.class.getSimpleName();

    /**
     * Name of the private SharedPreferences file; every preference helper below opens this same
     * file, so all their keys share one namespace.
     */
    private static final String APP_NAME = "HOWSKIN_CARE";

    /**
     * True for null, an empty String, or any object whose toString() is empty, such as an empty
     * StringBuilder; the "".equals test only matches a String, so the toString check catches the
     * rest. A value whose static type is Map or Collection resolves to the overloads below
     * instead.
     */
    public static boolean isEmpty(Object obj) {
        return obj == null || "".equals(obj) || obj.toString().length() == 0;
    }

    /**
     * Exact negation of isEmpty(Object): a non-null object whose string form has at least one
     * character.
     */
    public static boolean isNotEmpty(Object obj) {
        return obj != null && !"".equals(obj) && obj.toString().length() != 0;
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        // The size() test repeats isEmpty(), so the result equals !isEmpty(collection).
        return collection != null && !collection.isEmpty() && collection.size() != 0;
    }

    public static String getCurrentTime() {
        Date date = new Date();
        // Pattern letter k is hour of day 1-24, and m and s are unpadded, so 9:05:03 in the
        // morning formats with time part "9:5:3" and the midnight hour shows as 24; only the date
        // part is zero-padded.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd k:m:s", Locale.getDefault());
        return sdf.format(date);
    }

    public static void showDialog(Context context, CharSequence msg) {
        // A null listener means the confirm button just dismisses; setCancelable(false) stops the
        // back key and outside touches from closing it, so the button is the only way out.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(context.getString(R.string.btn_confirm), null)
                .setCancelable(false)
                .show();
    }

    /**
     * The given listener runs when confirm is pressed, then the dialog dismisses.
     */
    public static void showDialog(Context context, CharSequence msg, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(context.getString(R.string.btn_confirm), onClickListener)
                .setCancelable(false)
                .show();
    }

    public static void showDialog(Fragment fragment, CharSequence msg) {
        // isAdded() guards getActivity(), which returns null for a detached fragment; in that case
        // nothing is shown and no error is raised.
        if (fragment != null && fragment.isAdded()) {
            Context context = fragment.getActivity();
            new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(context.getString(R.string.btn_confirm), null)
                    .setCancelable(false)
                    .show();
        }
    }

    public static void showDialog(Fragment fragment, CharSequence msg, DialogInterface.OnClickListener onClickListener) {
        if (fragment != null && fragment.isAdded()) {
            Context context = fragment.getActivity();
            new AlertDialog.Builder(context).setMessage(msg)
                    .setPositiveButton(context.getString(R.string.btn_confirm), onClickListener)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Two-button variant: positiveListener runs on confirm, negativeListener on cancel, and either
     * may be null to simply dismiss.
     */
    public static void showDialog(Fragment fragment, CharSequence msg, DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        if (fragment != null && fragment.isAdded()) {
            Context context = fragment.getActivity();
            new AlertDialog.Builder(context).setMessage(msg)
                    .setPositiveButton(context.getString(R.string.btn_confirm), positiveListener)
                    .setNegativeButton(context.getString(R.string.btn_cancel), negativeListener)
                    .setCancelable(false)
                    .show();
        }
    }

    public static void showErrorDialog(Activity activity) {
        // Skips the dialog when the activity is null or finishing, so a late error callback does
        // not try to show a window on a closing screen.
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.msg_error_occurred))
                    .setPositiveButton(activity.getString(R.string.btn_confirm), null)
                    .setCancelable(false)
                    .show();
        }
    }

    public static void showErrorDialog(Fragment fragment) {
        // Same attached-fragment guard as showDialog(Fragment, ...), with the shared error message
        // text.
        if (fragment != null && fragment.isAdded()) {
            Context context = fragment.getActivity();
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.msg_error_occurred))
                    .setPositiveButton(context.getString(R.string.btn_confirm), null)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Logs at error level so the lines show under common log filters; a null or empty map logs
     * nothing, not even the banner lines.
     */
    public static void printMap(Map<String, Object> map) {
        if (isNotEmpty(map)) {

            String key;
            Object value;
            Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
            Map.Entry<String, Object> entry;

            Log.e(TAG, "--------------------printMap--------------------\n");

            while (iter.hasNext()) {
                entry = iter.next();
                key = entry.getKey();
                value = entry.getValue();

                Log.e(TAG, "key : " + key + ",\tvalue : " + value);
            }
            Log.e(TAG, "------------------------------------------------\n");
        }
    }

    /**
     * Expects a non-null list of non-null maps; each map's entries are logged under its index,
     * followed by a blank line.
     */
    public static void printList(List<Map<String, Object>> list) {
        String key;
        Object value;
        Iterator<Map.Entry<String, Object>> iter;
        Map.Entry<String, Object> entry;

        Log.e(TAG, "--------------------printList--------------------\n");

        int size = list.size();

        for (int i = 0; i < size; i++) {

            Log.e(TAG, "list index : " + i);

            iter = list.get(i).entrySet().iterator();

            while (iter.hasNext()) {
                entry = iter.next();
                key = entry.getKey();
                value = entry.getValue();

                Log.e(TAG, "key : " + key + ",\tvalue : " + value);
            }

            Log.e(TAG, "");
        }

        Log.e(TAG, "------------------------------------------------\n");
    }

    /**
     * Nested JSONObject values become Maps and JSONArray values become Lists through
     * parseJsonToList; other values (String, Number, Boolean, JSONObject.NULL) are stored as get()
     * returns them. Example: {"a":{"b":1},"c":[{"d":2}]} becomes {a={b=1}, c=[{d=2}]}. The result
     * is a HashMap, so key order is not kept.
     */
    public static Map<String, Object> parseJsonToMap(JSONObject jsonObject) throws Exception {
        Map<String, Object> map = new HashMap<>();

        Iterator<String> keysItr = jsonObject.keys();

        String key;
        Object value;

        while (keysItr.hasNext()) {
            key = keysItr.next();
            value = jsonObject.get(key);

            if (value instanceof JSONObject) {
                value = parseJsonToMap((JSONObject) value);
            } else if (value instanceof JSONArray) {
                value = parseJsonToList((JSONArray) value);
            }

            map.put(key, value);
        }

        return map;
    }

    /**
     * Only elements that are JSON objects are kept, so [{"x":1}, 5, "s"] yields a one-map list and
     * later indices shift relative to the array.
     */
    public static List<Map<String, Object>> parseJsonToList(JSONArray jsonArray) throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();

        int size = jsonArray.length();
        Map<String, Object> map = null;
        Object obj;

        for (int i = 0; i < size; i++) {

            obj = jsonArray.get(i);

            if (obj instanceof JSONObject) {
                map = parseJsonToMap((JSONObject) obj);
                list.add(map);
            }
        }

        return list;
    }

    /**
     * A null or empty list returns null rather than an empty wrapper. Otherwise each map becomes
     * one object, in list order, wrapped under the key "list" and returned as text: [{a=1}] gives
     * {"list":[{"a":1}]}.
     */
    public static String toJsonObject(List<Map<String, Object>> list) throws Exception {
        if (isEmpty(list)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();

        int size = list.size();

        JSONObject jsonObject_ = null;

        Iterator<Map.Entry<String, Object>> iter;
        Map.Entry<String, Object> entry;

        for (int i = 0; i < size; i++) {

            jsonObject_ = new JSONObject();

            iter = list.get(i).entrySet().iterator();
            while (iter.hasNext()) {
                entry = iter.next();
                jsonObject_.put(entry.getKey(), entry.getValue());
            }

            jsonArray.put(jsonObject_);
        }

        jsonObject.put("list", jsonArray);

        return jsonObject.toString();
    }

    /**
     * Same per-map conversion as toJsonObject, but returns the array itself without the "list"
     * wrapper; null or empty input still gives null.
     */
    public static JSONArray toJsonArray(List<Map<String, Object>> list) throws Exception {
        if (isEmpty(list)) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();

        int size = list.size();

        JSONObject jsonObject;

        Iterator<Map.Entry<String, Object>> iter;
        Map.Entry<String, Object> entry;

        for (int i = 0; i < size; i++) {

            jsonObject = new JSONObject();

            iter = list.get(i).entrySet().iterator();
            while (iter.hasNext()) {
                entry = iter.next();
                jsonObject.put(entry.getKey(), entry.getValue());
            }

            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a get
     * right after sees the new value without waiting.
     */
    public static void setSharedPreferences(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setSharedPreferences(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setSharedPreferences(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setSharedPreferences(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A missing key yields "", which cannot be told apart from a stored empty string without
     * containsSharedPreferences.
     */
    public static String getStringSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * A missing key yields -1, the same as a stored -1; use containsSharedPreferences to tell them
     * apart. Reading a key that was stored with another type throws ClassCastException.
     */
    public static int getIntSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, -1);
    }

    /**
     * Default -1 for a missing key, with the same ambiguity as getIntSharedPreferences.
     */
    public static long getLongSharedPreference(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, -1);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBooleanSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    /**
     * Removes the key from the shared file; later getters then return their defaults.
     */
    public static void removeSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public static boolean containsSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    /**
     * Picks a language folder from the code returned by AsyncHttpClientUtils.getLangCode(): "01"
     * selects ko, "03" zhCN, "04" ja, and any other value, including null, falls back to en. The
     * result ends with a slash so a file name can be appended directly.
     */
    public static String getImageServerUrl() {
        String imageUrl;

        String langCode = AsyncHttpClientUtils.getLangCode();

        if ("01".equals(langCode)) {
            imageUrl = imageServer() + "/images/app/ko/";
        } else if ("03".equals(langCode)) {
            imageUrl = imageServer() + "/images/app/zhCN/";
        } else if ("04".equals(langCode)) {
            imageUrl = imageServer() + "/images/app/ja/";
        } else {
            imageUrl = imageServer() + "/images/app/en/";
        }

        return imageUrl;
    }

    /**
     * Delegates with a null bundle, so a newly created fragment gets no arguments.
     */
    public static void replace(Activity activity, int requestCode) {
        replace(activity, requestCode, null);
    }

    // Shows the fragment for the given screen code in the main container, reusing one already tagged.
    public static void replace(Activity activity, int requestCode, Bundle bundle) {
        // Codes 141, 151, 115, 113, 114, 120-124, 132, 171, 181 and 191-193 first look for an
        // existing fragment tagged with the class's simple name and reuse it; the bundle is
        // applied only when a new instance is created, so a reused fragment keeps its earlier
        // arguments. Codes 111, 112, 201, 202 and 182 always build a new instance.
        Fragment fragment = null;

        FragmentManager fragmentManager = activity.getFragmentManager();

        if (requestCode == 141) {

            fragment = fragmentManager.findFragmentByTag(MainFragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new MainFragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 151) {

            fragment = fragmentManager.findFragmentByTag(Mh01Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Mh01Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 115) {

            fragment = fragmentManager.findFragmentByTag(Om05Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Om05Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 111) {

            // Always a fresh instance, so each visit gets the new bundle and no prior state.
            fragment = new Om01Fragment();
            fragment.setArguments(bundle);

        } else if (requestCode == 112) {

            fragment = new Om02Fragment();
            fragment.setArguments(bundle);

        } else if (requestCode == 113) {

            fragment = fragmentManager.findFragmentByTag(Om03Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Om03Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 114) {

            fragment = fragmentManager.findFragmentByTag(Om04Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Om04Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 201) {

            fragment = new Cr01Fragment();
            fragment.setArguments(bundle);

        } else if (requestCode == 202) {

            fragment = new Cr02Fragment();
            fragment.setArguments(bundle);

        } else if (requestCode == 120) {

            fragment = fragmentManager.findFragmentByTag(Bb01Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Bb01Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 121) {

            fragment = fragmentManager.findFragmentByTag(Bb02Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Bb02Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 122) {

            fragment = fragmentManager.findFragmentByTag(Bb03Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Bb03Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 123) {

            fragment = fragmentManager.findFragmentByTag(Bb04Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Bb04Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 124) {

            fragment = fragmentManager.findFragmentByTag(Bb05Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Bb05Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 132) {

            fragment = fragmentManager.findFragmentByTag(St02Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new St02Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 171) {

            fragment = fragmentManager.findFragmentByTag(Um05Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Um05Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 181) {

            fragment = fragmentManager.findFragmentByTag(Etc01Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Etc01Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 191) {

            fragment = fragmentManager.findFragmentByTag(Tp01Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Tp01Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 192) {

            fragment = fragmentManager.findFragmentByTag(Tp02Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Tp02Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 193) {

            fragment = fragmentManager.findFragmentByTag(Tp03Fragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new Tp03Fragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 182) {

            fragment = new Etc04Fragment();
            fragment.setArguments(bundle);

        }

        // Replaces whatever is in fragment_container and adds no tag; addToBackStack lets Back
        // restore the previous fragment, and commitAllowingStateLoss avoids the
        // IllegalStateException thrown after onSaveInstanceState, at the cost that the change may
        // be lost if the activity is later restored.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, null).addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Delegates with a null bundle, so new fragments get no arguments.
     */
    public static void settingReplace(Activity activity, int requestCode) {
        settingReplace(activity, requestCode, null);
    }

    // Shows the fragment for the given settings screen code in the settings container.
    public static void settingReplace(Activity activity, int requestCode, Bundle bundle) {
        // Only code 131 reuses a tagged fragment here; 132 and 171 always create new instances,
        // unlike in replace(), where the same codes reuse, and they go into settings_container
        // instead of fragment_container.
        Fragment fragment = null;

        FragmentManager fragmentManager = activity.getFragmentManager();

        if (requestCode == 131) {

            // The settings fragment is a nested class of St01Activity, so its tag is its simple
            // class name.
            fragment = fragmentManager.findFragmentByTag(St01Activity.SettingsFragment.class.getSimpleName());

            if (fragment == null) {
                fragment = new St01Activity.SettingsFragment();
                fragment.setArguments(bundle);
            }

        } else if (requestCode == 132) {

            fragment = new St02Fragment();
            fragment.setArguments(bundle);

        } else if (requestCode == 133) {

            fragment = new St03Fragment();
            fragment.setArguments(bundle);

        } else if (requestCode == 134) {

            fragment = new St04Fragment();
            fragment.setArguments(bundle);

        } else if (requestCode == 135) {

            fragment = new St05Fragment();
            fragment.setArguments(bundle);

        } else if (requestCode == 171) {

            fragment = new Um05Fragment();
            fragment.setArguments(bundle);

        }

        // Same back stack and state-loss rules as replace(), but in settings_container.
        fragmentManager.beginTransaction().replace(R.id.settings_container, fragment, null).addToBackStack(null)
                .commitAllowingStateLoss();
    }

    // Maps a birth year to an age group code: under 20, 20s, 30s, 40s, 50 and over.
    public static String calculateAgeCode(int birthYear) {
        Calendar ca = Calendar.getInstance();
        // Age uses only the year and ignores month and day: a birth year 25 years before the
        // current year gives 25, which maps to "2", even if that birthday is still to come.
        int age = (ca.get(Calendar.YEAR) - birthYear);

        // Bands are inclusive: 0-19 gives "1", 20-29 "2", 30-39 "3", 40-49 "4", and 50 and up "5".
        if (age > -1 && age <= 19) {
            return "1";
        } else if (age > 19 && age <= 29) {
            return "2";
        } else if (age > 29 && age <= 39) {
            return "3";
        } else if (age > 39 && age <= 49) {
            return "4";
        } else if (age > 49) {
            return "5";
        } else {
            // Reached only for a negative age, meaning a birth year after the current year;
            // callers get null and must handle it.
            return null;
        }

    }

    public static boolean isValidEmailAddress(CharSequence email) {
        return Pattern.matches("^[0-9a-zA-Z]+[.0-9a-zA-Z]*@[a-zA-Z0-9]+(\\.([a-zA-Z])+){1,2}$", email);
    }

    public static boolean isValidPassword(CharSequence password) {
        // The length must be 8 to 16 characters of any kind, with at least one digit, one ASCII
        // letter and one symbol from ~+`!@#$%^&*()-. The '-' sits last in the class, so it is a
        // literal, not a range. "abcd123!" matches; "abcdefg1" fails for lack of a symbol.
        return Pattern.matches("^(?=.*\\d)(?=.*[~+`!@#$%\\^&*()-])(?=.*[a-zA-Z]).{8,16}$", password);
    }

    private static String imageServer() {
        // The base URL comes from the system property care.image.url when set, otherwise from the
        // built-in default; the default ends with a slash.
        return System.getProperty("care.image.url", "http://images.example:8080/");
    }

    public static String getCommonImageServiceUrl() {
        // The common folder is appended directly to the base, so the base must end with a slash to
        // form a valid path.
        return imageServer() + "images/app/common/";
    }
}
