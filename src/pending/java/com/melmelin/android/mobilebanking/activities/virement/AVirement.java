package com.melmelin.android.mobilebanking.activities.virement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirement;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirementListe;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectVirement;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The transfer form, written from its callers (the menu, the synthesis, the history and deferred
 * debits screens, the transfer list and the receipt; the RIB of the account to debit may come in
 * "KVirementCompteToVirement"): the accounts that can be debited and credited
 * (GetComptesVirement), an amount and a label. "Valider" executes the transfer today
 * (ExecuteVirement) and opens its receipt, AVirementRecap.
 */
public class AVirement extends AbstractSimpleActivity implements View.OnClickListener {

    private ArrayList<CompteVirement> debitAccounts = new ArrayList<>();
    private ArrayList<CompteVirement> creditAccounts = new ArrayList<>();
    private Spinner debitSpinner;
    private Spinner creditSpinner;
    private EditText amountView;
    private EditText labelView;

    @Override
    public int getLayoutResId() {
        return R.layout.virement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Singleton.getInstance().getAuthent().getSessionId() != null) {
            authent = Singleton.getInstance().getAuthent();
        }
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
            return;
        }
        titleBar.setText(R.string.virement_title);
        debitSpinner = findViewById(R.id.virement_compte_debit);
        creditSpinner = findViewById(R.id.virement_compte_credit);
        amountView = findViewById(R.id.virement_montant);
        labelView = findViewById(R.id.virement_libelle);
        findViewById(R.id.virement_valider).setOnClickListener(this);

        showProgress(null);
        new Thread(new Dialogue.thread_getCompteVirements(accountsHandler, authent.getSessionID())).start();
    }

    private final Handler accountsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            CompteVirementListe result = (CompteVirementListe) msg.getData().getSerializable("KCompteVirements");
            if (result == null || !"0000".equals(result.getCodeRetour())) {
                showError(result == null ? getString(R.string.technical_error) : result.getLibelleRetour());
                return;
            }
            debitAccounts = result.getComptesDebiteurs() != null ? result.getComptesDebiteurs() : debitAccounts;
            creditAccounts = result.getComptesCrediteurs() != null ? result.getComptesCrediteurs() : creditAccounts;
            debitSpinner.setAdapter(labels(debitAccounts));
            creditSpinner.setAdapter(labels(creditAccounts));
            // The account the transfer was asked from: its RIB holds the account number.
            String rib = getIntent().getStringExtra("KVirementCompteToVirement");
            for (int i = 0; rib != null && i < debitAccounts.size(); i++) {
                if (rib.contains(debitAccounts.get(i).getNumeroContrat())) {
                    debitSpinner.setSelection(i);
                }
            }
        }
    };

    private ArrayAdapter<String> labels(ArrayList<CompteVirement> accounts) {
        ArrayList<String> labels = new ArrayList<>();
        for (CompteVirement compte : accounts) {
            labels.add(compte.getLibelleAbregeeTypeProduit() + " (" + compte.getNumeroCompteReduit() + ") " + compte.getIntituleProduit());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.virement_valider || debitAccounts.isEmpty() || creditAccounts.isEmpty()) {
            return;
        }
        final CompteVirement debit = debitAccounts.get(debitSpinner.getSelectedItemPosition());
        final CompteVirement credit = creditAccounts.get(creditSpinner.getSelectedItemPosition());
        final String amount = amountView.getText().toString().trim().replace(',', '.');
        final long cents;
        try {
            cents = Math.round(Double.parseDouble(amount) * 100);
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.virement_recap_error, Toast.LENGTH_LONG).show();
            return;
        }
        final Date date = new Date();
        final String label = labelView.getText().toString();
        boolean external = credit.getTypeCompte() == Constantes.TypeCompte.EXTERNE;
        showProgress(null);
        new Thread(new Dialogue.thread_executeVirement(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                hideProgress();
                RetourObjectVirement result = (RetourObjectVirement) msg.getData().getSerializable("KExecVirementRetour");
                if (result == null || !"0000".equals(result.getCodeRetour())) {
                    showError(result == null ? getString(R.string.technical_error) : result.getLibelleRetour());
                    return;
                }
                Intent receipt = new Intent(AVirement.this, AVirementRecap.class);
                receipt.putExtra("KCompteVirementDebit", debit);
                receipt.putExtra("KCompteVirementCredit", credit);
                receipt.putExtra("KMontantVirement", amount);
                receipt.putExtra("KNumVirement", result.getNumVirement());
                receipt.putExtra("KDateVirement", date);
                receipt.putExtra("KLibelleVirement", label);
                startActivity(receipt);
                finish();
            }
        }, authent.getSessionID(), credit.getNumeroContrat(), debit.getNumeroContrat(), external ? "Externe" : "Interne",
                cents, new SimpleDateFormat("yyyy-MM-dd'T00:00:00'").format(date), label, String.valueOf(external),
                credit.getCodeZoneGeographique(), external ? credit.getRIB().getBic() : "", external ? credit.getRIB().getIban() : "",
                "", "", "", "")).start();
    }
}
