/*
 * Shows the acknowledgement screen after a transfer. onCreate reads both accounts, the amount,
 * transfer number, date and optional SEPA fields from the launching intent's extras and fills the
 * layout. The credit account's type picks one of two detail fillers, and each filler also stores
 * the label that onCreate then uses to show or hide the label row. Back and the new-transfer
 * button both reopen AVirement with CLEAR_TOP and pass the red-arrow flag on; back may first show
 * the cloud card interstitial once. Outside red-arrow mode the options menu offers home and
 * connect/disconnect; in red-arrow mode any selected item goes to the dashboard.
 */
package com.melmelin.android.mobilebanking.activities.virement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.analytics.Lead;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.cloudcard.CloudCardInterstitialController;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirement;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AVirementRecap extends AbstractSimpleActivity implements
        View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Label read from the extras by either detail method; onCreate turns a null value into an
     * empty string after hiding the label row.
     */
    private String libelleVirement;
    /**
     * Starts from the DISPLAY_CLOUDCARD_INTERSTITIAL extra and becomes true once the interstitial
     * is shown, so onBackPressed offers it at most once, and not at all if the caller passed true.
     */
    private boolean showCloudCardInterstitial = false;

    @Override
    public int getLayoutResId() {
        return R.layout.virement_recap;
    }

    /**
     * Fills the credit side for an external account: the RIB account number, name and IBAN are
     * always set. The beneficiary id, ordering-party id and motive rows, each with its separator,
     * are made visible only when the matching extra is non-null and non-empty; otherwise their
     * visibility is left as it was.
     */
    private void showSepaDetails(CompteVirement compteVirement, Bundle extras) {
        String ibanCredit;
        String identBenef;
        String identDonneurOrdre;
        String depotGarantie;

        libelleVirement = extras.getString("KLibelleVirement");
        ibanCredit = compteVirement.getRIB().getIban();
        depotGarantie = extras.getString("KSepaMotifOp");
        identBenef = extras.getString("KSepaIdentBenef");
        identDonneurOrdre = extras.getString("KSepaIdentDonneurOrdre");

        ((TextView) findViewById(R.id.textview_compte_credit_to_fill)).setText(compteVirement.getRIB().getAccountNumber());
        ((TextView) findViewById(R.id.textview_name_compte_credit_to_fill)).setText(compteVirement.getRIB().getAccountName());

        if (identBenef != null && identBenef.length() > 0) {
            findViewById(R.id.ident_benef).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textview_ident_benef_to_fill)).setText(identBenef);
            findViewById(R.id.sep_benef).setVisibility(View.VISIBLE);
        }

        if (identDonneurOrdre != null && identDonneurOrdre.length() > 0) {
            findViewById(R.id.layout_ident_donneur_ordre).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textview_ident_donneur_ordre_to_fill)).setText(identDonneurOrdre);
            findViewById(R.id.sep_ordre).setVisibility(View.VISIBLE);
        }
       
        if (depotGarantie != null && depotGarantie.length() > 0) {
            findViewById(R.id.layout_mot_op).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textview_mot_op_to_fill)).setText(depotGarantie);
            findViewById(R.id.sep_ref).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.textview_iban_credit_to_fill)).setText(ibanCredit);
    }

    /**
     * Fills the credit side for an internal account. The balance is formatted with its sign by
     * Dialogue.formatMontant, the IBAN text view is reused for the short product type plus the
     * reduced account number, and the label caption switches to the generic label string.
     */
    private void showInterneDetails(CompteVirement compteVirement, Bundle extras) {
        libelleVirement = extras.getString("KLibelleVirement");
             
        // A balance sign of "D" (any case) turns the balance text red, the same rule onCreate
        // applies to the debit side.
        if (compteVirement.getSensSolde().equalsIgnoreCase("D")) {
            ((TextView) findViewById(R.id.textview_compte_credit_to_fill)).setTextColor(ContextCompat.getColor(
                    AVirementRecap.this, R.color.rouge));
        }
        ((TextView) findViewById(R.id.textview_compte_credit_to_fill)).setText(Dialogue.formatMontant(
                compteVirement.getSensSolde(), compteVirement.getSoldeCompteEur(), true));
        ((TextView) findViewById(R.id.textview_iban_credit_to_fill)).setText(compteVirement.getLibelleAbregeeTypeProduit()
                + " (" + compteVirement.getNumeroCompteReduit() + ")");
        ((TextView) findViewById(R.id.textview_name_compte_credit_to_fill)).setText(compteVirement.getIntituleProduit());
        ((TextView) findViewById(R.id.textview_name_compte_credit_to_fill)).setText(compteVirement.getIntituleProduit());
        ((TextView) findViewById(R.id.textview_virement_libelle)).setText(getString(R.string.virements_libelle));
    }

	/**
	 * The first press shows the cloud card interstitial when the controller says it is due and it
	 * has not been shown yet. A later press, or one where it is not due, starts AVirement and then
	 * finishes this screen through the default back handling.
	 */
	@Override
	public void onBackPressed() {
		final CloudCardInterstitialController mInterstitialController = new CloudCardInterstitialController(context);

	    if (!showCloudCardInterstitial && mInterstitialController.shouldShowInterstitial(context)) {
	        showCloudCardInterstitial = true;
	    	mInterstitialController.showInterstitial(context);
	    }
	    else
	    {
			Intent iVirementRecap = new Intent(AVirementRecap.this, AVirement.class);

			if (redArrowBack) {
				iVirementRecap.putExtra("IWANT_RED_ARROW_BACK", true);
			}

			// CLEAR_TOP finishes the activities above an existing AVirement in the task; unlike
			// the button path, this path also adds RESET_TASK_IF_NEEDED.
			iVirementRecap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			this.startActivity(iVirementRecap);
			super.onBackPressed();
	    }
	}

    /**
     * Only the new-transfer button is handled; it starts AVirement with the red-arrow extra passed
     * on, but it does not call finish() itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonNewVirement:
                Intent iAVirementRecap = new Intent(AVirementRecap.this, AVirement.class);

                if (redArrowBack) {
                    iAVirementRecap.putExtra("IWANT_RED_ARROW_BACK", true);
                }

                iAVirementRecap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(iAVirementRecap);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.titlebar)).setText(R.string.virement_accuse_title);
        // Records the screen view. When Constants.enabledCopy is set, it also reports a lead and
        // an event to the A4S SDK.
        Tag.tracker.tag("Affichage_Virement_Accuse_Reception", this.context);

        if (Constants.enabledCopy) {
            Lead myLead = new Lead("validation virement", "10");
            A4S.get(this.context).trackLead(myLead);
            A4S.get(this.context).trackEvent(1005L, "");
        }

        // All data comes from the extras. KMontantVirement must be a string that Float.parseFloat
        // accepts, KDateVirement a Date, and both accounts are read field by field.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            showCloudCardInterstitial = bundle.getBoolean("DISPLAY_CLOUDCARD_INTERSTITIAL");
            CompteVirement compteVirementCredit = (CompteVirement) bundle.getSerializable("KCompteVirementCredit");
            CompteVirement compteVirementDebit = (CompteVirement) bundle.getSerializable("KCompteVirementDebit");
            String montantCredit = bundle.getString("KMontantVirement");
            String numVirement = bundle.getString("KNumVirement");
            Date dateVirement = (Date) bundle.getSerializable("KDateVirement");

            // Must run before the label check below, because the two detail methods are what set
            // libelleVirement; any other account type leaves it null, so the label row is hidden.
            switch (compteVirementCredit.getTypeCompte()) {
                case INTERNE:
                    showInterneDetails(compteVirementCredit, bundle);
                    break;
                case EXTERNE:
                    showSepaDetails(compteVirementCredit, bundle);
                    break;
            }

            // Only null hides the row; a label that is present but empty still shows the row with
            // empty text.
            if (libelleVirement == null) {
                findViewById(R.id.layout_virement_recap_lib).setVisibility(View.GONE);
                libelleVirement = "";
            } else {
                findViewById(R.id.sep_lib).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_virement_recap_lib).setVisibility(View.VISIBLE);
            }
            
            // The debit balance uses formatMontant with its sign and true, while the transferred
            // amount below uses an empty sign and false.
            if (compteVirementDebit.getSensSolde().equalsIgnoreCase("D")) {
                ((TextView) findViewById(R.id.textview_montant_dedit_to_fill)).setTextColor(ContextCompat.getColor(
                        AVirementRecap.this, R.color.rouge));
            }
            ((TextView) findViewById(R.id.textview_montant_dedit_to_fill)).setText(Dialogue.formatMontant(
                    compteVirementDebit.getSensSolde(), compteVirementDebit.getSoldeCompteEur(), true));

            ((TextView) findViewById(R.id.textview_virement_number)).setText(getString(R.string.virement_recap_votre_virement)
                    + numVirement);
            ((TextView) findViewById(R.id.textview_compte_debit_to_fill)).setText(compteVirementDebit.getLibelleAbregeeTypeProduit()
                    + " (" + compteVirementDebit.getNumeroCompteReduit() + ")");
            ((TextView) findViewById(R.id.textview_name_compte_debit_to_fill)).setText(compteVirementDebit.getIntituleProduit());
            ((TextView) findViewById(R.id.textview_compte_montant_to_fill)).setText(Dialogue.formatMontant("",
                    Float.parseFloat(montantCredit), false));
            ((TextView) findViewById(R.id.textview_virement_libelle_to_fill)).setText(libelleVirement);

            // dd/MM/yyyy gives a four-digit year and uses the default locale, whereas the SEPA
            // entry screen formats with dd/MM/yy.
            SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
            ((TextView) findViewById(R.id.textview_virement_date_to_fill)).setText(dateformat.format(dateVirement));
        } else {
            Toast.makeText(this, getString(R.string.virement_recap_error), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Adds home (id 0) and connect (id 1) only outside red-arrow mode; onPrepareOptionsMenu and
     * onOptionsItemSelected rely on those ids and positions.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!redArrowBack) {
            menu.add(0, 0, 0, getString(R.string.menu_button_home));
            menu.add(0, 1, 0, getString(R.string.menu_button_connect));
        }
        return true;
    }

    /**
     * Never consumes a key, so dialogs keep their default key handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * In red-arrow mode any item goes straight to the dashboard. Otherwise item 1 opens login when
     * there is no session id, or else only hides the keyboard and closes the menu, and item 0
     * returns to the dashboard with CLEAR_TOP.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (redArrowBack) {
            Intent i = new Intent(AVirementRecap.this, ADashBoard.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(i);
            return true;
        }

        if (item.getItemId() == 1) {
            if (Singleton.getInstance().getAuthent().getSessionId() == null) {
                startActivity(new Intent(AVirementRecap.this, AAuthent.class));
            } else {
                hideKeyboardAndCloseMenu();
            }
        } else if (item.getItemId() == 0) {
            Intent iAVirementRecap = new Intent(AVirementRecap.this, ADashBoard.class);
            iAVirementRecap.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(iAVirementRecap);
        }
        return super.onOptionsItemSelected(item);
    }

    /* Prepare menu items (nom, icone) */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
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
        // Runs before super.onResume: when authent, inherited from the parent class, is null, the
        // dashboard is opened after logout and this screen finishes.
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // In-app display is locked here and unlocked in onStop under the same enabledCopy flag, so
        // the two calls stay paired.
        if (Constants.enabledCopy) {
            A4S.get(this.context).setInAppDisplayLocked(true);
        }
    }

    @Override
    protected void onStop() {
        if (Constants.enabledCopy) {
            A4S.get(this.context).setInAppDisplayLocked(false);
        }
        super.onStop();
    }

}
