/*
 * Hosts a settings screen: the activity attaches an AppCompatDelegate to a framework
 * PreferenceActivity to get a toolbar, then places the nested preference list in the settings
 * container. Both the back key and the toolbar's up arrow finish the activity while that list is
 * the visible fragment, and otherwise pop the back stack, so screens opened from the list return
 * to it. The list fragment binds its listeners and refreshes the version title and device switch
 * on every resume. Most items navigate by passing a numeric code, and sometimes a bundle, to
 * CommonUtils.settingReplace. Logout clears stored account values and finishes the activity.
 */
package com.melvetec.care.st;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.R;
import com.melvetec.care.etc.Etc02Fragment;
import com.melvetec.care.utils.BluetoothUtils;
import com.melvetec.care.utils.CommonUtils;

/**
 * @Description SettingsFragment 를 관리함
 */
public class St01Activity extends PreferenceActivity {

    /**
     * Supplies AppCompat view inflation and a support toolbar to this framework
     * PreferenceActivity; it is created once in onCreate and kept for the activity's lifetime.
     */
    private AppCompatDelegate delegate;
    /**
     * Framework fragment manager that owns the settings container's back stack; both back handlers
     * read it to find the fragment currently shown.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }

        // Runs before setContentView below so that the layout inflated there goes through the
        // delegate's view factory.
        delegate.installViewFactory();
        delegate.onCreate(savedInstanceState);

        setContentView(R.layout.st01_activity);

        // The layout's toolbar becomes the action bar, and enabling home-as-up shows the arrow
        // that onOptionsItemSelected handles.
        delegate.setSupportActionBar(findViewById(R.id.settings_toolbar));
        if (delegate.getSupportActionBar() != null) {
            delegate.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // addToBackStack places the list itself on the back stack, so a plain pop while it is
        // visible would leave an empty container; onBackPressed finishes instead in that case.
        fragmentTransaction.replace(R.id.settings_container, new SettingsFragment()).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // Sub-screens replace the list in the same container, so the fragment found here is either
        // the list or a screen opened from it.
        Fragment fragment = fragmentManager.findFragmentById(R.id.settings_container);
        if (fragment instanceof SettingsFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same route as onBackPressed, and then the call still falls
        // through to the superclass.
        if (android.R.id.home == item.getItemId()) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.settings_container);
            if (fragment instanceof SettingsFragment) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * @Description Settings list
     */
    public static class SettingsFragment extends PreferenceFragment {

        private final String TAG = St01Activity.class.getSimpleName();

        private Context context;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Every key looked up in setPreferenceValue must exist in this XML, because
            // findPreference returns null for a missing key and the calls below dereference it.
            addPreferencesFromResource(R.xml.st01_fragment);
            // Caches the hosting activity for the SharedPreferences, package manager and dialog
            // calls below.
            context = getActivity();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Re-running on each resume lets the device switch show a connection made or dropped
            // on a screen opened from this list.
            setPreferenceValue();
        }

        /**
         * Every click listener returns false, which leaves the preference's default click handling
         * in place after the custom action.
         */
        public void setPreferenceValue() {
            //[START] 마이페이지
            findPreference("my_page").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Bundle args = new Bundle();
                    // Sends an empty bundle with code 171, while the password and account-deletion
                    // items use the overload without a bundle.
                    CommonUtils.settingReplace(getActivity(), 171, args);
                    return false;
                }
            });
            //[END]

            //[START] 비밀번호 변경
            findPreference("change_password").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    CommonUtils.settingReplace(getActivity(), 134);
                    return false;
                }
            });
            //[END]

            //[START] 로그아웃
            findPreference("logout").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Logout needs confirmation, and cancel simply closes the dialog with nothing
                    // removed.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.msg_logout)
                            .setNegativeButton(R.string.btn_cancel, null)
                            .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Removes only these six account keys one at a time, and any
                                    // other stored values are left in place.
                                    CommonUtils.removeSharedPreferences(context, "user_account_sn");
                                    CommonUtils.removeSharedPreferences(context, "email");
                                    CommonUtils.removeSharedPreferences(context, "sex_code");
                                    CommonUtils.removeSharedPreferences(context, "birth_year");
                                    CommonUtils.removeSharedPreferences(context, "last_oil_moisture_date");
                                    CommonUtils.removeSharedPreferences(context, "last_led_date");

                                    // Closes the whole settings activity, not only this list.
                                    getActivity().finish();
                                }
                            }).show();

                    return false;
                }
            });
            //[END]

            //[START] 회원탈퇴
            findPreference("delete_account").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    CommonUtils.settingReplace(getActivity(), 135);
                    return false;
                }
            });
            //[END]

            //[START] 앱 버전
            try {
                // If the package lookup throws, the title keeps its XML value and the exception is
                // only logged.
                findPreference("app_version").setTitle(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            //[END]

            //[START] 장치번호
            SwitchPreference switchPreference = (SwitchPreference) findPreference("device_number");
            // The switch mirrors the connection: a null or empty name gives unchecked with a "no
            // device" title, and a name such as a device label gives checked with that name as the
            // title.
            String deviceName = BluetoothUtils.getInstance().getConnectedDeviceName();
            if (CommonUtils.isEmpty(deviceName)) {
                switchPreference.setTitle(getString(R.string.msg_no_device_connected));
                switchPreference.setChecked(false);
            } else {
                switchPreference.setChecked(true);
                switchPreference.setTitle(deviceName);
            }

            // Returning false rejects the change. Switching on therefore leaves the switch off and
            // opens the code 133 screen, and the next resume checks it only if a device is then
            // connected. Switching off disconnects and returns true so it stays off.
            switchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean checked = (Boolean) newValue;
                    if (checked) {
                        CommonUtils.settingReplace(getActivity(), 133);
                    } else {
                        BluetoothUtils.getInstance().disconnect();
                        preference.setTitle(getString(R.string.msg_no_device_connected));
                        return true;
                    }
                    return false;
                }
            });
            //[END]

            //[START] 약관/정책
            findPreference("licence_membership_terms").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Bundle args = new Bundle();
                    // St02Fragment reads TERMS_CODE to choose the endpoint: "terms" here and
                    // "privacy" below, both through code 132.
                    args.putString("TERMS_CODE", "terms");
                    CommonUtils.settingReplace(getActivity(), 132, args);
                    return false;
                }
            });

            findPreference("licence_privacy_policy").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Bundle args = new Bundle();
                    args.putString("TERMS_CODE", "privacy");
                    CommonUtils.settingReplace(getActivity(), 132, args);
                    return false;
                }
            });

            findPreference("licence_open_source").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The open source licences are shown by Etc02Fragment using this fragment's
                    // own manager.
                    Etc02Fragment.displayLicensesFragment(getFragmentManager());
                    return false;
                }
            });
            //[END]
        }
    }
}
