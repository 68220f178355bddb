/*
 * Shows one account's header, balance and a locally computed total, then loads a list of entries
 * on a background thread and fills a ListView from the result. onCreate takes the session from
 * Singleton and the account summary from the intent, shows a spinner, and starts
 * Dialogue.thread_getEnCoursCB. That thread reports back through handlerEnCoursCB, which binds the
 * list and dismisses the spinner. _authent and _ItemSynt must be set before the thread starts,
 * because both the handler and the item click listener forward them to AEnCoursCBDetail.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.adapters.ListEnCoursCBEnteteAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneEnCoursSynt;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements the key listener for its own progress dialog, so the back key can stop the load.
 */
public class AEnCoursCB extends Activity implements DialogInterface.OnKeyListener {

	/**
	 * The menu ids double as positions: onPrepareOptionsMenu reaches home as item 0 and the
	 * connect/disconnect entry as item 1.
	 */
	private final int	MENU_HOME			= 0;				// Variable permettant de rediriger vers l'activité principale du client (Home)
	private final int	MENU_DECONNEXION	= 1;				// Variable permettant de deconnecter le client

	/**
	 * Composants de la vue
	 */
	private ProgressDialog progressDialog;

	/**
	 * Variables persos
	 */
	private Authent	_authent	= null;
	/**
	 * Account summary read from the "KItemSynthese" extra; it fills the header and is passed on to
	 * the detail screen.
	 */
	private CompteInterneSynt	_ItemSynt	= null;
	/**
	 * Kept in a field so onKey can check and interrupt it.
	 */
	private Thread mThread;

