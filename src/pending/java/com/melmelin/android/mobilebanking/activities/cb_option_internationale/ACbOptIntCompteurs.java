package com.melmelin.android.mobilebanking.activities.cb_option_internationale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OICompteEligible;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OICompteur;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIEligibilite;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIFormule;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIInfos;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

/**
 * Counters of a subscribed account's international option (KOIEligibilite, KOICompteSupport):
 * its current formula and the free withdrawals, payments and transfers left this month, read with
 * OptionInterRecupererCompteurs. The change button opens the formulas from the current one.
 */
public class ACbOptIntCompteurs extends AbstractSimpleActivity implements View.OnClickListener {

    private OIEligibilite eligibilite;
    private OICompteEligible compteSupport;
    private String formuleCourante;

    private final Handler infosHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoader();
            OIInfos infos = (OIInfos) msg.getData().getSerializable("KOptionInternationale");
            if (infos == null || !"0000".equals(infos.getCodeRetour())) {
                Toast.makeText(ACbOptIntCompteurs.this, infos == null ? getString(R.string.technical_error)
                        : infos.getLibelleRetour(), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            formuleCourante = infos.getIdFormuleCourante();
            OIFormule formule = eligibilite.findFormuleById(formuleCourante);
            ((TextView) findViewById(R.id.oi_compteurs_formule)).setText(formule != null ? formule.getLibelle() : formuleCourante);
            showCompteur(R.id.oi_compteurs_retraits, infos.getCompteurRetraits());
            showCompteur(R.id.oi_compteurs_paiements, infos.getCompteurPaiements());
            showCompteur(R.id.oi_compteurs_virements, infos.getCompteurVirements());
        }
    };

    /** "left / free" for one kind of operation; a kind the server does not count stays empty. */
    private void showCompteur(int viewId, OICompteur compteur) {
        if (compteur != null) {
            ((TextView) findViewById(viewId)).setText(compteur.getNbOperationGratuite() + " / " + compteur.getNbMaxOperationGratuite());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eligibilite = (OIEligibilite) getIntent().getSerializableExtra("KOIEligibilite");
        compteSupport = (OICompteEligible) getIntent().getSerializableExtra("KOICompteSupport");
        findViewById(R.id.oi_compteurs_btn_changer).setOnClickListener(this);
        showLoader();
        new Thread(new Dialogue.thread_GetInfosOptionInter(infosHandler, compteSupport.getNum(), authent.getSessionID())).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.oi_compteurs_btn_changer && formuleCourante != null) {
            Intent intent = new Intent(this, ACbOptIntFormules.class);
            intent.putExtra("KOIEligibilite", eligibilite);
            intent.putExtra("KOICompteSupport", compteSupport);
            intent.putExtra("KOIFormule", formuleCourante);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cb_opt_int_compteurs;
    }
}
