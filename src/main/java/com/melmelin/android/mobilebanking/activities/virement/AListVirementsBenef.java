/*
 * Lists the transferable external accounts for the beneficiaries tab and reacts to changes made on
 * the screens it opens. onCreate either takes the credit accounts handed in the intent or fetches
 * them on a background thread whose reply lands in accountsHandler. Both paths go through show,
 * which keeps the full credit list and filters the external accounts into the list the adapter
 * displays. Rows and the add button start child screens under one request code, and a RESULT_OK
 * from either triggers a fresh fetch.
 */
package com.melmelin.android.mobilebanking.activities.virement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.adapters.ListVirementBenefAdapter;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirement;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirementListe;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.utils.DialogUtils;

import java.util.ArrayList;

/**
 * The beneficiaries tab of the transfer screens, written from its callers (AListVirements, the
 * external account detail and addition screens): the external accounts among the accounts that
 * can be credited ("KCompteVirementListCredit", reloaded with GetComptesVirement once one was
 * added or deleted). A row opens its detail (AVirementCptExtDetail), the add button
 * AVirementAddExternalAccount; both answer RESULT_OK when the list changed.
 */
public class AListVirementsBenef extends AbstractListActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * One request code for both the detail and the addition screens, so a single test in
     * onActivityResult reloads after either.
     */
    private static final int REQUEST_CHANGE = 20;
    /**
     * The full credit list, external and internal accounts alike; it is only forwarded to the
     * detail and history screens, never displayed here.
     */
    private ArrayList<CompteVirement> creditAccounts = new ArrayList<>();
    /**
     * The same instance is given to each new adapter, so a clicked row's position indexes this
     * list directly; show clears and refills it in place.
     */
    private final ArrayList<CompteVirement> externalAccounts = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.list_virements_benef;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a signed-in session the screen shows the sign-in dialog and closes before any
        // view is wired.
        if (authent == null) {
            DialogUtils.showAuthentRequiredDialog(this);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.titlebar)).setText(R.string.virement_title);
        ((ToggleButton) findViewById(R.id.buttonBenefVirement)).setChecked(true);
        findViewById(R.id.buttonNouveauVirement).setOnClickListener(this);
        findViewById(R.id.buttonHistoVirements).setOnClickListener(this);
        findViewById(R.id.buttonBenefVirement).setOnClickListener(this);
        findViewById(R.id.virements_button).setOnClickListener(this);
        getListView().setOnItemClickListener(this);
        @SuppressWarnings("unchecked")
        ArrayList<CompteVirement> given = (ArrayList<CompteVirement>) getIntent().getSerializableExtra("KCompteVirementListCredit");
        // An accounts list passed by the caller saves a server round trip; with none, load asks
        // the server.
        if (given != null) {
            show(given);
        } else {
            load();
        }
    }

    /**
     * Keeps only accounts whose type is EXTERNE: for example, three credit accounts of which one
     * is external give a single row, while all three are still forwarded when a row is clicked.
     */
    private void show(ArrayList<CompteVirement> accounts) {
        creditAccounts = accounts;
        externalAccounts.clear();
        for (CompteVirement compte : accounts) {
            if (compte.getTypeCompte() == Constantes.TypeCompte.EXTERNE) {
                externalAccounts.add(compte);
            }
        }
        getListView().setAdapter(new ListVirementBenefAdapter(this, externalAccounts));
    }

    private void load() {
        showProgress(null);
        new Thread(new Dialogue.thread_getCompteVirements(accountsHandler, authent.getSessionID())).start();
    }

    /**
     * Built on the main looper, so the reply is handled on the UI thread, where the list and the
     * progress can be touched.
     */
    private final Handler accountsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            CompteVirementListe result = (CompteVirementListe) msg.getData().getSerializable("KCompteVirements");
            if (result == null) {
                showDefaultError();
            } else if ("9998".equals(result.getCodeRetour())) {
                onSessionExpired();
            } else if (!"0000".equals(result.getCodeRetour())) {
                showError(result.getLibelleRetour());
            } else if (result.getComptesCrediteurs() != null) {
                show(result.getComptesCrediteurs());
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detail = new Intent(this, AVirementCptExtDetail.class);
        detail.putExtra("KCompteVirementCreditExt", externalAccounts.get(position));
        detail.putExtra("KCompteVirementListCredit", creditAccounts);
        startActivityForResult(detail, REQUEST_CHANGE);
    }

    @Override
    public void onClick(View v) {
        // The tab toggles also route here. The last branch is the beneficiaries toggle itself,
        // which a click would uncheck, so it is set checked again because this is the current tab.
        if (v.getId() == R.id.virements_button) {
            startActivityForResult(new Intent(this, AVirementAddExternalAccount.class), REQUEST_CHANGE);
        } else if (v.getId() == R.id.buttonNouveauVirement) {
            startActivity(new Intent(this, AVirement.class));
        } else if (v.getId() == R.id.buttonHistoVirements) {
            startActivity(new Intent(this, AListVirements.class).putExtra("KCompteVirementListCredit", creditAccounts));
        } else {
            ((ToggleButton) v).setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the list as it is; a change reloads from the server
        // instead of trusting the caller's list.
        if (requestCode == REQUEST_CHANGE && resultCode == RESULT_OK) {
            load();
        }
    }
}