	/**
	 * Programme principal
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encourscbentete);
		
		//Display user informations
		TextView title = (TextView) findViewById(R.id.titlebar);
		title.setText(R.string.encours_title);
        // The session is taken only when it has a session id; otherwise _authent stays null and
        // the user is sent home.
        if (Singleton.getInstance().getAuthent().getSessionID() != null)
        {
        	_authent = Singleton.getInstance().getAuthent();
        }
        if (_authent == null)
        {
        	DialogUtils.redirectToHome(this);
        	finish();
        	return;
        }
        else
        {
    		ViewUtility.displayUserInfo(this,_authent,(RelativeLayout)findViewById(R.id.relative_layout_user));
        }
		// Without a connection only a toast is shown, and the account header and list are left
		// unfilled.
		if (HttpSoap.connectionAvailiable(this)) 					//On vérifie que le téléphone est bien connecté
		{
			progressDialog = new ProgressDialog(this,R.style.Theme_Dialog);
			progressDialog.setMessage(getString(R.string.common_progress_loading));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMax(100);
			// Back presses made while the spinner is up reach onKey instead of the activity.
			progressDialog.setOnKeyListener(this);
			progressDialog.show();
	
			// The spinner is already visible here, and every early exit below dismisses it before
			// finishing the activity.
			Bundle extras = getIntent().getExtras();
			if ((extras == null) || (!extras.containsKey("KItemSynthese"))) {
				Toast.makeText(this,getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				finish();
				return;
			}
	
			_ItemSynt = (CompteInterneSynt) extras.getSerializable("KItemSynthese");
			if (_ItemSynt == null) {
				Toast.makeText(this,getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				finish();
				return;
			}
	
			findViewById(R.id.TextViewEncoursSolde).setVisibility(View.VISIBLE);
			TextView intitule_cpt = (TextView) findViewById(R.id.TextViewEnCours_cpt_number);
			intitule_cpt.setText(_ItemSynt.getLibelleTypeProduit() + " " + getString(R.string.synthese_numero) + " " + _ItemSynt.getNumeroCompteReduit());
	
			TextView solde_mnt = (TextView) findViewById(R.id.TextViewEncours_solde_montant);
			solde_mnt.setText(Dialogue.getMontant(_ItemSynt.getCodeSens(),_ItemSynt.getMontantSoldeCompte(), true, _ItemSynt.getCodeDevise()));
	
			// Only the getEncoursM amount is summed; the getEncoursM1 item goes to the thread but
			// not into this total. For example, M at 120.5 and M1 at 80 shows 120.5.
			float total_encours = 0;
	
			CompteInterneEnCoursSynt ECM = null;
			CompteInterneEnCoursSynt ECM1 = null;
	
			if (_ItemSynt.getEncoursM() != null) {
				ECM = _ItemSynt.getEncoursM();
				total_encours += ECM.getMontantSoldeEnCours();
			}
	
			if (_ItemSynt.getEncoursM1() != null) {
				ECM1 = _ItemSynt.getEncoursM1();
			}
	
			TextView encours_solde_mnt = (TextView) findViewById(R.id.TextView_encours_montant);
			// The fixed sens code "D" is passed here instead of the account's own code.
			encours_solde_mnt.setText(Dialogue.getMontant("D",total_encours, true, _ItemSynt.getCodeDevise()));
			Xiti.XitiRequest(_authent,"Encours",this);

			// ECM or ECM1 may still be null here; the thread's result comes back as a message to
			// handlerEnCoursCB.
			mThread = new Thread(new Dialogue.thread_getEnCoursCB(handlerEnCoursCB,_authent.getSessionID(), _ItemSynt.getNumeroRib(), ECM, ECM1));
			mThread.start();
		} else {
			DialogUtils.makeToast(this);
		}
	}
	
	/**
	 * Handler de mise à jour de la liste par le service Encours CB
	 */
	private Handler	handlerEnCoursCB	= new Handler() {
		// The result is read from the "KTabEncoursCb" bundle entry of the message.
		public void handleMessage(Message msg) {
			EnCoursCBEntetes _encoursCB = (EnCoursCBEntetes) msg.getData().getSerializable("KTabEncoursCb");
			// "0000" is the only code that builds the list.
			if (_encoursCB.getCodeRetour().equalsIgnoreCase("0000")) // Code retour
																	// OK
			{
				// Final so the click listener can index it by the clicked position, which follows
				// the adapter's order.
				final ArrayList<EnCoursCBItemEntete> _listEnCoursCB = _encoursCB.getListEnCoursCBItemEntete();
				ListEnCoursCBEnteteAdapter lsa = new ListEnCoursCBEnteteAdapter(AEnCoursCB.this, _listEnCoursCB);
				ListView list = (ListView) findViewById(R.id.listEnCoursCB);
				list.setFocusable(true);
				list.requestFocus();
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
						Intent intentEnCoursCBDetail = new Intent(AEnCoursCB.this, AEnCoursCBDetail.class);
						intentEnCoursCBDetail.putExtra("KAuthent", _authent);
						intentEnCoursCBDetail.putExtra("KItemSynthese", _ItemSynt);
						// The detail screen gets the session, the account summary and the clicked
						// entry.
						intentEnCoursCBDetail.putExtra("KItemENCOURSCB", (Serializable) _listEnCoursCB.get(position));
						startActivity(intentEnCoursCBDetail);
					}
				});
				list.setAdapter(lsa);
			} else {
				// Code retour 9998 : redirection vers Home
				switch (Integer.parseInt(_encoursCB.getCodeRetour())) {
				case 9998:
					DialogUtils.redirectToHome(AEnCoursCB.this);
					finish();
					break;

				default:
					break;
				}
				Toast.makeText(AEnCoursCB.this,_encoursCB.getLibelleRetour(), Toast.LENGTH_LONG).show();
			}
			// Guarded because onKey may already have dismissed the spinner.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};
	
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first down event of back counts; key-up and auto-repeat events are ignored.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Once the thread has ended, nothing is done here and the dialog handles the key
			// itself.
			if (mThread != null) {
				if (mThread.isAlive()) {
					// Interrupt only signals the thread; whether the fetch really stops depends on
					// the thread's own code.
					mThread.interrupt();
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					finish();
				}
			}
		}
		// Returning false leaves the event to the dialog's default key handling.
		return false;
	}

	// Gestion du menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The order of adds fixes the item positions that onPrepareOptionsMenu relies on.
		menu.add(0, MENU_HOME, 0, getString(R.string.menu_button_home));
		menu.add(0, MENU_DECONNEXION, 0, getString(R.string.menu_button_connect));

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu (Menu menu) 
	{
		// Recomputed each time the menu opens, so the second item's title follows the current
		// session state; the icon is the same either way.
		if (Singleton.getInstance().getAuthent().getSessionID() == null)
		{  
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		} 
		else 
		{
			menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.btn_accueil));
		menu.getItem(0).setTitle(getString(R.string.menu_button_home));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_HOME:
			Intent intentHome = new Intent(this, AHome.class);
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			return true;
		case MENU_DECONNEXION:
			// With no session the entry opens the login screen, otherwise it ends the session
			// through Singleton.
			if (Singleton.getInstance().getAuthent().getSessionID() == null)
			{
				Intent intentAuthent = new Intent(this, AAuthent.class);
				startActivity(intentAuthent);
				return true;
			} 
			else 
			{
				Singleton.getInstance().destroySession(this);
				return true;
			}

		default:
			break;
		}
		
		// Unknown ids return false so other handlers can still process them.
		return false;

	}

}
