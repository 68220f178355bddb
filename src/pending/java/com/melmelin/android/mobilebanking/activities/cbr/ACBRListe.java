package com.melmelin.android.mobilebanking.activities.cbr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRContrat;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRListeContrats;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.ActionSoap;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.util.ArrayList;

/**
 * Entry list for the top-up feature. The acknowledgement screen returns here with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
public class ACBRListe extends AbstractListActivity implements DialogInterface.OnKeyListener, AdapterView.OnItemLongClickListener {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        TextView titleBarName = findViewById(R.id.titlebar);
        titleBarName.setText(R.string.cbr_title);

        // With no authenticated session, the dashboard is reopened and the list is never loaded.
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        } else if (HttpSoap.isNetworkAvailable(this)) {
            // Data is loaded only when the network is available. Without it, only a toast is
            // shown.
            loadData(this);
            Tag.instance.sendTag("CbrListe", getApplicationContext());
        } else {
            DialogUtils.showNoConnectionToast(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, hasUpNavigation);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first Back key-down closes the screen; key repeats are ignored. Returning false
        // lets the dialog keep its own handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    hideProgress();
                    finish();
                }
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (Singleton.getInstance().getAuthent().getSession() == null) {
                Intent authent = new Intent(this, AAuthent.class);
                startActivity(authent);
            } else {
                // With a session, this screen refreshes its menu, unlike the other top-up screens.
                refreshMenu();
            }

        } else if (item.getItemId() == R.id.menu_home_infos) {
            Intent i = new Intent(this, ADashBoard.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, hasUpNavigation);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Loads the customer's prepaid card contracts (GetListeContratCartePrepayee) off the UI thread,
     * then lists each card with its holder, state and balance. A failed call shows the server's
     * message, or the technical error when there is no answer.
     */
    private void loadData(final Context context) {
        showProgress(this);
        final ArrayList<String> cookies = authent.getSession();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActionSoap action = ActionSoap.GetListeContratCartePrepayee;
                String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                        + "<" + action + " xmlns=\"http://bank.example/webservices/\"><canal>MOBI</canal><etablissement>"
                        + SingletonBanque.getInstance().getBanque() + "</etablissement></" + action + "></soap:Body></soap:Envelope>";
                CBRListeContrats result;
                try {
                    result = (CBRListeContrats) new HttpSoap("WSBAD", false, "http://bank.example/webservices/", action, request, cookies).execute2();
                } catch (Exception e) {
                    result = null;
                }
                final CBRListeContrats contrats = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (contrats == null || !"0000".equals(contrats.getCodeRetour())) {
                            Toast.makeText(context, contrats != null && contrats.getLibelleRetour() != null
                                    ? contrats.getLibelleRetour() : getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                            return;
                        }
                        ArrayList<String> lignes = new ArrayList<>();
                        for (CBRContrat contrat : contrats.getListeContrats()) {
                            lignes.add(contrat.getPrenomPorteur() + " " + contrat.getNomPorteur() + "\n" + contrat.getNumeroCartePrepayee()
                                    + " - " + contrat.getLibelleEtatCarte() + "\n"
                                    + Dialogue.formatAmount("C", contrat.getMontantSolde() == null ? 0d : contrat.getMontantSolde(), false));
                        }
                        setListAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lignes));
                    }
                });
            }
        }).start();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cbr_liste;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
