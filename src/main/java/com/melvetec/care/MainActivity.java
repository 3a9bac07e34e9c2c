/*
 * Hosts the main screen: a toolbar, a navigation drawer and one fragment container whose content
 * CommonUtils.replace swaps by numeric code. onCreate starts the Bluetooth helper, wires the
 * drawer and shows code 141, the same code the drawer's main item uses. onDestroy closes the
 * Bluetooth helper again. Drawer selections and Back both route through these codes, so a code
 * must open the same screen from both handlers.
 */
package com.melvetec.care;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.care.bb.Bb01Fragment;
import com.melvetec.care.bb.Bb02Fragment;
import com.melvetec.care.bb.Bb03Fragment;
import com.melvetec.care.bb.Bb04Fragment;
import com.melvetec.care.bb.Bb05Fragment;
import com.melvetec.care.cr.Cr01Fragment;
import com.melvetec.care.cr.Cr02Fragment;
import com.melvetec.care.mh.Mh01Fragment;
import com.melvetec.care.om.Om01Fragment;
import com.melvetec.care.st.St01Activity;
import com.melvetec.care.um.Um05Fragment;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.BluetoothUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.LruCacheUtils;

import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.drawer_layout) DrawerLayout drawer;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.nav_view) NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Initialised before the first fragment is shown. The moisture item later asks this same
        // singleton for its connection state.
        BluetoothUtils.getInstance().init(this);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.desc_drawer_open, R.string.desc_drawer_close
        );
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the drawer show menu icons in their own colours instead of one
        // uniform tint.
        navigationView.setItemIconTintList(null);

        // Called here as well as on configuration changes, so the language code is set before the
        // first replace below.
        setLanguage();

        // LAST_PROTOCOL is removed each time this activity is created, so no earlier value carries
        // over.
        CommonUtils.removeSharedPreferences(this, "LAST_PROTOCOL");
        CommonUtils.replace(this, 141);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BluetoothUtils.getInstance().close();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setLanguage();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise, for known fragments, it jumps to a fixed
        // screen code instead of using the back stack.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if(!(getFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment)) {
                Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_container);

                // These screens return to code 141, the screen the drawer's main item opens.
                if(fragment instanceof Om01Fragment ||
                        fragment instanceof Um05Fragment ||
                        fragment instanceof Bb01Fragment ||
                        fragment instanceof Bb02Fragment ||
                        fragment instanceof Bb03Fragment ||
                        fragment instanceof Mh01Fragment ||
                        fragment instanceof Cr01Fragment) {

                    CommonUtils.replace(this, 141);
                } else if(fragment instanceof Bb04Fragment || fragment instanceof Bb05Fragment) {
                    // Bb04Fragment and Bb05Fragment return to 122, the inquiry item's code.
                    // Cr02Fragment returns to 201, the LED care item's code.
                    CommonUtils.replace(this, 122);
                } else if(fragment instanceof Cr02Fragment) {
                    CommonUtils.replace(this, 201);
                } else {
                    // Any other fragment pops the back stack. When the stack is empty, this call
                    // returns false and the screen stays as it is.
                    getFragmentManager().popBackStackImmediate();
                }
            } else {
                finish();
            }

        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.drawer_main:
                CommonUtils.replace(this, 141);
                break;
            case R.id.drawer_tip:
                CommonUtils.replace(this, 191);
                break;
            case R.id.drawer_moisture_measure:
                // With no device connected, screen 181 opens instead and receives 111 under
                // TO_FRAGMENT in its bundle.
                if(BluetoothUtils.getInstance().isDeviceConnected()) {
                    CommonUtils.replace(this, 111, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TO_FRAGMENT", 111);
                    CommonUtils.replace(this, 181, bundle);
                }
                break;
            case R.id.drawer_led_care:
                CommonUtils.replace(this, 201);
                break;
            case R.id.drawer_measure_history:
                CommonUtils.replace(this, 151);
                break;
            case R.id.drawer_notice:
                CommonUtils.replace(this, 120);
                break;
            case R.id.drawer_faq:
                CommonUtils.replace(this, 121);
                break;
            case R.id.drawer_inquiry:
                CommonUtils.replace(this, 122);
                break;
            case R.id.drawer_settings:
                // Settings opens a separate activity rather than replacing the fragment, so it
                // stacks above this one.
                startActivity(new Intent(this, St01Activity.class));
                break;
        }

        // The drawer closes for every item, including ids not matched above. Returning true marks
        // the item as selected.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Same mapping as the other activities. Korean sets 01, Chinese with country CN sets 03, other
     * locales keep the current code, and the cache is emptied every time.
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
