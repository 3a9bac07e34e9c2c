package com.melvetec.care.om;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvetec.care.R;

/**
 * Explains the T zone and the U zone of the face result.
 */
public class Om05Fragment extends Fragment {

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.om05_fragment, container, false);
        }
        return view;
    }
}
