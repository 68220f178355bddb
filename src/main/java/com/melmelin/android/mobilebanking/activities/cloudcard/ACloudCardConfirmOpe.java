/*
 * Shows a pending card operation received as a transaction and lets the user approve or refuse it.
 * onCreate reads the transaction from the launching intent and parses its description into display
 * text and a functional type. If either is missing, it sends the user to an unauthorized-state
 * error screen. Approval goes through a PIN screen started for a result, and a successful result
 * opens the finish screen with the validation type it reported. Refusal, also reached with the
 * back key, asks for confirmation and then cancels the transaction through the shared transaction
 * controller, whose callbacks route to the refusal or error screen.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AError;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.cloudcard.CloudCardParser;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext;
import com.melmelin.android.mobilebanking.cloudcard.tag.UsageTypeTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.ValidationSDKTypeTag;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardEtatTransaction;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeFonctionnel;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardServiceController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardTransactionController;
import com.melmelin.android.mobilebanking.notification.NotificationType;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.Transaction;

/**
 * Registered as the transaction controller's listener, it receives both the cancel outcome and
 * refreshed transaction data.
 */
public class ACloudCardConfirmOpe extends AbstractSimpleActivity implements CloudCardServiceController.CloudCardServiceListener {

    @Bind(R.id.cc_confirm_ope)
    TextView confirmOpe;
    @Bind(R.id.cc_message_button1)
    Button confirmButton;
    @Bind(R.id.cc_message_button2)
    Button refuseButton;

    /**
     * Created in onCreate because it needs the activity context, and reused by onServiceSuccess to
     * parse updated descriptions.
     */
    private CloudCardParser parser = null;
    private String confirmText;
    /**
     * Set from the parser right after parsing; a null value marks the description as unusable.
     */
    private CloudCardTypeFonctionnel functionalType;
    CloudCardTransactionController transactionController;
    Transaction transaction;

