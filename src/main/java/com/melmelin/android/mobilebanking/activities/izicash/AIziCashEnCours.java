/*
 * Displays an IziCash withdrawal that is already in progress and lets the user cancel it, locate a
 * branch or open the history tab. onCreate reads the intent extras. When a newly created
 * withdrawal is present (its response, amount and account index), fillRetraitView builds the
 * summary from the chosen account and stores it back into initIzi as the current withdrawal.
 * Otherwise fillInitView renders the withdrawal initIzi already holds. A cancel goes through
 * confirmCancel, then cancelWithdrawal on a background thread whose result reaches
 * annulationHandler; after a successful cancel that handler reloads the init data, which
 * initHandler receives to open the new-withdrawal screen.
 */
package com.melmelin.android.mobilebanking.activities.izicash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.agence.AAgences;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.izicash.CpteIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.DescIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.InitIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitReponseIzi;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;

/**
 * Shows the IziCash withdrawal in progress and lets the user cancel it.
 */
public class AIziCashEnCours extends AbstractSimpleActivity implements OnClickListener, OnKeyListener {

    /**
     * Kept so onClick can force the in-progress tab back to checked after a tap on it or on the
     * new-withdrawal tab.
     */
    private ToggleButton encoursToggle;
    /**
     * Comes from the intent or is reloaded by initHandler; fillRetraitView writes the new
     * withdrawal into it, and it is passed on to the history and new-withdrawal screens.
     */
    private InitIzi initIzi;

    /**
     * The background request started last, either the cancel or the init reload; onKey interrupts
     * it if the back key is pressed while it is still alive.
     */
    private Thread requestThread;

    /**
     * Set only when the intent carries a newly created withdrawal; when cancelling, its identifier
     * takes precedence over the one stored in initIzi.
     */
    private RetraitReponseIzi retraitResponse;
    /**
     * Amount of the new withdrawal; the screen shows it divided by 100 with integer division, so
     * 5000 is shown as 50 €.
     */
    private int montantRetrait;
    /**
     * True only when all three withdrawal extras were found in onCreate; it chooses
     * fillRetraitView over fillInitView and decides whether the withdrawal extras are forwarded to
     * the history screen.
     */
    private boolean hasRetrait;
    /**
     * Position in initIzi.getComptes() of the account that the new withdrawal was made from.
     */
    private int initIziIndex;

    /**
     * Formats the deadline; callers then replace every ':' with 'h', so a time of 14:05 is shown
     * as 14h05.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy \u00e0\u00a0 HH:mm");

    /**
     * Chooses the withdrawal identifier and sends the cancel request on a new thread;
     * annulationHandler receives the outcome.
     */
    private void cancelWithdrawal() {
        // Marker meaning no identifier was found; if it is still set after both checks, the cancel
        // is refused with a toast and nothing is sent.
        String identifiant = "X";

        if (initIzi != null && initIzi.getRetraitEnCours() != null
                && initIzi.getRetraitEnCours().getIdRetrait() != null) {
            identifiant = initIzi.getRetraitEnCours().getIdRetrait();
        }

        // A freshly created withdrawal overrides the identifier taken from initIzi.
        if (retraitResponse != null) {
            identifiant = retraitResponse.getIdRetrait();
        }

        if (identifiant.equals("X")) {
            Toast.makeText(this, "annulation impossible", Toast.LENGTH_LONG).show();
            return;
        }

        // The progress dialog uses this activity as its key listener, so onKey can abort the
        // request.
        showProgress((OnKeyListener) this, 100, false);
        // The session is read through the Singleton authentication, while the reload in
        // annulationHandler uses the inherited authent field.
        requestThread = new Thread(new Dialogue.thread_getAnnulationRetraitIzi(annulationHandler, Singleton.getInstance()
                .getAuthent().getSession(), identifiant));
        requestThread.start();
    }

