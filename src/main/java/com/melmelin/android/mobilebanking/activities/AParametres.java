/*
 * Runs the settings screen: onResume reads the ALD flag and the fingerprint status from
 * preferences into two switches, then updateFingerPrintVisibility shows or hides each section
 * based on the SDK level, biometric hardware and the ALD flag. Turning ALD on in enableAld saves
 * the user id, shows a spinner and starts a background thread_getEnregDashBoard request. The
 * request reports back through handler, which either stores the returned session id or clears the
 * flag and sends the user to AAuthent. Turning the fingerprint switch off deletes the crypto key
 * and the stored encrypted password, while turning it on hands off to AConfirmDataConnect.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.appcompat.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.config.AWearConfig;
import com.melmelin.android.mobilebanking.activities.fingerprint.AConfirmDataConnect;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.thread_getEnregDashBoard;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.EnregDashboard;
import com.melmelin.android.mobilebanking.commons.utils.FileUtils;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.BiometricUtils;
import com.melmelin.android.mobilebanking.utils.CryptoUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

/**
 * Settings screen: toggles ALD and fingerprint login, and links to the ALD tutorial, watch setup
 * and password change. The layout comes from getLayoutResId, and preferences from the base
 * class.
 */
public class AParametres extends AbstractSimpleActivity {

	/*
	 * Champ Activation/ALD
	 */
	private TextView	didacticLink;
	private SwitchCompat aldSwitch;
	/**
	 * Copy of sp_ald_status_on, read again on every onResume so the switch follows changes made
	 * while the screen was hidden.
	 */
	private Boolean		aldStatusOn;
	private LinearLayout aldLayout;

	/*
	 * Champ Activation/Désactivation finger print
	 */
	private SwitchCompat fingerPrintSwitch;
	/**
	 * Raw sp_activer_finger_print value. Only "ACCEPTED" checks the switch, and an absent key
	 * reads as "NEVERSUGGESTED".
	 */
	private String fingerPrintStatus;
	private LinearLayout	fingerPrintLayout;
	private TextView fingerPrintInfo;
	private TextView activateFingerPrint;

	private LinearLayout	watchLayout;
	private LinearLayout	changePasswordLayout;


	/**
	 * Created in enableAld and dismissed by handler when the registration reply arrives.
	 */
	private ProgressDialog	progressDialog;
	private Thread			thread;
	/**
	 * Set in onCreate before any listener is attached, so the click listeners and handler can rely
	 * on it being non-null.
	 */
	private Context			appContext;

	/**
	 * Created on the main thread, so handleMessage runs there and can touch views. It receives the
	 * thread_getEnregDashBoard result under "KDashboardEnreg". Only code "0000" counts as success.
	 */
	private Handler			handler	= new Handler() {

										@Override
										public void handleMessage(Message msg) {
											EnregDashboard dash = (EnregDashboard) msg.getData().getSerializable("KDashboardEnreg");
											if ((dash != null)
													&& dash.getCodeRetour().equalsIgnoreCase("0000")) {
												FileUtils.clearCache(getApplicationContext());
												SharedPreferences configuration = preferences;
												// sp_user_id was written by enableAld's commit,
												// which runs on the main thread before this queued
												// message is handled, so the id is already readable
												// here.
												String userId = configuration.getString("sp_user_id", "");
												// Sauver l'id session dans la configuration
												SharedPreferences.Editor editor = configuration.edit();
												editor.putBoolean("sp_ald_status_on", true);
												// The session id is kept per user, e.g. user id 42
												// gives the key ID_SESSION_42. disableAld removes
												// that same key.
												editor.putString("ID_SESSION_"+userId, dash.getIdSession());
												editor.commit();
											} else {
												// Message d'erreur
												Toast.makeText(AParametres.this,
														getString(R.string.authent_retry) + " " + getString(R.string.technical_error),
														Toast.LENGTH_LONG).show();
												AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie",appContext);
												SharedPreferences configuration = preferences;
												SharedPreferences.Editor editor = configuration.edit();
												// With the flag gone, onResume shows the ALD switch
												// as off the next time the screen is shown.
												editor.remove("sp_ald_status_on");
												editor.commit();
												// Rediriger vers la page d'authentification
												Intent intent = new Intent(AParametres.this, AAuthent.class);
											    startActivity(intent);
												
											}
											
											
											// progressDialog is shared with enableAld. It is
											// closed on both branches so a failure does not leave
											// the spinner up.
											if (progressDialog.isShowing()) {
												progressDialog.dismiss();
											}
										}
									};

