package com.melmelin.android.mobilebanking.activities.cb_option_internationale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OICompteEligible;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIEligibilite;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIFormule;
import com.melmelin.android.mobilebanking.utils.DialogUtils;

/**
 * Permet d'afficher un detail de la formule pour laquelle l'utilisateur souhaite basculer
 */
public class ACbOptIntSwitchFormule extends AbstractSimpleActivity  implements View.OnClickListener {

    /**
     * Formule de service
     */
    private OIFormule formule;

    /**
     * Sous compte support de la formule
     */
    private OICompteEligible compteSupport;

    /**
     * Identifiant de la formule
     */
    private String formuleId;

    /**
     * Permet de recuperer la liste des valeurs transmises par les activites appelantes afin d'initialiser certains parametres (la formule de service et les sous comptes eligibles)
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = this;

        // authent is not assigned in this class; this check sees whatever value it already holds.
        if (authent == null) {
            DialogUtils.showAuthenticationError(this);
            finish();
        }

        //Chargement des donnees generees par les activites precedentes pour l'affichage des donnees
        Bundle extras = getIntent().getExtras();

        // Everything below runs only when KOINewFormule was passed. The other extras are read on
        // the same assumption, and eligibilite must carry a non-null getParamCaisse().
        if (extras != null && extras.containsKey("KOINewFormule")) {
            //Suppression de l'ombre de l'action bar
            getSupportActionBar().setElevation(0.0f);

            //Chargement de la formule, sous compte et identifiant de la formule
            formule = (OIFormule) extras.getSerializable("KOINewFormule");
            compteSupport = (OICompteEligible) extras.getSerializable("KOICompteSupport");
            // KOIFormule holds the formula identifier as a String, which is forwarded unchanged on
            // Valider.
            formuleId = (String) extras.getSerializable("KOIFormule");
            OIEligibilite eligibilite = (OIEligibilite) extras.getSerializable("KOIEligibilite");
            // KOIMentions is the footer text shown at the bottom of the screen.
            String copies = (String) extras.getSerializable("KOIMentions");

            //Intitule de la formule
            TextView title = (TextView) findViewById(R.id.txtOISwitchFormuleTitle);
            String strFormuleTitle = formule.getLibelle();
            title.setText(strFormuleTitle);

            //Nombre de retraits
            TextView txtOISwitchFormuleRetraitValeur = (TextView) findViewById(R.id.txtOISwitchFormuleRetraitValeur);
            String strTxtOISwitchFormuleRetraitValeur = formule.getNbRetraits();
            txtOISwitchFormuleRetraitValeur.setText(strTxtOISwitchFormuleRetraitValeur);
            TextView txtOISwitchDetailRetraitsCarte = (TextView) findViewById(R.id.txtOISwitchDetailRetraitsCarte);
            String strtxtOISwitchDetailRetraitsCarte = eligibilite.getParamCaisse().getDetailRetraitsCarte();
            txtOISwitchDetailRetraitsCarte.setText(strtxtOISwitchDetailRetraitsCarte);

            //Nombre de Paiments carte
            TextView txtOISwitchFormulePaiementValeur = (TextView) findViewById(R.id.txtOISwitchFormulePaiementValeur);
            String strtxtOISwitchFormulePaiementValeur = formule.getNbPaiements();
            txtOISwitchFormulePaiementValeur.setText(strtxtOISwitchFormulePaiementValeur);
            TextView txtOISwitchDetailPaiements = (TextView) findViewById(R.id.txtOISwitchDetailPaiements);
            String strtxtOISwitchDetailPaiements = eligibilite.getParamCaisse().getDetailPaiements();
            txtOISwitchDetailPaiements.setText(strtxtOISwitchDetailPaiements);

            //Nombre de Virements en zone euro à l'etranger
            TextView txtOISwitchFormuleVirementValeur = (TextView) findViewById(R.id.txtOISwitchFormuleVirementValeur);
            String strtxtOISwitchFormuleVirementValeur = formule.getNbVirements();
            txtOISwitchFormuleVirementValeur.setText(strtxtOISwitchFormuleVirementValeur);
            TextView txtOISwitchDetailVirements = (TextView) findViewById(R.id.txtOISwitchDetailVirements);
            String strtxtOISwitchDetailVirements = eligibilite.getParamCaisse().getDetailVirements();
            txtOISwitchDetailVirements.setText(strtxtOISwitchDetailVirements);

            //Duree de l'engagement
            TextView txtOISwitchFormuleEngagementValeur = (TextView) findViewById(R.id.txtOISwitchFormuleEngagementValeur);
            // The duration is shown in months, e.g. "12" gives "12 mois".
            String strDureeEngagement = String.format("%s mois", formule.getDureeEngagement());
            txtOISwitchFormuleEngagementValeur.setText(strDureeEngagement);

            //Le tarif
            TextView txtOISwitchFormuleTarifValeur = (TextView) findViewById(R.id.txtOISwitchFormuleTarifValeur);
            String strTarif = formule.getTarif();
            txtOISwitchFormuleTarifValeur.setText(strTarif);

            //Le tarif de démarrage
            if (!formule.getTarifDemarrage().isEmpty()) {
                // Each of the three optional tariffs is made visible only when it is non-empty; an
                // empty one keeps its layout visibility. Their getters must not return null, since
                // isEmpty() is called on them.
                TextView txtOISwitchFormuleTarifDemarrageValeur = (TextView) findViewById(R.id.txtOISwitchFormuleTarifDemarrageValeur);
                String strTarifDemarrage = formule.getTarifDemarrage();
                txtOISwitchFormuleTarifDemarrageValeur.setText(strTarifDemarrage);
                findViewById(R.id.txtOISwitchFormuleTarifDemarrageValeur).setVisibility(View.VISIBLE);
            }

            //La duree du tarif
            if (!formule.getTarifDuree().isEmpty()) {
                TextView txtOISwitchFormuleTarifDelais = (TextView) findViewById(R.id.txtOISwitchFormuleTarifDuree);
                String strTarifDelais = formule.getTarifDuree();
                txtOISwitchFormuleTarifDelais.setText(strTarifDelais);
                findViewById(R.id.txtOISwitchFormuleTarifDuree).setVisibility(View.VISIBLE);
            }

            //Le tarif Jeune
            if (!formule.getTarifJeune().isEmpty()) {
                TextView txtOISwitchFormuleTarifJeune = (TextView) findViewById(R.id.txtOISwitchFormuleTarifJeuneValeur);
                String strFormuleTarifJeune = formule.getTarifJeune();
                txtOISwitchFormuleTarifJeune.setText(strFormuleTarifJeune);
                findViewById(R.id.txtOISwitchFormuleTarifJeuneValeur).setVisibility(View.VISIBLE);
            }

            //Les notes de bas de page
            TextView txtOISwitchFormuleFooter = (TextView) findViewById(R.id.txtOISwitchFormuleFooter);
            txtOISwitchFormuleFooter.setText(copies);
        }
    }

    /**
     * Affiche ou masque les details, ou invoque l'activité ACbOptIntCondGene
     *
     * @param v La vue cliquee
     */
    @Override
    public void onClick(View v) {
        // Each info button toggles its detail block. Anything not VISIBLE (INVISIBLE or GONE)
        // becomes VISIBLE, and VISIBLE becomes GONE.
        if (v.getId() == R.id.btnOISwitchFormuleInfosRetraits) {
            findViewById(R.id.layOISwitchDetailRetraitsCarte).setVisibility(findViewById(R.id.layOISwitchDetailRetraitsCarte).getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.btnOISwitchFormuleInfosPaiements) {
            findViewById(R.id.layOISwitchDetailPaiements).setVisibility(findViewById(R.id.layOISwitchDetailPaiements).getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.btnOISwitchFormuleInfosVirements) {
            findViewById(R.id.layOISwitchDetailVirements).setVisibility(findViewById(R.id.layOISwitchDetailVirements).getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.btnOISwitchFormuleValider) {
            //Appel de l'activité des conditions generales
            Intent myIntent = new Intent(this, ACbOptIntCondGene.class);
            //Transmission de la formule
            myIntent.putExtra("KOINewFormule", formule);
            //Transmission de l'identifiant de la formule
            myIntent.putExtra("KOIFormule", formuleId);
            //Transmission du numero de compte support
            myIntent.putExtra("KOICompteSupport", compteSupport);
            // Only the formula, its identifier and the support account go to ACbOptIntCondGene;
            // eligibilite and the mentions are not forwarded.
            startActivity(myIntent);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cb_opt_int_switch_formule;
    }

}
