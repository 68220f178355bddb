/*
 * Shows the result screen after an operation has been approved. The launching intent carries the
 * raw transaction description and the name of the validation method. onCreate parses the
 * description for the confirmed state, shows it with an empty title, and sends a page-load usage
 * tag that includes the validation method. Validating or pressing back closes the screen with a
 * slide-out animation.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.cloudcard.CloudCardParser;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContextKt;
import com.melmelin.android.mobilebanking.cloudcard.tag.UsageTypeTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.ValidationSDKTypeTag;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardEtatTransaction;

import kotlin.Pair;

public class ACloudCardConfirmOpeFinish extends AbstractSimpleActivity {

    /**
     * Restored from its constant name in onCreate, and left null when the intent has no extras.
     */
    ValidationSDKTypeTag validationType;

    @Bind(R.id.cc_confirm_text)
    TextView vTextConfirm;
    @Bind(R.id.cc_confirm_title)
    TextView vTitleConfirm;

    public static Intent newIntent(Context context, String transactionDescription, ValidationSDKTypeTag validationType) {
        Intent intent = new Intent(context, ACloudCardConfirmOpeFinish.class);
        intent.putExtra("KACloudCardConfirmOpeFinishText", transactionDescription);
        // Stored as the enum's name so onCreate can read it back with valueOf; validationType must
        // not be null here.
        intent.putExtra("KACloudCardValidationType", validationType.name());
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloudCardParser parser = new CloudCardParser(context);

        titleBar.setText(R.string.cc_confirm_ope_finish_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        String transactionDescription = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transactionDescription = (String) extras.get("KACloudCardConfirmOpeFinishText");
            // Falls back to CODE_SP when the key is absent, while a name that matches no constant
            // makes valueOf throw.
            validationType = ValidationSDKTypeTag.valueOf(extras.getString("KACloudCardValidationType", ValidationSDKTypeTag.CODE_SP.name()));
        }

        // Runs even when no description was passed, so in that case the parser receives null.
        transactionDescription = parser.parseTransaction(transactionDescription, CloudCardEtatTransaction.CONFIRMEE);
        vTextConfirm.setText(transactionDescription);
        // The title is emptied but left visible, unlike the limit screen, which hides it.
        vTitleConfirm.setText("");
        // Reads validationType, which is only set when the intent had extras.
        SecurpassTagContext.INSTANCE.sendUsageTag("usage_application_Pageload_confirmationusage",
                SecurpassTagContextKt.toProvenancePair(UsageTypeTag.OUTBAND),
                new Pair<>("fonctionnalite", validationType.getValue()));
    }

    @OnClick(R.id.cc_confirm_valid)
    public void onClickValid() {
        finish();
        // Called right after finish so the screen slides out at the bottom with no entering
        // animation.
        overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        // Back acts like the validate button, so the screen always leaves with the same animation.
        onClickValid();
    }

    @OnClick(R.id.fab_feedback_cloudcard)
    public void onClickLeaveFeedback() {
        showError();
    }
}