    /**
     * Asks for confirmation only when the network is available; otherwise it shows a no-connection
     * toast and sends no request.
     */
    private void confirmCancel() {
        if (HttpSoap.isNetworkAvailable(this)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.izi_popup_annulation_retrait_titre));
            builder.setMessage(context.getString(R.string.izi_popup_annulation_retrait_message));
            builder.setPositiveButton(context.getString(R.string.izi_popup_oui),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes starts the cancel; No only dismisses the dialog.
                            cancelWithdrawal();
                        }
                    }).setNegativeButton(context.getString(R.string.izi_popup_non), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            // If showing the dialog throws, the error is ignored and no cancel request is made.
            try {
                alert.show();
            } catch (Exception e) {
            }
        } else {
            DialogUtils.showNoConnectionToast(this);
        }
    }

    /**
     * Renders the withdrawal just created, using the account at initIziIndex and retraitResponse.
     * It also builds a DescIzi with the same values and makes it initIzi's current withdrawal, so
     * screens that later receive initIzi see it. It requires retraitResponse to be non-null and
     * initIziIndex to lie within the account list.
     */
    private void fillRetraitView() {
        DescIzi descRetrait = new DescIzi();
        // Titulaire
        if (initIzi.getComptes().get(initIziIndex).getTitulaire() != null) {
            ((TextView) findViewById(R.id.izi_lib_titulaire)).setText(initIzi.getComptes().get(initIziIndex).getTitulaire());
            descRetrait.setTitulaire(initIzi.getComptes().get(initIziIndex).getTitulaire());
            descRetrait.setTitulaire(initIzi.getComptes().get(initIziIndex).getTitulaire());
        }
        // Compte
        if (initIzi.getComptes().get(initIziIndex).getLibelle() != null
                && initIzi.getComptes().get(initIziIndex).getNumero() != null) {
            ((TextView) findViewById(R.id.izi_lib_cpt)).setText(initIzi.getComptes().get(initIziIndex).getLibelle() + " N° "
                    + initIzi.getComptes().get(initIziIndex).getNumero());
            descRetrait.setLibelleCompte(initIzi.getComptes().get(initIziIndex).getLibelle());
            descRetrait.setNumeroCompte(initIzi.getComptes().get(initIziIndex).getNumero());
        }
        // Solde
        String sign = initIzi.getComptes().get(initIziIndex).getSolde() < 0 ? "D" : "C";
        ((TextView) findViewById(R.id.izi_lib_solde))
                .setText(Dialogue.formatAmount(sign, Math.abs(initIzi.getComptes().get(initIziIndex).getSolde()), true));
        // Cout
        String cout = "Offert";
        // The cost starts at 0 with the label "Offert"; only a positive account cost is formatted
        // and stored.
        descRetrait.setCout(0);
        if (initIzi.getComptes().get(initIziIndex).getCout() > 0) {
            cout = Dialogue.formatAmount("C", initIzi.getComptes().get(initIziIndex).getCout(), true);
            descRetrait.setCout(initIzi.getComptes().get(initIziIndex).getCout());
        }
        ((TextView) findViewById(R.id.izi_cout_service)).setText(cout);
        // Montant
        ((TextView) findViewById(R.id.izi_montant_retire)).setText(String.valueOf(montantRetrait / 100) + " €");
        // The amount is stored undivided, while the view above shows montantRetrait / 100.
        descRetrait.setMontant(Integer.parseInt(String.valueOf(montantRetrait)));

        // Date limite
        if (retraitResponse.getDateLimite() != null) {
            ((TextView) findViewById(R.id.izi_date_limite)).setText(dateFormat.format(retraitResponse.getDateLimite()).replace(':',
                    'h'));
            descRetrait.setDateLimite(retraitResponse.getDateLimite());
        }

        // This identifier is what cancelWithdrawal reads from initIzi when retraitResponse is
        // absent.
        descRetrait.setIdRetrait(retraitResponse.getIdRetrait());
        initIzi.setRetraitEnCours(descRetrait);
    }

    /**
     * Renders the withdrawal stored in initIzi.getRetraitEnCours(); the balance is looked up by
     * matching its account number against the account list.
     */
    private void fillInitView() {
        // Titulaire
        if (initIzi.getRetraitEnCours() != null && initIzi.getRetraitEnCours().getTitulaire() != null) {
            ((TextView) findViewById(R.id.izi_lib_titulaire)).setText(initIzi.getRetraitEnCours().getTitulaire());
        }
        // Compte
        if (initIzi.getRetraitEnCours() != null && initIzi.getRetraitEnCours().getLibelleCompte() != null
                && initIzi.getRetraitEnCours().getNumeroCompte() != null) {
            ((TextView) findViewById(R.id.izi_lib_cpt)).setText(initIzi.getRetraitEnCours().getLibelleCompte() + " N° "
                    + initIzi.getRetraitEnCours().getNumeroCompte());
        }
        // Solde
        long solde = 0;
        // Account numbers are compared without regard to case. If several match, the last one
        // wins; if none matches, the balance stays 0 and is shown with sign C.
        for (CpteIzi cpte : initIzi.getComptes()) {
            if (cpte.getNumero().equalsIgnoreCase(initIzi.getRetraitEnCours().getNumeroCompte())) {
                solde = cpte.getSolde();
            }
        }
        // A negative balance gets "D" and is passed as an absolute value, so -1500 is formatted as
        // D with 1500; zero and above get "C".
        String sign = solde < 0 ? "D" : "C";
        ((TextView) findViewById(R.id.izi_lib_solde)).setText(Dialogue.formatAmount(sign, Math.abs(solde), true));
        // Cout
        String cout = "Offert";
        // A cost of zero or less is shown as "Offert".
        if (initIzi.getRetraitEnCours().getCout() > 0) {
            cout = Dialogue.formatAmount("C", initIzi.getRetraitEnCours().getCout(), true);
        }
        ((TextView) findViewById(R.id.izi_cout_service)).setText(cout);
        // Montant
        ((TextView) findViewById(R.id.izi_montant_retire)).setText(String.valueOf(initIzi.getRetraitEnCours().getMontant() / 100) + " €");
        // Date limite
        if (initIzi.getRetraitEnCours().getDateLimite() != null) {
            ((TextView) findViewById(R.id.izi_date_limite)).setText(dateFormat.format(initIzi.getRetraitEnCours().getDateLimite()).replace(':', 'h'));
        }
    }

    /**
     * Does nothing when no init data arrived; hasRetrait chooses which source fills the views.
     */
    private void fillView() {
        if (initIzi != null) {
            if (hasRetrait) {
                fillRetraitView();
            } else {
                fillInitView();
            }
        }
    }

    /**
     * Receives the cancel result, which the background request puts in the message bundle.
     */
    private Handler annulationHandler = new Handler() {

        public void handleMessage(Message msg) {

            RetourObject retourObject = (RetourObject) msg.getData().getSerializable("KDemanderAnnulationRetraitIziCash");

            if (retourObject != null) {
                // On code 0000 a final confirmation is shown, and its OK button reloads the init
                // data, whose result goes to initHandler.
                if (retourObject.getCodeRetour().equalsIgnoreCase("0000")) {

                    hideProgress();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.izi_popup_annulation_retrait_titre));
                    builder.setMessage(context.getString(R.string.izi_popup_annulation_retrait_message_fin));
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { // Dialog
                        // "OK"
                        public void onClick(DialogInterface dialog, int which) {
                            showProgress((OnKeyListener) AIziCashEnCours.this, 100, false);
                            requestThread = new Thread(new Dialogue.thread_getInitIzi(initHandler, authent.getSession()));
                            requestThread.start();
                        }
                    });
                    AlertDialog alert = builder.create();
                    try {
                        alert.show();
                    } catch (Exception e) {
                    }
                } else if (Integer.parseInt(retourObject.getCodeRetour()) == 9998) {
                    // Code 9998 is handed to startPulsar without hiding the progress dialog here.
                    startPulsar();
                } else { // ko error
                    // Any other code shows the server's message; code 0110 also replaces this
                    // screen with AIziCashTestEligible.
                    hideProgress();
                    Toast.makeText(AIziCashEnCours.this, retourObject.getLibelleRetour(), Toast.LENGTH_LONG).show();

                    if (retourObject.getCodeRetour().equals("0110")) {
                        Intent intent = new Intent(AIziCashEnCours.this, AIziCashTestEligible.class);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                // With no result object at all, it shows a generic error toast, sends a tracking
                // tag and closes the screen.
                hideProgress();
                Toast.makeText(AIziCashEnCours.this, AIziCashEnCours.this.getString(R.string.technical_error),
                        Toast.LENGTH_LONG).show();
                Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }
    };

    /**
     * Receives the init data reloaded after a successful cancel; initIzi is overwritten with
     * whatever arrives, even null.
     */
    private Handler initHandler = new Handler() {

        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            initIzi = (InitIzi) bundle.getSerializable("KInitIzi");
            if (initIzi != null) {
                if (initIzi.getCodeRetour() != null) {
                    // On 0000 the new-withdrawal screen opens with the fresh data, and this
                    // activity is not finished on that path.
                    if (initIzi.getCodeRetour().equalsIgnoreCase("0000")) {

                        hideProgress();
                        Intent intent = new Intent(AIziCashEnCours.this, AIziCashNouveau.class);
                        intent.putExtra("KInitIzi", initIzi);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AIziCashEnCours.this, initIzi.getLibelleRetour(), Toast.LENGTH_LONG).show();
                        hideProgress();
                        finish();
                    }
                } else {
                    // A null return code is treated as a technical error.
                    Toast.makeText(AIziCashEnCours.this, getString(R.string.technical_error), Toast.LENGTH_LONG)
                            .show();
                    Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
                    finish();
                }
            } else {
                Toast.makeText(AIziCashEnCours.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
            // hideProgress runs once more on every path, including paths that already called it.
            hideProgress();
        }
    };

    /**
     * Back goes to the dashboard with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above
     * an existing dashboard instance; super is not called.
     */
    public void onBackPressed() {
        Intent intent = new Intent(AIziCashEnCours.this, ADashBoard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Handles taps on the cancel button, the branch locator and the three tabs.
     */
    public void onClick(View p_v) {
        if (p_v.getId() == R.id.izi_annulation_retrait) {
            confirmCancel();
        } else if (p_v.getId() == R.id.izi_distributeur) {
            startActivity(new Intent(this, AAgences.class));
        } else if (p_v.getId() == R.id.izi_togbt_EnCours) {
            // A tap on the current tab unchecks it, so it is checked again to keep the tab
            // selected.
            encoursToggle.setChecked(true);
        } else if (p_v.getId() == R.id.izi_togbt_Histo) {
            // The history screen needs a session; without one the login screen opens instead.
            if (Singleton.getInstance().getAuthent().getSession() != null) {
                Intent intent = new Intent(AIziCashEnCours.this, AIziCashHisto.class);
                intent.putExtra("KIziModeHisto", "KIziModeHistoEnCours");
                intent.putExtra("KInitIzi", initIzi);
                // Only the response and the amount are forwarded, and only for a newly created
                // withdrawal.
                if (hasRetrait) {
                    intent.putExtra("KCreationRetraitIziCash", retraitResponse);
                    intent.putExtra("KIziMontantRetrait", montantRetrait);
                }
                startActivity(intent);
            } else {
                startActivity(new Intent(this, AAuthent.class));
            }
        } else if (p_v.getId() == R.id.izi_togbt_Nouveau) {
            // The new-withdrawal tab is disabled in onCreate; if a click still reaches this point
            // it is undone and explained with a toast.
            encoursToggle.setChecked(true);
            Toast.makeText(this, getString(R.string.izi_nouveau_impossible), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Without authent it opens the logged-out dashboard and closes; otherwise it reads the extras
     * and fills the views.
     */
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0); // l'activité va créer l'affichage

        ((TextView) AIziCashEnCours.this.findViewById(R.id.titlebar)).setText(R.string.izi_title);

        ToggleButton nouveau = (ToggleButton) findViewById(R.id.izi_togbt_Nouveau);
        encoursToggle = (ToggleButton) findViewById(R.id.izi_togbt_EnCours);
        ToggleButton histo = (ToggleButton) findViewById(R.id.izi_togbt_Histo);

        nouveau.setOnClickListener(this);
        encoursToggle.setOnClickListener(this);
        histo.setOnClickListener(this);

        nouveau.setChecked(false);
        encoursToggle.setChecked(true);
        histo.setChecked(false);
        // The new-withdrawal tab is unchecked and disabled on this screen.
        nouveau.setEnabled(false);

        Button annulation = (Button) findViewById(R.id.izi_annulation_retrait);
        annulation.setOnClickListener(this);

        annulation.setOnClickListener(this);

        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        } else {
            hasRetrait = false;
            Bundle bundle = getIntent().getExtras();

            // Without KInitIzi no view is filled.
            if (bundle != null && bundle.containsKey("KInitIzi")) {
                initIzi = (InitIzi) bundle.getSerializable("KInitIzi");

                // All three keys must be present for the extras to count as a new withdrawal; if
                // any is missing, the stored withdrawal is shown instead.
                if (bundle.containsKey("KCreationRetraitIziCash") && bundle.containsKey("KIziMontantRetrait")
                        && bundle.containsKey("KInitIziIndex")) {
                    retraitResponse = (RetraitReponseIzi) bundle.getSerializable("KCreationRetraitIziCash");
                    montantRetrait = bundle.getInt("KIziMontantRetrait");
                    initIziIndex = bundle.getInt("KInitIziIndex");
                    hasRetrait = true;
                }

                fillView();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.universal_menu, menu);

        return true;
    }

    /**
     * A first press of the back key in the progress dialog interrupts a running request and closes
     * the screen; returning false lets the dialog handle the key as well.
     */
    public boolean onKey(DialogInterface p_dialog, int p_keyCode, KeyEvent p_event) {
        if ((p_event.getAction() == KeyEvent.ACTION_DOWN) && (p_keyCode == KeyEvent.KEYCODE_BACK)
                && (p_event.getRepeatCount() == 0)) {

            if (requestThread != null && requestThread.isAlive()) {
                requestThread.interrupt();
                showProgress((OnKeyListener) this, 100, false);
                finish();
            }

        }
        return false;

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The disconnect item opens login when there is no session; otherwise it only hides the
        // keyboard and closes the menu. In both cases super still handles the item.
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (Singleton.getInstance().getAuthent().getSession() == null) {
                startActivity(new Intent(this, AAuthent.class));
            } else {
                hideKeyboardAndCloseMenu();
            }
        }

        else if (item.getItemId() == R.id.menu_home_infos) {
            // The info item returns to the dashboard the same way the back key does.
            final Intent intent = new Intent(this, ADashBoard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // The connection item is refreshed each time the menu is about to be shown.
        OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, redArrowBack);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Closes the screen if not logged in.
     */
    protected void onResume() {

        // Checked on every resume, not only in onCreate, so if authent is gone when the screen
        // returns it is closed.
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        }
        super.onResume();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.izi_encours;
    }
}
