/*
 * Hosts the opposition screens as tabs and supplies the shared options menu. onCreate stores the
 * TabHost before any tab is built, then picks the tab set from the app_name resource: two tabs
 * with text and icon for one name, a single tab with an empty indicator for another, and none
 * otherwise. Each tab's content is an activity started from an Intent, either ANumOpposition or
 * AServAssistance. The menu reads the session ID held by Singleton's authentication object to
 * offer either login or logout.
 */
package com.melmelin.android.mobilebanking.activities.opposition;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.utils.Singleton;

public class AOpposition extends TabActivity {

	/**
	 * Assigned in onCreate; the setup methods and the single-tab branch add tabs to it, so they
	 * must run after that assignment.
	 */
	private TabHost mTabHost;

	/**
	 * Tab tags; the single-tab branch reuses the numeroOpposition tag, so the numbers tab has the
	 * same tag in both layouts.
	 */
	private final String TABNUMEROOPPOSITION = "numeroOpposition";
	private final String TABASSISTANCE = "assistance";

	/**
	 * onCreate
	 */	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.opposition_tab);

		this.mTabHost = this.getTabHost();

		((TextView) findViewById(R.id.titlebar)).setText(getString(R.string.opposition_title));

		//Différent setup selon votre banque
		String appli_name = getString(R.string.app_name).toUpperCase();

		// equalsIgnoreCase makes the earlier toUpperCase redundant here; for example an app_name
		// of "Banque" still matches and gets the numbers tab first, then the assistance tab.
		if(appli_name.equalsIgnoreCase("BANQUE")){
			this.setupNumeroOppositionTab();

			this.setupAssistanceTab();
		}
		
		// Not an else-if, but one name cannot equal both strings, so at most one branch runs; any
		// other name leaves the host with no tabs at all.
		if(appli_name.equalsIgnoreCase("BCP MOBILE")){
			//Pour BCP, il n'y a qu'un onglet
			TabHost.TabSpec troisiemeOnglet = mTabHost.newTabSpec(TABNUMEROOPPOSITION);
			// The indicator is a view inflated from layout_vide with no parent, instead of a label
			// and icon.
			troisiemeOnglet.setIndicator(this.getLayoutInflater().inflate(R.layout.layout_vide, null));
			Intent numOpposition = new Intent(this, ANumOpposition.class);
			troisiemeOnglet.setContent(numOpposition);
			mTabHost.addTab(troisiemeOnglet);
		}
		
	}

	/**
	 * Onglet simple
	 */	
	private void setupNumeroOppositionTab() {
		// 1 ere onglet
		TabHost.TabSpec troisiemeOnglet = mTabHost.newTabSpec(TABNUMEROOPPOSITION);
		troisiemeOnglet.setIndicator(getString(R.string.numero_opposition_tab), getResources().getDrawable(R.drawable.picto_opposition));

		Intent numOpposition = new Intent(this, ANumOpposition.class);
		troisiemeOnglet.setContent(numOpposition);

		mTabHost.addTab(troisiemeOnglet);
	}

	/**
	 * 2eme onglet
	 */
	private void setupAssistanceTab() {
		TabHost.TabSpec quatriemeOnglet = mTabHost.newTabSpec(TABASSISTANCE);
		quatriemeOnglet.setIndicator(getString(R.string.assistance_tab), getResources().getDrawable(R.drawable.picto_assistance));

		// The TabHost creates this activity from the Intent and shows it as the tab body.
		Intent numAssistance = new Intent(this, AServAssistance.class);

		quatriemeOnglet.setContent(numAssistance);

		mTabHost.addTab(quatriemeOnglet);
	}

	/**
	 * Menu 
	 * 
	 * @param menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Item index 1 of universal_menu is relabelled, and getItem(1) throws if the menu has
		// fewer than two items. With no session ID it shows the connect title, otherwise the
		// disconnect title; the icon is the same in both cases.
		if(Singleton.getInstance().getAuthent().getSessionID() == null){
			menu.getItem(1).setTitle(this.getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		else {
			menu.getItem(1).setTitle(this.getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		return super.onPrepareOptionsMenu(menu);
	}


	/**
	 * Clic
	 * 
	 * @param item
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// Same session test as onPrepareOptionsMenu: without a session ID this item opens
		// AAuthent, and with one it asks Singleton to destroy the session, passing this activity.
		if (item.getItemId() == R.id.menu_home_deconnect) {
			if(Singleton.getInstance().getAuthent().getSessionID() == null){
				final Intent intentAuthent = new Intent(this, AAuthent.class);
				this.startActivity(intentAuthent);
			}
			else{
				Singleton.getInstance().destroySession(this);
			}
		}

		 else if (item.getItemId() == R.id.menu_home_infos) {
			 final Intent intentHome = new Intent(this, AHome.class);
			 // CLEAR_TOP: if AHome is already in the task, the activities above it are finished,
			 // so Back does not return here.
			 intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 this.startActivity(intentHome);
	        }
		 else {
	            // False leaves the item to default handling; both handled items fall through to
	            // return true.
	            return false;
	        }
		return true;

	}

}
