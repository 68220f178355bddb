/*
 * Screen where a signed-in user types a new numeric code twice on an on-screen keypad and then
 * submits it in two server steps: first a control request, then, if that returns "0000", the
 * change request. Each request runs on its own background thread and posts its RetourObject to a
 * Handler, which dismisses the shared progress dialog and branches on the return code. After a
 * successful change, either a confirmation view is shown or, if fingerprint use was accepted
 * earlier, an enrolment dialog opens; its callbacks store the encrypted code in preferences. Typed
 * digits accumulate in newPwdValue and confirmPwdValue, and isNewPwdFocused picks which one the
 * keypad feeds. Some exits return the new code to the caller under the "newpwd" extra with
 * RESULT_OK.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.fingerprint.FingerprintAuthenticationDialogFragment;
import com.melmelin.android.mobilebanking.activities.fingerprint.FingerprintAuthenticationDialogFragment.Stage;
import com.melmelin.android.mobilebanking.listeners.FingerprintResultListener;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.thread_ChangerMotDePasse;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.thread_ControlerMotDePasse;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.EncryptedSharedPreferences;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.view.RandomKeyboard;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.CryptoUtils;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.StringUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

@SuppressWarnings("deprecation")
public class APwdChangeNew extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener, View.OnKeyListener, FingerprintResultListener {
	// l'authent
	private Authent authent;
	private TextView alertText, topWording;
	private EditText loginField, newPwdField, confirmPwdField;
	private Button launchButton;
	private LinearLayout loginClearLayout, newCodeClearLayout, confirmClearLayout;
	private RelativeLayout keyboardDetectLayout;
	private Button continueButton;
	/**
	 * Hold the typed digits; the edit fields only mirror them. Validation and submission compare
	 * these strings, not the field text.
	 */
	private String newPwdValue = "", confirmPwdValue = "";
	boolean unusedFlag = false;
	/**
	 * Routes each keypad digit to the new-code or confirmation value. It starts true, so digits go
	 * to the new code until the confirmation field is touched or cleared.
	 */
	boolean isNewPwdFocused = true;
	private LinearLayout keyPasswordRow;

	/**
	 * Both requests share this dialog and thread slot. Each request replaces them, and the
	 * back-key handler interrupts whichever thread is current.
	 */
	private ProgressDialog progressDialog;
	private Thread thread;

	FingerprintAuthenticationDialogFragment fragment;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_new_pswd_change;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_pswd_change);
		AnalyticsTracker.trackTag("Affichage_Selection_Code_Confidentiel", getApplicationContext());

		// When Constantes.ENABLED is set, the same preference file is wrapped in
		// EncryptedSharedPreferences. If that wrapper fails to set up its crypto, the plain file
		// is used instead, so preferences is never left unassigned here.
		if (!Constantes.ENABLED)
			preferences = getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE);
		else {
			try {
				preferences = new EncryptedSharedPreferences(this, getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE), null);
			} catch (NoSuchAlgorithmException | UnsupportedEncodingException | InvalidKeySpecException | NoSuchPaddingException error) {
				// fall back to the plain preferences
				preferences = getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE);
			}
		}
		((TextView) findViewById(R.id.titlebar)).setText(R.string.chg_pswd_title_bis);
		this.authent = SessionManager.getInstance().getAuthent();
		this.topWording = (TextView) findViewById(R.id.wording_du_haut);
		this.alertText = (TextView) findViewById(R.id.wording_alert);
		this.loginField = (EditText) findViewById(R.id.EditTextLogin);

		// The login field shows the session user id in masked form and is read-only. The user
		// cannot change which account is updated.
		this.loginField.setText(StringUtils.maskAccountNumber(authent.getUserId()));
		this.loginField.setEnabled(false);

		loginClearLayout = (LinearLayout) findViewById(R.id.ButtonEffacerId);

		loginClearLayout.setVisibility(LinearLayout.INVISIBLE);

		// gestion new pwd field
		newPwdField = (EditText) findViewById(R.id.TextNewPwd);
		newPwdField.setOnClickListener(this);
		// The event is forwarded to the field's own handling, and the system soft keyboard is then
		// hidden. Returning true marks the touch as handled, so the custom keypad is the only
		// input source.
		newPwdField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.onTouchEvent(event);
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				// The target is switched only when the finger lifts, so one tap shows the keypad
				// row once and makes this field receive the digits.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					keyPasswordRow.setVisibility(View.VISIBLE);
					isNewPwdFocused = true;
				}
				return true;
			}
		});
		newCodeClearLayout = (LinearLayout) findViewById(R.id.ButtonEffacerNewCode);
		newCodeClearLayout.setOnClickListener(this);
		newCodeClearLayout.setVisibility(LinearLayout.INVISIBLE);
		// gestion confirm pwd field
		confirmPwdField = (EditText) findViewById(R.id.TextConfirmPwd);
		confirmPwdField.setOnClickListener(this);
		confirmPwdField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.onTouchEvent(event);
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				if (event.getAction() == MotionEvent.ACTION_UP) {
					keyPasswordRow.setVisibility(View.VISIBLE);
					isNewPwdFocused = false;
				}
				return true;
			}
		});
		confirmClearLayout = (LinearLayout) findViewById(R.id.ButtonEffacerConfirmCode);
		confirmClearLayout.setOnClickListener(this);
		confirmClearLayout.setVisibility(LinearLayout.INVISIBLE);
		// Gestion de la clavier random + fin
		launchButton = (Button) findViewById(R.id.ButtonLancer);
		launchButton.setEnabled(false);
		keyboardDetectLayout = (RelativeLayout) findViewById(R.id.detectKeyboardConfirmCode);
		keyPasswordRow = (LinearLayout) findViewById(R.id.tableRowKeyPassword);
		// The keypad row stays hidden until a password field is touched. The back key hides it
		// again before it can leave the screen.
		keyPasswordRow.setVisibility(View.GONE);
		RandomKeyboard keyboard = new RandomKeyboard(this, R.xml.random_keyboard);
		KeyboardView keyboardView = (KeyboardView) findViewById(R.id.keyboardview);
		keyboardView.setKeyboard(keyboard);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			@Override
			public void onPress(int i) {
			}

			@Override
			public void onRelease(int i) {
			}

			@Override
			public void onKey(int i, int[] ints) {
				// key codes are offset by 7 from the digit they stand for
				if (isNewPwdFocused) {
					// A key code minus 7 is appended as decimal text, so key code 10 appends "3".
					// The whole field is then reset from the stored string, and the cursor moves
					// to its end.
					newPwdValue += (i - 7);
					newPwdField.setText(newPwdValue);
					newPwdField.setSelection(newPwdField.getText().length());
					updateButtonState();
				} else if (!isNewPwdFocused) {
					confirmPwdValue += (i - 7);
					confirmPwdField.setText(confirmPwdValue);
					confirmPwdField.setSelection(confirmPwdField.getText().length());
					updateButtonState();
				}
			}

			@Override
			public void onText(CharSequence charSequence) {
			}

			@Override
			public void swipeLeft() {
			}

			@Override
			public void swipeRight() {
			}

			@Override
			public void swipeDown() {
			}

			@Override
			public void swipeUp() {
			}
		});
		launchButton.setOnClickListener(this);

		continueButton = (Button) findViewById(R.id.ButtonPoursuivre);
		continueButton.setOnClickListener(this);
		// Initial focus goes to the dummyL view rather than to either password field.
		findViewById(R.id.dummyL).requestFocus();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on the first back-key press while a request thread is still running. It
		// interrupts that thread, closes the dialog, and ends the screen as cancelled, so a late
		// Handler message finds the activity finishing.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (thread != null && thread.isAlive()) {
				// stop the thread
				thread.interrupt();
				thread = null;
				if (progressDialog.isShowing()) progressDialog.dismiss();
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		}
		// Returning false lets the dialog go on with its own handling of the key.
		return false;
	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open keypad. Only a back press with the keypad hidden
		// leaves the screen, with RESULT_CANCELED.
		if (keyPasswordRow.getVisibility() == View.VISIBLE) {
			keyPasswordRow.setVisibility(View.GONE);
		}
		else {
			super.onBackPressed();
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ButtonLancer) {
			validateAndSubmit();
		} else if (v.getId() == R.id.ButtonEffacerNewCode) {
			// Clearing a field also points the keypad back at it, so the next digits refill the
			// field just emptied.
			isNewPwdFocused = true;
			newPwdField.requestFocus();
			newPwdValue = "";
			newPwdField.setText("");
			updateButtonState();
		} else if (v.getId() == R.id.ButtonEffacerConfirmCode) {
			isNewPwdFocused = false;
			confirmPwdField.requestFocus();
			confirmPwdValue = "";
			confirmPwdField.setText("");
			updateButtonState();
		} else if (v.getId() == R.id.TextNewPwd) {
		} else if (v.getId() == R.id.TextConfirmPwd) {
		} else if (v.getId() == R.id.ButtonPoursuivre) {
			Intent returnedIntent = new Intent();
			// Returns the code typed on this screen to the caller with RESULT_OK.
			returnedIntent.putExtra("newpwd", newPwdValue);
			setResult(Activity.RESULT_OK, returnedIntent);
			finish();
		}
	}

	// This method enables the launch button and shows the clear buttons
	// based on the content of the password fields
	private void updateButtonState() {
		// Verification sur la longueur des mots de passe
		if (newPwdField.getText().toString().length() == confirmPwdField.getText().toString().length() && newPwdField.getText().toString().length() > 0 && confirmPwdField.getText().toString().length() > 0) {
			// The launch button is enabled only when both fields are non-empty and have equal
			// length. For example, "1234" and "123" keep it grey, and "1234" and "1239" enable it;
			// the digits themselves are compared later in validateAndSubmit.
			launchButton.setEnabled(true);
			launchButton.setBackgroundResource(R.drawable.btn_valid_red);
		} else {
			launchButton.setEnabled(false);
			launchButton.setBackgroundResource(R.drawable.btn_univ_grey);
		}

		/*
		 * Verification code field size and visibility button
		 */
		if (newPwdField.getText().toString().length() <= 0) {
			// Each clear button is visible exactly when its field holds text.
			newCodeClearLayout.setVisibility(LinearLayout.INVISIBLE);
		}

		if (confirmPwdField.getText().toString().length() <= 0) {
			confirmClearLayout.setVisibility(LinearLayout.INVISIBLE);
		}

		if (newPwdField.getText().toString().length() != 0) {
			newCodeClearLayout.setVisibility(LinearLayout.VISIBLE);
		}

		if (confirmPwdField.getText().toString().length() != 0) {
			confirmClearLayout.setVisibility(LinearLayout.VISIBLE);
		}
	}

	/**
	 * This method verifies that both password values match then starts the
	 * password control request thread
	 */
	private void validateAndSubmit() {
		// The stored digit strings are compared. Any difference, even with equal length, goes to
		// showError, which wipes both entries.
		if (this.confirmPwdValue.equals(newPwdValue)) {
			// l'utilisateur n'est plus authentifie
			if (authent == null) {
				// With no session object, the user is told the session expired and the screen
				// closes, so no request is sent without a token.
				DialogUtils.showSessionExpired(this);
				finish();
			} else {
				// s'il n'y a pas de connexion reseau
				if (!HttpSoap.isConnected(this)) {
					// Without a network, only a message is shown. The entered digits are kept, so
					// the user can retry.
					DialogUtils.showNoConnection(this);
					// c'est bon
				} else {
					try {
						// A failure while building or showing the dialog is swallowed, so the
						// request thread still starts.
						progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
						progressDialog.setMessage(getString(R.string.common_progress_loading));
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMax(100);
						progressDialog.setOnKeyListener(this);
						progressDialog.show();
					} catch (Exception error) {
					}
					// The control request gets the session token and the new code, and its answer
					// arrives in controllerHandler.
					thread = new Thread(new thread_ControlerMotDePasse(controllerHandler, authent.getToken(), newPwdValue));
					// Start the thread
					thread.start();
				}
			}
		} else {
			// Mismatched entries show a fixed alert text and reset both fields.
			showError(this.getString(R.string.chg_pswd_alert));
		}
	}

	/**
	 * This is the Handler that gets the response of the password control
	 * request
	 */
	private Handler controllerHandler = new Handler() {
		// The Handler is created without a Looper argument when the activity is built, so this
		// runs on the UI thread and may touch views.
		@Override
		public void handleMessage(Message msg) {
			// The control thread's result is read from the "KControlerMotDePasse" key. A missing
			// entry gives null and the technical-error branch.
			final RetourObject retour = (RetourObject) msg.getData().getSerializable("KControlerMotDePasse");
			// no matter what happened during the request
			// stop the progress spinner
			if (progressDialog.isShowing()) progressDialog.dismiss();

			// We received an object from the controler class
			if (retour != null) {
				// Test if the request is a succes or not
				if (retour.getCodeRetour().equalsIgnoreCase("0000")) sendChangeRequest();
				else {
					// On any code other than "0000", both fields are cleared and the server
					// message is shown inline.
					showError(retour.getMessage());
					// L'utilisateur n'est plus considere connecte.
					switch (Integer.parseInt(retour.getCodeRetour())) {
						// Code 9998 also shows the message as a toast, reports an expired session,
						// and closes the screen.
						case 9998:
							Toast.makeText(APwdChangeNew.this, retour.getMessage(), Toast.LENGTH_LONG).show();
							DialogUtils.showSessionExpired(APwdChangeNew.this);
							finish();
							break;
						default:
							break;
					}
				}
			}
			// We received an null object from the controler class
			else {
				// A null result gives a generic toast and an analytics tag. The screen stays open
				// with the digits intact.
				Toast.makeText(APwdChangeNew.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				AnalyticsTracker.trackTag("Affichage_popup_Requete_non_aboutie", getApplicationContext());
			}
		}
	};

	/**
	 * This method starts the password change request
	 */
	private void sendChangeRequest() {
		// authent
		if (authent == null) {
			DialogUtils.showSessionExpired(this);
			finish();
			// connectivite
		} else if (HttpSoap.isConnected(this)) {
			// The control step's dialog is dismissed again before a fresh one is built for the
			// change request. When there is no connection, this branch is skipped and nothing
			// further happens.
			if (progressDialog.isShowing()) progressDialog.dismiss();
			try {
				progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				progressDialog.setOnKeyListener(this);
				progressDialog.show();
			} catch (Exception error) {
			}
			// declaring the thread
			thread = new Thread(new thread_ChangerMotDePasse(changeHandler, authent.getToken(), newPwdValue));

			// Start the thread
			thread.start();
		}
	}

	/**
	 * This is the Handler that gets the response of the password change
	 * request
	 */
	private Handler changeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The change thread's answer is read from the "KChangerMotDePasse" key. The control
			// step used a different key.
			final RetourObject retour = (RetourObject) msg.getData().getSerializable("KChangerMotDePasse");
			// no matter what happened during the request
			// stop the progress spinner
			if (progressDialog.isShowing()) progressDialog.dismiss();

			// We received an object from the controler class
			if (retour != null) {
				// Test if the request is a succes or not
				if (retour.getCodeRetour().equalsIgnoreCase("0000")) {
					// the user have accepted the touch id
					if (isFingerprintAccepted()) showFingerprintEnrolment();
					// the user have not accepted the touch id
					else showConfirmation();
				} else {
					// show the error message
					Toast.makeText(APwdChangeNew.this, retour.getMessage(), Toast.LENGTH_LONG).show();
					// L'utilisateur n'est plus considere connecte.
					switch (Integer.parseInt(retour.getCodeRetour())) {
						// Code 9998 ends the screen as an expired session. Other error codes leave
						// only the toast, and the digits stay entered.
						case 9998:
							DialogUtils.showSessionExpired(APwdChangeNew.this);
							finish();
							break;
						default:
							break;
					}
				}
			}
			// We received an null object from the controler class
			else {
				// A null change result has the same outcome as a null control result.
				Toast.makeText(APwdChangeNew.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				AnalyticsTracker.trackTag("Affichage_popup_Requete_non_aboutie", getApplicationContext());
			}
		}
	};

	/**
	 * This method displays the error message and clears the password fields
	 * 
	 * @param msg the message to display
	 */
	public void showError(String msg) {
		// Resets both stored values and visible fields together, so the keypad and the validation
		// logic start again from empty.
		newPwdValue = "";
		confirmPwdValue = "";
		newPwdField.setText(newPwdValue);
		newPwdField.setHintTextColor(ContextCompat.getColor(this, R.color.rouge));
		newPwdField.requestFocus();
		// The lock icons and hint colours turn red to flag the failure. Nothing here sets them
		// back, so they stay red after later edits.
		findViewById(R.id.image2).setBackgroundResource(R.drawable.locker_red);
		newCodeClearLayout.setVisibility(LinearLayout.INVISIBLE);
		confirmPwdField.setText(confirmPwdValue);
		confirmPwdField.setHintTextColor(ContextCompat.getColor(this, R.color.rouge));
		findViewById(R.id.image1).setBackgroundResource(R.drawable.locker_red);
		confirmClearLayout.setVisibility(LinearLayout.INVISIBLE);
		alertText.setVisibility(View.VISIBLE);
		alertText.setText(msg);
		// Digits typed next go to the new-code field again.
		isNewPwdFocused = true;
	}

	/**
	 * This method displays the confirmation message
	 */
	private void showConfirmation() {
		// Hides the keypad and the entry form and reveals the success panel. The activity stays
		// open.
		this.keyPasswordRow.setVisibility(View.GONE);
		findViewById(R.id.page_modif_ok).setVisibility(View.VISIBLE);
		findViewById(R.id.partie_scroll).setVisibility(View.GONE);
		AnalyticsTracker.trackTag("Affichage_Confirmation_Code_Confidentiel", getApplicationContext());
	}

	/**
	 * This method return true if the user have accepted the FingerPrint
	 * 
	 * @return true if the fingerprint option is accepted
	 */
	private boolean isFingerprintAccepted() {
		// A missing preference reads as "NEVERSUGGESTED". Only an exact stored "ACCEPTED" returns
		// true.
		return preferences.getString("sp_activer_finger_print", "NEVERSUGGESTED").equals("ACCEPTED");
	}

	/**
	 * Set by showFingerprintEnrolment and used by onFingerprintAuthenticated. The enrolment must
	 * therefore run before that callback.
	 */
	Cipher mEncryptCipher;

	/**
	 * This method starts the fingerprint enrollment by showing a
	 * fragment
	 */
	private void showFingerprintEnrolment() {

		// Set up the crypto object for later.
		mEncryptCipher = CryptoUtils.Companion.createEncryptCipher(preferences);
		// With a null cipher no enrolment dialog is shown and the confirmation page is shown instead.
		if (mEncryptCipher != null) {
			// logDebug has an empty body, so this call produces nothing.
			logDebug("------------------Je lance le fragment en settant le mEncryptCipher---------------------");
			fragment = new FingerprintAuthenticationDialogFragment();
			fragment.setEnrolmentCipher(mEncryptCipher);
			fragment.setStage(Stage.FINGERPRINT_ENROLEMENT);
			// The dialog gets the enrolment cipher, the enrolment stage and the new code. Its
			// results come back through the FingerprintResultListener callbacks below.
			fragment.setPendingKey(newPwdValue);
			// Not cancelable, so the dialog ends only through onFingerprintAuthenticated or
			// onFingerprintFailed.
			fragment.setCancelable(false);
			fragment.show(getFragmentManager(), "myFragment");
		} else {
			showConfirmation();
		}

	}

	/**
	 * Key-enrolment messages from the dialog are ignored.
	 */
	@Override
	public void onKeyEnrolled(String message) {
		// NOTHING
	}

	/**
	 * After a successful fingerprint at enrolment, the new code is encrypted with the prepared
	 * cipher and saved, and then the confirmation panel is shown.
	 */
	@Override
	public void onFingerprintAuthenticated(Stage stage) {
		// Save the encrypted password in the shared pref
		byte[] encryptedPassword;
		try {
			// getBytes() without a charset uses the platform default encoding. Decryption has to
			// turn bytes back into text the same way.
			encryptedPassword = mEncryptCipher.doFinal(newPwdValue.getBytes());
			// The IV comes from the cipher after doFinal. It is stored Base64-encoded next to the
			// ciphertext, because decryption needs both.
			String iv = Base64.encodeToString(mEncryptCipher.getParameters().getParameterSpec(IvParameterSpec.class).getIV(), Base64.DEFAULT);
			SharedPreferences sharedPreferences = this.preferences;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("EncryptedPassword", Base64.encodeToString(encryptedPassword, Base64.DEFAULT));
			editor.putString("EncryptedPasswordIV", iv);
			// commit() writes synchronously, so both values are saved before the next editor runs.
			editor.commit();
			logDebug("AVANT_tryEncrypt : " + newPwdValue + " APRES2 : " + preferences.getString("EncryptedPassword", ""));
		} catch (BadPaddingException | IllegalBlockSizeException ex) {
			Log.e("FingerPrint", "Failed to encrypt the data with the generated key." + ex.getMessage());
		} catch (InvalidParameterSpecException e) {
			e.printStackTrace();
		}

		// This second editor runs whether or not encryption threw. The user id and the "ACCEPTED"
		// flag are saved in either case.
		SharedPreferences.Editor ed2 = this.preferences.edit();
		ed2.putString("sp_user_id", SessionManager.getInstance().getAuthent().getUserId());
		ed2.putString("sp_activer_finger_print", "ACCEPTED");
		ed2.commit();

		// register the user for the fingerprint option
		PreferencesManager.getInstance(this).setIdNumCompteCe(SessionManager.getInstance().getAuthent().getUserId());
		// The success panel is shown, and the activity stays open.
		showConfirmation();
	}

	/**
	 * A failed fingerprint step skips the confirmation panel. The activity finishes with RESULT_OK
	 * and the new code, as the continue button does.
	 */
	@Override
	public void onFingerprintFailed(Stage stage, String message) {
		// Closes without the confirmation page, handing the new code back to the caller.
		Intent returnedIntent = new Intent();
		returnedIntent.putExtra("newpwd", newPwdValue);
		setResult(Activity.RESULT_OK, returnedIntent);
		this.finish();
	}

	/**
	 * The body is empty, so every debug message passed here is discarded, including the one built
	 * in onFingerprintAuthenticated.
	 */
	private static void logDebug(String message) {
	}
}
