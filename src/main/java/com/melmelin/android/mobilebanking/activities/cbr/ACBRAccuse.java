/*
 * Shows the receipt for a completed prepaid card recharge. onCreate checks for a session and a
 * network, then reads the contract and the receipt from the intent extras. It fills the holder
 * line, both card numbers and the new balance, and builds the confirmation text from a string
 * template. The finish button goes back to the contract list. Missing extras end the screen with a
 * technical-error toast.
 */
package com.melmelin.android.mobilebanking.activities.cbr;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRContrat;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRRechargeCarteAccuseReception;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

public class ACBRAccuse extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Bouton écran CB.
     */
    private Button terminerButton;

    @Override
    public void onClick(View v) {
        // Only the finish button is handled, and it gets this listener only when both extras were
        // present.
        if (v.getId() == R.id.bt_cbr_termine) {
            Intent i = new Intent(this, ACBRListe.class);
            // If ACBRListe is already in the back stack, every activity above it, this receipt
            // included, is finished, so Back cannot return to the finished recharge screens.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // This runs before the session check, so the title is set even when the screen closes at
        // once.
        TextView titleBarName = findViewById(R.id.titlebar);
        titleBarName.setText(R.string.cbr_titre_accuse);

        // With no authenticated session the user is sent to the dashboard and this screen is
        // closed.
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        } else if (HttpSoap.isNetworkAvailable(this)) {
            Tag.instance.sendTag("CbrRechargeEffectue", context);
            Bundle extras = getIntent().getExtras();
            // Both objects are needed; if either key is missing the else branch shows an error,
            // sends a tag and finishes.
            if (extras != null && extras.containsKey("KAccuseCBR") && extras.containsKey("KItemCBR")) {
                // The extras must hold exactly these serializable types, or the casts throw
                // ClassCastException.
                CBRContrat item = (CBRContrat) extras.getSerializable("KItemCBR");
                CBRRechargeCarteAccuseReception conf = (CBRRechargeCarteAccuseReception) extras.getSerializable("KAccuseCBR");

                TextView cbrrechlibcredit = findViewById(R.id.cbr_recharge_lib_credit);
                // The label and three contract fields are joined by single spaces, giving "label
                // civ name firstname"; a null field is appended as the text "null".
                StringBuilder nom = new StringBuilder(getString(R.string.cbr_recharge_lib_credit));
                nom.append(" ")
                        .append(item.getCivilite())
                        .append(" ")
                        .append(item.getNomPorteur())
                        .append(" ")
                        .append(item.getPrenomPorteur());
                cbrrechlibcredit.setText(nom.toString());

                TextView cbrnumcreditcarte = findViewById(R.id.cbr_num_carte_credit);
                cbrnumcreditcarte.setText(item.getNumeroCartePrepayee());

                TextView cbrnouveausolde = findViewById(R.id.cbr_nouveau_solde);
                // The new balance comes from the receipt, not from the contract, so it reflects
                // the state after the recharge.
                cbrnouveausolde.setText(Dialogue.formatAmount("C", conf.getMontantSoldeCompte(), false));
                TextView cbrnumdebitcarte = findViewById(R.id.cbr_num_carte_debit);
                cbrnumdebitcarte.setText(item.getCarteBancaireRechargement().getNumeroCarteAffichage());

                // String.replace swaps every occurrence of each marker. The amount, date and
                // authorisation number must be non-null, because replace throws
                // NullPointerException on a null replacement.
                String string = getString(R.string.cbr_accuse_lib)
                        .replace("#MONTANT#", Dialogue.formatAmount("C", conf.getMontantRechargement(), false))
                        .replace("#DATE#", conf.getDateRechargement())
                        .replace("#NUMERO#", conf.getNumeroAutorisationPaiement());


                TextView cbrconfirmelib = findViewById(R.id.cbr_confirme_lib);
                cbrconfirmelib.setText(string);

                terminerButton = findViewById(R.id.bt_cbr_termine);
                terminerButton.setOnClickListener(this);

            } else {
                Toast.makeText(this, getString(R.string.technical_error),
                        Toast.LENGTH_LONG).show();
                // Sends the same tag the other recharge screens send when their input is missing.
                Tag.instance.sendTag("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        } else {
            DialogUtils.showNoConnectionToast(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, redArrowBack);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first ACTION_DOWN of Back (repeat count 0) hides the progress and finishes.
        // Returning false leaves the key to the dialog's own handling too.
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
            // Logout item: with no session it opens the login screen; with a session it only hides
            // the keyboard and closes the menu.
            if (Singleton.getInstance().getAuthent().getSession() == null) {
                Intent authent = new Intent(this, AAuthent.class);
                startActivity(authent);
            } else {
                hideKeyboardAndCloseMenu();
            }

        } else if (item.getItemId() == R.id.menu_home_infos) {
            // Opens the dashboard and clears the activities above it if it is already in the
            // stack.
            Intent i = new Intent(this, ADashBoard.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Refreshes the connection item each time the menu is about to be shown.
        OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, redArrowBack);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cbr_accuse;
    }
}
