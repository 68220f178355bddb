/*
 * Shows a summary of a permanent-credit drawdown and sends the confirmed request in the
 * background. onCreate reads the summary, credit, amount, contact, legal text and an optional
 * CreditPermanentDTS from the intent. initRecapView shows either the DTS duration and rate or the
 * credit's available and maximum amounts. The confirm button disables itself and starts a thread
 * running a Dialogue runnable that is given resultHandler, the session token and the account RIB,
 * plus either the DTS object or the amount string. resultHandler re-enables the button and reads a
 * CreditPermanentFinance from the message: return code "0000" opens ACreditPermanentAccuse with
 * pre-built labels, 9998 calls startPulsar, any other code shows the returned error text, and a
 * missing result closes the screen.
 */
package com.melmelin.android.mobilebanking.activities.creditpermanent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentDTS;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentFinance;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;

public class ACreditPermanentRecap extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener {

    private CompteInterneSynt compteSynthese;
    private String montant;
    private CreditPermanent creditPermanent;
    /**
     * Kept so the back key can interrupt a request that is still running.
     */
    private Thread financeThread;
    /**
     * Assigned in initRecapView; onClick disables it and resultHandler enables it again.
     */
    private Button confirmButton;
    private String creditLibelle = "";
    private String mentionsLegales = "";
    /**
     * Télécontact transmis au formulaire de finance.
     */
    private ParamAppelTelephone telContact;
    /**
     * Stays null unless the intent carries the DTS extra. It decides which values are displayed,
     * which request runs and which monthly payment goes to the acknowledgment.
     */
    private CreditPermanentDTS dtsCredit = null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the UI thread and may update views.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            // Re-enabled on every outcome so a failed request can be submitted again.
            confirmButton.setEnabled(true);

            CreditPermanentFinance creditFinance = (CreditPermanentFinance) (bundle.getSerializable("KCreditPermanentFinance"));
            if (creditFinance != null) {

                if (creditFinance.getCodeRetour().equalsIgnoreCase("0000")) {

                    // The pattern writes the request date as two-digit day, two-digit month and
                    // four-digit year, separated by slashes.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                    String lbDemandeAccuse = "";
                    if (dtsCredit != null) {
                        lbDemandeAccuse = getString(R.string.credit_perm_lib_finance_accuse_dts);
                    } else {
                        lbDemandeAccuse = getString(R.string.credit_perm_lib_finance_accuse);
                    }
                    // "#CREDIT#" becomes the label, the word "numéro" and the account number; with
                    // an unmatched product code the label is empty and the text starts with a
                    // space.
                    lbDemandeAccuse = lbDemandeAccuse.replace("#CREDIT#", creditLibelle + " numéro " + compteSynthese.getNumeroCompte());
                    lbDemandeAccuse = lbDemandeAccuse.replace("#DATE#", sdf.format(creditFinance.getDateDemande()));

                    String lbMontantAccuse = getString(R.string.credit_perm_lib_montant_accuse);
                    // The amount is the raw string from the entry screen, parsed again here with
                    // Double.valueOf before formatting.
                    lbMontantAccuse = lbMontantAccuse.replace("#MONTANT#", Dialogue.formatMontant("C", Double.valueOf(montant), false));

                    // Navigation sur l'écran d'accusé
                    Intent intentAccuse = new Intent(ACreditPermanentRecap.this, ACreditPermanentAccuse.class);
                    intentAccuse.putExtra("KItemSynthese", compteSynthese);
                    intentAccuse.putExtra("KTelContactCreditPerm", telContact);
                    intentAccuse.putExtra("KMontantCreditPerm", montant);
                    intentAccuse.putExtra("KMentionsLegalesCreditPerm", mentionsLegales);
                    intentAccuse.putExtra("KItemCreditPerm", creditPermanent);

                    // The monthly payment comes from the DTS object when one was sent, otherwise
                    // from the server reply.
                    if (dtsCredit != null) {
                        intentAccuse.putExtra("ItemDTSCreditPerm", dtsCredit);
                        intentAccuse.putExtra("KLibMlMensCreditPerm", Dialogue.formatMontant("C", dtsCredit.getMensualite(), false));
                    } else {
                        intentAccuse.putExtra("KLibMlMensCreditPerm", Dialogue.formatMontant("C", creditFinance.getMensualite(), false));
                    }

                    intentAccuse.putExtra("KLibDemandeCreditPerm", lbDemandeAccuse);
                    intentAccuse.putExtra("KMLibontantCreditPerm", lbMontantAccuse);
                    intentAccuse.putExtra("KLibMtDispoCreditPerm", Dialogue.formatMontant("C", creditFinance.getMontantDisponible(), false));

                    startActivity(intentAccuse);
                } else {

                    // Any return code other than "0000" is parsed as an integer: 9998 starts the
                    // pulsar, and every other code shows the server's error text and leaves the
                    // screen open for a retry.
                    if (Integer.parseInt(creditFinance.getCodeRetour()) != 9998) {
                        hideProgress();
                        Toast.makeText(ACreditPermanentRecap.this, creditFinance.getLibelleErreur(), Toast.LENGTH_LONG).show();
                    } else {
                        startPulsar();
                    }
                }
            } else {
                // No result object in the message: technical error, tracking tag, and the screen
                // closes.
                hideProgress();
                Toast.makeText(ACreditPermanentRecap.this, ACreditPermanentRecap.this.getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
            // Runs at the end of every branch, so the progress indicator is hidden even after the
            // earlier explicit calls.
            hideProgress();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.creditpermanent_recap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.titlebar)).setText(R.string.credit_perm_title);

