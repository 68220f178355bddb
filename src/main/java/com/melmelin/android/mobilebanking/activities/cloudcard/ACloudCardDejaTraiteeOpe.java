/*
 * Tells the user that an operation was already processed. onCreate reads the transaction from the
 * launching intent under KTRANSACTION, parses its description for the already-processed state and
 * shows the text. The fraud button opens the advisor call screen for a fraud report.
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
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardEtatTransaction;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeAppelConseiller;

import morpho.ccmid.sdk.data.Transaction;

public class ACloudCardDejaTraiteeOpe extends AbstractSimpleActivity{

    @Bind(R.id.cc_refus_ope)
    TextView refusOpe;

    /**
     * Read from the intent in onCreate and kept for the life of the screen.
     */
    Transaction transaction;

    public static Intent newIntent(Context context, Transaction transaction) {
        Intent intent = new Intent(context, ACloudCardDejaTraiteeOpe.class);
        intent.putExtra("KTRANSACTION", transaction);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_refus_ope;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CloudCardParser parser = new CloudCardParser(context);

        titleBar.setText(R.string.cc_deja_traitee_operation_title);

        transaction = (Transaction) getIntent().getSerializableExtra("KTRANSACTION");

        // Expects the intent to carry a transaction with a description, as newIntent supplies.
        String refusOpeText = parser.parseTransaction(transaction.getDescription(), CloudCardEtatTransaction.DEJA_TRAITEE);
        refusOpe.setText(refusOpeText);
    }

    @OnClick(R.id.fab_feedback_cloudcard)
    public void onClickLeaveFeedback() { showError(); }

    @OnClick(R.id.cc_fraude_button)
    public void declarerFaude() {
        // Starts the call screen on top of this one without finishing it, so back returns here.
        startActivity(ACloudCardCallConseiller.createIntent(this, CloudCardTypeAppelConseiller.FRAUD));
    }
}
