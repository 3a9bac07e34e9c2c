/*
 * Shows the terms-of-service and privacy-policy agreement before the main screen. Two checkboxes
 * and an agree-all checkbox are kept in step, and the join button is enabled only when both
 * documents are checked. Either document opens in St02Fragment inside fragment_container while the
 * agreement content is hidden, and back swaps them again. Joining posts to insertAgreement.do; on
 * success it stores the agreement flag in shared preferences and hands over to MainActivity.
 */
package com.melvetec.care.etc;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.melvetec.care.MainActivity;
import com.melvetec.care.R;
import com.melvetec.care.st.St02Fragment;
import com.melvetec.care.utils.AsyncHttpClientUtils;
import com.melvetec.care.utils.CommonUtils;
import com.melvetec.care.utils.JsonResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONObject;

public class Etc03Activity extends AppCompatActivity {

    private final static String TAG = Etc03Activity.class.getSimpleName();

    @BindView(R.id.linear_contents)
    LinearLayout linearContents;
    @BindView(R.id.fragment_container)
    FrameLayout frameContainer;
    @BindView(R.id.check_terms_of_service)
    CheckBox checkTermsOfService;
    @BindView(R.id.check_privacy_policy)
    CheckBox checkPrivacyPolicy;
    @BindView(R.id.check_agree_terms_policy)
    CheckBox checkAgreeTermsAndPolicy;
    @BindView(R.id.btn_join)
    Button btnConfirm;

    /**
     * True while the agreement content is shown, false while a document fragment covers it;
     * onBackPressed reads it.
     */
    private boolean isContents = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc03_activity);
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        // With a document open, back only swaps the visibility back to the content and does not
        // finish the activity.
        if (isContents) {
            this.finish();
        } else {
            frameContainer.setVisibility(View.GONE);
            linearContents.setVisibility(View.VISIBLE);
            isContents = true;
        }
    }

    /**
     * Runs after a click on either single checkbox. Example: both checked enables join; unchecking
     * one disables join and also unchecks agree-all, which is not checked here when both become
     * checked.
     */
    @OnClick({R.id.check_terms_of_service, R.id.check_privacy_policy})
    public void setConfirmButtonEnabled() {
        boolean isAgreeTermsOfService = checkTermsOfService.isChecked();
        boolean isAgreePrivacyPolicy = checkPrivacyPolicy.isChecked();

        if (isAgreeTermsOfService && isAgreePrivacyPolicy) {
            btnConfirm.setEnabled(true);
        } else {
            checkAgreeTermsAndPolicy.setChecked(false);
            btnConfirm.setEnabled(false);
        }
    }

    @OnClick(R.id.check_agree_terms_policy)
    public void onAgreeClick(CheckBox checkbox) {
        // By the time the click arrives the checkbox has already toggled, so isChecked is the new
        // state. setChecked on the other boxes fires no click, so setConfirmButtonEnabled does not
        // run and the button is set here directly.
        if (checkbox.isChecked()) {
            checkTermsOfService.setChecked(true);
            checkPrivacyPolicy.setChecked(true);
            btnConfirm.setEnabled(true);
        } else {
            checkTermsOfService.setChecked(false);
            checkPrivacyPolicy.setChecked(false);
            btnConfirm.setEnabled(false);
        }
    }

    @OnClick({R.id.btn_terms_of_service, R.id.btn_privacy_policy})
    public void onButtonClick(View view) {
        int id = view.getId();

        // TERMS_CODE tells St02Fragment which document to show: terms or privacy.
        Bundle data = new Bundle();

        if (id == R.id.btn_terms_of_service) {
            data.putString("TERMS_CODE", "terms");
        } else if (id == R.id.btn_privacy_policy) {
            data.putString("TERMS_CODE", "privacy");
        }

        linearContents.setVisibility(View.GONE);
        frameContainer.setVisibility(View.VISIBLE);
        isContents = false;

        Fragment fragment = new St02Fragment();
        fragment.setArguments(data);
        // Added to the back stack; the layout swap above is what onBackPressed reverses.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    @OnClick(R.id.btn_join)
    public void onConfirmClick() {
        // The request carries no parameters.
        RequestParams params = new RequestParams();
        AsyncHttpClientUtils.post(this, "/api/care/insertAgreement.do", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.has("result")) {
                        Map<String, Object> result = CommonUtils.parseJsonToMap(response.getJSONObject("result"));
                        // Only result.success equal to Y counts as agreement; a missing result or
                        // any other value shows the error dialog.
                        if ("Y".equals(result.get("success"))) {

                            // Stored before leaving, so the agreement flag is set by the time
                            // MainActivity starts.
                            CommonUtils.setSharedPreferences(Etc03Activity.this, "agreement", true);
                            Intent intent = new Intent(Etc03Activity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            // Called right after finish to replace the exit animation with a
                            // slide.
                            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                        } else {
                            CommonUtils.showErrorDialog(Etc03Activity.this);
                        }
                    } else {
                        CommonUtils.showErrorDialog(Etc03Activity.this);
                    }
                } catch (Exception e) {
                    // Parsing errors are logged and end in the same error dialog.
                    Crashlytics.logException(e);
                    CommonUtils.showErrorDialog(Etc03Activity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                CommonUtils.showErrorDialog(Etc03Activity.this);
            }
        });

    }


}
