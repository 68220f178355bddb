/*
 * Shows why a cloud card operation expired. onCreate reads the Transaction that createIntent
 * stored under KTRANSACTION. It turns the transaction's description into a message through
 * CloudCardParser with the EXPIREE state, and shows that message in refusOpe. The fraud button
 * opens the advisor-call screen in FRAUD mode, and the feedback button calls showError.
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

public class ACloudCardExpireOpe extends AbstractSimpleActivity {
    @Bind(R.id.cc_refus_ope)
    TextView refusOpe;


    /**
     * Builds the intent that starts this activity.
     */
    public static Intent createIntent(Context context, Transaction transaction) {
        // The transaction is stored as a serializable extra. The key must match the
        // getSerializableExtra read in onCreate.
        Intent intent = new Intent(context, ACloudCardExpireOpe.class);
        intent.putExtra("KTRANSACTION", transaction);
        return intent;
    }

    @OnClick(R.id.cc_fraude_button)
    public void declarerFaude() {
        startActivity(ACloudCardCallConseiller.createIntent(this, CloudCardTypeAppelConseiller.FRAUD));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_refus_ope;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity has to be started through createIntent: without the extra, transaction is
        // null and getDescription throws.
        Transaction transaction = (Transaction)getIntent().getSerializableExtra("KTRANSACTION");
        // The parser receives both the description and the EXPIREE state, so the text shown is the
        // one for an expired operation.
        String errorMessage = new CloudCardParser(context).parseTransaction(transaction.getDescription(), CloudCardEtatTransaction.EXPIREE);
        titleBar.setText(R.string.cc_expire_operation_title);
        refusOpe.setText(errorMessage);
    }

    @OnClick(R.id.fab_feedback_cloudcard)
    public void onClickLeaveFeedback() {
        showError();
    }
}
