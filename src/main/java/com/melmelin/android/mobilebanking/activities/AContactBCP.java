/*
 * Loads one agency record on a background thread and fills a contact screen with its phone number,
 * tariff text and a week of morning and afternoon opening hours. onCreate shows a spinner only
 * when a connection is available, then always starts the request through sendStringRequest. The
 * worker reports back through handlerGeoloc, which reads a Search from the message bundle, fills
 * the views from its first item and dismisses the spinner. Pressing back while the worker runs
 * interrupts it and closes the activity. The options menu shows connect or disconnect depending on
 * whether the shared session holds a session ID.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.entities.Search;
import com.melmelin.android.mobilebanking.commons.entities.SearchItem;
import com.melmelin.android.mobilebanking.commons.entities.SearchItemsSchedules;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

public class AContactBCP extends Activity implements DialogInterface.OnKeyListener, View.OnClickListener {

	private ProgressDialog mProgressDialog;
	private Thread mThread;
	private Search mSearchResult;

	/**
	 * Splits one day's schedule at its first space: the text before it is the morning and the text
	 * after it is the afternoon, e.g. "9h-12h 14h-18h" gives "9h-12h" and "14h-18h". A closed
	 * value or a value with no space goes whole to the morning cell, and the afternoon keeps the
	 * default built from Html.fromHtml(" ").
	 */
	public Spanned GetMorAftSchedules(String schedule, Boolean bMorning){
		Spanned sReturn = Html.fromHtml(" ");

		// The closed value is matched with its HTML entity as it arrives, ignoring case, and
		// Html.fromHtml renders that entity for display.
		if (schedule.equalsIgnoreCase("Ferm&eacute;")) {
			if (bMorning){
				sReturn = Html.fromHtml(schedule);
			}
		}
		else{
			int id = schedule.indexOf(" ");
			if (id == -1){
				if (bMorning){
					sReturn = Html.fromHtml(schedule);
				}
			}
			else {
				if (bMorning){
					sReturn = Html.fromHtml(schedule.substring(0, id)); 
				}
				else{
					// Everything after the first space is kept, so "a b c" gives "b c" for the
					// afternoon.
					sReturn = Html.fromHtml(schedule.substring(id+1, schedule.length()));
				}
			}
		}

		return sReturn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_bcp);

		// Without a connection no dialog is created and mProgressDialog stays null, yet the
		// request below is still sent, so the handler has to check for null.
		if (HttpSoap.connectionAvailiable(this)) {

			mProgressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
			mProgressDialog.setMessage(getString(R.string.common_progress_loading));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMax(100);
			// Routing the dialog's keys here lets onKey cancel the request with the back key.
			mProgressDialog.setOnKeyListener(this);
			mProgressDialog.show();

		}

		TextView title = (TextView) findViewById(R.id.titlebar);
		title.setText(R.string.contact_title);

		sendStringRequest();

		//init Xiti
		Xiti.XitiRequest(null, "Contact", AContactBCP.this);
	}

	public void sendStringRequest() {

		// The worker posts its result to handlerGeoloc. That Handler is created while the activity
		// is constructed, so handleMessage runs on the thread that can touch views.
		mThread = new Thread (
				new Dialogue.thread_getAgences (
						handlerGeoloc, "BCP99", Constantes.TypeRequeteAgences.AGENCEID, null, this
						)
				);

		mThread.start();

	}

	@Override
	public void	onClick(View v) {

		// Dials the number from the string resource, not the agency number written on the button.
		LaunchEventsUtils.launchCall(this, getString(R.string.contact_number));

	}

	//chargement du menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu);
		return true;
	}

	//positionnement du menu en fonction du context
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Assumes the second menu entry is the connect/disconnect item. Both branches set the same
		// icon and change only the title.
		if (Singleton.getInstance().getAuthent().getSessionID() == null) {
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}

		return super.onPrepareOptionsMenu(menu);
	}

	//gestion dynamique des menus
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returns true for every item, so each selection counts as handled, including ids that
		// match neither branch.
		if (item.getItemId() == R.id.menu_home_deconnect) {

			if (Singleton.getInstance().getAuthent().getSessionID() == null) {

				Intent intentAuthent = new Intent(this,AAuthent.class);
				startActivity(intentAuthent);

			} else {

				Singleton.getInstance().destroySession(this);

			}

		}else if (item.getItemId() == R.id.menu_home_infos) {

			Intent intentHome = new Intent(this,AHome.class);
			// CLEAR_TOP brings an existing AHome back to the front and removes the activities
			// above it.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);

		}

		return true;
	}

	/**
	 * Gestion du clique touche Retour pour fermer l'activité
	 */
	@Override
	public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {

		// Only the first down press of back counts; repeats and key-up events are ignored. If the
		// worker has already finished, nothing happens here.
		if ((event.getAction()==KeyEvent.ACTION_DOWN)&&(keyCode==KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)){
			if(mThread!=null && mThread.isAlive()){
				mThread.interrupt();

				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}

				this.finish();
			}
		}
		// Returning false leaves the dialog's own key handling in place.
		return false;
	}

	// Callback liés aux threads
	private Handler handlerGeoloc = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			// "KSEARCH" must match the key the worker uses when it fills the bundle.
			mSearchResult = (Search) bundle.getSerializable("KSEARCH");

			// A null or empty result leaves the phone, tariff and hours views as they were and
			// only dismisses the spinner below.
			if ((mSearchResult!=null) && (mSearchResult.getITEMS()!=null) && (mSearchResult.getITEMS().size()>0)){
				// Only the first returned item is shown.
				SearchItem agency = mSearchResult.getITEMS().get(0);

				if (agency != null){

					((Button) findViewById(R.id.button_contact_tel)).setText( agency.getTEL());
					((Button) findViewById(R.id.button_contact_tel)).setVisibility(View.VISIBLE);
					
					((TextView) findViewById(R.id.TextViewContactTarif)).setText(getString(R.string.contact_tarif, Html.fromHtml(agency.getTarifs())));
					((TextView) findViewById(R.id.TextViewContactTarif)).setVisibility(View.VISIBLE);
					
					// Each day shows only its *1 value, split into a morning cell and an afternoon
					// cell by GetMorAftSchedules.
					SearchItemsSchedules sched = agency.getSCHEDULES();

					((TextView)findViewById(R.id.contact_mo_mor)).setText((AContactBCP.this.GetMorAftSchedules(sched.getMO1(), true)));
					((TextView)findViewById(R.id.contact_mo_aft)).setText((AContactBCP.this.GetMorAftSchedules(sched.getMO1(), false)));
					((TextView)findViewById(R.id.contact_tu_mor)).setText((AContactBCP.this.GetMorAftSchedules(sched.getTU1(), true)));
					((TextView)findViewById(R.id.contact_tu_aft)).setText((AContactBCP.this.GetMorAftSchedules(sched.getTU1(), false)));
					((TextView)findViewById(R.id.contact_we_mor)).setText((AContactBCP.this.GetMorAftSchedules(sched.getWE1(), true)));
					((TextView)findViewById(R.id.contact_we_aft)).setText((AContactBCP.this.GetMorAftSchedules(sched.getWE1(), false)));
					((TextView)findViewById(R.id.contact_th_mor)).setText((AContactBCP.this.GetMorAftSchedules(sched.getTH1(), true)));
					((TextView)findViewById(R.id.contact_th_aft)).setText((AContactBCP.this.GetMorAftSchedules(sched.getTH1(), false)));
					((TextView)findViewById(R.id.contact_fr_mor)).setText((AContactBCP.this.GetMorAftSchedules(sched.getFR1(), true)));
					((TextView)findViewById(R.id.contact_fr_aft)).setText((AContactBCP.this.GetMorAftSchedules(sched.getFR1(), false)));
					((TextView)findViewById(R.id.contact_sa_mor)).setText((AContactBCP.this.GetMorAftSchedules(sched.getSA1(), true)));
					((TextView)findViewById(R.id.contact_sa_aft)).setText((AContactBCP.this.GetMorAftSchedules(sched.getSA1(), false)));
					((TextView)findViewById(R.id.contact_su_mor)).setText((AContactBCP.this.GetMorAftSchedules(sched.getSU1(), true)));
					((TextView)findViewById(R.id.contact_su_aft)).setText((AContactBCP.this.GetMorAftSchedules(sched.getSU1(), false)));

					((LinearLayout)findViewById(R.id.layout_agence_horaires)).setVisibility(View.VISIBLE);
				}
				
			}

			// the dialog only exists when a connection was available in onCreate
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

	};

}
