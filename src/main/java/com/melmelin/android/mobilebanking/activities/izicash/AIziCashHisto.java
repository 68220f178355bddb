/*
 * Shows the user's cash-withdrawal history as one grouped list, and lets the user open the detail
 * of a row or move to the "new" and "in progress" screens. onCreate reads the extras (mode, init
 * data, and an optional withdrawal reply with its amount), sets up the three toggles and calls
 * loadHistory. loadHistory starts a background thread that sends its result back through
 * responseHandler. The handler builds histoItems, binds it to the list adapter and closes the
 * progress indicator. The toggles and the menu check the session key and send the user to the
 * login screen when it is null.
 */
package com.melmelin.android.mobilebanking.activities.izicash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.adapters.ListHistoRetraitIziAdapter;
import com.melmelin.android.mobilebanking.commons.entities.izicash.DescIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.InitIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitListeIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitReponseIzi;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.util.ArrayList;

public class AIziCashHisto extends AbstractListActivity implements
		DialogInterface.OnKeyListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private ToggleButton nouveauToggle;
	private ToggleButton enCoursToggle;
	private ToggleButton histoToggle;

	/**
	 * Kept as a field so that onKey can tell whether the history request is still running and
	 * interrupt it.
	 */
	private Thread loadThread;
	/**
	 * Built by responseHandler and passed to the adapter as it is, so a click position in
	 * onItemClick indexes straight into it, header rows included.
	 */
	private ArrayList<DescIzi> histoItems;
	private InitIzi initIzi;

	/**
	 * retraitResponse and montantRetrait only mean something when hasRetrait is true; onCreate
	 * fills them only when both extras are present.
	 */
	private RetraitReponseIzi retraitResponse;
	private int montantRetrait;

	/**
	 * Null when the extra is absent. It decides which toggles are enabled and which navigation
	 * onClick allows.
	 */
	private String mode;

	private boolean hasRetrait;

	/**
	 * With a session key, forwards initIzi and, only when hasRetrait is set, the withdrawal reply
	 * and amount. Without a session key, it opens the login screen.
	 */
	private void startEnCours() {
		if (Singleton.getInstance().getAuthent().getSessionKey() != null ) {
			Intent i = new Intent(this, AIziCashEnCours.class);
			
			i.putExtra("KInitIzi", initIzi);
			
			if (hasRetrait) {
				i.putExtra("KCreationRetraitIziCash", retraitResponse);
				i.putExtra("KIziMontantRetrait", montantRetrait);
			}
			
			startActivity(i);
		} else {
			Intent i = new Intent(this, AAuthent.class);
			startActivity(i);
		}
	}

	private void startNouveau() {
		if (Singleton.getInstance().getAuthent().getSessionKey() != null ) {
			Intent i = new Intent(this, AIziCashNouveau.class);
			
			i.putExtra("KInitIzi", initIzi);
			startActivity(i);
		} else {
			Intent i = new Intent(this, AAuthent.class);
			startActivity(i);
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.universal_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_home_deconnect) {
			if (Singleton.getInstance().getAuthent().getSessionKey() == null) {
				startActivity(new Intent(this, AAuthent.class));
				
			} else {
				startPulsar();
			}

		} else if (item.getItemId() == R.id.menu_home_infos) {
			Intent i = new Intent(this, ADashBoard.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Item index 1 of universal_menu is the connect/disconnect entry. Its title follows the
		// session state, and the same icon is set in both branches.
		if (Singleton.getInstance().getAuthent().getSessionKey() == null) {
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(ContextCompat.getDrawable(context, R.drawable.btn_deconnecter));
		} else {
			menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(ContextCompat.getDrawable(context, R.drawable.btn_deconnecter));
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back key while the history is loading cancels the request and leaves the screen
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Acts only while the request thread is alive: it interrupts the thread, hides the
			// progress indicator and closes the screen. Returning false leaves the key unconsumed.
			if (loadThread != null && loadThread.isAlive()) {
				loadThread.interrupt();
				hideProgress();
				finish();
			}
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows with a non-null identifier open the detail screen. The header rows built in
		// responseHandler set only a label.
		if ((histoItems.get(position).getIdentifiantIziCash() != null)) {

			Intent i = new Intent(this, AIziCashHistoDetail.class);
			i.putExtra("KIziHistoDetail", histoItems.get(position));
			startActivity(i);
		}
	}

	/**
	 * Created with the no-argument constructor during field initialisation, so it is bound to the
	 * looper of the thread that builds the activity. Replies posted by the load thread are handled
	 * there, which is why it can touch views.
	 */
	private Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			RetraitListeIzi reponse = (RetraitListeIzi) data
					.getSerializable("KHistoriqueRetraitsIziCash");
			if (reponse != null) {
				// Only the return code "0000" fills the list. Any other code shows the server's
				// label as a toast and closes the screen.
				if (reponse.getCodeRetour().equalsIgnoreCase("0000")) {

					ArrayList<DescIzi> listeRetraitExpires = new ArrayList<DescIzi>();
					// Each non-empty group gets a header row placed before its items. An empty
					// group adds nothing, not even a header.
					if (!reponse.getListeDescIziExpires().isEmpty()) {
						DescIzi info = new DescIzi();
						info.setLibelleEntete("Retrait(s) Expiré(s)");
						listeRetraitExpires.add(info);
						for (DescIzi item : reponse.getListeDescIziExpires()) {
							listeRetraitExpires.add(item);
						}
					}

					ArrayList<DescIzi> listeRetraitAnnules = new ArrayList<DescIzi>();
					if (!reponse.getListeDescIziAnnules().isEmpty()) {
						DescIzi info = new DescIzi();
						info.setLibelleEntete("Retrait(s) Annulé(s)");
						listeRetraitAnnules.add(info);
						for (DescIzi item : reponse.getListeDescIziAnnules()) {
							listeRetraitAnnules.add(item);
						}
					}

					ArrayList<DescIzi> listeRetraitEffectues = new ArrayList<DescIzi>();
					if (!reponse.getListeDescIziValides().isEmpty()) {
						DescIzi info = new DescIzi();
						info.setLibelleEntete("Retrait(s) Executé(s)");
						listeRetraitEffectues.add(info);
						for (DescIzi item : reponse.getListeDescIziValides()) {
							listeRetraitEffectues.add(item);
						}
					}
					// The final order is executed, then cancelled, then expired. For example, 2
					// executed, 0 cancelled and 1 expired give 5 rows: a header, 2 items, a header
					// and 1 item.
					histoItems = new ArrayList<DescIzi>();

					for (DescIzi item : listeRetraitEffectues) {
						histoItems.add(item);
					}
					for (DescIzi item : listeRetraitAnnules) {
						histoItems.add(item);
					}
					for (DescIzi item : listeRetraitExpires) {
						histoItems.add(item);
					}

					ListHistoRetraitIziAdapter adapter = new ListHistoRetraitIziAdapter(
							AIziCashHisto.this, histoItems);
					ListView lv = getListView();
					lv.setOnItemClickListener(AIziCashHisto.this);
					lv.setFocusable(true);
					lv.setAdapter(adapter);
					hideProgress();
				} else {
					hideProgress();

					Toast.makeText(AIziCashHisto.this,
							reponse.getLibelleRetour(), Toast.LENGTH_LONG)
							.show();
					finish();
				}

			} else {
				// A null reply means the request gave no result. The user sees the technical error
				// text, an event is tracked and the screen closes.
				Toast.makeText(AIziCashHisto.this,
						getString(R.string.technical_error), Toast.LENGTH_LONG)
						.show();
				Tag.tracker.trackEvent(
						"Affichage_popup_Requete_non_aboutie", context);
				finish();
			}
		}
	};

	private void loadHistory() {
		// A null context sends the user to the dashboard through the logout helper, and no request
		// is sent.
		if (context == null) {
			DialogUtils.openDashboardAfterLogout(this);
			this.finish();
		} else if (HttpSoap.isNetworkAvailable(this)) {
			showProgress(this);

			// The runnable receives the handler, the current session key and the literal
			// "KIziModeHisto". It delivers its reply as a RetraitListeIzi under
			// "KHistoriqueRetraitsIziCash".
			loadThread = new Thread(
					new Dialogue.thread_getHistoRetraitIzi(responseHandler,
							Singleton.getInstance().getAuthent().getSessionKey(), "KIziModeHisto"));
			loadThread.start();
		} else {
			// With no network, only a toast is shown. The list stays empty and no thread is
			// started.
			DialogUtils.showNoConnectionToast(this);
		}
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, ADashBoard.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView titleTxtView = (TextView) findViewById(R.id.titlebar);

		titleTxtView.setText(R.string.izi_title);

		nouveauToggle = (ToggleButton) findViewById(R.id.izi_togbt_Nouveau);
		enCoursToggle = (ToggleButton) findViewById(R.id.izi_togbt_EnCours);
		histoToggle = (ToggleButton) findViewById(R.id.izi_togbt_Histo);

		nouveauToggle.setOnClickListener(this);
		enCoursToggle.setOnClickListener(this);
		histoToggle.setOnClickListener(this);

		// This initial state is overwritten in onResume, which always leaves the history toggle
		// checked.
		nouveauToggle.setChecked(false);
		enCoursToggle.setChecked(true);
		histoToggle.setChecked(false);

		Bundle data = getIntent().getExtras();

		if ((data != null) && data.containsKey("KIziModeHisto")) {
			mode = data.getString("KIziModeHisto");
		}

		// A toggle is enabled only when mode matches its value, ignoring case. A null mode
		// disables both.
		nouveauToggle.setEnabled(mode != null
				&& mode.equalsIgnoreCase("KIziModeHistoNouveau"));
		enCoursToggle.setEnabled(mode != null
				&& mode.equalsIgnoreCase("KIziModeHistoEncours"));

		// hasRetrait becomes true only when KInitIzi and both withdrawal extras are all present.
		hasRetrait = false;
		if (data != null) {
			if (data.containsKey("KInitIzi")) {
				initIzi = (InitIzi) data.getSerializable("KInitIzi");

				if ((data.containsKey("KCreationRetraitIziCash") && data
						.containsKey("KIziMontantRetrait"))) {
					retraitResponse = (RetraitReponseIzi) data
							.getSerializable("KCreationRetraitIziCash");
					montantRetrait = data.getInt("KIziMontantRetrait");

					hasRetrait = true;
				}
			}
		}

		Tag.tracker.trackEvent("Affichage_Retrait_SMS_Historique",
				this.getApplicationContext());

		// Called last, so that mode, initIzi and the withdrawal fields are set before any reply
		// arrives.
		loadHistory();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.izi_togbt_Nouveau:
			if (mode.equalsIgnoreCase("KIziModeHistoNouveau")) {
				startNouveau();
			} else {
				// Re-checks the history toggle so that the screen keeps showing history as
				// selected after a refused navigation.
				histoToggle.setChecked(true);
				Toast.makeText(this, getString(R.string.izi_nouveau_impossible),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.izi_togbt_Histo:
			histoToggle.setChecked(true);
			break;
		case R.id.izi_togbt_EnCours:
			if ((mode != null)
					&& mode.equalsIgnoreCase("KIziModeHistoEncours")) {
				startEnCours();
			} else {
				histoToggle.setChecked(true);
				Toast.makeText(this, getString(R.string.izi_encours_impossible),
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on each return to this screen, so the history toggle is the selected one after
		// coming back from the other screens.
		nouveauToggle.setChecked(false);
		histoToggle.setChecked(true);
		enCoursToggle.setChecked(false);
		super.onResume();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.izi_histo;
	}

}
