/*
 * Shows a screen where the user picks a face or body region and then starts a moisture
 * measurement. The inflated view is kept across calls to onCreateView, and ButterKnife wires its
 * fields and click handlers. measureRegion holds "F" or "B" once a region is tapped, and the start
 * button is enabled from then on. Pressing start opens the measuring screen with the region if a
 * Bluetooth device is connected, or a connection screen otherwise.
 */
package com.melvetec.care.om;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvetec.care.R;
import com.melvetec.care.utils.BluetoothUtils;
import com.melvetec.care.utils.CommonUtils;

public class Om01Fragment extends Fragment {

    private final String TAG = Om01Fragment.class.getSimpleName();

    @BindView(R.id.img_select_face)
    ImageButton                     imgSelectedFace;
    @BindView(R.id.img_select_body)
    ImageButton                     imgSelectedBody;
    @BindView(R.id.txt_face_measure)
    TextView                        txtFaceMeasure;
    @BindView(R.id.txt_body_measure)
    TextView                        txtBodyMeasure;
    @BindView(R.id.btn_measure_start)
    Button                          btnMeasureStart;

    private Context                 context;

    private View                    view;

    private String                  measureRegion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated and bound only when none exists yet. A later onCreateView then
        // returns the same view, keeping its selection state, and skips rebinding.
        if (view == null) {
            view = inflater.inflate(R.layout.om01_fragment, container, false);
            ButterKnife.bind(this, view);
        }

        // Refreshed on every view creation because selectMeasureRegion needs a live context to
        // resolve colors.
        context = getActivity();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.btn_measure_start)
    public void measureMoistureStart() {

        Bundle bundle = new Bundle();

        if (BluetoothUtils.getInstance().isDeviceConnected()) {

            // The region goes under "MEASURE_REGION" for the screen opened next.
            bundle.putString("MEASURE_REGION", measureRegion);
            CommonUtils.replace(getActivity(), 112, bundle);
        }
        else {

            // Connect the device first, then come back to this screen
            bundle.putInt("TO_FRAGMENT", 111);
            CommonUtils.replace(getActivity(), 181, bundle);
        }
    }

    @OnClick({R.id.img_select_face, R.id.img_select_body})
    public void selectMeasureRegion(View view) {

        // Any view other than the face image counts as body; only the two image buttons are routed
        // to this handler.
        measureRegion = view.getId() == R.id.img_select_face ? "F" : "B";

        // The chosen image is marked selected and its label drawn in the darker grey. The other
        // one is reset, so only one region ever looks chosen.
        if ("F".equals(measureRegion)) {

            imgSelectedFace.setSelected(true);
            imgSelectedBody.setSelected(false);

            txtFaceMeasure.setTextColor(ContextCompat.getColor(context, R.color.grey_800));
            txtBodyMeasure.setTextColor(ContextCompat.getColor(context, R.color.grey_500));
        }
        else {

            imgSelectedBody.setSelected(true);
            imgSelectedFace.setSelected(false);

            txtFaceMeasure.setTextColor(ContextCompat.getColor(context, R.color.grey_500));
            txtBodyMeasure.setTextColor(ContextCompat.getColor(context, R.color.grey_800));
        }

        setStartButtonEnabled();
    }

    /**
     * Enables the start button once a region has been chosen. Nothing here disables it again, so
     * after the first pick it stays enabled. An empty region leaves the button as it is.
     */
    public void setStartButtonEnabled() {

        if (CommonUtils.isEmpty(measureRegion)) {
            return;
        }

        btnMeasureStart.setEnabled(true);
    }
}
