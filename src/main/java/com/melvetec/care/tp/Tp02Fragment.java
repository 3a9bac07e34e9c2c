/*
 * Displays five moisture tip images, loaded with Picasso into bound ImageViews and each scaled to
 * the screen width. Images 1, 2, 4 and 5 come from CommonUtils.getImageServerUrl() and image 3
 * from CommonUtils.getCommonImageServiceUrl(), with the file name appended directly to that base.
 * Inflation and binding happen once, but the five loads start again on every onCreateView.
 */
package com.melvetec.care.tp;

import android.app.Activity;
import android.app.Fragment;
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

public class Tp02Fragment extends Fragment {
    private static final String TAG = "Tp02Fragment";

    @BindView(R.id.img_moisture_tip_1)
    ImageView imgMoistureTip1;
    @BindView(R.id.img_moisture_tip_2)
    ImageView imgMoistureTip2;
    @BindView(R.id.img_moisture_tip_3)
    ImageView imgMoistureTip3;
    @BindView(R.id.img_moisture_tip_4)
    ImageView imgMoistureTip4;
    @BindView(R.id.img_moisture_tip_5)
    ImageView imgMoistureTip5;

    /**
     * Cached across onCreateView calls, so the layout and the ImageView fields are created only
     * once.
     */
    private View view; // 뷰 변수

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 현재 view가 null일 경우에만 layout inflate 및 event binding
        if(view == null) {
            view = inflater.inflate(R.layout.tp02_fragment, container, false);
            ButterKnife.bind(this, view);
        }

        Activity context = getActivity();
        // The file names are concatenated onto these bases with no separator, so each base must
        // already end with one to form a valid path.
        String imageServiceUrl = CommonUtils.getImageServerUrl();
        String commonImageServiceUrl = CommonUtils.getCommonImageServiceUrl();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the default display's size in pixels; widthPixels then sets
        // the decoded width of every image.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // A height of 0 makes Picasso keep the aspect ratio: on a 1080-pixel-wide screen, a
        // 540x800 image is decoded at 1080x1600. If the load fails, img_load_error is shown
        // instead.
        Picasso.with(context)
                .load(imageServiceUrl + "img_care_oil_moisture_tip_1.png")
                .resize(displayMetrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgMoistureTip1);

        Picasso.with(context)
                .load(imageServiceUrl + "img_care_oil_moisture_tip_2.png")
                .resize(displayMetrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgMoistureTip2);

        // This tip alone uses the common image base.
        Picasso.with(context)
                .load(commonImageServiceUrl + "img_care_oil_moisture_tip_3.png")
                .resize(displayMetrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgMoistureTip3);

        Picasso.with(context)
                .load(imageServiceUrl + "img_care_oil_moisture_tip_4.png")
                .resize(displayMetrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgMoistureTip4);

        Picasso.with(context)
                .load(imageServiceUrl + "img_care_oil_moisture_tip_5.png")
                .resize(displayMetrics.widthPixels, 0)
                .error(R.drawable.img_load_error)
                .into(imgMoistureTip5);

        return view;
    }
}
