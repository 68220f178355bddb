/*
 * Shows a summary of a pending recharge before it is confirmed. onCreate checks for a session and
 * a network, then reads the amount, the register-card flag and the contract from the intent
 * extras. It fills in the holder, the prepaid card and the debit card's number, type, expiry and
 * cryptogram. It shows the register-card notice only when the flag is set, and attaches this
 * activity as the confirm button's listener. Missing extras end the screen with a technical-error
 * toast.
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
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

public class ACBRConfirm extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Bouton écran CB.
     */
    private Button confirmButton;

    /**
     * L'image de l'action de recharge.
     */
    private CBRContrat contract;

    /**
     * Le montant CB.
     */
    private Double amount;

    /**
     * Flag indiquant s'il faut enregistrer la carte .
     */
    private boolean registerCard;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        TextView titleBarName = findViewById(R.id.titlebar);
        // This runs before the session check, so the title is set even when the screen closes at
        // once.
        titleBarName.setText(R.string.cbr_titre_confirme);

        // With no authenticated session the user is sent to the dashboard and this screen is
        // closed.
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        } else if (HttpSoap.isNetworkAvailable(this)) {
            Bundle extras = getIntent().getExtras();
            // All three keys are required. If any is missing, the else branch shows an error,
            // sends a tag and finishes.
            if (extras != null && extras.containsKey("KCBRMt") && extras.containsKey("KItemCBR") && extras.containsKey("KItemCBREnregCB")) {
                amount = extras.getDouble("KCBRMt");
                registerCard = extras.getBoolean("KItemCBREnregCB");
                // Must be a CBRContrat, or the cast throws ClassCastException.
                contract = (CBRContrat) extras.getSerializable("KItemCBR");

                TextView cbrrechlibcredit = findViewById(R.id.cbr_recharge_lib_credit);
                StringBuilder nom = new StringBuilder(getString(R.string.cbr_recharge_lib_credit));
                // The label and three contract fields are joined by single spaces; a null field
                // becomes the text "null".
                nom.append(" ")
                        .append(contract.getCivilite())
                        .append(" ")
                        .append(contract.getNomPorteur())
                        .append(" ")
                        .append(contract.getPrenomPorteur());
                cbrrechlibcredit.setText(nom.toString());

                TextView cbrnumcreditcarte = findViewById(R.id.cbr_num_carte_credit);
                cbrnumcreditcarte.setText(contract.getNumeroCartePrepayee());

                TextView cbrnumdebitcarte = findViewById(R.id.cbr_num_carte_debit);
                cbrnumdebitcarte.setText(contract.getCarteBancaireRechargement().getNumeroCarteAffichage());

                TextView cbrtypecb = findViewById(R.id.cbr_type_cb);
                cbrtypecb.setText(contract.getCarteBancaireRechargement().getTypeCarte());

                TextView cbrdateexp = findViewById(R.id.cbr_date_exp);
                cbrdateexp.setText(contract.getCarteBancaireRechargement().getDateExpiration());

                TextView cbrcrypto = findViewById(R.id.cbr_crypto);
                cbrcrypto.setText(contract.getCarteBancaireRechargement().getCryptogramme());

                // GONE, unlike INVISIBLE, also removes the notice's space from the layout.
                if (registerCard) {
                    TextView cbrconfirmelib = findViewById(R.id.cbr_confirme_lib);
                    cbrconfirmelib.setVisibility(View.VISIBLE);
                } else {
                    TextView cbrconfirmelib = findViewById(R.id.cbr_confirme_lib);
                    cbrconfirmelib.setVisibility(View.GONE);
                }
                final TextView cbrmontant = findViewById(R.id.cbr_mt);
                // The amount shown is the one passed in the extras, not a value from the contract.
                cbrmontant.setText(Dialogue.formatAmount("C", amount, false));

                confirmButton = findViewById(R.id.bt_cbr_confirm);
                confirmButton.setOnClickListener(this);

            } else {
                Toast.makeText(this, getString(R.string.technical_error),
                        Toast.LENGTH_LONG).show();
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
        // Always returns false without acting, so the dialog handles every key in its usual way.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_home_deconnect) {
            // Logout item: with no session it opens the login screen; otherwise it only hides the
            // keyboard and closes the menu.
            if (Singleton.getInstance().getAuthent().getSession() == null) {
                Intent authent = new Intent(this, AAuthent.class);
                startActivity(authent);
            } else {
                hideKeyboardAndCloseMenu();
            }

        } else if (item.getItemId() == R.id.menu_home_infos) {
            // Opens the dashboard, clearing the activities above it if it is already in the stack.
            Intent i = new Intent(this, ADashBoard.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        // Every item is also passed on to the superclass.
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
        return R.layout.cbr_confirm;
    }
}
