/*
 * Fragment that shows a fixed licence layout. Its static helper swaps it into the settings
 * container and adds it to the back stack, so Back returns to the previous screen.
 */
package com.melvetec.care.etc;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvetec.care.R;

/**
 * Open-source licences of the libraries the app uses, shown over the settings screen.
 */
public class Etc02Fragment extends Fragment {

    private View view;

    public static void displayLicensesFragment(FragmentManager fragmentManager) {
        // Committing while allowing state loss lets a call made after the activity saved its state
        // still go through, but that change can be lost on restore.
        fragmentManager.beginTransaction().replace(R.id.settings_container, new Etc02Fragment())
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once, and the same view is returned whenever the fragment is
        // shown again from the back stack.
        if (view == null) {
            view = inflater.inflate(R.layout.etc02_fragment, container, false);
        }
        return view;
    }
}
