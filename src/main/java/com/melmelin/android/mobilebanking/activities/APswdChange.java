package com.melmelin.android.mobilebanking.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.thread_ChangerMotDePasse;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.thread_ControlerMotDePasse;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.EncryptedSharedPreferences;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Random;

import javax.crypto.NoSuchPaddingException;

/**
 * Password change with a keypad whose digits are shuffled on every creation. The first entry is
 * checked with CheckPasswordTask; the second is compared with confirmedPassword and then sent with
 * ChangePasswordRequest.
 */
public class APswdChange extends AbstractSimpleActivity implements DialogInterface.OnKeyListener,View.OnClickListener,View.OnKeyListener {

	private Button	validateButton;
	private TextView	pwdTextView;
	private TextView	loginTextView;
	private TextView	pwdFieldView;

	private String	passwordMode;
	private String	password = "";
	private String	confirmedPassword = "";
	/**
	 * Selects which step the validate button performs: false means verify, true means change.
	 */
	boolean			passwordVerified = false;

	private ProgressDialog	progressDialog;
	private Thread			thread;
	private Authent			authent;

	/**
	 * Handles the CheckPasswordTask result under "KControlerMotDePasse" on the main thread. On
	 * "0000" it moves to the second step and clears the entry. Code 9998 ends the screen as an
	 * expired session, and a null result only shows a technical error.
	 */
	private Handler			verifyHandler	= new Handler() {

												@Override
												public void handleMessage(Message msg) {
													RetourObject autho = (RetourObject) msg.getData().getSerializable(
															"KControlerMotDePasse");
													if (autho != null) {
														if (autho.getCodeRetour().equalsIgnoreCase("0000")) {
															passwordVerified = true;
															password = "";
															pwdTextView.setText(password);
															loginTextView = (TextView) findViewById(R.id.TextViewLogin);
															loginTextView.setText(R.string.chg_pswd_title2);
															pwdFieldView = (TextView) findViewById(R.id.TextPwd);

														} else {

															Toast.makeText(APswdChange.this, autho.getMessage(),
																	Toast.LENGTH_LONG).show();

															switch (Integer.parseInt(autho.getCodeRetour())) {

															case 9998:
																DialogUtils.showSessionExpired(APswdChange.this);
																
																APswdChange.this.finish();
																break;
															}

														}
													} else {
														Toast.makeText(APswdChange.this,getString(R.string.technical_error),Toast.LENGTH_LONG).show();
														AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie",getApplicationContext());
													}
													// Fermer la boite de
													// dialogue
													if (progressDialog.isShowing()) {
														progressDialog.dismiss();
													}
												}
											};

	/**
	 * Handles the ChangePasswordRequest result under "KChangerMotDePasse". Success returns
	 * RESULT_OK to the caller.
	 */
	private Handler			changeHandler	= new Handler() {

												@Override
												public void handleMessage(Message msg) {
													RetourObject autho = (RetourObject) msg.getData().getSerializable("KChangerMotDePasse");

													if (autho != null) {
														if (autho.getCodeRetour().equalsIgnoreCase("0000")) {

															setResult(RESULT_OK);
															APswdChange.this.finish();
														} else {

															Toast.makeText(APswdChange.this, autho.getMessage(), Toast.LENGTH_LONG).show();
															switch (Integer.parseInt(autho.getCodeRetour())) {

															case 9998:

																DialogUtils.showSessionExpired(APswdChange.this);
																APswdChange.this.finish();
																break;
															}

														}
													} else {
														Toast.makeText(APswdChange.this,getString(R.string.technical_error),Toast.LENGTH_LONG).show();
														AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie",getApplicationContext());
													}
													// Fermer la boite de
													// dialogue
													if (progressDialog.isShowing()) {
														progressDialog.dismiss();
													}
												}
											};

	@Override
	public int getLayoutResId() {
		return R.layout.activity_pswd_change;
	}

