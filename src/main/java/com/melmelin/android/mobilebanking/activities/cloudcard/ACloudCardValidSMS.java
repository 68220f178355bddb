package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.cloudcard.type.EnrolmentSource;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.ProvisionnerClient;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardRegistrationController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardServiceController;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.Transaction;

/**
 * Enrolment step for a transaction that requires an OTP: the user types the code received by SMS,
 * the registration controller validates it, and the screen returns RESULT_OK with the transaction
 * under the key initLayout() to ACloudCardEnrollCard, which goes on to the PIN creation.
 */
public class ACloudCardValidSMS extends AbstractSimpleActivity implements CloudCardServiceController.CloudCardServiceListener {

    private static final String KTransaction = "KCCTransaction";

    private CloudCardRegistrationController registrationController;
    private EditText vCode;

    /**
     * The key of the transaction in the intents of this screen, its result included.
     */
    public static String initLayout() {
        return KTransaction;
    }

    public static Intent newIntent(Context context, Transaction transaction, ProvisionnerClient provisionnerClient,
                                   EnrolmentSource enrolmentSource) {
        Intent intent = new Intent(context, ACloudCardValidSMS.class);
        intent.putExtra(KTransaction, transaction);
        intent.putExtra("KCCProvisionnerClient", provisionnerClient);
        intent.putExtra("KCloudCardEnrolmentSource", enrolmentSource.ordinal());
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_valid_sms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registrationController = new CloudCardRegistrationController(this,
                (ProvisionnerClient) getIntent().getSerializableExtra("KCCProvisionnerClient"),
                (Transaction) getIntent().getSerializableExtra(KTransaction));
        registrationController.setServiceListener(this);
        vCode = (EditText) findViewById(R.id.cc_valid_sms_code);
        findViewById(R.id.cc_valid_sms_valid).setOnClickListener(v ->
                registrationController.validateOtp(vCode.getText().toString().trim()));
    }

    @Override
    public void onServiceSuccess(Transaction transaction, CloudCardServiceController.CloudCardServiceType serviceType) {
        if (serviceType == CloudCardServiceController.CloudCardServiceType.VALIDATION_OTP) {
            setResult(RESULT_OK, new Intent().putExtra(KTransaction, transaction));
            finish();
        }
    }

    /**
     * A refused code leaves the screen open for another try.
     */
    @Override
    public void onServiceError(CloudCardServiceController.CloudCardServiceType serviceType, CcmidException exception) {
        vCode.setError(getString(R.string.cc_valid_sms_error));
    }
}
