/*
 * Lets the user pick which eligible account gets the international option, then opens the formula
 * screen for it. onCreate reads the eligibility extra, checks the session and, when there is more
 * than one eligible account, inflates one row per account into the radio group and wires the
 * radios. collectRadioButtons rewrites each radio's id to its position, so the checked id also
 * serves as the index into the eligible account list in onClick. The Continue button starts
 * disabled and only a radio click enables it.
 */
package com.melmelin.android.mobilebanking.activities.cb_option_internationale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OICompteEligible;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIEligibilite;
import com.melmelin.android.mobilebanking.utils.ButtonFont;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activite pour le choix du sous-compte dont on souhaite souscrire l'option internationale
 */
public class ACbOptIntSousComptes extends AbstractSimpleActivity implements View.OnClickListener {
    /**
     * Read from the "KOIEligibilite" extra in onCreate and passed on unchanged to the next screen.
     */
    private OIEligibilite eligibilite;
    /**
     * Le bouton Continuer a activer d'apres le choix du sous compte
     */
    private ButtonFont btnContinuer;

    /**
     * La liste des RadioButton de choix des sous comptes, intitulé, titulaire , numéros
     */
    protected RadioGroup radioGroup;

    /**
     * Re-collecting the radios resets their ids to positions, and the rows keep their order, so
     * the id returned matches the account index; -1 means nothing is checked.
     */
    private int getCheckedId() {
        for (RadioButton rad : collectRadioButtons(radioGroup)) {
            if (rad.isChecked()) {
                return rad.getId();
            }
        }
        return -1;
    }

    /**
     * Each radio is wired by hand because the rows inflate the radios inside their own layouts,
     * out of reach of the group's built-in exclusivity.
     */
    private void attachRadioListeners() {
        final List<RadioButton> buttons = collectRadioButtons(radioGroup);
        for (final RadioButton rad : buttons) {
            rad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnContinuer.setEnabled(true);
                    RadioButton checkedRad = (RadioButton) v;
                    checkedRad.setChecked(true);
                    // Unchecks every other radio so that exactly one stays selected, which keeps
                    // getCheckedId unambiguous.
                    for (RadioButton otherRad : buttons) {
                        if (otherRad.getId() != checkedRad.getId()) {
                            otherRad.setChecked(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Lance le choix des formules pour le sous-compte selectionne
     */
    @Override
    public void onClick(View v) {
        Intent p = new Intent(context, ACbOptIntFormules.class);
        p.putExtra("KOIEligibilite", eligibilite);
        // The checked radio's position is used as the list index, so this depends on a radio being
        // checked; e.g. with three rows, checking the second gives id 1 and the second account.
        p.putExtra("KOICompteSupport",
                (Serializable) eligibilite.getListeCompteEligible().get(getCheckedId()));
        context.startActivity(p);
    }

    /**
     * Permet d'initialiser l'ecran a partir des donnees generees par l'activite appelante
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        
        TextView titleBar = (TextView) findViewById(R.id.titlebar);
        titleBar.setText(R.string.oi_libelle_sous_comptes_title);

        //Initialisation du bouton
        btnContinuer = (ButtonFont) findViewById(R.id.opt_int_sous_cpt_btn);
        // Stays disabled until attachRadioListeners enables it on the first radio click; with a
        // single account no rows are added here.
        btnContinuer.setEnabled(false);


        //Recuperation de la classe principale
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read before the session check, and used without a null check further down.
            eligibilite = (OIEligibilite) extras.getSerializable("KOIEligibilite");
        }

        // authent is only taken from the shared session when a user is logged in; otherwise it
        // stays as the base class left it.
        if (Singleton.getInstance().getAuthent().getUser() != null) {
            authent = Singleton.getInstance().getAuthent();
        }

        if (authent == null) {
            DialogUtils.showAuthenticationError(this);
            finish();
        } else {
            //S'il y a plusieurs sous-comptes on les ajoute
            if (eligibilite.getListeCompteEligible().size() > 1) {
                // Must be set before addAccountView and attachRadioListeners, which both use it.
                radioGroup = (RadioGroup) findViewById(R.id.opt_int_sous_cpt_scrollView);

                for (OICompteEligible objCompte : eligibilite.getListeCompteEligible()) {
                    addAccountView(objCompte);
                }
                attachRadioListeners();
            }
        }
    }

    /**
     * Permet de verifier que le contexte d'authentification est toujours valide
     */
    @Override
    protected void onResume() {

        // Same check as onCreate, run again each time the screen comes back to the front.
        if (authent == null) {
            DialogUtils.showAuthenticationError(this);
            finish();
        }

        super.onResume();
    }

    /**
     * Holds only the most recently inflated row.
     */
    protected View itemView;

    /**
     * Permet d'ajouter dynamiquement les sous-comptes
     *
     * @param objCompte
     */
    public void addAccountView(OICompteEligible objCompte) {

        itemView = View.inflate(this, R.layout.cb_opt_int_cpt_view, null);

        //Intitulé
        TextView intitule = (TextView) itemView.findViewById(R.id.opt_int_sous_cpt_intitule);
        intitule.setText(objCompte.getLib());

        //Titulaire
        TextView titulaire = (TextView) itemView.findViewById(R.id.opt_int_sous_cpt_titulaire);
        titulaire.setText(objCompte.getTit());

        //Numéro de compte
        TextView numero = (TextView) itemView.findViewById(R.id.opt_int_sous_cpt_numero);
        numero.setText(objCompte.getNum());

        // Rows are appended in list order, which is what lets a radio's position match its account
        // index.
        radioGroup.addView(itemView);
    }

    private List<RadioButton> collectRadioButtons(ViewGroup v) {
        List<RadioButton> radios = new ArrayList<>();
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            if (c instanceof RadioButton) {
                // A direct child gets its child index as id.
                c.setId(i);
                radios.add((RadioButton) c);
            } else if (c instanceof ViewGroup) {
                List<RadioButton> nestedRadios =
                        collectRadioButtons((ViewGroup) c);
                for (RadioButton rb : nestedRadios) {
                    // Nested radios are renumbered by their place in the combined list, overriding
                    // the id given in the recursive call.
                    rb.setId(radios.size());
                    radios.add(rb);
                }
            }
        }
        return radios;
    }

    @Override
    public int getLayoutResId() {
        // Layout that must contain the title bar, the Continue button and the radio group looked
        // up in onCreate.
        return R.layout.cb_opt_int_sous_comptes;
    }

}
