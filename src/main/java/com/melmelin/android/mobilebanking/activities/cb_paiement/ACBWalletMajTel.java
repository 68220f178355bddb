/*
 * Explains how to update the phone number linked to the wallet and offers a button that dials a
 * support number. The number and its cost label start from built-in values. A ParamAppelTelephone
 * passed under KParamsTel replaces them, but if its return code is not "0000" the built-in values
 * are put back. The chosen number appears on the button and in the email text, and it is what a
 * click dials.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;

/**
 * This class is responsible for showing users cb wallet description of how to update a tel number.
 */
public class ACBWalletMajTel extends AbstractSimpleActivity implements View.OnClickListener {

	private Button majButton ;
	private TextView costText ;

	private TextView emailText ;

	ParamAppelTelephone telephoneParams ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		majButton = (Button) findViewById(R.id.bt_wallet_maj_tel) ;
		majButton.setOnClickListener(this) ;

		costText = (TextView) findViewById(R.id.txt_cout_appel) ;

		emailText = (TextView) findViewById(R.id.wallet_email_texte1) ; 

		// paramètres d'appel tel
		telephoneParams = new ParamAppelTelephone() ;
		telephoneParams.setTelephone("0123456789") ;
		telephoneParams.setLibelleTel("(Service gratuit + prix appel)") ;

		Bundle bundle = getIntent().getExtras() ;
		if(null != bundle) {
			if(bundle.containsKey("KParamsTel")) {
				// The passed object replaces the defaults entirely, so its own return code decides
				// whether its number and label are kept.
				telephoneParams  = (ParamAppelTelephone) bundle.getSerializable("KParamsTel") ;
				if(!telephoneParams.getReturnCode().equalsIgnoreCase("0000")) {

					telephoneParams.setTelephone("0123456789") ;
					telephoneParams.setLibelleTel("Service gratuit + prix appel.") ;
				}
			}
		}

		AnalyticsTracker.track("Affichage_WalletMajTel", this);
		majButton.setText(telephoneParams.getTelephone()) ;
		costText.setText(telephoneParams.getLibelleTel()) ;		
		emailText.setText(getString(R.string.wallet_maj_lib1_num_secu) + " " + telephoneParams.getTelephone()) ;

	}

	@Override
	public void onClick(View v) {
		// Tracked on every click, before the id is checked.
		AnalyticsTracker.track("Wallet_Clic_Maj_Tel", this);
		if(v.getId() == R.id.bt_wallet_maj_tel) {
			// Dials the text shown on the button, which is the number set in onCreate.
			LaunchEventsUtils.dialNumber(this, ((Button) findViewById(R.id.bt_wallet_maj_tel)).getText().toString()) ;
		}        
	}

	@Override
	public int getLayoutResId() { return R.layout.activity_cbwallet_maj_tel; }

}