	@Override
	protected void onCreate(Bundle icicle) {

		// Appel de la méthode de la classe mère
		super.onCreate(icicle);

		TextView t = (TextView) this.findViewById(R.id.titlebar);
		t.setText(R.string.parametre_title);

		appContext = getApplicationContext();
		//instancie les vues
		
		boolean aldCase1 = (SessionManager.getInstance().getAuthent().getLogin()!= null && preferences.getBoolean("sp_ald_status_on", false));
		// aldCase1 and aldCase2 differ only in whether a login exists, so hideALDEntry is true
		// exactly when sp_ald_status_on is true.
		boolean aldCase2 = (SessionManager.getInstance().getAuthent().getLogin()== null && preferences.getBoolean("sp_ald_status_on", false));
		boolean hideALDEntry = aldCase1 || aldCase2;

		aldLayout = (LinearLayout) this.findViewById(R.id.ll_ald);

		fingerPrintLayout = (LinearLayout) this.findViewById(R.id.partie_fp);
		activateFingerPrint = (TextView) findViewById(R.id.activer_fp);
		activateFingerPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent configFP = new Intent(Settings.ACTION_SECURITY_SETTINGS);
				startActivity(configFP);
			}
		});

		fingerPrintInfo = (TextView) findViewById(R.id.info_fp);
		didacticLink = (TextView) findViewById(R.id.didac_ald);
		didacticLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent aldIntent = new Intent(appContext, AALDActivity.class);
				aldIntent.putExtra("didacticiel", true);
				startActivity(aldIntent);
			}
		});

		watchLayout = (LinearLayout) this.findViewById(R.id.ll_montre);
				
		// The watch entry is shown only on API 18 or higher, when ALD is off, and when the app
		// name does not match the fixed string (case-insensitive). Otherwise the layout keeps its
		// default visibility.
		if((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) && 
				(!hideALDEntry) && 
				(!appContext.getResources().getString(R.string.app_name).equalsIgnoreCase("BANQUEBCP"))){
			watchLayout.setVisibility(View.VISIBLE);
		}
		
		watchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent wearIntent = new Intent(appContext, AWearConfig.class);
				startActivity(wearIntent);
			}
		});
		
		
		changePasswordLayout = (LinearLayout) this.findViewById(R.id.ll_change_mot_de_passe);
		
		changePasswordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pwdChange = new Intent(appContext, APwdChangeNew.class);
				startActivity(pwdChange);
			}
		});

		
		AnalyticsTracker.track("REGLE_Affichage_Parametre",appContext);
	}

	public void onClickAld(View view) {
		SharedPreferences configuration = preferences;
		SharedPreferences.Editor editor = configuration.edit();
		// SwitchCompat toggles before its click listener fires, so isChecked already gives the
		// state the user just chose.
		if (aldSwitch.isChecked()) {
			enableAld();
		} else {
			// Uses the user id kept by PreferencesManager, so the session key saved for that user is
			// the one removed.
			disableAld(PreferencesManager.getInstance(getApplicationContext()).getUserIdent());
		}
		editor.commit();
	}

	public void onClickFP(View view) {
		if (fingerPrintSwitch.isChecked()) {
			Intent intent = new Intent(this,AConfirmDataConnect.class);
			// Request code 30 tags the confirmation screen's result when it returns to this
			// activity.
			startActivityForResult(intent, 30);
		} else {
			// Deleting the key and both the ciphertext and its IV together means that no stored
			// password is left that cannot be decrypted.
			CryptoUtils.Companion.deleteKey();
			SharedPreferences configuration = preferences;
			SharedPreferences.Editor editor = configuration.edit();
			editor.remove("EncryptedPassword");
			editor.remove("EncryptedPasswordIV");
			editor.putString("sp_activer_finger_print", "REFUSED");
			editor.commit();

			// The REFUSED marker and PreferencesManager's "0" are written together so both stores
			// report fingerprint login as off.
			PreferencesManager.getInstance(this).setFingerPrintStatus("0");
		}
	}

	protected void onResume() {

		super.onResume();
		// On récupère le fichier SharedPreferences pour savoir si l'ALD était
		// activé
		aldStatusOn = preferences.getBoolean("sp_ald_status_on", false);
		aldSwitch = (SwitchCompat) findViewById(R.id.switchAld);
		aldSwitch.setChecked(aldStatusOn);
		aldSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickAld(v);
			}
		});

		// On consulte les paramètres de configuration pour savoir si le
		// finger print était activé
		fingerPrintStatus = preferences.getString("sp_activer_finger_print", "NEVERSUGGESTED");
		fingerPrintSwitch = (SwitchCompat) findViewById(R.id.switchFP);
		// Any other stored status, such as REFUSED or NEVERSUGGESTED, leaves the switch unchecked.
		fingerPrintSwitch.setChecked(fingerPrintStatus.equals("ACCEPTED"));
		fingerPrintSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickFP(v);
			}
		});


		updateFingerPrintVisibility();
	}

	private void updateFingerPrintVisibility() {

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

			// On every API level, the ALD section is hidden once ALD is active and shown
			// otherwise.
			if(preferences.getBoolean("sp_ald_status_on", false)) {
				aldLayout.setVisibility(View.GONE);
			} else {
				aldLayout.setVisibility(View.VISIBLE);
			}

			// There are three cases: with no biometric support, the whole fingerprint section is
			// hidden. With support but nothing enrolled, the switch is hidden, and the text and a
			// link to the system security settings are shown. When fingerprints are enrolled, the
			// switch is shown and enabled.
			if(!BiometricUtils.Companion.isBiometricAvailable(appContext)){
				fingerPrintLayout.setVisibility(View.GONE);
				fingerPrintInfo.setVisibility(View.GONE);
				activateFingerPrint.setVisibility(View.GONE);
			}else if(!BiometricUtils.Companion.hasEnrolledFingerprints(appContext)){
				fingerPrintSwitch.setEnabled(false);
				fingerPrintSwitch.setVisibility(View.GONE);
				fingerPrintInfo.setText(R.string.parametre_finger_print_texte2);
				activateFingerPrint.setVisibility(View.VISIBLE);

				fingerPrintLayout.setVisibility(View.VISIBLE);
				fingerPrintInfo.setVisibility(View.VISIBLE);
			}else{
				fingerPrintSwitch.setVisibility(View.VISIBLE);
				fingerPrintSwitch.setEnabled(true);
				fingerPrintInfo.setText(R.string.parametre_finger_print_texte);
				activateFingerPrint.setVisibility(View.GONE);
				fingerPrintLayout.setVisibility(View.VISIBLE);
				fingerPrintInfo.setVisibility(View.VISIBLE);
			}

		}else{
			fingerPrintLayout.setVisibility(View.GONE);
			fingerPrintInfo.setVisibility(View.GONE);
			activateFingerPrint.setVisibility(View.GONE);
			if(preferences.getBoolean("sp_ald_status_on", false)) {
				aldLayout.setVisibility(View.GONE);
			} else {
				aldLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void enableAld() {
		// Enregistrement de l'utilisateur dans la configuration
		SharedPreferences configuration = preferences;
		SharedPreferences.Editor editor = configuration.edit();
		// sp_never_ask_ald is set on both branches and saved by the commit at the end of the
		// method.
		editor.putBoolean("sp_never_ask_ald", true);
		// Contrôle de session de cette demande
		if ((SessionManager.getInstance().getAuthent().getLogin() != null)
				&& (SessionManager.getInstance().getAuthent().getUserId() != null)) {
			editor.putString("sp_user_id", SessionManager.getInstance().getAuthent().getUserId());
			AnalyticsTracker.track("Acces_Rapide_Clic_Activer_la_fonctinnalité",getApplicationContext());
			PreferencesManager.getInstance(this).setUserIdent(SessionManager.getInstance().getAuthent().getUserId());
			PreferencesManager.getInstance(this).setIdNumCompteCe(SessionManager.getInstance().getAuthent().getUserId());
			// Récupérer le numéro d'Android Device
			String androidDevice = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
				progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				
				progressDialog.show();
			} catch (Exception e) {
			}
			// The session and ANDROID_ID are sent, and the result comes back through handler.
			thread = new Thread(new thread_getEnregDashBoard(handler, SessionManager.getInstance().getAuthent().getSessionID(), androidDevice));
			thread.start();
		} else {
			// Pas de session valide, rediriger l'utilisateur vers
			// l'authentification
			AnalyticsTracker.track("Affichage_WalletAjoutCarte",getApplicationContext());
			Toast.makeText(this, getString(R.string.authent_retry),
					Toast.LENGTH_LONG).show();
			// Rediriger vers la page d'authentification
			Intent intent = new Intent(this, AAuthent.class);
			startActivity(intent);
		}
		// This commit runs before handler can process the reply, because both run on the main
		// thread.
		editor.commit();
	}
	
	/**
	 * Removes the flag, the stored user id and that user's session key, so ALD is shown as off and
	 * handler's saved session is discarded.
	 */
	private void disableAld(String userId) {
		SharedPreferences configuration = preferences;
		SharedPreferences.Editor editor = configuration.edit();
		editor.remove("sp_ald_status_on");
		editor.remove("sp_user_id");
		editor.remove("ID_SESSION_" + userId);
		editor.commit();
	}

	//------------------------------------------------------------------------------------------------------------------
	// Menu
	//------------------------------------------------------------------------------------------------------------------

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The connect/disconnect entry is looked up by position, so universal_menu must have it as
		// its second item. The title changes with login state, while the icon is the same in both
		// cases.
		if (SessionManager.getInstance().getAuthent().getLogin()==null) 
		{
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		else
		{
			menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// When no one is logged in, this item opens authentication. Otherwise it ends the session
		// through SessionManager.
		if(item.getItemId() == R.id.menu_home_deconnect) {		
			if (SessionManager.getInstance().getAuthent().getLogin()==null) 
			{
				Intent nextscreen = new Intent(this, AAuthent.class);
				startActivity(nextscreen);
			}
			else
			{
				SessionManager.getInstance().disconnect(this);
			}
		} else if(item.getItemId() == R.id.menu_home_infos) {
			Intent intent = new Intent(this,ADashBoard.class);
			// CLEAR_TOP brings back an existing ADashBoard in the task and closes the activities
			// above it, instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} 
		return super.onOptionsItemSelected(item);
	}
	@Override
	public int getLayoutResId() {
		// The base class uses this id to inflate the screen before onCreate looks up views by id.
		return R.layout.activity_parametres;
	}
}
