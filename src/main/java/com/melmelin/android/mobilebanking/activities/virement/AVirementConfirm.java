/*
 * Shows a prepared SEPA transfer and executes it on confirmation. Everything it needs comes from
 * the intent extras: onCreate only displays them, and onClick reads them again to call the
 * execution thread as an external transfer with the SEPA identifiers and reason. A main-looper
 * handler gets the reply. On code "0000" it forwards the whole bundle to the receipt, adding the
 * transfer number and the reference as the label.
 */
package com.melmelin.android.mobilebanking.activities.virement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirement;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectVirement;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The confirmation of a SEPA transfer, written from its caller (AVirementSepa) and the receipt
 * that follows it (AVirementRecap): the accounts, the amount and the SEPA reference are shown;
 * "Valider" executes the transfer (ExecuteVirement, SEPA) and opens the receipt with the same
 * extras, the reference as its label and the transfer's number.
 */
public class AVirementConfirm extends AbstractSimpleActivity implements View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.virement_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A session in the singleton wins over the inherited authent. Missing either the session
        // or the extras sends the user to the dashboard before anything is read.
        if (Singleton.getInstance().getAuthent().getSessionId() != null) {
            authent = Singleton.getInstance().getAuthent();
        }
        Bundle extras = getIntent().getExtras();
        if (authent == null || extras == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
            return;
        }
        titleBar.setText(R.string.virement_title);
        // The credit side is shown by its RIB title and IBAN rather than a reduced number. The
        // amount text is parsed as a float only for display.
        CompteVirement debit = (CompteVirement) extras.getSerializable("KCompteVirementDebit");
        CompteVirement credit = (CompteVirement) extras.getSerializable("KCompteVirementCredit");
        ((TextView) findViewById(R.id.textview_compte_debit_to_fill)).setText(debit.getIntituleProduit() + " (" + debit.getNumeroCompteReduit() + ")");
        ((TextView) findViewById(R.id.textview_compte_credit_to_fill)).setText(credit.getRIB().getIntitule() + " (" + credit.getRIB().getIban() + ")");
        ((TextView) findViewById(R.id.textview_compte_montant_to_fill)).setText(
                Dialogue.formatMontant("", Float.parseFloat(extras.getString("KMontantVirement")), true));
        ((TextView) findViewById(R.id.textview_virement_libelle_to_fill)).setText(extras.getString("KSepaRefOf"));
        findViewById(R.id.virement_valider).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing is kept in fields, so the same extras are read back on each click.
        final Bundle extras = getIntent().getExtras();
        CompteVirement debit = (CompteVirement) extras.getSerializable("KCompteVirementDebit");
        CompteVirement credit = (CompteVirement) extras.getSerializable("KCompteVirementCredit");
        // An absent transfer date falls back to today when it is formatted below.
        Date date = (Date) extras.getSerializable("KDateVirement");
        // "100.10" times 100 is 10009.999… as a double; rounding gives 10010 cents.
        long cents = Math.round(Double.parseDouble(extras.getString("KMontantVirement")) * 100);
        // Disabled while the call runs, so a second tap cannot send the transfer twice. The
        // handler enables it again whatever the outcome, which lets the user retry after an error.
        v.setEnabled(false);
        showProgress(null);
        // Compared with AVirement, the type is fixed to "Externe" and the flag to "true", and the
        // SEPA reference is the label. The last four arguments carry the beneficiary identifier,
        // the ordering party identifier, the reason, then an empty string.
        new Thread(new Dialogue.thread_executeVirement(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                hideProgress();
                v.setEnabled(true);
                RetourObjectVirement result = (RetourObjectVirement) msg.getData().getSerializable("KExecVirementRetour");
                if (result == null || !"0000".equals(result.getCodeRetour())) {
                    showError(result == null ? getString(R.string.technical_error) : result.getLibelleRetour());
                    return;
                }
                // The receipt gets every extra the caller sent, accounts and amount included, plus
                // the two added here.
                Intent receipt = new Intent(AVirementConfirm.this, AVirementRecap.class).putExtras(extras);
                receipt.putExtra("KNumVirement", result.getNumVirement());
                receipt.putExtra("KLibelleVirement", extras.getString("KSepaRefOf"));
                startActivity(receipt);
                finish();
            }
        }, authent.getSessionID(), credit.getNumeroContrat(), debit.getNumeroContrat(), "Externe", cents,
                new SimpleDateFormat("yyyy-MM-dd'T00:00:00'").format(date == null ? new Date() : date), extras.getString("KSepaRefOf"), "true",
                credit.getCodeZoneGeographique(), credit.getRIB().getBic(), credit.getRIB().getIban(),
                extras.getString("KSepaIdentBenef"), extras.getString("KSepaIdentDonneurOrdre"), extras.getString("KSepaMotifOp"), "")).start();
    }
}
