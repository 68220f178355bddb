/*
 * Screen that places a phone call to one of four opposition numbers. onClick maps each button id
 * to a string resource, and LaunchEventsUtils.launchCall starts the call with that number, using
 * this activity as context.
 */
package com.melmelin.android.mobilebanking.activities.opposition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;

public class ANumOpposition extends Activity implements View.OnClickListener {

	/**
	 * onCreate
	 */	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.num_opposition);
		// Passes the fixed label "Opposition" to Xiti.XitiRequest, with null as first argument,
		// once each time the activity is created.
		Xiti.XitiRequest(null, "Opposition", this);
	}

	/**
	 * Fonction de gestion des clics
	 */
	public void onClick(View v) {
		// Buttons are told apart by view id, and a view whose id matches none of the four branches
		// does nothing. Numbers come from string resources, so they can differ per resource
		// configuration without code changes.
		if (v.getId() == R.id.btn_call_cb) {
			LaunchEventsUtils.launchCall(this, getString(R.string.opposition_numero1));
		} else if (v.getId() == R.id.btn_call_cb_etranger) {
			LaunchEventsUtils.launchCall(this, getString(R.string.opposition_numero1Etranger));
		} else if (v.getId() == R.id.btn_call_chequier) {
			LaunchEventsUtils.launchCall(this, getString(R.string.opposition_numero2));
		} else if (v.getId() == R.id.btn_call_autre) {
			LaunchEventsUtils.launchCall(this, getString(R.string.opposition_numero4));
		}
	}

}
