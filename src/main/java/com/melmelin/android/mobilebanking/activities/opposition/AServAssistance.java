/*
 * Screen for assistance calls, shown in the assistance tab of AOpposition. onClick maps each of
 * four button ids to a number in string resources and hands it to LaunchEventsUtils.launchCall
 * with this activity as context.
 */
package com.melmelin.android.mobilebanking.activities.opposition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;

public class AServAssistance extends Activity implements View.OnClickListener {

	/**
	 * onCreate
	 */	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.assistance_tab);
		// Same Xiti.XitiRequest call as in ANumOpposition, but with the label "Assistance".
		Xiti.XitiRequest(null, "Assistance", this);
	}

	/**
	 * Fonction de gestion des clics
	 */
	public void onClick(View v) {
		// Buttons are told apart by view id; a view id matching none of the four branches is
		// ignored and nothing is dialled.
		if (v.getId() == R.id.btn_call_premier) {
			LaunchEventsUtils.launchCall(this, getString(R.string.assistance_num_premier));
		} else if (v.getId() == R.id.btn_call_opp) {
			LaunchEventsUtils.launchCall(this, getString(R.string.assistance_num_opp_carte));
		} else if (v.getId() == R.id.btn_call_satellis) {
			LaunchEventsUtils.launchCall(this, getString(R.string.assistance_num_satellis));
		} else if (v.getId() == R.id.btn_call_moyen) {
			LaunchEventsUtils.launchCall(this, getString(R.string.assistance_num_moyen_paiement));
		}
	}
}
