/*
 * Closing screen after a card is added to or removed from the wallet, with a button that leads
 * back to where the flow began. onCreate reads the card, the action and the origin from the extras
 * and sets the title from the action. It shows the session-expired dialog and closes when authent
 * is null. The finish button maps the action to an operation word and routes by origin, and back
 * always goes to the wallet list.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;
import com.melmelin.android.mobilebanking.commons.utils.AppStateHolder;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.DialogUtils;

/**
 * This class is responsible for showing users the end of a card addition to or removal from the wallet
 */
public class ACBWalletSynthese extends AbstractSimpleActivity implements View.OnClickListener {

	private TextView titleText;
	private InfosCB infosCB ;
	private Button finishButton ;
	private String action ;
	private Context context = null ;
	private String origin ;
	private final String screenName = "Synthese";
	private String operation = "";
	private Boolean extraFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		context = this ;

		Bundle b = getIntent().getExtras() ;
		if(b != null) {

			infosCB = (InfosCB) b.get("EXTRAS") ;
			action = (String) b.get("EXTRAS2") ;
			origin = (String) b.get("EXTRASFROM") ;

		}

		titleText = (TextView) findViewById(R.id.cb_wallet_add_delete_fin_title) ;

		// action must be present in the extras. A value other than the two known ones keeps the
		// title from the layout.
		if(action.equals("AjoutCarte")) {

			titleText.setText(R.string.wallet_addCBWalletFin) ;

		} else if(action.equals("DeletionCarte")) {

			titleText.setText(R.string.wallet_deleteCBWalletFin) ;

		}

		// Bouton synthese
		finishButton = (Button) findViewById(R.id.cb_creation_wallet_terminer) ;
		finishButton.setOnClickListener(this) ;

		context = this ;

		if(authent == null) {

			DialogUtils.showSessionExpired(context) ;
			ACBWalletSynthese.this.finish() ;

		}

	}

	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.cb_creation_wallet_terminer) {

			// Ajout carte wallet
			if(action.equals("AjoutCarte")) {

				// Example: AjoutCarte gives the operation enrole and DeletionCarte gives
				// desenrole. Any other action leaves the empty string.
				operation = "enrole" ;

			} else if(action.equals("DeletionCarte")) {

				// Desenrolement carte wallet
				operation = "desenrole" ;
			}

			// From the card detail, the detail screen reopens with the card, the operation and
			// extraFlag, and the shared state is flagged for a refresh. An origin that matches
			// none of the three values makes the click do nothing.
			if(origin.equals("FCBDetail")) {

				AnalyticsTracker.track("Affichage_WalletAjoutCarteTermine", context);

				Intent intent = new Intent(context, ACBDetail.class) ;
				intent.putExtra("EXTRAS", infosCB) ;
				intent.putExtra("EXTRAS2", operation) ;
				intent.putExtra("EXTRAS3", extraFlag) ;

				AppStateHolder.getInstance().setRefreshRequired(true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
				startActivity(intent) ;

			} else if(origin.equals("ACBWalletList")){

				AnalyticsTracker.track("Affichage_WalletAjoutCarteTermine", context);

				Intent intent = new Intent(context, ACBWalletList.class) ;
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
				startActivity(intent) ;

			} else if(origin.equals("DeleteCBWallet")){

				// The deletion origin goes to the list, like ACBWalletList does, but without the
				// tracking event.
				Intent intent = new Intent(context, ACBWalletList.class) ;
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
				startActivity(intent) ;

			}

		}    
	}

	@Override
	public void onBackPressed() {

		// Back goes to the wallet list rather than to the caller, whatever the origin.
		Intent intent = new Intent(this, ACBWalletList.class) ;
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
		startActivity(intent) ;

	}

	@Override
	public int getLayoutResId() { 
		return R.layout.activity_cbwallet_synthese; 
	}

}