        // Si l'authentification n'a pas été faite
        if (authent == null) {
            DialogUtils.showAuthentError(this);
            // Finissons l'activité en cours
            finish();
        }
        // Si l'authentification s'est bien passée
        else {
            // Vérification de l'état du réseau
            if (HttpSoap.isNetworkAvailable(this)) {
                // Indicateur d'erreur
                boolean errorFound = false;

                // Récupération des paramètres
                Bundle bundle = getIntent().getExtras();
                // The same three checks as the entry screen: bundle present, both main keys
                // present, summary non-null.
                if (bundle != null) {
                    // Contrôle de présence des données principales
                    if ((bundle.containsKey("KItemSynthese")) && (bundle.containsKey("KItemCreditPerm"))) {
                        compteSynthese = (CompteInterneSynt) bundle.getSerializable("KItemSynthese");

                        creditPermanent = (CreditPermanent) bundle.getSerializable("KItemCreditPerm");

                        // Contrôle d'accessibilité des données réceptionnées
                        if (compteSynthese != null) {
                            // Remplir l'activité avec les données réceptionnées
                            initRecapView(bundle);
                        } else errorFound = true;
                    } else errorFound = true;
                } else errorFound = true;

                if (errorFound) {
                    Toast.makeText(ACreditPermanentRecap.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                    Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
                    finish();
                }
            } else DialogUtils.showNetworkError(this);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key closes the screen from here only while the finance thread is still alive;
        // it interrupts the thread first. Otherwise nothing happens, and false is always returned.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if ((financeThread != null) && (financeThread.isAlive())) {
                financeThread.interrupt();
                hideProgress();
                finish();
            }
        }
        return false;
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {

            case R.id.bt_finance_confirm:

                showProgress(this);
                // Disabled before the thread starts so a second tap cannot launch a parallel
                // request.
                confirmButton.setEnabled(false);
                if (dtsCredit != null) {

                    // The DTS variant sends the whole DTS object, while the plain variant sends
                    // the amount string exactly as it was typed.
                    financeThread = new Thread(new Dialogue.thread_getCreditsPermanentFinanceDts(resultHandler, authent.getToken(),
                            compteSynthese.getNumeroRib(),
                            dtsCredit));
                    financeThread.start();
                } else {
                    financeThread = new Thread(new Dialogue.thread_getCreditsPermanentFinance(resultHandler, authent.getToken(),
                            compteSynthese.getNumeroRib(),
                            montant));
                    financeThread.start();
                }
                break;
            case R.id.bt_finance_contact:
                this.openCreditPermanentContact();
                break;
            // Makes the recap layout visible again and hides the mentions layout.
            case R.id.bt_retour_recap:
                findViewById(R.id.credit_perm_layout_recap).setVisibility(View.VISIBLE);
                findViewById(R.id.credit_perm_layout_mentions).setVisibility(View.GONE);
                break;
        }
    }

    private void initRecapView(Bundle bundle) {

        if (compteSynthese.getCodeProduit().equalsIgnoreCase("CDCT")) {
            creditLibelle = this.getString(R.string.credit_perm_lib_izicarte);
        } else if (compteSynthese.getCodeProduit().equalsIgnoreCase("CTEO")) {
            creditLibelle = this.getString(R.string.credit_perm_lib_teoz);
        }

        ((TextView) findViewById(R.id.credit_perm_info_header)).setText(creditLibelle + " " + compteSynthese.getNumeroCompte());

        // Récapitulatif DTS
        if (bundle.containsKey("ItemDTSCreditPerm")) {
            // The DTS case reuses the two label/value rows to show the duration in months and the
            // rate, and hides the second legal-mentions view.
            dtsCredit = (CreditPermanentDTS) bundle.getSerializable("ItemDTSCreditPerm");

            ((TextView) findViewById(R.id.credit_perm_lib_finance_recap)).setText(this.getString(R.string.credit_perm_finance_recap_dts) + " " + creditLibelle);

            ((TextView) findViewById(R.id.lib_dispo_ou_duree)).setText(this.getString(R.string.credit_perm_duree));
            ((TextView) findViewById(R.id.mt_dispo_ou_duree)).setText(String.valueOf(dtsCredit.getDuree()) + " mois");
            ((TextView) findViewById(R.id.lib_maxi_ou_taux)).setText(this.getString(R.string.credit_perm_taux));
            ((TextView) findViewById(R.id.mt_maxi_ou_taux)).setText(String.valueOf(dtsCredit.getTaux()) + " % ");
            findViewById(R.id.mentions_legales_2).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.lib_dispo_ou_duree)).setText(this.getString(R.string.credit_perm_dispo));
            ((TextView) findViewById(R.id.mt_dispo_ou_duree)).setText(Dialogue.formatMontant("C", creditPermanent.getMontantDisponible(), false));
            ((TextView) findViewById(R.id.lib_maxi_ou_taux)).setText(this.getString(R.string.credit_perm_mtmaxi));
            ((TextView) findViewById(R.id.mt_maxi_ou_taux)).setText(Dialogue.formatMontant("C", creditPermanent.getMontantMaxi(), false));

        }
        // Captured here because both onClick and resultHandler need this same button.
        confirmButton = (Button) findViewById(R.id.bt_finance_confirm);
        confirmButton.setOnClickListener(this);

        ((Button) findViewById(R.id.bt_finance_contact)).setOnClickListener(this);

        ((Button) findViewById(R.id.bt_retour_recap)).setOnClickListener(this);

        // If the key is absent, montant stays null and no requested amount is displayed.
        if (bundle.containsKey("KMontantCreditPerm")) {
            montant = bundle.getString("KMontantCreditPerm");
            ((TextView) findViewById(R.id.credit_perm_montant_demande)).setText(Dialogue.formatMontant("c", Double.valueOf(montant), false));
        }

        if (bundle.containsKey("KTelContactCreditPerm")) {
            telContact = (ParamAppelTelephone) bundle.getSerializable("KTelContactCreditPerm");
        }

        if (bundle.containsKey("KMentionsLegalesCreditPerm")) {
            mentionsLegales = bundle.getString("KMentionsLegalesCreditPerm");

            WebView mentions = (WebView) findViewById(R.id.mentions_legales_finance_recap);
            // The legal text is an HTML fragment wrapped in html and body tags; the null base URL
            // loads it with no origin. Making the view non-focusable stops it from taking focus.
            mentions.loadDataWithBaseURL(null, "<html><body>" + mentionsLegales + "</body></html>", "text/html", "UTF-8", null);
            mentions.setFocusable(false);
        }
    }

}