    /**
     * The transaction travels as a Serializable extra under KTRANSACTION, the key onCreate reads
     * back.
     */
    public static Intent newIntent(Context context, Transaction transaction) {

        Intent intent = new Intent(context, ACloudCardConfirmOpe.class);
        intent.putExtra("KTRANSACTION", transaction);

        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_confirm_ope;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        parser = new CloudCardParser(context);

        // With the up arrow hidden, the ways out are approving, refusing, or back, which also
        // refuses.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        titleBar.setText(R.string.cc_confirm_ope_title);
        // The listener is set in onCreate, before any button can be tapped, so every refusal
        // result reaches onServiceSuccess or onServiceError.
        transactionController = CloudCardTransactionController.getInstance(this);
        transactionController.setServiceListener(this);

        // Null when the intent carries no such extra; the check below covers that case.
        transaction = (Transaction) getIntent().getSerializableExtra("KTRANSACTION");
        SecurpassTagContext.INSTANCE.updateUsageContext(this, transaction);

        // A null transaction, a null description or an empty description each skip parsing and go
        // straight to the error screen.
        if (transaction != null && transaction.getDescription() != null && !transaction.getDescription().isEmpty()) {
            confirmText = parser.parseTransaction(transaction.getDescription(), CloudCardEtatTransaction.A_CONFIRMER);
            functionalType = parser.getFunctionalType();
            // The parser reports failure through a null text or a null functional type, and both
            // must be present before the buttons get their labels.
            if (confirmText != null && functionalType != null) {
                confirmOpe.setText(confirmText);
                confirmButton.setText(getString(R.string.cc_confirm_btn_confirmer));
                refuseButton.setText(getString(R.string.cc_confirm_btn_refuser));
            } else {
                showUnauthorizedError();
            }
        } else {
            showUnauthorizedError();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1200: result of the PIN validation screen started in onClickValid
        if (requestCode == 1200) {
            // RESULT_OK means the PIN screen validated the operation; any other code, including a
            // cancel through back, counts as not validated.
            if (resultCode == RESULT_OK) {
                // CODE_SP is kept when the PIN screen returns no data or no validation key.
                ValidationSDKTypeTag validationType = ValidationSDKTypeTag.CODE_SP;
                if (data != null) {
                    String validationKey = data.getStringExtra("KCloudCardvalidationSDKType");
                    if (validationKey != null) {
                        // valueOf throws IllegalArgumentException if the key is not the name of an
                        // enum constant, so the PIN screen must return one of those names.
                        validationType = ValidationSDKTypeTag.valueOf(validationKey);
                    }
                }
                // The raw description is passed on, and the finish screen parses it again for the
                // confirmed state.
                startActivity(ACloudCardConfirmOpeFinish.newIntent(ACloudCardConfirmOpe.this, transaction.getDescription(), validationType));
                showNotification(NotificationType.CLOUDCARD);
                // Finishing removes this screen, so leaving the finish screen does not return to
                // the pending operation.
                finish();
            } else {
                Toast.makeText(ACloudCardConfirmOpe.this, "L'opération n'a pas été validée", Toast.LENGTH_LONG).show();
                finish();
                // Called after finish so the custom slide animation replaces the default exit
                // transition.
                overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
            }
        }
    }

    /**
     * Opens the error screen and closes this one, so an operation that cannot be shown is never
     * displayed.
     */
    private void showUnauthorizedError() {
        Intent errorIntent = AError.createIntent(context, AError.ErrorType.UNAUTHORIZED_STATE_CLOUD_CARD);
        startActivity(errorIntent);
        finish();
    }

    @OnClick(R.id.cc_message_button1)
    public void onClickValid() {

        // Starts PIN authentication for an out-of-band usage with this transaction; the outcome
        // returns to onActivityResult.
        startActivityForResult(ACloudCardPin.createPinIntent(this, transaction,
                ACloudCardPin.PinTypeActivity.AUTHENT, UsageTypeTag.OUTBAND, SecurpassFromCustomTag.USAGE), 1200);
    }

    @OnClick(R.id.cc_message_button2)
    public void onClickRefuse() {
        // The refusal is sent only when the user accepts the dialog. Its outcome is handled in
        // onServiceSuccess and onServiceError.
        dialogFactory.createDialog(R.string.cc_refus_operation_dialog_subtitle,
                false,
                R.string.cc_refus_operation_dialog_oui,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The notification is shown as soon as the user accepts, before the cancel
                        // request has any result.
                        showNotification(NotificationType.CLOUDCARD);
                        transactionController.cancelCurrentTransaction(transaction);
                    }
                },
                R.string.cc_refus_operation_dialog_non,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog, and the operation stays pending on
                        // screen.
                        dialog.cancel();
                    }
                }
        ).show();
    }

    @OnClick(R.id.fab_feedback_cloudcard)
    public void onClickLeaveFeedback() {
        showError();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it asks the same refusal question as the refuse
        // button.
        onClickRefuse();
    }

    @Override
    public void onServiceSuccess(Transaction transaction, CloudCardServiceController.CloudCardServiceType type) {
        // Only the cancel and transaction types are acted on; any other type is ignored.
        if (type == CloudCardServiceController.CloudCardServiceType.CANCEL_TRANSACTION) {
            // Uses the field rather than the callback argument, so the refusal screen gets the
            // transaction held by this screen.
            startActivity(ACloudCardRefusOpe.buildIntent(context, this.transaction));
            finish();
        } else if (type == CloudCardServiceController.CloudCardServiceType.TRANSACTION){
            // A TRANSACTION result replaces the held transaction and re-renders its text, while
            // the functional type is not recomputed.
            this.transaction = transaction;
            this.confirmText = parser.parseTransaction(this.transaction.getDescription(), CloudCardEtatTransaction.A_CONFIRMER);
            confirmOpe.setText(this.confirmText);
        }
    }

    @Override
    public void onServiceError(CloudCardServiceController.CloudCardServiceType type, CcmidException throwable) {
        // Errors for other service types are ignored, leaving the screen open.
        if (type == CloudCardServiceController.CloudCardServiceType.CANCEL_TRANSACTION) {
            startActivity(
                    AError.createIntentWithResources(
                            context,
                            R.drawable.icon_reseau,
                            R.string.error_default_title,
                            R.string.cc_error_validation_text
                    )
            );
            Log.e("ici", "Opeeroor");

            finish();
        }
    }


}
