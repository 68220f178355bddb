/*
 * Displays the info_info_editeur layout, then passes the page name "InfosEditeur", a null first
 * argument and this activity to Xiti.XitiRequest on creation.
 */
package com.melmelin.android.mobilebanking.activities.info;

import android.app.Activity;
import android.os.Bundle;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;

public class AInfoEditeur extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_info_editeur);
		Xiti.XitiRequest(null, "InfosEditeur",this);
	}
	
}
