/*
 * Shows the confirmation after a cloud card PIN or fingerprint change, then sends the user back to
 * the cloud card settings screen. newIntent packs two boolean extras, and onCreate reads them
 * back, starts the cloud card service, refreshes the card status and fills the texts. The PIN case
 * wins when both flags are true, and with neither flag the texts from the layout are left
 * unchanged. The confirm button and the back key both go through onClickValid, which opens
 * settings and closes this screen.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.confirm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardSettings;
import com.melmelin.android.mobilebanking.application.MobileApplication;
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.service.CloudCardService;
import com.melmelin.android.mobilebanking.service.RegistrationPushWorker;

public class ACloudCardUpdateConfirm extends AbstractSimpleActivity {

    @Bind(R.id.linear_header_title)
    RelativeLayout relativeLayout;
    @Bind(R.id.cc_confirm_title)
    TextView vTextTitle;
    @Bind(R.id.cc_confirm_text)
    TextView vTextMessage;
    @Bind(R.id.cc_confirm_image)
    ImageView vImageConfirm;

    /**
     * Both flags default to false, so a missing bundle or missing extra counts as no change.
     */
    private Boolean pinUpdated = false;
    private Boolean fingerprintUpdated = false;

    public static Intent newIntent(Context context, boolean pinUpdated, boolean fingerprintUpdated) {
        Intent intent = new Intent(context, ACloudCardUpdateConfirm.class);
        // These extra keys must match the ones read back in onCreate.
        intent.putExtra("updatedPin", pinUpdated);
        intent.putExtra("updatedFingerprint", fingerprintUpdated);
        return intent;


    }

    @Override
    public void onBackPressed() {
        // Back does exactly what the confirm button does, so leaving this screen always goes
        // through the settings screen.
        onClickValid();
    }

    @OnClick(R.id.fab_feedback_cloudcard)
    public void onClickLeaveFeedback() {
        showError();
    }

    @OnClick(R.id.cc_confirm_valid)
    public void onClickValid() {
        Intent intent = ACloudCardSettings.getStartIntent(this);
        // With CLEAR_TOP and SINGLE_TOP, an existing settings screen in the task is reused: the
        // screens above it are finished and it gets the intent through onNewIntent instead of a
        // new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This is the same extra key and value that ACloudCardEnrollCard.returnToSettings sends to
        // the settings screen.
        intent.putExtra("KCloudCardEnrollConfirm", true);

        startActivity(intent);
        finish();
        // Called after finish so the exit animation applies: settings appears with no animation
        // while this screen slides out toward the bottom.
        overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PulsarInitManager.tagManager.sendTag("reglages_application_Pageload_confirationmodificationmotdepasse");

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        RegistrationPushWorker.Companion.enqueue();

        Bundle bundle = getIntent().getExtras();
        MobileApplication application = (MobileApplication) getApplication();
        CloudCardService ccService = new CloudCardService();
        ccService.start(application);

        CloudCardLifeCycleManager lifeCycleManager = new CloudCardLifeCycleManager();
        lifeCycleManager.refreshCloudCardStatus(application);

        // When there are no extras, both flags keep their false defaults and neither branch below
        // runs.
        if (bundle != null) {
            // getBoolean returns false for a missing key, so an intent built without newIntent is
            // read as no change.
            pinUpdated = bundle.getBoolean("updatedPin");
            fingerprintUpdated = bundle.getBoolean("updatedFingerprint");
        }

        // Example: pinUpdated true and fingerprintUpdated true gives the PIN title and text; the
        // fingerprint branch is skipped.
        if (pinUpdated) {
            relativeLayout.setGravity(Gravity.CENTER);
            titleBar.setText(R.string.cc_update_pin_title);

            String message = getString(R.string.cc_update_pin_confirm);
            vTextTitle.setText(message);

        } else if (fingerprintUpdated) {
            relativeLayout.setGravity(Gravity.CENTER);
            titleBar.setText(R.string.cc_confirm_ope_finish_title);

            String message = getString(R.string.cc_update_fingerprint_confirm);
            // In the fingerprint case the title view is hidden and the confirmation text goes into
            // the message view instead.
            vTextTitle.setVisibility(View.GONE);
            vTextMessage.setText(message);

        }


    }


    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_confirm;
    }


}
