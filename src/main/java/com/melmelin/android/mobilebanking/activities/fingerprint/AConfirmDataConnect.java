/*
 * Confirms the user's code with the server before enrolling fingerprint login. Digits typed on a
 * RandomKeyboard build enteredCode, which is shown in pinDisplay. Confirm calls launchReauthent,
 * which sends the RSA-encrypted code from a worker thread; authHandler receives the reply. On
 * success, and if the device can use biometrics, CryptoUtils prepares an encrypting cipher and
 * hands it to onCipherReady, which opens a BiometricPrompt with a BiometricCallback. After a
 * match, onFingerprintStateChanged encrypts the code with that cipher, stores ciphertext, IV and
 * the accepted flag in preferences, then closes. Any encryption or prompt error closes the screen
 * without enrolling.
 */
package com.melmelin.android.mobilebanking.activities.fingerprint;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractAuthentActivity;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.commons.utils.encryption.RSA;
import com.melmelin.android.mobilebanking.infrastructure.dialog.AlertDialogFactory;
import com.melmelin.android.mobilebanking.interfaces.FingerPrintFragmentListener;
import com.melmelin.android.mobilebanking.utils.BiometricUtils;
import com.melmelin.android.mobilebanking.utils.CryptoCipherCallback;
import com.melmelin.android.mobilebanking.utils.CryptoUtils;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.StringUtils;
import com.melmelin.android.mobilebanking.view.RandomKeyboard;
import com.google.android.gms.common.util.concurrent.HandlerExecutor;

import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

import org.jetbrains.annotations.NotNull;

