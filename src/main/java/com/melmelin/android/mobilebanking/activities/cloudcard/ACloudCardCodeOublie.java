/*
 * Forgotten-code screen with two choices: reset now or later. When opened from an operation
 * confirmation it carries a transaction, and reset cancels that transaction with the FORGOT_PIN
 * reason and returns RESULT_OK; otherwise reset starts card enrolment in forgotten-PIN mode.
 * Later, and the system back, send a tag and leave with a slide-down animation. The usage type
 * from the intent is attached to the page and click tags.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard;
import com.melmelin.android.mobilebanking.activities.cloudcard.type.EnrolmentSource;
import com.melmelin.android.mobilebanking.cloudcard.tag.EnrolmentSecurpassFeatureCustomTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContextKt;
import com.melmelin.android.mobilebanking.cloudcard.tag.UsageTypeTag;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardServiceController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardTransactionController;

import morpho.ccmid.sdk.data.Transaction;

public class ACloudCardCodeOublie
        extends AbstractSimpleActivity {


    @Bind(R.id.linear_header_title)
    RelativeLayout relativeLayout;

    @Bind(R.id.cc_message_text)
    TextView vTextView;

    @Bind(R.id.cc_message_text2)
    TextView vTextViewAlertOpe;

    @Bind(R.id.cc_message_button1)
    Button vReinit;

    @Bind(R.id.cc_message_button2)
    Button vPlustard;

    private CloudCardTransactionController transactionController;
    private Transaction transaction;
    /**
     * True only when the intent extra is true, and the transaction and controller are set in that
     * same branch.
     */
    private Boolean fromConfirmOpe = false;
    /**
     * Stays UNKNOWN when the extra is absent, for example when the screen is started with
     * createIntent(Context).
     */
    private UsageTypeTag usageType = UsageTypeTag.UNKNOWN;

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_message;
    }

    public static Intent createIntent(Context context, Transaction transaction, boolean fromConfirmOpe, UsageTypeTag usageType) {
        Intent intent = new Intent(context, ACloudCardCodeOublie.class);

        intent.putExtra("BUNDLE_TRANSACTION", transaction);
        intent.putExtra("KCloudCardFromConfirmOpe", fromConfirmOpe);
        // Passed as its name() and rebuilt with valueOf in onCreate, which throws
        // IllegalArgumentException for a name that matches no constant.
        intent.putExtra("KCloudCardUsageType", usageType.name());

        return intent;
    }

    public static Intent createIntent(Context context) {
        // An intent without extras makes getExtras return null, so onCreate hides the operation
        // alert and reset goes to enrolment.
        return new Intent(context, ACloudCardCodeOublie.class);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        Intent intent = getIntent();


        Bundle extras = getIntent().getExtras();


        String usageTypeName = intent.getStringExtra("KCloudCardUsageType");
        if (usageTypeName != null) {
            // Only the name is read from this intent; other extras come from the Bundle below.
            usageType = UsageTypeTag.valueOf(usageTypeName);
        }

        // Centres the header both horizontally and vertically.
        relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

        titleBar.setText(R.string.cc_code_oublie_title);
        vTextView.setText(R.string.cc_code_oublie_msg);
        vTextViewAlertOpe.setText(R.string.cc_code_oublie_ope);

        if (extras != null) {

            // When the flag is false but extras exist, the alert keeps the visibility set by the
            // layout.
            if (extras.getBoolean("KCloudCardFromConfirmOpe")) {
                transaction = (Transaction) intent.getSerializableExtra("BUNDLE_TRANSACTION");
                fromConfirmOpe = extras.getBoolean("KCloudCardFromConfirmOpe");
                vTextViewAlertOpe.setVisibility(View.VISIBLE);
                transactionController = CloudCardTransactionController.getInstance(this);
            }
        } else {

            vTextViewAlertOpe.setVisibility(View.GONE);
        }


        // The page tag carries the provenance derived from usageType, which is UNKNOWN when none
        // was passed.
        SecurpassTagContext.INSTANCE.sendUsageTag("securpass_application_Pageload_codeoublie", SecurpassTagContextKt.toProvenancePair(usageType));
        vReinit.setText(R.string.cc_code_oublie_reinit);
        vPlustard.setText(R.string.cc_code_oublie_plustad);

    }

    @OnClick(R.id.cc_message_button1)
    public void onClickReinit() {

        // transactionController and transaction are non-null here, because both are assigned in
        // the same onCreate branch that sets this flag.
        if (fromConfirmOpe) {
            transactionController.cancelTransaction2(transaction, CloudCardServiceController.CloudCardServiceType.FORGOT_PIN);
            // RESULT_OK tells the calling screen that the transaction was cancelled for a
            // forgotten PIN.
            setResult(RESULT_OK);
        } else {

            // securpass tag
            SecurpassTagContext.INSTANCE.setTags(EnrolmentSecurpassFeatureCustomTag.FORGOT_PASSWORD, SecurpassFromCustomTag.SETTINGS);

            // Tags are set before starting enrolment so the enrolment flow is attributed to the
            // forgotten-password source and settings.
            startActivity(ACloudCardEnrollCard.newIntent(context, Constantes.topEnrollement.OubliCodePin, EnrolmentSource.FROM_FORGETPASSWORD));
        }

        // The screen finishes in both branches, so it never stays under the screen it started.
        finish();
    }

    @OnClick(R.id.cc_message_button2)
    public void onClickPlusTard() {
        SecurpassTagContext.INSTANCE.sendUsageTag("securpass_application_Clickevent_codeoublie_plustard", SecurpassTagContextKt.toProvenancePair(usageType));
        // super.onBackPressed is called directly, because this class's onBackPressed calls back
        // into this method and calling it would recurse without end.
        super.onBackPressed();
        // The new screen gets no animation while this one slides out to the bottom.
        overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same tag and animation as the later button.
        onClickPlusTard();
    }

    @OnClick(R.id.fab_feedback_cloudcard)
    public void onClickLeaveFeedback() {
        // The feedback button reuses the parent's showError, as on the adviser screen.
        showError();
    }
}