	@Override
	protected void onCreate(Bundle icicle) {

		// Appel de la méthode de la classe mère
		super.onCreate(icicle);

		// Intialiser l'interface graphique
		setContentView(R.layout.activity_pswd_change);

		// The encrypted wrapper is used when enabled. On any of the listed crypto setup errors it
		// falls back to the plain file, so preferences is always assigned.
		if (!Constantes.ENABLED)
			preferences = getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", MODE_PRIVATE);
		else {
			try {
				preferences = new EncryptedSharedPreferences(
						this,
						getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", MODE_PRIVATE),
						null);
			} catch (NoSuchAlgorithmException | UnsupportedEncodingException
					| InvalidKeySpecException | NoSuchPaddingException e) {
				preferences = getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", MODE_PRIVATE);
			}
		}

		TextView t = (TextView) this.findViewById(R.id.titlebar);
		t.setText(R.string.authent_title);

		authent = SessionManager.getInstance().getAuthent();

		// Récupérer les zones
		pwdTextView = (TextView) findViewById(R.id.TextPwd);
		// Désactiver le bouton de validation
		validateButton = (Button) findViewById(R.id.ButtonLancer);
		validateButton.setEnabled(false);
		// Appliquer le style grise
		validateButton.setBackgroundResource(R.drawable.btn_univ_grey);
		// Donner des valeurs par défaut aux variables
		passwordMode = "PAR";
		password = "";
		// Générer les touches aléatoirement
		Random random = new Random();
		String numCourant;
		String numAlea = "";
		while (numAlea.length() < 10) {
			numCourant = Integer.toString(random.nextInt(10));
			if (!numAlea.contains(numCourant))
				numAlea += numCourant;
		}

		// Appliquer le contenu des boutons
		for (int i = 0; i <= 9; i++) {
			switch (i) {
			case 0:
				((Button) findViewById(R.id.buttonAuthent0)).setText(String
						.valueOf(numAlea.charAt(i)));
				break;
			case 1:
				((Button) findViewById(R.id.buttonAuthent1)).setText(String
						.valueOf(numAlea.charAt(i)));
				break;
			case 2:
				((Button) findViewById(R.id.buttonAuthent2)).setText(String
						.valueOf(numAlea.charAt(i)));
				break;
			case 3:
				((Button) findViewById(R.id.buttonAuthent3)).setText(String
						.valueOf(numAlea.charAt(i)));
				break;
			case 4:
				((Button) findViewById(R.id.buttonAuthent4)).setText(String
						.valueOf(numAlea.charAt(i)));
				break;
			case 5:
				((Button) findViewById(R.id.buttonAuthent5)).setText(String
						.valueOf(numAlea.charAt(i)));
				break;
			case 6:
				((Button) findViewById(R.id.buttonAuthent6)).setText(String
						.valueOf(numAlea.charAt(i)));
				break;
			case 7:
				((Button) findViewById(R.id.buttonAuthent7)).setText(String
						.valueOf(numAlea.charAt(i)));
				break;
			case 8:
				((Button) findViewById(R.id.buttonAuthent8)).setText(String
						.valueOf(numAlea.charAt(i)));
				break;
			case 9:
				((Button) findViewById(R.id.buttonAuthent9)).setText(String
						.valueOf(numAlea.charAt(i)));
				break;
			}
		}

		validateButton.setOnClickListener(this);
		((Button) findViewById(R.id.ButtonEffacer)).setOnClickListener(this);
		// Donner le focus qu'à un élément inerte de la page
		// Ceci afin d'éliminer le surlignage au clic de la zone de saisie
		findViewById(R.id.dummyL).requestFocus();
	}

