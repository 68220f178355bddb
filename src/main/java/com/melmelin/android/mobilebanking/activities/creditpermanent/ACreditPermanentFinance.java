/*
 * Shows the amount-entry step for drawing on a permanent credit line and hands a validated amount
 * to the recap screen. onCreate closes the screen unless a session exists, the network is up and
 * the intent carries both the account summary and the credit; otherwise it fills the fields
 * through initFinanceView. That method also registers the "next" button, so onClick only ever runs
 * once compteSynthese, telContact and mentionsLegales hold their received values. onClick accepts
 * an amount from 25 up to the account's available balance and forwards it, together with the
 * received objects, to ACreditPermanentRecap.
 */
package com.melmelin.android.mobilebanking.activities.creditpermanent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

public class ACreditPermanentFinance extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Télécontact transmis au formulaire de finance.
     */
    ParamAppelTelephone telContact;

    /**
     * Non-null whenever the view has been initialised; onClick reads its available balance as the
     * upper bound.
     */
    private CompteInterneSynt compteSynthese;
    /**
     * May be null: onCreate only checks that the key exists, and initFinanceView then leaves both
     * amounts blank.
     */
    private CreditPermanent creditPermanent;

    /**
     * Stays empty for any product code other than the two handled in initFinanceView.
     */
    private String creditLibelle = "";
    /**
     * Empty unless the intent provides the text; it is forwarded to the recap screen either way.
     */
    private String mentionsLegales = "";

    @Override
    public int getLayoutResId() {
        return R.layout.creditpermanent_finance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.titlebar)).setText(R.string.credit_perm_title);

        // Si l'authentification n'a pas été faite
        if (authent == null)
        {
            // No session: the error is shown and the screen is closed without reading any extras.
            DialogUtils.showAuthentError(this);
            // Finissons l'activité en cours
            finish();
        }
        // Si l'authentification s'est bien passée
        else
        {
            // Vérification de l'état du réseau
            if (HttpSoap.isNetworkAvailable(this))
            {
                // Marquage de l'écran de financement
                Tag.tracker.sendTag("CreditRenFinancement", context);

                // Indicateur d'erreur
                boolean errorFound = false;

                // Both the summary and the credit keys must be present; a missing bundle, a
                // missing key or a null summary all end in the same error path below.
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {

                    if ((bundle.containsKey("KItemSynthese"))
                            && (bundle.containsKey("KItemCreditPerm"))) {
                        compteSynthese = (CompteInterneSynt) bundle.getSerializable("KItemSynthese");
                        creditPermanent = (CreditPermanent) bundle.getSerializable("KItemCreditPerm");

                        if (compteSynthese != null)
                        {
                            // Remplir l'activité avec les données réceptionnées
                            initFinanceView(bundle);
                        } else errorFound = true;
                    } else errorFound = true;
                } else errorFound = true;

                // One shared exit for every data problem: technical-error toast, tracking tag,
                // then the screen closes.
                if (errorFound)
                {
                    Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                    Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
                    finish();
                }
            } else {
                Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }
    }

    /**
     * Initialisation des informations affichées par l'activité.
     *
     * @param bundle données transmises à l'activité
     */
    private void initFinanceView(Bundle bundle) {
        String dispo = "";
        String maxi = "";

        // The match ignores case, so "cteo" picks the same label as "CTEO".
        if (compteSynthese.getCodeProduit().equalsIgnoreCase("CDCT")) {
            creditLibelle = this.getString(R.string.credit_perm_lib_izicarte);
        } else if (compteSynthese.getCodeProduit().equalsIgnoreCase("CTEO")) {
            creditLibelle = this.getString(R.string.credit_perm_lib_teoz);
        }

        ((TextView) findViewById(R.id.credit_perm_info_header))
                .setText(String.format("%1$s %2$s", creditLibelle, compteSynthese.getNumeroCompte()));


        // Without a credit object both amount fields stay as empty strings instead of showing a
        // formatted zero.
        if (creditPermanent != null) {
            dispo = Dialogue.formatMontant("C", creditPermanent.getMontantDisponible(), false);
            maxi = Dialogue.formatMontant("C", creditPermanent.getMontantMaxi(), false);
        }

        ((TextView) findViewById(R.id.mt_dispo)).setText(dispo);
        ((TextView) findViewById(R.id.mt_maxi)).setText(maxi);

        ((Button) findViewById(R.id.bt_finance_suivant)).setOnClickListener(this);

        // Optional extra; if it is missing telContact stays null and null is what gets forwarded.
        if (bundle.containsKey("KTelContactCreditPerm")) {
            telContact = (ParamAppelTelephone) bundle.getSerializable("KTelContactCreditPerm");
        }

        if (bundle.containsKey("KMentionsLegalesCreditPerm")) {
            mentionsLegales = bundle.getString("KMentionsLegalesCreditPerm");
        }
    }

    /**
     * Acts only on the first press of the back key (no repeats, no key-up). The method returns
     * false in every case, so the event is never reported as consumed.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //Si l'utilisateur appuie sur le bouton "back"
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            //Fermeture de l'écran
            hideProgress();
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {

            case R.id.bt_finance_suivant:

                // The raw text is kept and forwarded unchanged; the recap screen parses it again
                // itself.
                String mtSaisi = ((EditText) findViewById(R.id.credit_perm_montant)).getText().toString();
                double montantValue = 0;
                boolean montantOK = true;

                try {
                    // Anything parseDouble rejects, such as an empty field or "25,5" with a comma,
                    // throws and marks the amount invalid; "25.5" is accepted.
                    montantValue = Double.parseDouble(mtSaisi);
                } catch (Exception e) {
                    montantOK = false;
                }

                // The bounds are written as negated comparisons, so a parsed NaN also fails.
                // Example with an available balance of 300: "30" passes, while "20" and "400" are
                // rejected.
                if (!montantOK || !(montantValue >= 25) || !(montantValue <= compteSynthese.getSoldeDisponible())) {

                    // The range message is used only when the balance exceeds 25, e.g. 300 gives a
                    // message bounded by the formatted 300; with a balance of 25 or less the
                    // generic error string is shown.
                    if(compteSynthese.getSoldeDisponible() > 25){
                        Toast.makeText(this, "Veuillez saisir un montant entre 25 € et  " + Dialogue.formatMontant("C", compteSynthese.getSoldeDisponible(), false), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, this.getString(R.string.credit_perm_error_montant), Toast.LENGTH_LONG).show();
                    }
                    ((EditText) findViewById(R.id.credit_perm_montant)).setText("");

                } else {

                    // Navigation sur l'écran de récapitulatif
                    Intent intentRecap = new Intent(this, ACreditPermanentRecap.class);

                    // The same extra keys that this screen reads are reused, so the recap screen
                    // receives the summary, credit, contact and mentions unchanged, plus the
                    // amount string.
                    intentRecap.putExtra("KItemSynthese", compteSynthese);
                    intentRecap.putExtra("KTelContactCreditPerm", telContact);
                    intentRecap.putExtra("KMontantCreditPerm", mtSaisi);
                    intentRecap.putExtra("KItemCreditPerm", creditPermanent);
                    intentRecap.putExtra("KMentionsLegalesCreditPerm", mentionsLegales);
                    startActivity(intentRecap);
                }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.universal_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The second menu item becomes connect or disconnect depending on whether the session
        // holds an authentication; the icon is the same in both cases.
        if (Singleton.getInstance().getSession().getAuthent() == null) {
            menu.getItem(1).setTitle(this.getString(R.string.menu_button_connect));
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
        } else {
            menu.getItem(1).setTitle(this.getString(R.string.menu_button_deconnect));
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_home_deconnect) {
            // Without a session the login screen is opened; with one, the keyboard and menu are
            // handled instead.
            if (Singleton.getInstance().getSession().getAuthent() == null) {
                startActivity(new Intent(this, AAuthent.class));
            } else {
                hideKeyboardAndCloseMenu();
            }
        } else if (item.getItemId() == R.id.menu_home_infos) {
            Intent intent = new Intent(this, ADashBoard.class);
            // CLEAR_TOP closes any activities above an existing dashboard in the task, so these
            // credit screens are removed from the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
