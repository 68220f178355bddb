/*
 * Shows the detail of one security line: its code and label, total amount, gain or loss, net asset
 * value, average price, percentage change and quantity. onCreate reads the line and the phone-call
 * parameters from the launching intent, fills the header, then calls populateDetails for the
 * remaining fields. If the inherited session field is null, the screen sends the user back after
 * logout and closes instead. The phone button reuses the stored call parameters, and the options
 * menu switches between a login screen, closing the menu, and returning to the dashboard.
 */
package com.melmelin.android.mobilebanking.activities.titres;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.entities.TitreDescLignValrBmbs;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

public class ATitresDetail extends AbstractSimpleActivity implements View.OnClickListener {
    /**
     * Call parameters read from the "KParamsTel" extra in onCreate and handed to the call dialog
     * when the phone button is tapped.
     */
    private ParamAppelTelephone paramsTel;
    /* Valeur d'une ligne de détail de titre  */
    private TitreDescLignValrBmbs valeurTitre;
    /**
     * Gives the base class the layout whose view ids are looked up in onCreate and
     * populateDetails.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.titres_detail_valeur;
    }

    /**
     * Converse les données du detail d'un titre dans la vue.
     */
    private void populateDetails() {

        /* PM + / PM - */
        ((TextView) findViewById(R.id.Titres_Detail_Valeurs_PMvalues)).setText(Dialogue
                .formatAmountWithCurrency(valeurTitre.getGainLossSign(), valeurTitre.getGainLossAmount(), true, valeurTitre.getCurrency()));

        // Colour rule: a "-" sign gives the negative colour, any other sign with a non-zero amount
        // gives the positive colour, and a zero amount with a non-minus sign keeps the layout's
        // default colour. For example, sign "+" with amount 0 stays uncoloured.
        if (valeurTitre.getGainLossSign().equalsIgnoreCase("-")) {
            ((TextView) findViewById(R.id.Titres_Detail_Valeurs_PMvalues)).setTextColor(getResources().getColor(
                    R.color.titres_negatif));
        } else if (valeurTitre.getGainLossAmount() != 0) {
            ((TextView) findViewById(R.id.Titres_Detail_Valeurs_PMvalues)).setTextColor(getResources().getColor(
                    R.color.titres_positif));
        }
        // Image flèche selon +/-
        ((TextView) findViewById(R.id.Titres_Detail_Valeurs_PMvalues)).setCompoundDrawablesWithIntrinsicBounds(
                DialogUtils.getArrowDrawable(this, valeurTitre.getGainLossSign(), valeurTitre.getGainLossAmount()), null, null, null);

        /* VL */
        ((TextView) findViewById(R.id.Titres_Detail_MtVL)).setText(Dialogue.formatAmountWithCurrency("+",
                valeurTitre.getNetAssetValue(), true, valeurTitre.getCurrency()));

        /* Prix moyen */
        ((TextView) findViewById(R.id.Titres_Detail_MtprixMoyen)).setText(Dialogue.formatAmountWithCurrency("+",
                valeurTitre.getAveragePrice(), true, valeurTitre.getCurrency()));

        /* Evolution % avec son signe */
        Double evolution = valeurTitre.getEvolution();

        ((TextView) findViewById(R.id.Titres_Detail_Evolution)).setText(evolution + "%");
        String evolutionSign;
        // Example: -2.5 shows "-2.5%" in the negative colour with sign "-". 0.0 shows "0.0%" with
        // no colour change, and "+" is passed to the arrow helper together with the zero value.
        if (evolution < 0) {
            ((TextView) findViewById(R.id.Titres_Detail_Evolution)).setTextColor(getResources().getColor(R.color.titres_negatif));
            evolutionSign = "-";
        } else {
            if (evolution != 0) {
                ((TextView) findViewById(R.id.Titres_Detail_Evolution)).setTextColor(getResources().getColor(R.color.titres_positif));
            }
            evolutionSign = "+";
        }
        ((TextView) findViewById(R.id.Titres_Detail_Evolution)).setCompoundDrawablesWithIntrinsicBounds(
                DialogUtils.getArrowDrawable(this, evolutionSign, evolution), null, null, null);

        /* Quantité*/
        ((TextView) findViewById(R.id.Titres_Detail_Quantite)).setText(valeurTitre.getQuantity());
    }

    /**
     * Only the phone button is handled, and it opens the call dialog with the parameters stored in
     * onCreate.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.Titres_Detail_Bt_Tel) {
            ViewUtility.showCallDialog(this, paramsTel);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView appName = (TextView) this.findViewById(R.id.titlebar);
        appName.setText(getString(R.string.titre_detail_value));

        // authent is inherited from the base class, and null here means there is no open session.
        if (authent == null) {
            // Pas de session : on quitte l'écran
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        } else {

            Tag.instance.trackScreen("TitreDetail", this.context);
            Bundle bun = getIntent().getExtras();
            // Both extras must be present; if either is missing, the title is set but every detail
            // field keeps its layout text.
            if ((bun != null) && (bun.containsKey("KTitresItemValeur")) && bun.containsKey("KParamsTel")) {
                valeurTitre = (TitreDescLignValrBmbs) bun.getSerializable("KTitresItemValeur");
                paramsTel = new ParamAppelTelephone();
                paramsTel = (ParamAppelTelephone) bun.getSerializable("KParamsTel");

                ((TextView) findViewById(R.id.Titres_Detail_Libelle)).setText(valeurTitre.getCode() + "   "
                        + valeurTitre.getLabel());

                ((TextView) findViewById(R.id.Titres_Detail_Valeurs_MtTotal)).setText(Dialogue.formatAmountWithCurrency(valeurTitre.getTotalAmountSign(),
                        valeurTitre.getTotalAmount(), true, valeurTitre.getCurrency()));

                // Must run after valeurTitre is assigned above, because populateDetails reads it
                // for every field.
                this.populateDetails();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, redArrowBack);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no session ID the logout item opens the login screen; otherwise it hides the
        // keyboard and closes the menu.
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (Singleton.getInstance().getAuthent().getSessionID() == null) {
                startActivity(new Intent(this, AAuthent.class));
            } else {
                hideKeyboardAndCloseMenu();
            }
        } else if (item.getItemId() == R.id.menu_home_infos) {
            Intent intent = new Intent(this, ADashBoard.class);
            // CLEAR_TOP returns to an existing dashboard in the task and removes the screens above
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // The superclass is called for every item, including the two handled above, and its result
        // is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Refreshes the connection item each time the menu is shown, before the default
        // preparation.
        OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, redArrowBack);
        return super.onPrepareOptionsMenu(menu);
    }

}
