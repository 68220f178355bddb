/*
 * Hosts two simulator tabs, credit and savings, switched by a pair of toggle buttons that show one
 * layout and hide the other; each tab loads its data once, on first display. Network calls run on
 * worker threads built from Dialogue runnables, which post results back to the Handler fields;
 * each handler reads a serialized entity from the message bundle and treats return code "0000" as
 * success. The credit path loads the caisse list, then on a type click either opens a simulator
 * URL in a web view or loads credit parameters followed by a credit calculation shown on a result
 * screen. The savings path fills a rate list plus a phone number, which are forwarded to the
 * savings result screen on item click.
 */
package com.melmelin.android.mobilebanking.activities.simulation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.Tag;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.adapters.ListSimulEpargneAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Caisse;
import com.melmelin.android.mobilebanking.commons.entities.CaissesListe;
import com.melmelin.android.mobilebanking.commons.entities.FunctionName;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.entities.Params;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCredit;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditParam;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditResult;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneGeneric;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneShortGenericObj;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargne_Parents;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Of the four listener interfaces, only the click and item-click callbacks do work; the focus
 * callback is empty and the key callback always returns false, so keys pass through.
 */
@Tag(name = "SimulationCredit")
public class ASimulAccueil extends AbstractSimpleActivity implements View.OnClickListener, View.OnFocusChangeListener,
		View.OnKeyListener, AdapterView.OnItemClickListener {

	/**
	 * The two tab toggles are kept in opposite states by showCredit, showEpargne and onCreate.
	 */
	private ToggleButton creditToggle, epargneToggle;

	/**
	 * Exactly one of these is VISIBLE at a time, the other GONE, following the toggle states.
	 */
	private LinearLayout creditLayout, epargneLayout;

	/**
	 * Defaults to true; onCreate overwrites it from the "firsttime" intent extra when present,
	 * uses it to decide whether the credit tab loads at start, then clears it.
	 */
	boolean firstTime = true;

	/**
	 * Lazy-load guards: each tab's init method runs once, the first time its show method is
	 * reached; onCreate clears creditNotLoaded itself when it loads the credit tab directly.
	 */
	boolean epargneNotLoaded = true, creditNotLoaded = true;

	/**
	 * Holds the most recently started worker; each new request overwrites it, and earlier workers
	 * keep running without a reference here.
	 */
	private Thread thread;

	private CheckedTextView checkedTvAuto, checkedTvTravaux, checkedTvPerso;

	/**
	 * Parameter grid of the selected caisse; its getGrilleParam list is indexed by creditType, so
	 * it must hold at least creditType + 1 entries.
	 */
	private SimulCreditParam creditParam;

	private SimulCredit credit;

	/**
	 * Savings response; its getListEpargne order matches epargneItems entry for entry, which lets
	 * onItemClick use one position for both.
	 */
	private SimulEpargne_Parents epargneParents;

	private ArrayList<SimulEpargneShortGenericObj> epargneItems;

	private ListView epargneList;

	/**
	 * Selected credit kind: 0 auto, 1 travaux, 2 perso, matching the checkedTV views and the
	 * switch in onCreditResult.
	 */
	private int creditType = 0;

	private CaissesListe caisses;

	/**
	 * -1 means no entry of the caisse list is chosen; it becomes 1 whenever a session ID is
	 * present, and requestCreditParams reads it only when there is no session.
	 */
	private int caisseIndex = -1;

	/**
	 * Label of the user's caisse found by resolveCaisseName; stays null when no code in the list
	 * matches, and is sent as the KSimulCreditCaisse extra.
	 */
	private String caisseName;

	/**
	 * Code sent with the credit parameter, calculation and web-view requests; requestCreditParams
	 * sets it just before any of them starts.
	 */
	private String caisseCode;

	/**
	 * Filled by telephoneHandler; the empty defaults keep the savings result extras non-null when
	 * the phone request has not answered or was never sent.
	 */
	private String telephone = "";
	private String telephoneCost = "";
	/**
	 * Base address read from the "URL" parameter; openSimulWebView appends its suffix with no
	 * separator, so the stored value must already end with whatever precedes "typecode=".
	 */
	private String simulatorUrl = "";

	// HANDLERS //
	private Handler caissesHandler = new Handler() {

		/**
		 * Caisses liste found
		 */
		private void onCaissesLoaded() {
			// Only code "0000" counts as success; on success the user's caisse label is resolved
			// from the list, otherwise the server's message is shown and the screen stays open.
			if (caisses.getCodeRetour()
					.equalsIgnoreCase("0000")) {
				ArrayList<Caisse> list = caisses.getListCaisses();
				ArrayList<String> libelles = new ArrayList<>();
				for (Caisse caisse : list) {
					libelles.add(caisse.getLibelle());
				}
				/*
				 * Resolve the caisse label of the authenticated user
				 */
				resolveCaisseName();
				checkedTvAuto = (CheckedTextView) findViewById(R.id.checkedTV_auto);

			} else {
				Toast.makeText(ASimulAccueil.this, caisses.getLibelleRetour(), Toast.LENGTH_LONG).show();
			}
		}

		// The handlers are built with the no-argument constructor while the activity is created,
		// so they run on the main thread and may touch views. Progress is hidden first so that
		// every outcome, the null one included, clears it.
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			Bundle bundle = msg.getData();
			caisses = (CaissesListe) bundle.getSerializable("KListeCaisses");

			if (caisses != null) {
				onCaissesLoaded();
			} else {
				Toast.makeText(ASimulAccueil.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				com.melmelin.android.mobilebanking.utils.Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
				// A missing entity is treated as a technical failure: the event is tagged and the
				// screen closes.
				finish();
			}
		}
	};

	/**
	 * Last step of the in-app credit path, reached only from creditParamsHandler after a
	 * successful parameter load, so creditParam and creditType are already set when this result
	 * arrives.
	 */
	private Handler creditHandler = new Handler() {

		/**
		 * Credit simulation results found
		 */
		private void onCreditResult() {
			if (credit.getCodeRetour().equalsIgnoreCase("0000")) {

				// Runs the local calculation on the grid entry of the chosen type, starting from
				// that entry's default amount, with the two trailing arguments at 0.
				SimulCreditResult results = CalculSimul.simulate(creditParam.getGrilleParam().get(creditType), credit,
						creditParam.getGrilleParam().get(creditType).getDefaultMontant(), 0, 0);
				// The result amount is the default amount cast to int, so any fractional part is
				// dropped; for example, 15000.75 would become 15000.
				results.setMontant((int) creditParam.getGrilleParam().get(creditType).getDefaultMontant());

				Intent intent = new Intent(ASimulAccueil.this, ASimulationCreditResult.class);

				String simulType = "";
				// Maps creditType to the label shown on the result screen; any value outside 0..2
				// leaves the label empty.
				switch (creditType) {
					case 0:
						simulType = getString(R.string.simul_credit_auto);
						break;
					case 1:
						simulType = getString(R.string.simul_credit_travaux);
						break;
					case 2:
						simulType = getString(R.string.simul_credit_perso);
						break;
					default:
						break;
				}

				// Forwards the back-arrow style so the result screen matches this one.
				if (redArrowBack) {
					intent.putExtra("IWANT_RED_ARROW_BACK", true);
				}
				intent.putExtra("KSimulCreditType", simulType);
				intent.putExtra("KSimulCreditCaisse", caisseName);
				intent.putExtra("KItemSimulCredit", credit);
				intent.putExtra("KItemSimulParamCredit", creditParam);
				intent.putExtra("KItemSimulCreditResult", results);
				intent.putExtra("KItemSimulTypeCredit", creditType);

				startActivity(intent);

				// A calculation message other than "OK" is toasted after the result screen has
				// started, so the user still reaches the result.
				if (!results.getMessage().equalsIgnoreCase("OK")) {
					Toast.makeText(ASimulAccueil.this, results.getMessage(), Toast.LENGTH_LONG).show();
				}

			} else if (credit.getCodeRetour().equalsIgnoreCase("7777")) {
				// Code "7777" gets a fixed caisse-specific message; "6666" and every other code
				// show the server's own label.
				Toast.makeText(ASimulAccueil.this, getString(R.string.simul_credit_error_caisse), Toast.LENGTH_LONG)
						.show();

			} else if (credit.getCodeRetour().equalsIgnoreCase("6666")) {
				Toast.makeText(ASimulAccueil.this, credit.getLibelleRetour(), Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(ASimulAccueil.this, credit.getLibelleRetour(), Toast.LENGTH_LONG).show();
			}

			// Progress is cleared after every branch, the failure toasts included.
			hideProgress();
		}

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			credit = (SimulCredit) bundle.getSerializable("KSimulCredit");
			if (credit != null) {
				onCreditResult();

			} else {
				Toast.makeText(ASimulAccueil.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				com.melmelin.android.mobilebanking.utils.Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
				finish();
				hideProgress();
			}
		}
	};

	/**
	 * Middle step of the in-app credit path: on success it chains straight into the calculation
	 * request for the selected type.
	 */
	private Handler creditParamsHandler = new Handler() {

		/**
		 * Credit params found
		 */
		private void onCreditParamsLoaded() {
			// The calculation worker gets caisseCode, plus the offer id and the upper-cased type
			// of the chosen grid entry; its answer goes to creditHandler.
			if (creditParam.getCodeRetour().equalsIgnoreCase("0000")) {

				// lancement du calcul

				thread = new Thread(new Dialogue.thread_getSimulCredit(creditHandler, caisseCode,
						creditParam.getGrilleParam().get(creditType).getIdOffre(),
						creditParam.getGrilleParam().get(creditType).getType().toUpperCase()));
				thread.start();

			} else {
				// On failure the compound drawables of all three type views are cleared before the
				// server's message is shown.
				checkedTvAuto.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				checkedTvPerso.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				checkedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				Toast.makeText(ASimulAccueil.this, creditParam.getLibelleRetour(), Toast.LENGTH_LONG).show();
				hideProgress();
			}
		}

		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			Bundle bundle = msg.getData();
			creditParam = (SimulCreditParam) bundle.getSerializable("KSimulCreditParam");

			if (creditParam != null) {
				onCreditParamsLoaded();

			} else {
				Toast.makeText(ASimulAccueil.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				com.melmelin.android.mobilebanking.utils.Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
				finish();
			}
		}
	};

	/**
	 * Builds the savings tab from the rate response; a missing or null response leaves the tab
	 * unchanged, while a non-"0000" code closes the screen.
	 */
	private Handler epargneHandler = new Handler() {

		private void buildEpargneList() {
			// Each server entry is matched case-insensitively against the *_param strings and
			// renamed in place to its display label, so the new names also travel inside
			// epargneParents to the result screen.
			epargneItems = new ArrayList<>();

			String pelDate = "", livretaDate = "";
			// Formats effective dates as day/month/four-digit year for the footnote.
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

			for (SimulEpargneGeneric epargne : epargneParents.getListEpargne()) {
				SimulEpargneShortGenericObj item = new SimulEpargneShortGenericObj();

				// The pel and cel entries get the rate followed by "% **", and the livreta,
				// livretlep and livretldd entries get it followed by "% *", tying each row to a
				// footnote. Only pel and livreta supply footnote dates. An unmatched entry keeps
				// its server name and gets no value.
				if (epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_pel_param))) {
					epargne.setNomEpargne(getString(R.string.simul_epargne_pel));
					pelDate = formatter.format(epargne.getDateEntreeVigueur());
					item.setValue(String.valueOf(epargne.getTaux()) + "% **");
				} else if (epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_cel_param))) {
					epargne.setNomEpargne(getString(R.string.simul_epargne_cel));
					item.setValue(String.valueOf(epargne.getTaux()) + "% **");
				} else if (epargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_livreta_param))) {
					epargne.setNomEpargne(getString(R.string.simul_epargne_livret_a));
					livretaDate = formatter.format(epargne.getDateEntreeVigueur());
					item.setValue(String.valueOf(epargne.getTaux()) + "% *");
				} else if (epargne.getNomEpargne()
						.equalsIgnoreCase(getString(R.string.simul_epargne_livretlep_param))) {
					epargne.setNomEpargne(getString(R.string.simul_epargne_lep));
					item.setValue(String.valueOf(epargne.getTaux()) + "% *");
				} else if (epargne.getNomEpargne()
						.equalsIgnoreCase(getString(R.string.simul_epargne_livretldd_param))) {
					epargne.setNomEpargne(getString(R.string.simul_epargne_ldd));
					item.setValue(String.valueOf(epargne.getTaux()) + "% *");
				}

				// The key is the possibly renamed name and is sent as the savings type on item
				// click.
				item.setKey(epargne.getNomEpargne());
				epargneItems.add(item);
			}

			ListSimulEpargneAdapter adapter = new ListSimulEpargneAdapter(ASimulAccueil.this, epargneItems);

			epargneList.setAdapter(adapter);
			// The activity handles the row clicks, filtered by list id in onItemClick.
			epargneList.setOnItemClickListener(ASimulAccueil.this);

			/*
			 * Set taux label
			 */
			TextView tauxLabel = (TextView) findViewById(R.id.Rappel_Taux);
			// Single-star rows point to the livreta date and double-star rows to the pel date; a
			// date stays empty when its entry is absent.
			tauxLabel.setText(" * Taux en vigueur au " + livretaDate + "\n ** Taux en vigueur au " + pelDate);
		}

		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			Bundle b = msg.getData();

			if (b.containsKey("KSimulEpargne")) {
				epargneParents = (SimulEpargne_Parents) b.getSerializable("KSimulEpargne");

				if (epargneParents != null) {
					if (epargneParents.getCodeRetour().equalsIgnoreCase("0000")) {
						buildEpargneList();
					} else {
						finish();
					}
				}
			}
		}
	};

	/**
	 * Stores the phone number and its cost label for the savings result screen; any code other
	 * than "0000" tags the failure and closes the screen.
	 */
	private Handler telephoneHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			Bundle b = msg.getData();

			if (b.containsKey("KParamsTel")) {
				ParamAppelTelephone telephoneProps = (ParamAppelTelephone) b.getSerializable("KParamsTel");

				if (telephoneProps.getCodeRetour().equalsIgnoreCase("0000")) {
					telephone = telephoneProps.getTelephone();
					telephoneCost = telephoneProps.getLibelleTel();
					hideLoader(1);
				} else {
					Toast.makeText(ASimulAccueil.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
					com.melmelin.android.mobilebanking.utils.Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
					hideLoader(1);
					finish();
				}
			}
		}

	};

	/**
	 * Web-view branch of the credit path, used when the CRDCONSO function is visible; success
	 * opens the returned simulator address, while failure only shows a toast and keeps the screen
	 * open.
	 */
	private Handler paramsHandler = new Handler() {

		private void openSimulWebView() {
			Intent intent = new Intent(ASimulAccueil.this, ASimulWebView.class);
			// The address is simulatorUrl followed by semicolon-separated pairs; for creditType 2,
			// caisse code C and person number N, it ends in
			// "typecode=tresorerie;codebanque=C;tri=N".
			intent.putExtra("url",
					simulatorUrl + "typecode=" + getCreditTypeCode() + ";" + "codebanque=" + caisseCode + ";" + "tri="
							+ authent.getNumeroPersonne());
			startActivity(intent);
		}

		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			Bundle b = msg.getData();

			if (b.containsKey("KParams")) {
				Params params = (Params) b.getSerializable("KParams");

				if (params.getCodeRetour().equalsIgnoreCase("0000")) {
					// The address is the "URL" entry of the returned params map, taken through
					// toString.
					simulatorUrl = params.getParams().get("URL").toString();
					openSimulWebView();
				} else {
					Toast.makeText(context, params.getLibelleRetour(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				com.melmelin.android.mobilebanking.utils.Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", context);
			}
		}

	};

	// METHODS //
	private String getCreditTypeCode() {
		// Re-syncs the three checks from creditType before reading them, so the code always
		// follows creditType.
		checkedTvAuto.setChecked(creditType == 0);
		checkedTvTravaux.setChecked(creditType == 1);
		checkedTvPerso.setChecked(creditType == 2);

		// Auto gives "auto", perso gives "tresorerie" and travaux gives "travaux"; for example,
		// creditType 1 checks only travaux and returns "travaux". A creditType outside 0..2 checks
		// nothing and returns "".
		return checkedTvAuto.isChecked() ? "auto"
				: checkedTvPerso.isChecked() ? "tresorerie" : checkedTvTravaux.isChecked() ? "travaux" : "";
	}

	/**
	 * 1st opening
	 */
	private void initCredit() {
		// Binds the type views, writes each label as a title and a description on two lines, and
		// starts the caisse list request; without a network it shows a toast and closes the
		// screen.
		checkedTvAuto = (CheckedTextView) findViewById(R.id.checkedTV_auto);
		checkedTvTravaux = (CheckedTextView) findViewById(R.id.checkedTV_travaux);
		checkedTvPerso = (CheckedTextView) findViewById(R.id.checkedTV_perso);

		CheckedTextView checkedTvImmo = (CheckedTextView) findViewById(R.id.checkedTV_immo);

		// Auto is checked by default, matching the initial creditType of 0.
		checkedTvAuto.setChecked(true);

		// %n inserts the platform line separator between the title and its description.
		checkedTvAuto.setText(String.format("%1$s%n%2$s", getString(R.string.simul_credit_auto),
				getString(R.string.simul_credit_auto_desc)));
		checkedTvTravaux.setText(String.format("%1$s%n%2$s", getString(R.string.simul_credit_travaux),
				getString(R.string.simul_credit_travaux_desc)));
		checkedTvPerso.setText(String.format("%1$s%n%2$s", getString(R.string.simul_credit_perso),
				getString(R.string.simul_credit_perso_desc)));
		checkedTvImmo.setText(String.format("%1$s%n%2$s", getString(R.string.simul_credit_immo),
				getString(R.string.simul_credit_immo_desc)));

		// A session ID marks the user as authenticated, which sets caisseIndex.
		authent = Singleton.getInstance().getAuthent();
		if (authent != null && authent.getSessionID() != null) {
			caisseIndex = 1;
		}

		if (HttpSoap.isNetworkAvailable(this)) {

			// The request reads the session ID from the singleton again; its result goes to
			// caissesHandler.
			thread = new Thread(
					new Dialogue.thread_getListeCaisses(Singleton.getInstance().getAuthent().getSessionID(),
							caissesHandler));
			thread.start();
			showLoader();

		} else {
			com.melmelin.android.mobilebanking.utils.DialogUtils.showNoConnectionToast(this);
			finish();
		}
	}

	private void initEpargne() {
		// Starts the savings rate request, sending the user's caisse code when a session exists
		// and an empty code otherwise.
		epargneList = (ListView) findViewById(R.id.listViewEpargneOtherComptes);

		if (Singleton.getInstance().getAuthent().getSessionID() != null) {
			thread = new Thread(new Dialogue.thread_getSimulEpargne(epargneHandler, Singleton
					.getInstance().getAuthent().getCodeCaisse()));
			showLoader();
		} else {
			thread = new Thread(new Dialogue.thread_getSimulEpargne(epargneHandler, ""));
			showLoader();
		}
		// A single start serves both branches, after one of them has built the worker.
		thread.start();

		authent = Singleton.getInstance().getAuthent();

		// Only with a session is the phone-parameter request tagged "SIMUL_EPARGNE" made; without
		// one, telephone and telephoneCost keep their empty defaults.
		if (authent.getSessionID() != null) {
			thread = new Thread(new Dialogue.thread_getParamsTel(telephoneHandler, authent.getCodeCaisse(),
					"SIMUL_EPARGNE"));
			thread.start();
			showLoader();
		}
	}

	private void requestCreditParams() {

		// Picks the caisse code, preferring the session's caisse over the list entry at
		// caisseIndex; with neither, it asks the user to select a caisse. The code then drives one
		// of two flows, depending on whether CRDCONSO is visible.
		if (HttpSoap.isNetworkAvailable(this)) {
			String caisseCodeChecked = null;

			if (authent != null && authent.getSessionID() != null) {
				caisseCodeChecked = authent.getCodeCaisse();
			} else if (caisseIndex > -1) {
				Caisse caisse = caisses.getListCaisses().get(caisseIndex);
				caisseCodeChecked = caisse.getCode();
			}

			/*
			 * If caisse is identified, we can request grille param. Else,
			 * display an error message (we do need it...)
			 */
			if (caisseCodeChecked != null) {
				caisseCode = caisseCodeChecked;

				// When CRDCONSO is visible, the simulator URL parameter is fetched for the web
				// view; otherwise the in-app parameter grid is loaded, which leads on to the
				// calculation.
				if (ItemMenuUtils.isFunctionVisible(FunctionName.CRDCONSO, context)) {
					showLoader();

					// This local thread shadows the field, so the field keeps pointing at the
					// previous worker; the request uses the session's caisse code.
					Thread thread = new Thread(new Dialogue.thread_getParams(paramsHandler, "URL_SIMULATEUR_CONSO",
							authent.getCodeCaisse()));
					thread.start();
				} else {
					thread = new Thread(new Dialogue.thread_getSimulCreditParam(creditParamsHandler, caisseCode));
					thread.start();
					showLoader();
				}
			} else {
				Toast.makeText(this, getString(R.string.simul_credit_select_caisse), Toast.LENGTH_LONG).show();
			}
		} else {
			com.melmelin.android.mobilebanking.utils.DialogUtils.showNoConnectionToast(this);
		}
	}

	private void updateTypeChecks() {
		// Keeps exactly one type checked for creditType 0..2; any other value unchecks all three.
		checkedTvAuto.setChecked(creditType == 0);
		checkedTvTravaux.setChecked(creditType == 1);
		checkedTvPerso.setChecked(creditType == 2);
	}

	// SHOWERS //
	private void showCredit() {
		// Loads the credit tab once, then shows its layout, hides the savings layout and records
		// the display tag.
		if (creditNotLoaded) {
			initCredit();
			creditNotLoaded = false;
		}
		creditToggle.setChecked(true);
		epargneToggle.setChecked(false);
		creditLayout.setVisibility(View.VISIBLE);
		epargneLayout.setVisibility(View.GONE);
		com.melmelin.android.mobilebanking.utils.Tag.Companion.sendTag("Affichage_Simulateur_Credit", context);
		if (Constants.enabledCopy) {

			A4S.get(context).setView("SimulationCredit");
		}
	}

	private void showEpargne() {
		// initEpargne runs at most once; clearing the flag after the if has the same effect as
		// clearing it inside.
		if (epargneNotLoaded) {
			initEpargne();

		}
		epargneNotLoaded = false;
		creditToggle.setChecked(false);
		epargneToggle.setChecked(true);
		creditLayout.setVisibility(View.GONE);
		epargneLayout.setVisibility(View.VISIBLE);
		com.melmelin.android.mobilebanking.utils.Tag.Companion.sendTag("Affichage_Simulateur_Epargne", context);
		if (Constants.enabledCopy) {

			A4S.get(context).setView("SimulationEpargne");
		}
	}

	private void resolveCaisseName() {
		// Scans every caisse and compares codes case-insensitively with the session's caisse; if
		// several match, the last one wins, and with no match caisseName keeps its previous value.
		// authent must be non-null here.
		for (Caisse caisse : caisses.getListCaisses()) {
			if (caisse.getCode().equalsIgnoreCase(authent.getCodeCaisse())) {
				caisseName = caisse.getLibelle();
			}
		}
	}

	// LISTENERS //
	@Override
	public void onBackPressed() {
		// Back closes this screen directly.
		finish();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id: the toggles switch tabs, the calculate button and the three type
		// views start a credit request, and the immo view opens its own web-view screen with no
		// request.
		if (v.getId() == R.id.bt_credit) {
			showCredit();

		} else if (v.getId() == R.id.bt_epargne) {
			showEpargne();

		} else if (v.getId() == R.id.SimulCalcul_button) {
			requestCreditParams();

		} else if (v.getId() == R.id.checkedTV_auto) {
			com.melmelin.android.mobilebanking.utils.Tag.Companion.sendTag("Click_Simulateur_Bouton_Auto", this);
			// creditType must be set and the checks updated before requestCreditParams, because
			// the later handlers index the grid and pick the label with creditType.
			creditType = 0;
			updateTypeChecks();

			if (Constants.enabledCopy) {
				A4S.get(context).setView("SimulateurCreditAuto");
			}

			requestCreditParams();

		} else if (v.getId() == R.id.checkedTV_travaux) {
			com.melmelin.android.mobilebanking.utils.Tag.Companion.sendTag("Click_Simulateur_Bouton_Travaux", this);
			creditType = 1;
			updateTypeChecks();
			requestCreditParams();

			if (Constants.enabledCopy) {
				A4S.get(context).setView("SimulateurCreditTravaux");
			}
		} else if (v.getId() == R.id.checkedTV_perso) {
			com.melmelin.android.mobilebanking.utils.Tag.Companion.sendTag("Click_Simulateur_Bouton_Personnel", this);
			creditType = 2;
			updateTypeChecks();
			requestCreditParams();

			if (Constants.enabledCopy) {
				A4S.get(context).setView("SimulateurCreditPersonnel");
			}
		} else if (v.getId() == R.id.checkedTV_immo) {
			com.melmelin.android.mobilebanking.utils.Tag.Companion.sendTag("Click_Simulateur_Bouton_Immobilier", this);
			startActivity(new Intent(this, ASimulationCreditImmoWebView.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context field is set first, since the analytics calls below use it.
		context = this;

		if (Constants.enabledCopy) {

			A4S.get(context).setView("SimulationCredit");
		}

		// initialisation du titre de l'activité
		TextView title = (TextView) findViewById(R.id.titlebar);
		title.setText(getString(R.string.simul_acc_title));

		creditToggle = (ToggleButton) findViewById(R.id.bt_credit);
		epargneToggle = (ToggleButton) findViewById(R.id.bt_epargne);

		creditLayout = (LinearLayout) findViewById(R.id.credit_acc_simul_layout);
		epargneLayout = (LinearLayout) findViewById(R.id.epargne_acc_simul_layout);

		// The immo block shows only when the SIMULATEURIMMO function is visible and the device
		// runs API level 21 (Lollipop) or later.
		if (ItemMenuUtils.isFunctionVisible(FunctionName.SIMULATEURIMMO, this)
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.bloc_immo).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bloc_immo).setVisibility(View.GONE);
		}

		creditToggle.setOnClickListener(this);
		epargneToggle.setOnClickListener(this);

		// When the "firsttime" extra exists, the savings tab is shown and loaded whatever its
		// value, and the value then decides whether credit also loads. For example, false leaves
		// savings visible and defers credit until its toggle is pressed, and true loads savings
		// and then shows and loads credit on top. With no extra, only credit shows.
		if (getIntent().getSerializableExtra("firsttime") != null) {
			firstTime = (Boolean) getIntent().getSerializableExtra("firsttime");

			showEpargne();
		}

		if (firstTime) {
			// Inlines showCredit and clears creditNotLoaded first, so a later showCredit does not
			// start a second caisse request.
			creditNotLoaded = false;
			creditToggle.setChecked(true);
			epargneToggle.setChecked(false);
			creditLayout.setVisibility(View.VISIBLE);
			epargneLayout.setVisibility(View.GONE);
			com.melmelin.android.mobilebanking.utils.Tag.Companion.sendTag("Affichage_Simulateur_Credit", context);
			initCredit();
		}
		firstTime = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, redArrowBack);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// Only rows of the savings list react; position indexes epargneItems and getListEpargne
		// alike, because buildEpargneList fills them in the same order.
		if (parent.getId() == R.id.listViewEpargneOtherComptes) {

			Intent intent = new Intent(ASimulAccueil.this, ASimulEpargneResult.class);

			if (redArrowBack) {
				intent.putExtra("IWANT_RED_ARROW_BACK", true);
			}
			intent.putExtra("KSimulEpargneResult", epargneParents);
			intent.putExtra("KSimulEpargneResultType", epargneItems.get(position).getKey());
			intent.putExtra("KSimulEpargneGenericResult", (Serializable) epargneParents.getListEpargne().get(position));
			intent.putExtra("KSimulEpargneTel", telephone);
			intent.putExtra("KSimulEpargneTelCout", telephoneCost);

			startActivity(intent);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemid = item.getItemId();

		// Without a session this item opens the login screen; with one it only hides the keyboard
		// and closes the menu.
		if (itemid == R.id.menu_home_deconnect) {
			if (Singleton.getInstance().getAuthent().getSessionID() == null) {
				startActivity(new Intent(this, AAuthent.class));
			} else {
				hideKeyboardAndCloseMenu();
			}

		} else if (itemid == R.id.menu_home_infos) {
			Intent intent = new Intent(this, ADashBoard.class);

			// FLAG_ACTIVITY_CLEAR_TOP brings an existing dashboard to the front and finishes the
			// activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);

		} else if (redArrowBack) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, redArrowBack);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		// While the credit tab is shown, refreshes authent from the singleton and, if the caisse
		// list is already loaded, resolves caisseName again so that a change in the singleton's
		// session is picked up.
		if (creditToggle.isChecked()) {

			authent = Singleton.getInstance().getAuthent();
			if (authent != null) {
				if (authent.getSessionID() != null) {
					caisseIndex = 1;
				}

				if (caisses != null && caisses.getListCaisses() != null) {
					resolveCaisseName();
				}

			}

		}

		super.onResume();
	}

	@Override
	public int getLayoutResId() {
		// Both tabs live in this one layout.
		return R.layout.simul_credit_epargne;
	}

}
