/*
 * PagerAdapter that manages its two pages as fragments in the given FragmentManager. All
 * instantiateItem and destroyItem calls from one pager update are collected into a single
 * transaction. finishUpdate commits that transaction and executes it at once, so each page's view
 * exists before isViewFromObject compares views.
 */
package com.melvetec.care.mh;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * History pages as child fragments: 0 the list (Mh02Fragment), 1 the graph (Mh03Fragment). A page
 * is added once under a tag of the pager's id and its position, then detached and attached again.
 */
public class Mh01Adapter extends PagerAdapter {
    private FragmentManager fragmentManager;
    /**
     * The open transaction for the current pager update; it is null between updates.
     */
    private FragmentTransaction transaction;

    public Mh01Adapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();

        // The tag includes the container id, as in "mh01:<id>:1". Two pagers under one manager
        // therefore keep separate pages, and a fragment the manager restored is found again.
        String tag = "mh01:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            // Attaching rebuilds the view of a page detached earlier instead of creating a new
            // fragment.
            transaction.attach(fragment);
        } else {
            fragment = position == 0 ? new Mh02Fragment() : new Mh03Fragment();
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        // Detaching destroys the page's view but keeps the fragment and its state in the manager.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Executing now makes added or attached fragments create their views before the pager
            // calls isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