	/**
	 * Back pressed while a request thread runs cancels it and ends the screen with
	 * RESULT_CANCELED. Requiring repeat count 0 ignores auto-repeat from a held key. Returning
	 * false lets the dialog handle the key as usual.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if ((event.getRepeatCount() == 0) && (thread != null) && thread.isAlive()) {
					thread.interrupt();
					thread = null;
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Faire remonter l'annulation au parent
					setResult(RESULT_CANCELED);
					APswdChange.this.finish();
				}
				break;
			}
		}
		return false;
	}

	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		APswdChange.this.finish();
	}

	@Override
	public void onClick(View v) {

		// Si le bouton valider est appuyé
		if (v.getId() == R.id.ButtonLancer) {
			if (passwordVerified == false) {
				// Faire la demande de validation du mot de passe
				// Afficher l'icône de chargement
				confirmedPassword = password;
				if (authent == null) {
					DialogUtils.showSessionExpired(APswdChange.this);
					APswdChange.this.finish();
					
				} else if (HttpSoap.isNetworkAvailable(this)) {
						
					try {
						progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
						progressDialog.setMessage(getString(R.string.common_progress_loading));

						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMax(100);
						progressDialog.setOnKeyListener(this);

						progressDialog.show();
					} catch (Exception e) {
					}
					// Déclarer un thread de notre handler et le démarrer
					thread = new Thread(new thread_ControlerMotDePasse(verifyHandler, authent.getSessionID(),
							password));
					thread.start();
				} else {
					DialogUtils.showNetworkError(APswdChange.this);
				}
			} else if (passwordVerified == true) {
				// Tester la concordance des mots de passe
				if (confirmedPassword.equals(password)) {

					if (authent == null) {
						DialogUtils.showSessionExpired(APswdChange.this);
						APswdChange.this.finish();
					} else if (HttpSoap.isNetworkAvailable(this)) {
						try {
							progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
							progressDialog.setMessage(getString(R.string.common_progress_loading));

							progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressDialog.setMax(100);
							progressDialog.setOnKeyListener(this);

							progressDialog.show();
						} catch (Exception e) {
						}
						// Déclarer un thread de notre handler et le
						// démarrer
						thread = new Thread(new thread_ChangerMotDePasse(changeHandler, authent.getSessionID(),
								password));
						thread.start();
					} else {
						DialogUtils.showNetworkError(APswdChange.this);
					}
				} else {
					// Effacer le mot de passe saisi
					password = "";
					pwdTextView.setText(password);
					// Afficher un toast
					Toast.makeText(this,getString(R.string.chg_pswd_title3),Toast.LENGTH_LONG).show();
				}
			}
			// Tracked on every validate press, whatever branch ran.
			AnalyticsTracker.track("Clic_Validation_Code_Confidentiel",getApplicationContext());
		}
		// Si le bouton effacer est appuyé
		else if (v.getId() == R.id.ButtonEffacer) {
			// Supprimer les carractère de passwordTextView
			password = "";
			pwdTextView.setText(password);
			//-----------------------------------------------------------------------------
			// Désactiver le bouton de validation
			validateButton.setEnabled(false);
			// Appliquer le style grise
			validateButton.setBackgroundResource(R.drawable.btn_univ_grey);
			//-----------------------------------------------------------------------------
		}
		// Si la zone de saisie est appuyée
		else if (v.getId() == R.id.TextPwd) {
			// Appliquer le style focus à la zone de texte
			pwdTextView.setBackgroundResource(R.drawable.bg_edit_text_simul_focused);
			// Donner le focus qu'à un élément inerte de la page
			// Ceci afin d'éliminer le surlignage au clic de la zone de saisie
			findViewById(R.id.dummyL).requestFocus();
		} else {
			// Récupérer le contenu du bouton appuyé
			Button button = (Button) v;
			// Ajouter le contenu du bouton appuyé
			password += button.getText();
			// Afficher la saisie
			pwdTextView.setText(password);
			// Vérifier s'il faut réactiver le bouton
			updateValidateButton();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	// Methode qui verifie si le bouton de validation doit etre en grise ou
	// rouge
	private void updateValidateButton() {

		if (passwordMode.equalsIgnoreCase("PAR")) {
			if (pwdTextView.getText().toString().length() > 0) {
				// Activer le bouton de validation
				validateButton.setEnabled(true);
				validateButton.setBackgroundResource(R.drawable.btn_valid_red);
			} else {
				// Désactiver le bouton de validation
				validateButton.setEnabled(false);
				validateButton.setBackgroundResource(R.drawable.btn_univ_grey);
			}
		} else {
			if (pwdTextView.getText().toString().length() > 0) {
				// Activer le bouton de validation
				validateButton.setEnabled(true);
				validateButton.setBackgroundResource(R.drawable.btn_valid_red);
			} else {
				// Désactiver le bouton de validation
				validateButton.setEnabled(false);
				validateButton.setBackgroundResource(R.drawable.btn_univ_grey);
			}
		}
	}
}
