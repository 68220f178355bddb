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
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardEtatTransaction;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeAppelConseiller;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;

import morpho.ccmid.sdk.data.Transaction;

/**
 * Shows why an operation was refused and offers to report fraud to an advisor.
 */
public class ACloudCardRefusOpe extends AbstractSimpleActivity {

    @Bind(R.id.cc_refus_ope)
    TextView refusOpe;

    /**
     * onCreate reads the transaction with getSerializableExtra and uses it without a null check,
     * so this builder is the expected entry point.
     */
    public static Intent buildIntent(Context context, Transaction transactionSdk) {
        Intent intent = new Intent(context, ACloudCardRefusOpe.class);
        intent.putExtra("KTRANSACTION", transactionSdk);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Transaction transactionSdk = (Transaction) getIntent().getSerializableExtra("KTRANSACTION");
        CloudCardParser cloudCardParser = new CloudCardParser(context);
        // The description is rendered as a refused transaction (REFUSEE state).
        String refusOpeString = cloudCardParser.parseTransaction(transactionSdk.getDescription(), CloudCardEtatTransaction.REFUSEE);

        titleBar.setText(R.string.cc_refus_operation_title);
        refusOpe.setText(refusOpeString);
        PulsarInitManager.INSTANCE.sendTag("usage_application_Pageload_operationrefusee");
    }

    @OnClick(R.id.cc_fraude_button)
    public void declarerFaude () {
        startActivity(ACloudCardCallConseiller.createIntent(this, CloudCardTypeAppelConseiller.FRAUD));
    }

    /**
     * The tag is sent before the default handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        PulsarInitManager.INSTANCE.sendTag("usage_application_Clickevent_operationrefusee_ok");
        super.onBackPressed();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_refus_ope;
    }
}
