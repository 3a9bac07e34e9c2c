/*
 * Lets the user pick one of three care bands, each drawn as a container, an image button and a
 * label, and then start care. onCareBandClick stores the choice as a two-digit code in careBand,
 * marks only the chosen trio as selected and calls setStartButtonEnabled to turn on the start
 * button. onCareStart asks BluetoothUtils whether a device is connected and, depending on the
 * answer, passes either the code or a return target to CommonUtils.replace.
 */
package com.melvetec.care.cr;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvetec.care.R;
import com.melvetec.care.common.BluetoothLeService;
import com.melvetec.care.utils.BluetoothUtils;
import com.melvetec.care.utils.CommonUtils;

public class Cr01Fragment extends Fragment {
    private static final String TAG = Cr01Fragment.class.getSimpleName();

    @BindView(R.id.relative_skin_trouble)
    RelativeLayout relativeSkinTrouble;

    @BindView(R.id.relative_skin_wrinkle)
    RelativeLayout relativeSkinWrinkle;

    @BindView(R.id.relative_skin_pain)
    RelativeLayout relativeSkinPain;

    @BindView(R.id.img_skin_trouble)
    ImageButton imgSkinTrouble;

    @BindView(R.id.img_skin_wrinkle)
    ImageButton imgSkinWrinkle;

    @BindView(R.id.img_skin_pain)
    ImageButton imgSkinPain;

    @BindView(R.id.btn_care_start)
    Button btnCareStart;

    @BindView(R.id.txt_skin_trouble)
    TextView txtSkinTrouble;

    @BindView(R.id.txt_skin_wrinkle)
    TextView txtSkinWrinkle;

    @BindView(R.id.txt_skin_pain)
    TextView txtSkinPain;

    private BluetoothLeService bluetoothLeService;

    /**
     * Two-digit band code ("01", "02" or "03") written only by onCareBandClick; it is null until a
     * row is tapped and is never cleared afterwards.
     */
    private String careBand;

    private String careTypeCode;

    /**
     * Root view kept across onCreateView calls, so the layout is inflated and the ButterKnife
     * fields are bound only once per fragment instance.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.cr01_fragment, container, false);
            ButterKnife.bind(this, view);
        }
        bluetoothLeService = BluetoothUtils.getInstance().getBluetoothLeService();
        return view;
    }

    @OnClick({R.id.relative_skin_trouble, R.id.relative_skin_wrinkle, R.id.relative_skin_pain})
    public void onCareBandClick(View view) {
        // Only the three row ids are bound to this handler, so the final else branch is reached
        // for the pain row. Each branch selects its own container, image and label and deselects
        // the other six views, so exactly one row stays selected.
        int id = view.getId();
        if (id == R.id.relative_skin_trouble) {
            careBand = "01";
            txtSkinTrouble.setSelected(true);
            imgSkinTrouble.setSelected(true);
            relativeSkinTrouble.setSelected(true);

            txtSkinWrinkle.setSelected(false);
            imgSkinWrinkle.setSelected(false);
            relativeSkinWrinkle.setSelected(false);
            txtSkinPain.setSelected(false);
            imgSkinPain.setSelected(false);
            relativeSkinPain.setSelected(false);

        } else if (id == R.id.relative_skin_wrinkle) {
            careBand = "02";
            txtSkinWrinkle.setSelected(true);
            imgSkinWrinkle.setSelected(true);
            relativeSkinWrinkle.setSelected(true);
            txtSkinPain.setSelected(false);
            imgSkinPain.setSelected(false);
            relativeSkinPain.setSelected(false);
            txtSkinTrouble.setSelected(false);
            imgSkinTrouble.setSelected(false);
            relativeSkinTrouble.setSelected(false);
        } else {
            careBand = "03";
            txtSkinPain.setSelected(true);
            imgSkinPain.setSelected(true);
            relativeSkinPain.setSelected(true);

            txtSkinTrouble.setSelected(false);
            imgSkinTrouble.setSelected(false);
            relativeSkinTrouble.setSelected(false);
            txtSkinWrinkle.setSelected(false);
            imgSkinWrinkle.setSelected(false);
            relativeSkinWrinkle.setSelected(false);
        }
        // Called after every tap; careBand is non-empty by now, so this always enables the button.
        setStartButtonEnabled();
    }

    @OnClick(R.id.btn_care_start)
    public void onCareStart() {
        Bundle bundle = new Bundle();
        // The connection is checked when start is tapped, not when the band was picked. When
        // connected, the code goes under "CARE_TYPE_CODE", the key Cr02Fragment reads from its
        // arguments to choose the LED mode; careBand is stored as is, so it is null if no band was
        // picked.
        if (BluetoothUtils.getInstance().isDeviceConnected()) {
            //카운트 다운
            bundle.putString("CARE_TYPE_CODE", careBand);
            CommonUtils.replace(getActivity(), 202, bundle);
        } else {
            //케어밴드 연결 - 케어선택
            bundle.putInt("TO_FRAGMENT", 201);
            CommonUtils.replace(getActivity(), 181, bundle);
        }
    }

    public void setStartButtonEnabled() {
        // This only ever enables: an empty or null careBand leaves the button as the layout set
        // it, and nothing here disables it again.
        if (CommonUtils.isEmpty(careBand)) {
            return;
        }
        btnCareStart.setEnabled(true);
    }

}
