/*
 * Displays four LED care tip images, loaded with Picasso into bound ImageViews. Each is resized to
 * the screen width with its aspect ratio kept, and img_load_error is shown if its load fails.
 * Images 1, 2 and 4 use CommonUtils.getImageServerUrl() as the base and image 3 uses
 * CommonUtils.getCommonImageServiceUrl(). The layout is inflated and bound once and reused, while
 * the loads restart on every onCreateView.
 */
package com.melvetec.care.tp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.care.R;
import com.melvetec.care.utils.CommonUtils;
import com.squareup.picasso.Picasso;

public class Tp03Fragment extends Fragment {
    private static final String TAG = "Tp03Fragment";

    @BindView(R.id.img_led_care_tip_1)
    ImageView imgLedCareTip1;
    @BindView(R.id.img_led_care_tip_2)
    ImageView imgLedCareTip2;
    @BindView(R.id.img_led_care_tip_3)
    ImageView imgLedCareTip3;
    @BindView(R.id.img_led_care_tip_4)
    ImageView imgLedCareTip4;

    private View view; // 뷰 변수
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 현재 view가 null일 경우에만 layout inflate 및 event binding
        if(view == null) {
            view = inflater.inflate(R.layout.tp03_fragment, container, false);
            ButterKnife.bind(this, view);
        }

        Activity context = getActivity();
        String imageServiceUrl = CommonUtils.getImageServerUrl();
        String commonImageServiceUrl = CommonUtils.getCommonImageServiceUrl();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // widthPixels from the default display becomes the target width for all four images, for
        // example 720 on a 720-pixel-wide screen, with each height derived from that image's
        // proportions.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Requests start again each time the fragment's view is created, even when the cached view
        // already holds the images.
        Picasso.with(context)
                .load(imageServiceUrl + "img_ledcare_tip_1.png")
                .resize(displayMetrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgLedCareTip1);

        Picasso.with(context)
                .load(imageServiceUrl + "img_ledcare_tip_2.png")
                .resize(displayMetrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgLedCareTip2);

        // Tip 3 is the only one fetched from the common image base.
        Picasso.with(context)
                .load(commonImageServiceUrl + "img_ledcare_tip_3.png")
                .resize(displayMetrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgLedCareTip3);

        Picasso.with(context)
                .load(imageServiceUrl + "img_ledcare_tip_4.png")
                .resize(displayMetrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgLedCareTip4);

        return view;
    }
}
