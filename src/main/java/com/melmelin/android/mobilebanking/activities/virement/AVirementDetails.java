/*
 * Shows the details of one transfer order passed under "KVirementDetails", including debit and
 * credit accounts, amount, label, execution date and number. If the order is cancellable, it
 * offers a button to cancel it. `onCreate` first lets the transfer-type helpers compute
 * `creditAccountLabel`, and only then writes it to the view, so that order matters. Cancelling
 * runs a background thread that reports to `cancelHandler`. On success the screen switches to an
 * acknowledgement title and sets `RESULT_OK`, but it stays open. `onKey` can interrupt a running
 * cancellation.
 */
package com.melmelin.android.mobilebanking.activities.virement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.OrdreVirement;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;

public class AVirementDetails extends AbstractSimpleActivity implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Kept as a field because a successful cancellation replaces the title with the
     * acknowledgement title.
     */
    private TextView titleView;
    /**
     * Assigned only for cancellable orders; the handler's success path uses it, and that path is
     * reachable only after this button was clicked.
     */
    private Button cancelButton;
    private Thread cancelThread;
    private OrdreVirement ordreVirement;
    /**
     * Filled by `showInternalCreditLabel` or `showExternalDetails`; for any other transfer type,
     * or when no account number or IBAN is present, it stays null.
     */
    private String creditAccountLabel;
    /**
     * Kept as a field so the cancellation handler can rewrite the order number line.
     */
    private TextView numberView;

    @Override
    public int getLayoutResId() {
        return R.layout.virement_details;
    }

    @Override
    protected void onCreate(Bundle monBundle) {
        super.onCreate(monBundle);

        titleView = (TextView) findViewById(R.id.titlebar);
        titleView.setText(R.string.virement_detail_title);

        // KO, tout déconnecter
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(AVirementDetails.this);
            finish();
            // on s'arrête ici
            return;
        }

        Tag.Companion.sendTag("VirementDetail", context);

        Bundle bundleGetExtras = getIntent().getExtras();

        if (bundleGetExtras != null) {
            ordreVirement = (OrdreVirement) bundleGetExtras.getSerializable("KVirementDetails");

            String currencyFormatedValue = String.valueOf(Dialogue.formatAmount("", ordreVirement.getMontantVir(), true));
            String debitAccountLabel = ordreVirement.getLibCptDeb() + " (" + ordreVirement.getNumCptDeb() + ")";

            // Must run before the credit label is written below, because these helpers are what
            // assign `creditAccountLabel`.
            switch (ordreVirement.getTypeVirement()) {
                case INTERNE:
                    showInternalCreditLabel();
                    break;

                case EXTERNE:
                    showExternalDetails();
                    break;

                default:
                    break;

            }

            // if label attribute is not set, it should be labelOperation attribute
            String baseLib = ordreVirement.getLibVir();
            // An empty or null transfer label falls back to the transfer reason. For example,
            // label "" with reason "Loyer" displays "Loyer".
            if (baseLib == null || baseLib.equals("")) {
                baseLib = ordreVirement.getMotifVir();
            }
            String libelle = baseLib;

            // Si le libelle est null on le setup a vide
            if (libelle == null) {
                libelle = "";
            } else {
                findViewById(R.id.sep_lib).setVisibility(View.VISIBLE);
                findViewById(R.id.virements_confirm_libelle).setVisibility(View.VISIBLE);
            }

            // The display uses two-digit day and month with a four-digit year; the cancel request
            // below uses a compact year-month-day form of a different date.
            final SimpleDateFormat dateToDisplay = new SimpleDateFormat("dd/MM/yyyy");
            String dateExecution = dateToDisplay.format(ordreVirement.getDateExecVir());

            numberView = (TextView) findViewById(R.id.textview_virement_number);
            // The order number is appended directly after the localized prefix string, with no
            // separator added here.
            numberView.setText(getString(R.string.virement_detail_number) + String.valueOf(ordreVirement.getNumVir()));
            ((TextView) findViewById(R.id.textview_compte_debit_to_fill)).setText(debitAccountLabel);
            ((TextView) findViewById(R.id.textview_compte_credit_to_fill)).setText(creditAccountLabel);
            ((TextView) findViewById(R.id.textview_compte_montant_to_fill)).setText(currencyFormatedValue);
            ((TextView) findViewById(R.id.textview_virement_libelle_to_fill)).setText(libelle);
            ((TextView) findViewById(R.id.textview_virement_date_to_fill)).setText(dateExecution);

            boolean isAnnulable = ordreVirement.isCancelable();
            // The cancel button is revealed and wired only when the order reports itself
            // cancellable; otherwise it keeps its layout visibility.
            if (isAnnulable) {
                cancelButton = (Button) findViewById(R.id.buttonCancelVirement);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(this);
            }

        } else {
            // Missing extras close the screen with a technical-error toast and a tag.
            Toast.makeText(AVirementDetails.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
            finish();
        }

    }

    /**
     * Sets the credit account label (IBAN first, else RIB) and shows the beneficiary,
     * ordering party and operation reason when present
     */
    private void showExternalDetails() {

        // External transfers prefer the beneficiary IBAN and fall back to the credit account
        // number. The account label is placed in front with the identifier in parentheses, e.g.
        // "Label (IBAN)".
        if (ordreVirement.getIbanBenef() != null && ordreVirement.getIbanBenef().length() > 0) {
            creditAccountLabel = ordreVirement.getLibCptCred() + " (" + ordreVirement.getIbanBenef() + ")";
        } else if (ordreVirement.getNumCptCred() != null && (ordreVirement.getNumCptCred().length() > 0)) {
            creditAccountLabel = ordreVirement.getLibCptCred() + " (" + ordreVirement.getNumCptCred() + ")";
        }

        String motif = ordreVirement.getMotifVir();
        String identBeneficiare = ordreVirement.getIdentBenf();
        String identOrdonnateur = ordreVirement.getIdentDonnOrd();

        // Each optional block (beneficiary id, ordering-party id, reason) is shown together with
        // its separator only when its value is non-empty.
        if (identBeneficiare != null && identBeneficiare.length() > 0) {
            findViewById(R.id.ident_benef).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textview_ident_benef_to_fill)).setText(identBeneficiare);
            findViewById(R.id.sep_benef).setVisibility(View.VISIBLE);
        }

        if (identOrdonnateur != null && identOrdonnateur.length() > 0) {
            findViewById(R.id.layout_ident_donneur_ordre).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textview_ident_donneur_ordre_to_fill)).setText(identOrdonnateur);
            findViewById(R.id.sep_ordre).setVisibility(View.VISIBLE);
        }

        if (motif != null && motif.length() > 0) {
            findViewById(R.id.layout_mot_op).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textview_mot_op_to_fill)).setText(motif);
            findViewById(R.id.sep_mot).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Updates credit account label with either RIB or IBAN label
     */
    private void showInternalCreditLabel() {
        // Internal transfers prefer the credit account number and fall back to the IBAN, the
        // reverse of the external order.
        if (ordreVirement.getNumCptCred() != null && ordreVirement.getNumCptCred().length() > 0) {
            creditAccountLabel = ordreVirement.getLibCptCred() + " (" + ordreVirement.getNumCptCred() + ")";
        } else if (ordreVirement.getIbanBenef() != null && ordreVirement.getIbanBenef().length() > 0) {
            creditAccountLabel = ordreVirement.getLibCptCred() + " (" + ordreVirement.getIbanBenef() + ")";
        }
    }

    /**
     * Handler for the cancellation of the transfer
     */
    private Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            RetourObject retour = null;

            retour = (RetourObject) bundle.getSerializable("KCancelVirementRetour");

            if (retour != null) {
                // On "0000" the screen becomes an acknowledgement with the cancel recap text and
                // no cancel button. `RESULT_OK` is set, but the activity is not finished.
                if (retour.getCodeRetour().equalsIgnoreCase("0000")) {
                    titleView.setText(R.string.virement_accuse_title);
                    numberView.setText(getString(R.string.virement_cancel_recap, String.valueOf(ordreVirement.getNumVir())));
                    cancelButton.setVisibility(View.GONE);
                    setResult(RESULT_OK);

                } else if (Integer.parseInt(retour.getCodeRetour()) == 9998) {
                    startPulsar();
                } else {
                    Toast.makeText(AVirementDetails.this, retour.getLibelleRetour(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(AVirementDetails.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
            }
            hideProgress();
        }
    };

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first down press of back during a running cancellation interrupts it and closes
        // the screen; false lets normal key handling continue.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    if (cancelThread != null && cancelThread.isAlive()) {
                        cancelThread.interrupt();
                        hideProgress();
                        finish();
                    }
                }
            }
        }
        return false;
    }

    // RECUPERATION OPERATION SUR CLIC BOUTON
    /**
     * Requests the cancellation of the transfer
     */
    private void requestCancelVirement() {
        if (HttpSoap.isNetworkAvailable(this)) {
            showProgress(AVirementDetails.this);

            // The server receives the request date (not the execution date) as `yyyyMMdd`,
            // together with the debit account and the order number as a string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String dateExecAccuse = sdf.format(ordreVirement.getDateDemVir());

            // The result reaches `cancelHandler` on the main thread, which hides the progress
            // shown just above.
            cancelThread = new Thread(
                    new Dialogue.thread_cancelVirement(cancelHandler, authent.getSessionId(), dateExecAccuse, ordreVirement.getNumCptDeb(), String.valueOf(ordreVirement.getNumVir())));
            cancelThread.start();

        } else {
            // Without a network, no thread starts and only a toast is shown.
            DialogUtils.showNoConnectionToast(AVirementDetails.this);
        }

    }

    // EVENT LISTENER
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.buttonCancelVirement:
                requestCancelVirement();
                // The tag is sent after every button press, whether or not the request could
                // start.
                Tag.Companion.sendTag("VirementAnnulation", context);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu items are added only when there is no red back arrow: item id 0 is home and item id
        // 1 is connect/disconnect, matching the indexes used in `onPrepareOptionsMenu`.
        if (!redArrowBack) {
            menu.add(0, 0, 0, getString(R.string.menu_button_home));
            menu.add(0, 1, 0, getString(R.string.menu_button_connect));
        }
        return true;
    }

    // Gestion du apui sur le menu
    @Override
    public boolean onOptionsItemSelected(MenuItem itemSelected) {

        // With the red back arrow, any menu selection just closes the screen.
        if (redArrowBack) {
            finish();
            return true;
        }

        if (itemSelected.getItemId() == 1) {
            // With no session id, the connect item opens the login screen; otherwise it only hides
            // the keyboard and closes the menu.
            if (Singleton.getInstance().getAuthent().getSessionId() == null) {
                Intent intent = new Intent(this, AAuthent.class);
                startActivity(intent);
            } else {
                hideKeyboardAndCloseMenu();
            }
        } else if (itemSelected.getItemId() == 0) {
            Intent intent = new Intent(this, ADashBoard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(itemSelected);
    }

    // Gestion du changement de menu
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!redArrowBack) {
            // The title follows the session state, while both branches set the same icon.
            if (Singleton.getInstance().getAuthent().getSessionId() == null) {
                menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
                menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
            } else {
                menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
                menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
            }

            // Indexes 0 and 1 are touched only under the same `redArrowBack` condition that added
            // the items, so they exist here.
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_accueil));
            menu.getItem(0).setTitle(getString(R.string.menu_button_home));
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
