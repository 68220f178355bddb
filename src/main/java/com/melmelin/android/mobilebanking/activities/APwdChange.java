/*
 * Lets a signed-in user pick a new secret code on a custom on-screen keypad and submits it in two
 * server round trips. The code is typed twice. validateAndSubmit compares the two entries,
 * RSA-encrypts the code and runs a control request on a worker thread whose reply reaches
 * controlHandler. On success, controlHandler starts the change request, whose reply goes to
 * changeHandler; both requests send the same encryptedPassword. After a successful change, if
 * fingerprint login was already accepted, onCipherReady and then onFingerprintStateChanged encrypt
 * the code with a biometric-unlocked Cipher and store it in preferences before the confirmation
 * page appears.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractAuthentActivity;
import com.melmelin.android.mobilebanking.activities.fingerprint.BiometricCallback;
import com.melmelin.android.mobilebanking.activities.fingerprint.FingerprintState;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.commons.utils.encryption.RSA;
import com.melmelin.android.mobilebanking.interfaces.FingerPrintFragmentListener;
import com.melmelin.android.mobilebanking.presenter.PwdChangePresenter;
import com.melmelin.android.mobilebanking.utils.CryptoCipherCallback;
import com.melmelin.android.mobilebanking.utils.CryptoUtils;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.StringUtils;
import com.melmelin.android.mobilebanking.utils.Tag;
import com.melmelin.android.mobilebanking.view.RandomKeyboard;
import com.google.android.gms.common.util.concurrent.HandlerExecutor;

import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

import org.jetbrains.annotations.NotNull;

public class APwdChange extends AbstractAuthentActivity implements View.OnClickListener,
        DialogInterface.OnKeyListener, View.OnKeyListener, FingerPrintFragmentListener, CryptoCipherCallback {

    /**
     * The request thread in flight, kept so onKey can interrupt it.
     */
    private Thread requestThread;
    private Authent authent;
    private PwdChangePresenter presenter;
    private TextView alertText;

    private EditText newPwdField;
    private LinearLayout newPwdClearButton;

    private EditText confirmPwdField;
    private LinearLayout confirmClearButton;

    private Button launchButton;

    private LinearLayout keyboardContainer;

    /**
     * The typed entries live in these strings rather than being read from the fields; each keypad
     * press or clear updates the string first and then rewrites its field.
     */
    private String newPassword = "";
    private String confirmPassword = "";

    /**
     * Tells the keypad which entry receives presses; set by the fields' touch handlers and the
     * clear buttons, and reset to true by showError.
     */
    boolean isNewPwdFocused = true;
    /**
     * Set by onCipherReady and used by onFingerprintStateChanged, so onFingerprintStateChanged
     * must not run before onCipherReady.
     */
    Cipher cipher;
    /**
     * RSA ciphertext of newPassword, made in validateAndSubmit and sent again by the change
     * request.
     */
    String encryptedPassword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pswd_change);

        Tag.tracker.track("Affichage_Selection_Code_Confidentiel", getApplicationContext());
        presenter = new PwdChangePresenter();
        ((TextView) findViewById(R.id.titlebar)).setText(R.string.chg_pswd_title_bis);

        authent = Singleton.getInstance().getAuthent();
        alertText = (TextView) findViewById(R.id.wording_alert);

        EditText text = (EditText) findViewById(R.id.EditTextLogin);
        // Shows the subscriber number masked and read-only; only the new code can be edited.
        text.setText(StringUtils.maskAccountNumber(authent.getNumeroAbonne()));
        text.setEnabled(false);

        ((LinearLayout) findViewById(R.id.ButtonEffacerId)).setVisibility(View.INVISIBLE);

        newPwdField = (EditText) findViewById(R.id.TextNewPwd);
        newPwdField.setOnClickListener(this);
        // Passes the event to the view itself, so focus and click handling still happen, then
        // hides any system soft keyboard so that only the custom keypad types. On finger-up it
        // shows the keypad and sends input to the new-code entry.
        newPwdField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyboardContainer.setVisibility(View.VISIBLE);
                    isNewPwdFocused = true;
                }
                return true;
            }
        });

        newPwdClearButton = (LinearLayout) findViewById(R.id.ButtonEffacerNewCode);
        newPwdClearButton.setOnClickListener(this);
        newPwdClearButton.setVisibility(View.INVISIBLE);

        confirmPwdField = (EditText) findViewById(R.id.TextConfirmPwd);
        confirmPwdField.setOnClickListener(this);
        // Same as the new-code handler, but on finger-up it sends input to the confirmation entry.
        confirmPwdField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyboardContainer.setVisibility(View.VISIBLE);
                    isNewPwdFocused = false;
                }
                return true;
            }
        });

        confirmClearButton = (LinearLayout) findViewById(R.id.ButtonEffacerConfirmCode);
        confirmClearButton.setOnClickListener(this);
        confirmClearButton.setVisibility(View.INVISIBLE);

        launchButton = (Button) findViewById(R.id.ButtonLancer);
        // Stays disabled until updateButtonsState sees two non-empty entries of equal length.
        launchButton.setEnabled(false);

        keyboardContainer = (LinearLayout) findViewById(R.id.tableRowKeyPassword);
        keyboardContainer.setVisibility(View.GONE);
        RandomKeyboard keyboard = new RandomKeyboard(this, R.xml.random_keyboard);
        KeyboardView keyboardView = (KeyboardView) findViewById(R.id.keyboardview);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Appends the number primaryCode - 7 as decimal text to the entry that has focus;
                // for example, a key code of 12 appends "5". The field is then rewritten from the
                // string, and the cursor is moved to its end.
                if (isNewPwdFocused) {
                    newPassword = newPassword + (primaryCode - 7);
                    newPwdField.setText(newPassword);
                    newPwdField.setSelection(newPwdField.getText().length());
                    updateButtonsState();
                } else {
                    confirmPassword = confirmPassword + (primaryCode - 7);
                    confirmPwdField.setText(confirmPassword);
                    confirmPwdField.setSelection(confirmPwdField.getText().length());
                    updateButtonsState();
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeUp() {
            }
        });

        launchButton.setOnClickListener(this);
        (findViewById(R.id.ButtonPoursuivre)).setOnClickListener(this);
        findViewById(R.id.dummyL).requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the keypad; the next one leaves with RESULT_CANCELED.
        if (keyboardContainer.getVisibility() == View.VISIBLE) {
            keyboardContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ButtonLancer) {
            validateAndSubmit();
        } else if (v.getId() == R.id.ButtonEffacerNewCode) {
            isNewPwdFocused = true;
            newPwdField.requestFocus();
            newPassword = "";
            newPwdField.setText("");
            updateButtonsState();
        } else if (v.getId() == R.id.ButtonEffacerConfirmCode) {
            isNewPwdFocused = false;
            confirmPwdField.requestFocus();
            confirmPassword = "";
            confirmPwdField.setText("");
            updateButtonsState();
        } else if (v.getId() == R.id.TextNewPwd) {

        } else if (v.getId() == R.id.TextConfirmPwd) {

        } else if (v.getId() == R.id.ButtonPoursuivre) {
            // Returns the plain new code to the caller under the "newpwd" extra.
            Intent intent = new Intent();
            intent.putExtra("newpwd", newPassword);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Built during activity construction, so handleMessage runs on the main thread and may update
     * views while the request runs on its worker thread. The reply is a RetourObject under
     * "KControlerMotDePasse"; a null reply shows a technical-error toast.
     */
    private Handler controlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Bundle bondata = msg.getData();
            final RetourObject retour = (RetourObject) bondata.getSerializable("KControlerMotDePasse");
            hideProgress();
            if (retour != null) {
                // Only "0000" leads to the change request. Code 9998 calls startPulsarInit, and
                // any other code clears the entries and shows the returned label through
                // showError. Integer.parseInt throws on a code that is not numeric.
                if (retour.getCodeRetour().equalsIgnoreCase("0000")) {
                    startChangeRequest();
                } else {
                    if (Integer.parseInt(retour.getCodeRetour()) == 9998) {
                        startPulsarInit();
                    } else {
                        showError(retour.getLibelleRetour());
                    }
                }
            } else {
                Toast.makeText(APwdChange.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.tracker.track("Affichage_popup_Requete_non_aboutie", getApplicationContext());
            }
        }

        // Sends the same encrypted code to the change request, whose reply goes to changeHandler.
        // A null authent sends the user to the dashboard and closes this screen.
        private void startChangeRequest() {
            if (authent == null) {
                DialogUtils.openDashboardAfterLogout(APwdChange.this);
                finish();
            } else if (HttpSoap.isNetworkAvailable(APwdChange.this)) {
                hideProgress();
                showProgress(APwdChange.this);

                requestThread = new Thread(new Dialogue.thread_ChangerMotDePasse(changeHandler, authent.getSessionID(), encryptedPassword));
                requestThread.start();
            }
        }
    };

    /**
     * Handles the change request's reply under "KChangerMotDePasse", on the main thread like
     * controlHandler.
     */
    private Handler changeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Bundle bondata = msg.getData();
            RetourObject retour = (RetourObject) bondata.getSerializable("KChangerMotDePasse");
            hideProgress();
            if (retour != null) {
                if (retour.getCodeRetour().equalsIgnoreCase("0000")) {
                    // IS_PRO picks either the pro or the personal flag, and an unset flag reads as
                    // NEVERSUGGESTED. Only ACCEPTED starts fingerprint enrolment; any other value
                    // shows the confirmation at once. Unlike the control step, a failure code here
                    // only shows a toast and keeps the entries.
                    if (preferences.getString(preferences.getBoolean("IS_PRO", false) ? "sp_activer_finger_print_pro" : "sp_activer_finger_print", "NEVERSUGGESTED").equals("ACCEPTED")) {
                        startFingerprintEnrolment();
                    } else {
                        showConfirmation();
                    }
                } else if (Integer.parseInt(retour.getCodeRetour()) == 9998) {
                    startPulsarInit();
                } else {
                    Toast.makeText(APwdChange.this, retour.getLibelleRetour(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(APwdChange.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                Tag.tracker.track("Affichage_popup_Requete_non_aboutie", getApplicationContext());
            }
        }

        // This activity implements CryptoCipherCallback, and the flow continues in onCipherReady
        // with the cipher prepared for it.
        private void startFingerprintEnrolment() {
            CryptoUtils.Companion.initEncryption(preferences, APwdChange.this);
        }
    };

    /**
     * Full equality is checked here, because the button only guarantees equal lengths; for
     * example, 1234 and 1243 enable the button but end in showError with chg_pswd_alert. Without a
     * network only a toast is shown, and the entries are kept.
     */
    private void validateAndSubmit() {
        if (confirmPassword.equals(newPassword)) {
            if (authent == null) {
                DialogUtils.openDashboardAfterLogout(APwdChange.this);
                finish();
            } else if (HttpSoap.isNetworkAvailable(APwdChange.this)) {
                showProgress(APwdChange.this);
                // The progress dialog is shown before encryption and the thread start, and each
                // handler hides it when its reply arrives.
                encryptedPassword = RSA.encrypt(newPassword, PrefsManager.getInstance(this).getAuthenticationPublicKey());
                requestThread = new Thread(new Dialogue.thread_ControlerMotDePasse(controlHandler,
                        authent.getSessionID(), encryptedPassword));
                requestThread.start();
            } else {
                DialogUtils.showNoConnectionToast(APwdChange.this);
            }
        } else {
            showError(getString(R.string.chg_pswd_alert));
        }
    }

    /**
     * Swaps the form for the success page; reached straight from changeHandler, or after the
     * fingerprint-protected copy of the code has been saved.
     */
    private void showConfirmation() {
        keyboardContainer.setVisibility(View.GONE);
        findViewById(R.id.page_modif_ok).setVisibility(View.VISIBLE);
        findViewById(R.id.partie_scroll).setVisibility(View.GONE);
        alertText.setVisibility(View.GONE);

        Tag.tracker.track("Affichage_Confirmation_Code_Confidentiel", getApplicationContext());
    }

    /**
     * Allows submission only for two non-empty entries of the same length: 1234 and 12 keep the
     * button off, while 1234 and 5678 turn it on. Each clear button is visible exactly when its
     * field has text.
     */
    private void updateButtonsState() {
        if ((newPwdField.getText().toString().length() == confirmPwdField.getText().toString().length()) && newPwdField.getText().toString().length() > 0 && confirmPwdField.getText().toString().length() > 0) {
            launchButton.setEnabled(true);
        } else {
            launchButton.setEnabled(false);
        }
        if (newPwdField.getText().toString().length() <= 0) {
            newPwdClearButton.setVisibility(View.INVISIBLE);
        }

        if (confirmPwdField.getText().toString().length() <= 0) {
            confirmClearButton.setVisibility(View.INVISIBLE);
        }

        if (newPwdField.getText().toString().length() != 0) {
            newPwdClearButton.setVisibility(View.VISIBLE);
        }
        if (confirmPwdField.getText().toString().length() != 0) {
            confirmClearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts once per back press (ACTION_DOWN with no repeat) and only while a request thread is
        // alive: it interrupts the thread, hides progress and cancels the activity. Returning
        // false lets the dialog still handle the key.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if ((requestThread != null) && (requestThread.isAlive())) {
                requestThread.interrupt();
                requestThread = null;
                hideProgress();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
        return false;
    }

    /**
     * Empties both entries and their fields, turns both hints and lock images red, shows the
     * message and sends keypad input back to the new-code entry, so the user starts over with
     * submission disabled.
     */
    private void showError(String message) {
        newPassword = "";
        confirmPassword = "";
        newPwdField.setText(newPassword);
        newPwdField.setHintTextColor(ContextCompat.getColor(this, R.color.rouge));
        newPwdField.requestFocus();
        findViewById(R.id.image2).setBackgroundResource(R.drawable.locker_red);
        newPwdClearButton.setVisibility(View.INVISIBLE);
        confirmPwdField.setText(confirmPassword);
        confirmPwdField.setHintTextColor(ContextCompat.getColor(this, R.color.rouge));
        findViewById(R.id.image1).setBackgroundResource(R.drawable.locker_red);
        confirmClearButton.setVisibility(View.INVISIBLE);
        alertText.setVisibility(View.VISIBLE);
        alertText.setText(message);
        isNewPwdFocused = true;
        launchButton.setEnabled(false);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asks the presenter to refresh marketing content only when the launching Intent set
        // KHasToDisplaySecurpass.
        if (getIntent().getBooleanExtra("KHasToDisplaySecurpass", false)) {
            presenter.refreshMarketing(getApplication());
        }
    }

    /**
     * Wrapping promptCipher in a CryptoObject means the cipher can be used only after a successful
     * biometric check. The callback runs on the main looper through HandlerExecutor.
     */
    private void showBiometricPrompt(BiometricPrompt.AuthenticationCallback callback, Cipher promptCipher) {
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(getString(R.string.sign_in));
        builder.setDescription(getString(R.string.confirm_enrolement_texte));
        builder.setNegativeButtonText(getString(R.string.cancel));
        BiometricPrompt.PromptInfo info = builder.build();
        new BiometricPrompt(this, new HandlerExecutor(getMainLooper()), callback).authenticate(info, new BiometricPrompt.CryptoObject(promptCipher));
    }

    @Override
    public void onFingerprintStateChanged(FingerprintState fingerprintState, Object mCryptoObject) {
        // Encrypts the plain code with the unlocked cipher. It stores the ciphertext and the
        // cipher's IV, both in Base64, under the Pro or non-Pro keys chosen by IS_PRO; the IV is
        // needed later to decrypt.
        try {
            byte[] encryptedPass = cipher.doFinal(newPassword.getBytes());
            String encryptedPassIV = Base64.encodeToString(cipher.getParameters().getParameterSpec(IvParameterSpec.class).getIV(), Base64.DEFAULT);
            SharedPreferences.Editor editor = preferences.edit();
            if (preferences.getBoolean("IS_PRO", false)) {
                editor.putString("EncryptedPasswordPro", Base64.encodeToString(encryptedPass, Base64.DEFAULT));
                editor.putString("EncryptedPasswordIVPro", encryptedPassIV);
                editor.apply();
            } else {
                editor.putString("EncryptedPassword", Base64.encodeToString(encryptedPass, Base64.DEFAULT));
                editor.putString("EncryptedPasswordIV", encryptedPassIV);
                editor.apply();
                logDebug("AVANT_tryEncrypt : " + newPassword + " APRES2 : " + preferences.getString("EncryptedPassword", ""));
            }
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            Log.e("FingerPrint", "Failed to encrypt the data with the generated key." + e.getMessage());
        } catch (InvalidParameterSpecException e) {
            Log.e("FingerPrint", e.toString());
        }
        // Runs even if the encryption above failed: it records the subscriber number as the user
        // id, marks fingerprint login ACCEPTED for the current profile and shows the confirmation.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sp_user_id", Singleton.getInstance().getAuthent().getNumeroAbonne());
        if (preferences.getBoolean("IS_PRO", false)) {
            editor.putString("sp_activer_finger_print_pro", "ACCEPTED");
        } else {
            editor.putString("sp_activer_finger_print", "ACCEPTED");
        }
        editor.apply();
        PreferencesManager.getInstance(this).setIdNumCompteCe(Singleton.getInstance().getAuthent().getNumeroAbonne());

        showConfirmation();
    }

    @Override
    public void onFingerprintMessage(FingerprintState state, String message) {
        finish();
    }

    @Override
    public void onCipherReady(int code, @NotNull Cipher readyCipher) {
        // Keeps the cipher for onFingerprintStateChanged, then asks for a fingerprint with it and
        // passes the plain new code to BiometricCallback.
        cipher = readyCipher;
        showBiometricPrompt(new BiometricCallback(this, this, FingerprintState.FINGERPRINT_LOGIN_ENROLEMENT, newPassword), cipher);
    }

    @Override
    public void onError2(int code) {

    }

    @Override
    public boolean isAccountAllowed(String account) {
        return false;
    }

    private static void logDebug(String message) {
    }
}
