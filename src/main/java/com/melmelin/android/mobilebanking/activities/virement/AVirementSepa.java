/*
 * Collects the SEPA-specific fields for an external transfer before confirmation. onCreate takes
 * the date, amount, label, both accounts and the interstitial flag from the extras, shows the date
 * and amount, and prefills the reference from the label. Pressing the submit button requires a
 * non-empty reference, then forwards everything plus the four typed fields to AVirementConfirm.
 * The send action on the motive field only moves focus and hides the keyboard. The menu matches
 * the recap screen, except that red-arrow mode just finishes.
 */
package com.melmelin.android.mobilebanking.activities.virement;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirement;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AVirementSepa extends AbstractSimpleActivity implements
        View.OnClickListener, TextView.OnEditorActionListener {
    private CompteVirement compteVirementDebit;
    /**
     * Kept as the string from the extras and forwarded unchanged; onCreate parses it only for
     * display.
     */
    private String montantVirement;
    private Date dateVirement;
    private EditText identDonneurOrdre;
    private EditText reference;
    private EditText depotGarantie;
    private EditText identBenef;
    private Button effectuerVirementSepa;
    private CompteVirement compteVirementCredit;
    /**
     * Received from the caller and handed on to AVirementConfirm as is.
     */
    private boolean showCloudCardInterstitial = false;

    @Override
    public int getLayoutResId() {
        return R.layout.virements_sepa;
    }

    /* Verifie que la reference est renseignee. */
    private boolean isReferenceFilled() {
        boolean isReferenceFilled = true;
        if (reference.getText().toString().length() <= 0) {
            Toast.makeText(this, getString(R.string.virement_toast_error_refOp),
                    Toast.LENGTH_SHORT).show();
            isReferenceFilled = false;
        }

        return isReferenceFilled;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled, and nothing is sent unless the reference check
        // passes.
        switch (v.getId()) {
            case R.id.buttoneffectuerVirementSepa:
                if (isReferenceFilled()) {
                    Intent iVirementRecap = new Intent(AVirementSepa.this,
                            AVirementConfirm.class);

                    if (redArrowBack) {
                        iVirementRecap.putExtra("IWANT_RED_ARROW_BACK", true);
                    }

                    iVirementRecap.putExtra("KMontantVirement", montantVirement);
                    iVirementRecap.putExtra("KCompteVirementCredit",
                            compteVirementCredit);
                    iVirementRecap.putExtra("KCompteVirementDebit",
                            compteVirementDebit);
                    // Sent as the string "true", not a boolean, so it must be read with getString
                    // rather than getBoolean.
                    iVirementRecap.putExtra("KIsVirementSepa", "true");
                    // The optional fields are read from their EditTexts, so a blank field is sent
                    // as an empty string.
                    iVirementRecap.putExtra("KSepaIdentBenef", identBenef
                            .getText().toString());
                    iVirementRecap.putExtra("KSepaIdentDonneurOrdre",
                            identDonneurOrdre.getText().toString());
                    iVirementRecap.putExtra("KSepaRefOf", reference.getText()
                            .toString());
                    iVirementRecap.putExtra("KSepaMotifOp", depotGarantie
                            .getText().toString());

                    iVirementRecap.putExtra("KDateVirement", dateVirement);
                    iVirementRecap.putExtra("DISPLAY_CLOUDCARD_INTERSTITIAL", showCloudCardInterstitial);

                    this.startActivity(iVirementRecap);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // authent, inherited from the parent class, is taken from the singleton only when a
        // session id exists; otherwise it keeps its previous value, and null leads to the logout
        // redirect.
        if (Singleton.getInstance().getAuthent().getSessionId() != null) {
            authent = Singleton.getInstance().getAuthent();
        }

        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        }

        ((TextView) findViewById(R.id.titlebar)).setText(R.string.virement_title);

        TextView date = (TextView) findViewById(R.id.textview_sepa_date);
        TextView montant = (TextView) findViewById(R.id.textview_virement_montant);
        identBenef = (EditText) findViewById(R.id.sepa_ident_benef);
        identDonneurOrdre = (EditText) findViewById(R.id.sepa_ident_donneur);
        reference = (EditText) findViewById(R.id.sepa_ident_reference);
        depotGarantie = (EditText) findViewById(R.id.sepa_motif_op);
        effectuerVirementSepa = (Button) findViewById(R.id.buttoneffectuerVirementSepa);
        effectuerVirementSepa.setOnClickListener(this);

        // Only the motive field gets the editor listener, so onEditorAction handles actions from
        // that field alone.
        depotGarantie.setOnEditorActionListener(this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            dateVirement = (Date) bundle.getSerializable("KDateVirement");
            // The date is appended after the caption already in the layout's text view, separated
            // by a space, with a two-digit year.
            SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yy");
            date.setText(date.getText().toString() + " "
                    + dateformat.format(dateVirement));
            montantVirement = bundle.getString("KMontantVirement");
            // The amount follows " : " and is formatted with no sign; montantVirement must parse
            // as a float.
            montant.setText(montant.getText().toString()
                    + " : "
                    + Dialogue.formatMontant(
                            "",
                            Float.parseFloat(montantVirement),
                            false));
            String libelleVirementMobile = bundle.getString("KLibelleVirement");
            // If the incoming label equals the generic mobile label, ignoring case, the reference
            // is prefilled with its SEPA version, otherwise with the label unchanged. The
            // KLibelleVirement extra is required here.
            String vLib = libelleVirementMobile.equalsIgnoreCase(getString(R.string.virement_libelle_mobile)) ? getString(R.string.virement_libelle_mobile_sepa)
                    : libelleVirementMobile;
            reference.setText(vLib);
            compteVirementCredit = (CompteVirement) bundle .getSerializable("KCompteVirementCredit");
            compteVirementDebit = (CompteVirement) bundle.getSerializable("KCompteVirementDebit");
            showCloudCardInterstitial = bundle.getBoolean("DISPLAY_CLOUDCARD_INTERSTITIAL");
        } else {
            Toast.makeText(this, getString(R.string.technical_error),
                    Toast.LENGTH_LONG).show();
            Tag.tracker.tag("Affichage_popup_Requete_non_aboutie", this.context);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!redArrowBack) {
            menu.add(0, 0, 0, getString(R.string.menu_button_home));
            menu.add(0, 1, 0, getString(R.string.menu_button_connect));
        }
        return true;
    }

    /**
     * Both the send action and IME_NULL, which comes from an Enter key, move focus to the submit
     * button and hide the keyboard without submitting. Returning false lets the editor's default
     * handling run as well.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.sepa_motif_op) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                effectuerVirementSepa.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        effectuerVirementSepa.getWindowToken(), 0);
            } else if (actionId == EditorInfo.IME_NULL) {
                effectuerVirementSepa.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        effectuerVirementSepa.getWindowToken(), 0);
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In red-arrow mode any item closes this screen, whereas the recap screen opens the
        // dashboard instead.
        if (redArrowBack) {
            finish();
            return true;
        }

        // Item 1 opens login when there is no session id, or else hides the keyboard and closes
        // the menu; item 0 returns to the dashboard with CLEAR_TOP.
        if (item.getItemId() == 1) {
            if (Singleton.getInstance().getAuthent().getSessionId() == null) {
                startActivity(new Intent(AVirementSepa.this, AAuthent.class));
            } else {
                hideKeyboardAndCloseMenu();
            }
        } else if (item.getItemId() == 0) {
            Intent iAVirementRecap = new Intent(AVirementSepa.this,
                    ADashBoard.class);
            iAVirementRecap.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(iAVirementRecap);
        }

        return super.onOptionsItemSelected(item);
    }

    /* Prepare menu items (nom, icone) */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relabels item 1 connect or disconnect from the session state and sets the home item;
        // this is skipped in red-arrow mode because no items exist then.
        if (!redArrowBack) {
            if (Singleton.getInstance().getAuthent().getSessionId() == null) {
                menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
                menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
            } else {
                menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
                menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
            }

            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_accueil));
            menu.getItem(0).setTitle(getString(R.string.menu_button_home));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // The same check as onCreate, repeated on every resume, so a session lost while paused
        // sends the user to the dashboard before super.onResume.
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        }

        super.onResume();
    }
}
