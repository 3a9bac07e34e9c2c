/*
 * Builds a two-tab screen whose tab strip and swipe pager stay in step: choosing a tab moves the
 * pager, and swiping the pager selects the matching tab. The inflated view is kept in a field and
 * returned on later calls, so the tabs, listeners and adapter are set up only once per fragment
 * instance.
 */
package com.melvetec.care.mh;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.care.R;

public class Mh01Fragment extends Fragment {

    private final String TAG = Mh01Fragment.class.getSimpleName();
    private View view;

    @BindView(R.id.tab_history) TabLayout tabHistory;
    @BindView(R.id.pager_container) ViewPager pagerContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skipping setup when the view already exists keeps later calls from adding a second pair
        // of tabs and duplicate listeners.
        if(view == null) {
            view = inflater.inflate(R.layout.mh01_fragment, container, false);
            ButterKnife.bind(this, view);
            tabHistory.addTab(tabHistory.newTab().setText(R.string.msg_oil_moisture_list));
            tabHistory.addTab(tabHistory.newTab().setText(R.string.msg_oil_moisture_graph));

            tabHistory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    pagerContainer.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // The adapter gets the child fragment manager, so the pages it supplies are managed
            // under this fragment rather than under the activity.
            Mh01Adapter adapter = new Mh01Adapter(getChildFragmentManager());
            pagerContainer.setAdapter(adapter);

            // Mirrors pager swipes back to the tab strip; together with the tab listener above,
            // this keeps both in sync in either direction.
            pagerContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabHistory));
        }
        return view;
    }
}
