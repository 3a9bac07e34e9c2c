/*
 * Shows two tip entries; tapping one passes a page number to CommonUtils.replace together with the
 * host activity. The layout is inflated and bound only on the first onCreateView, and later calls
 * return the cached view.
 */
package com.melvetec.care.tp;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvetec.care.R;
import com.melvetec.care.utils.CommonUtils;

public class Tp01Fragment extends Fragment {
    private static final String TAG = "Tp01Fragment";

    private View view; // 뷰 변수

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 현재 view가 null일 경우에만 layout inflate 및 event binding
        if(view == null) {
            view = inflater.inflate(R.layout.tp01_fragment, container, false);
            ButterKnife.bind(this, view);
        }

        return view;
    }

    @OnClick({
            R.id.txt_moisture_tip, // 수분 팁
            R.id.txt_led_care_tip, // LED 케어 팁
    })
    public void onClick(View view) {
        // 141 is passed on only when the clicked view's id matches neither case below.
        int pageId = 141;

        // A click on txt_moisture_tip passes 192, and a click on txt_led_care_tip passes 193.
        switch (view.getId()) {
            case R.id.txt_moisture_tip: // 수분 팁
                pageId = 192;
                break;
            case R.id.txt_led_care_tip: // LED 케어 팁
                pageId = 193;
                break;
        }

        CommonUtils.replace(getActivity(), pageId);
    }
}