public class AConfirmDataConnect extends AbstractAuthentActivity implements View.OnClickListener,
        FingerPrintFragmentListener, DialogInterface.OnKeyListener, CryptoCipherCallback {

    // Ecran d'authentification
    private EditText loginField;
    /**
     * Shows enteredCode. launchReauthent reads the code back from this view rather than from the
     * field, so every change to enteredCode is mirrored here.
     */
    private TextView pinDisplay;

    private LinearLayout clearLayout;
    private Button confirmButton;
    private TextView alertText;

    private Authent authent;
    /**
     * Later encrypted and stored as the fingerprint secret, so it must still hold the same code
     * when the biometric match completes.
     */
    private String enteredCode;

    /**
     * Set in onCipherReady and used in onFingerprintStateChanged, which therefore must not run
     * before it.
     */
    Cipher cipher;
    /**
     * Hidden while the biometric prompt is shown. Both listener callbacks show it again.
     */
    KeyboardView keyboardView = null;

    /**
     * Created without a looper argument during activity construction, so it is bound to the main
     * thread. Replies posted by the re-authentication thread are therefore handled where views can
     * be changed.
     */
    private Handler authHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {

            final Bundle bundleResponse = msg.getData();
            // The progress shown by launchReauthent is hidden before any check, including when no
            // reply object arrived.
            hideProgress();

            final RetourObject itemRetourAuthent = (RetourObject) bundleResponse
                    .getSerializable("KIsReAuthentificationValid");

            if (itemRetourAuthent != null) {

                // Enrolment starts only if BiometricUtils reports the device can authenticate.
                // Otherwise the screen simply stays open after a valid code.
                if (itemRetourAuthent.getCodeRetour().equalsIgnoreCase("0000")) {
                    if (BiometricUtils.Companion.canAuthenticate(AConfirmDataConnect.this)) {
                        enableBiometric();
                    }

                } else if (itemRetourAuthent.getCodeRetour().
                        equalsIgnoreCase("0096")) {
                    // Clearing both the field and the display keeps them in step before the user
                    // tries again.
                    enteredCode = "";
                    pinDisplay.setText(enteredCode);
                    confirmButton.setEnabled(false);
                    alertText.setText(getString(R.string.authent_authent_validation_error_toast));
                    alertText.setVisibility(View.VISIBLE);

                } else {
                    if (Integer.parseInt(itemRetourAuthent.getCodeRetour()) == 9998) {
                        startPulsarInit();
                    } else {
                        Toast.makeText(AConfirmDataConnect.this, itemRetourAuthent.getLibelleRetour(),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // Passes this activity as the CryptoCipherCallback, so the flow resumes in onCipherReady
        // once the cipher is ready.
        private void enableBiometric() {
            CryptoUtils.Companion.prepareEncryptCipher(preferences, AConfirmDataConnect.this);
        }
    };

    /**
     * When authent is null it goes back to the logged-out dashboard. Otherwise it encrypts the
     * displayed code with the RSA public key saved in PrefsManager and starts the check with the
     * session ID. Without network only a toast is shown and no progress appears.
     */
    private void launchReauthent() {
        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        } else {
            if (HttpSoap.isNetworkAvailable(AConfirmDataConnect.this)) {
                showProgress(this);

                String cryptageReauthentCode = pinDisplay.getText().toString();

                PrefsManager prefsManager = PrefsManager.getInstance(this);

                String modulus = prefsManager.getAuthenticationPublicKey();

                cryptageReauthentCode = RSA.encrypt(cryptageReauthentCode, modulus);

                new Thread(new Dialogue.thread_IsReAuthentificationValid(authHandler, Singleton.getInstance().getAuthent().getSessionID(), cryptageReauthentCode))
                        .start();
            } else {
                DialogUtils.showNoConnectionToast(AConfirmDataConnect.this);
            }
        }
    }

    /**
     * Every encryption or listener error ends here. OK finishes the activity, so nothing is saved.
     */
    private void showErrorDialog() {
        AlertDialogFactory df = new AlertDialogFactory(this);

        df.createTitledDialog(R.string.sign_in, R.string.fingerprint_info_error, false,
                R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        AConfirmDataConnect.this.finish();
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Clear is shown and confirm enabled only when at least one digit is present. For example,
     * after one key press the length is 1, so both become active.
     */
    private void refreshButtons() {

        if (pinDisplay.getText().toString().length() <= 0) {
            clearLayout.setVisibility(View.INVISIBLE);
        } else {
            clearLayout.setVisibility(View.VISIBLE);
        }

        confirmButton.setEnabled(pinDisplay.getText().toString().length() > 0);

    }

    /**
     * The same closing error dialog is shown whatever data holds.
     */
    @Override
    public void onError2(int data) {
        showErrorDialog();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean isAccountAllowed(String code) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ButtonLancer) {
            launchReauthent();

        } else if (v.getId() == R.id.ButtonEffacerCode) {
            // Resets both the code and its display, so launchReauthent, which reads the display,
            // cannot send stale digits.
            enteredCode = "";
            pinDisplay.setText(enteredCode);
            confirmButton.setEnabled(false);
            refreshButtons();

        } else if (v.getId() == R.id.TextPwd) {
            // Masque le clavier
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(loginField.getWindowToken(), 0);
            // Donne le focus au tricky view
            findViewById(R.id.dummyL).requestFocus();
            loginField.clearFocus();
            refreshButtons();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_confirm_data_connect);

        //Titre apps
        ((TextView) findViewById(R.id.titlebar)).setText(R.string.authent_activation_fingerprint_reauthent_titre);

        alertText = findViewById(R.id.wording_alert);
        loginField = findViewById(R.id.EditTextLogin);
        clearLayout = findViewById(R.id.ButtonEffacerCode);
        confirmButton = findViewById(R.id.ButtonLancer);

        clearLayout.setVisibility(View.INVISIBLE);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        clearLayout.setOnClickListener(this);

        pinDisplay = findViewById(R.id.TextPwd);
        pinDisplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Masque le clavier
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(loginField.getWindowToken(), 0);
                loginField.clearFocus();
            }
        });

        // Read once here. launchReauthent checks this copy to decide whether a session still
        // exists.
        authent = Singleton.getInstance().getAuthent();
        if (authent != null) {
            // The login field shows the subscriber number passed through
            // StringUtils.maskAccountNumber and is disabled, so only the code is typed.
            loginField.setText(StringUtils.maskAccountNumber(authent.getNumeroAbonne()));
        }
        loginField.setEnabled(false);
        enteredCode = "";

        RandomKeyboard mKeyboard = new RandomKeyboard(this, R.xml.random_keyboard);
        keyboardView = (KeyboardView) findViewById(R.id.keyboardview);
        keyboardView.setKeyboard(mKeyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Key codes are offset by 7 from the digit they stand for
                enteredCode += (primaryCode - 7);
                // The difference is appended as decimal text: a key code of 12 adds the character
                // 5.
                pinDisplay.setText(enteredCode);

                refreshButtons();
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
    }

    private static void logDebug(String s) {
    }

    /**
     * The executor delivers callbacks on the main looper, so they can touch views. Wrapping the
     * cipher in a CryptoObject ties a successful match to the use of that cipher. The keyboard is
     * hidden for as long as the prompt is shown.
     */
    private void showBiometricPrompt(BiometricPrompt.AuthenticationCallback authenticationCallback, Cipher cipher) {

        BiometricPrompt.PromptInfo.Builder promptInfo = new BiometricPrompt.PromptInfo.Builder();

        promptInfo.setTitle(getString(R.string.sign_in));
        promptInfo.setDescription(getString(R.string.confirm_enrolement_texte));
        promptInfo.setNegativeButtonText(getString(R.string.cancel));

        BiometricPrompt.PromptInfo info = promptInfo.build();

        BiometricPrompt prompt = new BiometricPrompt(this, new HandlerExecutor(getMainLooper()), authenticationCallback);

        keyboardView.setVisibility(View.GONE);

        prompt.authenticate(info, new BiometricPrompt.CryptoObject(cipher));
    }


    @Override
    public void onCipherReady(int requestedOperation, @NotNull Cipher cipher) {
        this.cipher = cipher;

        showBiometricPrompt(new BiometricCallback(this, this,
                FingerprintState.FINGERPRINT_LOGIN_ENROLEMENT, enteredCode), this.cipher);
    }

    @Override
    public void onFingerprintStateChanged(FingerprintState state, Object data) {
        keyboardView.setVisibility(View.VISIBLE);
        SharedPreferences.Editor editor = preferences.edit();

        try {
            String valueToSave = enteredCode;
            Cipher c = cipher;
            // getBytes uses the platform default charset. The IV is saved beside the ciphertext
            // because decrypting with this cipher needs the same IV.
            byte[] encryptedData = c.doFinal(
                    valueToSave.getBytes());
            String encryptionIvb64 =
                    Base64.encodeToString(c.
                            getParameters().
                            getParameterSpec(IvParameterSpec.class).
                            getIV(), Base64.DEFAULT);

            if (PreferencesManager.getInstance(AConfirmDataConnect.this).isPro()) {
                // prepare to save the encrypted value
                editor.putString("EncryptedPasswordPro",
                        Base64.encodeToString(encryptedData, Base64.DEFAULT));
                editor.putString("EncryptedPasswordIVPro",
                        encryptionIvb64);
            } else {
                // prepare to save the encrypted value
                editor.putString("EncryptedPassword",
                        Base64.encodeToString(encryptedData, Base64.DEFAULT));
                editor.putString("EncryptedPasswordIV",
                        encryptionIvb64);
            }



            editor.apply();
            logDebug("AVANT_tryEncrypt : " +enteredCode +  " APRES2 : " +preferences.getString(
                    "EncryptedPassword",
                    ""));
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            // Returning here skips the accepted flag, so fingerprint login is only marked accepted
            // once a ciphertext has been stored.
            Log.e("FingerPrint",
                    "Failed to encrypt the data with the generated key." + e.getMessage());
            showErrorDialog();
            return;
        } catch (InvalidParameterSpecException e) {
            Log.e("Error", e.getMessage());
            showErrorDialog();
            return;
        }

        // A second edit stores the subscriber number and the ACCEPTED flag for the current
        // profile, then the screen closes.
        editor = preferences.edit();
        editor.putString("sp_user_id", Singleton.getInstance().getAuthent().getNumeroAbonne());

        PreferencesManager preferencesManager = PreferencesManager.getInstance(this);
        if (PreferencesManager.getInstance(this).isPro()) {
            editor.putString("sp_activer_finger_print_pro", "ACCEPTED");
            preferencesManager.setIdNumComptePro(Singleton.getInstance().getAuthent().getNumeroAbonne());
            preferencesManager.setNumUsager(preferencesManager.getNumUsager());
        } else {
            editor.putString("sp_activer_finger_print", "ACCEPTED");
            preferencesManager.setIdNumCompteCe(Singleton.getInstance().getAuthent().getNumeroAbonne());
        }
        editor.apply();

        finish();
    }

    @Override
    public void onFingerprintMessage(FingerprintState state, String message) {
        // A cancel or error from the prompt brings the keyboard back, but the screen closes
        // without saving anything.
        keyboardView.setVisibility(View.VISIBLE);
        finish();
    }
}
