/*
 * Loads the savings simulator data and lists each savings product with its rate, then opens the
 * result screen for the product the user taps. On the first visit a background request fetches the
 * data, and the handler caches it in the Singleton, so later visits build the list at once without
 * a request. A second request, made only when a session exists, fetches phone parameters in
 * parallel; its handler keeps the number and its label so they can be passed on with each tap.
 * Both handlers run on the main thread, so the list and the dialogs are only touched there.
 */
package com.melmelin.android.mobilebanking.activities.simulation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.adapters.ListSimulEpargneAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneGeneric;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneShortGenericObj;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargne_Parents;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Activity Simulateur Épargne 1ere page
 */
public class ASimulEpargneAccueil extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/* Globals */
	private SimulEpargne_Parents mSimulEpargne;
	/**
	 * One short key/value row per entry of the simulator's savings list, in the same order;
	 * onItemClick relies on this to use one position for both lists.
	 */
	private ArrayList<SimulEpargneShortGenericObj> mListShortGeneric;

	/* Vues */
	private ProgressDialog progressDialog;
	private ProgressDialog progressDialog1;
	private ListView listViewOthers;
	private ListSimulEpargneAdapter listEpargneAdapter;

	/* Others */
	private Thread mThread;
	/**
	 * Stay empty strings until the phone request returns the code "0000", so the result screen may
	 * receive empty values.
	 */
	private String mTel = "";
	private String mTelCout = "";
	private Authent mAuthent;

	/* Handler*/
	private Handler handlerSimulEpargne = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Bundle b = msg.getData();
			if (b.containsKey("KSimulEpargne")) { // On retrouve l'objet sérialisé avec le bon nom
				mSimulEpargne = (SimulEpargne_Parents) b.getSerializable("KSimulEpargne");
				if (mSimulEpargne != null) { // Si l'objet est cohérent: OK 
					if (mSimulEpargne.getCodeRetour().equalsIgnoreCase("0000")) {
						// Caching here is what lets onCreate skip the request the next time this
						// screen opens.
						Singleton.getInstance().setSimulEpargne(mSimulEpargne);
						setListOtherComptes();
						progressDialog.dismiss();
					} else {
						progressDialog.dismiss();
						finish();
					}
				}
			}
			// On ferme la popup
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}
	};

	/**
	 * Receives the phone parameters. On "0000" it stores the number and label; on any other code
	 * it shows an error toast, closes both spinners and closes the screen.
	 */
	private Handler handlerSimulEpargneTel = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Bundle b = msg.getData();
			if (b.containsKey("KParamsTel")) { //On retrouve l'objet sérialisé avec le bon nom
				ParamAppelTelephone _tel = (ParamAppelTelephone) b.getSerializable("KParamsTel");
				if (_tel.getCodeRetour().equalsIgnoreCase("0000")) {
					mTel = _tel.getTelephone();
					mTelCout = _tel.getLibelleTel();
					if (progressDialog1.isShowing()) {
						try {
							progressDialog1.dismiss();
						} catch (Exception e) {

						}
					}
				} else {
					Toast.makeText(ASimulEpargneAccueil.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (progressDialog1.isShowing()) {
						try {
							progressDialog1.dismiss();
						} catch (Exception e) {
						}
					}
					finish();
				}
			}
			if (progressDialog1.isShowing()) {
				try {
					progressDialog1.dismiss();
				} catch (Exception e) {
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simul_epargne_acc);

		listViewOthers = (ListView) findViewById(R.id.listViewEpargneOtherComptes);

		// A cached simulator object means no request and no spinner, so progressDialog stays unset
		// on this path.
		if (Singleton.getInstance().getSimulEpargne() != null) { // Si l'objet existe déjà
			mSimulEpargne = Singleton.getInstance().getSimulEpargne();
			setListOtherComptes();
		}
		else { // Sinon, on lance la requète
			progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
			progressDialog.setMessage(getString(R.string.common_progress_loading));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMax(100);
			progressDialog.show();
			mThread = new Thread(new Dialogue.thread_getSimulEpargne(handlerSimulEpargne, ""));
			mThread.start();
		}

		// Récupération des parametres téléphoniques
		mAuthent = Singleton.getInstance().getAuthent();
		// The phone request needs a session; without one mTel and mTelCout keep their empty
		// defaults.
		if(mAuthent.getSessionID() != null){
			progressDialog1 = new ProgressDialog(this,R.style.Theme_Dialog);
			progressDialog1.setMessage(getString(R.string.common_progress_loading));
			progressDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog1.setMax(100);
			progressDialog1.show();
			// mThread is reassigned here, so after onCreate the field refers to the phone thread
			// when both requests were started.
			mThread = new Thread(new Dialogue.thread_getParamsTel(handlerSimulEpargneTel, mAuthent.getCodeCaisse(), "SIMUL_EPARGNE"));
			mThread.start();
		}
	}

	/**
	 * Maps each savings entry to a row and writes the dated rate footnote. Each name is compared,
	 * ignoring case, with both a parameter name and a display name, and is renamed in place to the
	 * display name. Because the entry belongs to the object cached in the Singleton, the rename
	 * persists across visits. Livret A, LEP and LDD rates get one star; PEL and CEL rates get two.
	 */
	private void setListOtherComptes() {

		mListShortGeneric = new ArrayList<SimulEpargneShortGenericObj>();
		SimulEpargneShortGenericObj shortEpargne;
		DateFormat Dformat = new SimpleDateFormat("dd/MM/yyyy");
		String DtTxLivrets = "";
		String DtTxCelPel = "";
		for (SimulEpargneGeneric epargne : mSimulEpargne.getListEpargne()) {
			shortEpargne = new SimulEpargneShortGenericObj();
			if (epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_pel_param)) || epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_pel))) {
				epargne.setNomEpargne(getString(R.string.simul_epargne_pel));
				// Only the PEL date feeds the two-star footnote, and only the Livret A date feeds
				// the one-star footnote. If several entries match, the last one wins; if none
				// matches, the date stays empty in the footnote.
				DtTxCelPel = Dformat.format(epargne.getDateEntreeVigueur());
				shortEpargne.setValue(String.valueOf(epargne.getTaux()) + "% **");
			} else if (epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_cel_param)) || epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_cel))) {
				epargne.setNomEpargne(getString(R.string.simul_epargne_cel));
				shortEpargne.setValue(String.valueOf(epargne.getTaux()) + "% **");
			} else if (epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_livreta_param)) || epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_livret_a))) {
				epargne.setNomEpargne(getString(R.string.simul_epargne_livret_a));
				DtTxLivrets = Dformat.format(epargne.getDateEntreeVigueur());
				shortEpargne.setValue(String.valueOf(epargne.getTaux()) + "% *");
			} else if (epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_livretlep_param)) || epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_lep))) {
				epargne.setNomEpargne(getString(R.string.simul_epargne_lep));
				shortEpargne.setValue(String.valueOf(epargne.getTaux()) + "% *");
			} else if (epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_livretldd_param)) || epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_ldd))) {
				epargne.setNomEpargne(getString(R.string.simul_epargne_ldd));
				shortEpargne.setValue(String.valueOf(epargne.getTaux()) + "% *");
			}

			// An entry that matches no known product still gets a row, under its original name and
			// with no value set.
			shortEpargne.setKey(epargne.getNomEpargne());
			mListShortGeneric.add(shortEpargne);
		}

		listEpargneAdapter = new ListSimulEpargneAdapter(this, mListShortGeneric);
		listViewOthers.setAdapter(listEpargneAdapter);
		listViewOthers.setOnItemClickListener(this);

		TextView txtViewRappelTaux = (TextView) findViewById(R.id.Rappel_Taux);
		txtViewRappelTaux.setText(" * Taux en vigeur au " + DtTxLivrets + "\n ** Taux en vigeur au " + DtTxCelPel);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

		// The position indexes both the short rows and the full savings list, which is valid
		// because setListOtherComptes adds exactly one row per entry, in order.
		if (parent.getId() == R.id.listViewEpargneOtherComptes) {
			Intent intentResult = new Intent(this, ASimulEpargneResult.class);
			intentResult.putExtra("KSimulEpargneResult", mSimulEpargne);
			intentResult.putExtra("KSimulEpargneResultType", mListShortGeneric.get(pos).getKey());
			intentResult.putExtra("KSimulEpargneGenericResult", (Serializable) mSimulEpargne.getListEpargne().get(pos));
			intentResult.putExtra("KSimulEpargneTel", mTel);
			intentResult.putExtra("KSimulEpargneTelCout",mTelCout);
			startActivity(intentResult);
		}

	}

	@Override
	public void onClick(View v) {

	}
}
