/*
 * Runs every PIN screen of the card flow in one activity, chosen by the PinTypeActivity extra:
 * creating and confirming a PIN during enrolment, checking and changing a PIN or fingerprint, and
 * approving a transaction. onCreate reads the intent extras, takes the PIN factor from the
 * transaction and picks a controller: a new registration controller for CONFIRMATION, or the
 * shared SDK controller for the check, change and approval screens. It registers itself as that
 * controller's listener and connects a random keyboard to the PinView. When a PIN is complete,
 * initLayout either checks it and starts another instance of this activity for the next step,
 * carrying the first PIN and the keyboard digits, or hands it to the controller. Results arrive in
 * onServiceSuccess and onServiceError, and the biometric path arrives through showBiometricPrompt
 * and the fingerprint listener callbacks. These lead to the next screen, the blocked screen or an
 * error screen.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AError;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.cloudcard.confirm.ACloudCardEnrollConfirm;
import com.melmelin.android.mobilebanking.activities.cloudcard.confirm.ACloudCardUpdateConfirm;
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard;
import com.melmelin.android.mobilebanking.activities.cloudcard.type.EnrolmentSource;
import com.melmelin.android.mobilebanking.activities.fingerprint.BiometricCallback;
import com.melmelin.android.mobilebanking.activities.fingerprint.FingerprintState;
import com.melmelin.android.mobilebanking.application.MobileApplication;
import com.melmelin.android.mobilebanking.cloudcard.fingerprint.FingerprintGenerator;
import com.melmelin.android.mobilebanking.cloudcard.tag.EnrolmentSecurpassFeatureCustomTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContextKt;
import com.melmelin.android.mobilebanking.cloudcard.tag.SwitchTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.UsageTypeTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.ValidationSDKTypeTag;
import com.melmelin.android.mobilebanking.cloudcard.type.PinValidationEntityType;
import com.melmelin.android.mobilebanking.cloudcard.type.PinValidationType;
import com.melmelin.android.mobilebanking.commons.entities.FunctionName;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.ProvisionnerClient;
import com.melmelin.android.mobilebanking.commons.log.Analytics;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardRegistrationController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardSDKController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardServiceController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardTransactionController;
import com.melmelin.android.mobilebanking.controller.cloudcard.PinValidator;
import com.melmelin.android.mobilebanking.controller.cloudcard.PinValidatorImpl;
import com.melmelin.android.mobilebanking.interfaces.FingerPrintFragmentListener;
import com.melmelin.android.mobilebanking.notification.NotificationType;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.service.CloudCardService;
import com.melmelin.android.mobilebanking.utils.BiometricUtils;
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.view.PinView;
import com.melmelin.android.mobilebanking.view.RandomKeyboard;
import com.google.android.gms.common.util.concurrent.HandlerExecutor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import morpho.ccmid.api.error.exceptions.CcmidCredentialsBlockedException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidInvalidCredentialsException;
import morpho.ccmid.api.error.exceptions.CcmidUnauthorizedStateException;
import morpho.ccmid.sdk.data.AuthenticationTransaction;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.UpdateTransaction;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.PinSrpAuthenticatorFactor;
import morpho.ccmid.sdk.model.Keyring;

/**
 * Implements the controller's service listener for PIN and fingerprint results and
 * FingerPrintFragmentListener for biometric prompt outcomes. The instance state (pinType,
 * transaction, controller, the PIN factor) is filled once in onCreate and read by every handler
 * after that.
 */
public class ACloudCardPin
        extends AbstractSimpleActivity
        implements CloudCardServiceController.CloudCardServiceListener, FingerPrintFragmentListener {

    /**
     * Set from the KCCPinType extra in onCreate before readExtras runs, because readExtras checks
     * it for AUTHENT. Almost every branch in this class switches on it.
     */
    private PinTypeActivity pinType;

    /**
     * The values chain into flows through the intents this class starts. CREATION leads to
     * CONFIRMATION. MODIFICATION_VERIFY leads to MODIFICATION_NEW and then MODIFICATION_CONFIRM.
     * MODIFICATION_FINGERPRINT_VERIFY leads to MODIFICATION_FINGERPRINT. AUTHENT stands alone and
     * returns a result to its caller.
     */
    public enum PinTypeActivity {
        CREATION,
        CONFIRMATION,
        MODIFICATION_VERIFY,
        MODIFICATION_NEW,
        MODIFICATION_CONFIRM,
        UNDEFINED,
        AUTHENT,
        MODIFICATION_FINGERPRINT_VERIFY,
        MODIFICATION_FINGERPRINT
    }

    /**
     * Read from the KCCTransaction extra. It supplies the PIN factor, the keyring id used as the
     * preference key, and it is passed on to each next-step intent.
     */
    private Transaction transaction;
    /**
     * Built in onCreate. Its getDigits() value is passed to the confirmation step as the seed, so
     * both screens show the same key layout.
     */
    private RandomKeyboard keyboard;

    /**
     * Called from onPinChanged. INVISIBLE is used instead of GONE so the delete button keeps its
     * place in the layout when the PIN is empty.
     */
    private void updateDeleteVisibility(String pinCode) {
        if (pinCode.length() == 0) {
            vDelete.setVisibility(View.INVISIBLE);
        } else {
            vDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * nbTentatives is forwarded to the blocked screen. It is 0 when the SDK reports blocked
     * credentials and the factor's maximum retries when the remaining count reaches zero. Only
     * AUTHENT also shows a notification and records the keyring id as blocked in preferences. Both
     * branches clear the task so the blocked screen becomes its root, then finish this one.
     */
    private void openPinBlocked(int nbTentatives) {
        if (pinType == PinTypeActivity.AUTHENT) {
            showNotification(NotificationType.CLOUDCARD);
            String keyringId = this.transaction.getKeyring().getId();
            PrefsManager.getInstance(this).addBlockedKeyring(keyringId);
            Intent activityIntent = ACloudCardPinBlocked.buildIntentFromConfirmOpe(context, nbTentatives, true,
                    usageTypeTag);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(activityIntent);
        } else {
            Intent pinBlockedIntent = ACloudCardPinBlocked.buildIntent(this.context, nbTentatives, usageTypeTag);
            pinBlockedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(pinBlockedIntent);
        }
        finish();
    }
    /**
     * Set only for CONFIRMATION and MODIFICATION_CONFIRM, from KCCKeyboard. When it is non-null,
     * the keyboard is rebuilt from this seed instead of being shuffled again.
     */
    private String keyboardLayoutSeed;
    /**
     * The PIN typed on the previous step, from KCCPin. checkPinsMatch calls equals on it, so the
     * confirm steps need this extra to be present.
     */
    private String firstPin;
    /**
     * Toggles the entry widgets as a group around the biometric prompt. vDelete, vPinRemaining and
     * pinValidationError are left as they are.
     */
    private void setContentVisibility(int visibility) {
        keyboardView.setVisibility(visibility);
        vPinView.setVisibility(visibility);
        vPinTitleModal.setVisibility(visibility);
        vText.setVisibility(visibility);
        vCodeOublie.setVisibility(visibility);
    }

    /**
     * The PIN is cleared right away while the shake keeps playing, so the user sees empty dots
     * during the animation.
     */
    private void shakePin() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        vPinView.startAnimation(shake);
        vPinView.clearPin();
    }
    @Bind(R.id.keyboardview)
    KeyboardView keyboardView;
    @Bind(R.id.cc_code_enrol_title)
    TextView vPinTitleModal;
    @Bind(R.id.cc_pin_title)
    TextView vText;
    @Bind(R.id.cc_pin_code)
    PinView vPinView;
    @Bind(R.id.cc_pin_delete)
    ImageButton vDelete;
    /**
     * Request code 14 is matched in onActivityResult, where a RESULT_OK restarts enrolment in
     * forgotten-PIN mode. fromChangePin is true only when this screen is approving a transaction
     * (AUTHENT).
     */
    @OnClick(R.id.cc_code_oublie)
    public void codeOublieClick() {
        boolean fromChangePin = pinType == PinTypeActivity.AUTHENT;
        startActivityForResult(ACloudCardCodeOublie.createIntent(context, transaction, fromChangePin, usageTypeTag),
                14);
        this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.null_animation);
    }

    @Bind(R.id.cc_code_oublie)
    Button vCodeOublie;
    @Bind(R.id.cc_pin_remaining)
    TextView vPinRemaining;
    @Bind(R.id.cc_pin_validation_error)
    TextView pinValidationError;

    private CloudCardServiceController controller;
    /**
     * Also sets the from tag on the shared SecurpassTagContext as a side effect, before the intent
     * is even started. The usage type is stored by name, and readExtras turns it back with
     * valueOf. No enrolment source is written, so the receiving screen keeps DEFAULT.
     */
    public static  Intent createPinIntent(Context context, Transaction transaction, PinTypeActivity pinType,
                                             UsageTypeTag usageTypeTag, SecurpassFromCustomTag fromTag) {
        SecurpassTagContext.INSTANCE.setFromTag(fromTag);
        final Intent intent = new Intent(context, ACloudCardPin.class);
        intent.putExtra("KCCPinType", pinType);
        intent.putExtra("KCCTransaction", transaction);
        intent.putExtra("KCloudCardUsageType", usageTypeTag.name());
        return intent;
    }

                        
    /**
     * Carries no usage type, so readExtras falls back to UNKNOWN. The enrolment source travels as
     * its ordinal and is decoded by index, so the writer and the reader rely on the same enum
     * order.
     */
    public static Intent createEnrolmentPinIntent(Context context, Transaction transaction, PinTypeActivity pinType, ProvisionnerClient provisionnerClient, EnrolmentSource enrolmentSource) {
        final Intent intent = new Intent(context, ACloudCardPin.class);
        intent.putExtra("KCCPinType", pinType);
        intent.putExtra("KCCTransaction", transaction);
        intent.putExtra("KCCProvisionnerClient", provisionnerClient);
        intent.putExtra("KCloudCardEnrolmentSource", enrolmentSource.ordinal());
        return intent;
    }
                        

    /**
     * Carries the first PIN and the keyboard digits to the confirm step. There, firstPin is
     * compared against the second entry and the digits reseed the keyboard.
     */
    public static Intent createConfirmPinIntent(Context context, Transaction transaction, PinTypeActivity pinTypeActivity, String pin, String pinKeyboard,
                                                ProvisionnerClient provisionnerClient, EnrolmentSource enrolmentSource) {
        final Intent intent = new Intent(context, ACloudCardPin.class);
        intent.putExtra("KCCPinType", pinTypeActivity);
        intent.putExtra("KCCTransaction", transaction);
        intent.putExtra("KCCPin", pin);
        intent.putExtra("KCCKeyboard", pinKeyboard);
        intent.putExtra("KCCProvisionnerClient", provisionnerClient);
        intent.putExtra("KCloudCardEnrolmentSource", enrolmentSource.ordinal());
        return intent;
    }

    private PrefsManager prefsManager;
    private PinSrpAuthenticatorFactor pinAuthenticatorFactor;
    /**
     * With null extras every default stays in place. For example, when KCloudCardUsageType is
     * missing, "UNKNOWN" is parsed back to UNKNOWN. A stored name that is not an enum constant
     * makes valueOf throw, and so does an ordinal outside the values array.
     */
    private void readExtras(Bundle extras) {
        if (extras != null) {
            int enrolmentSourceIndex = extras.getInt("KCloudCardEnrolmentSource", EnrolmentSource.DEFAULT.ordinal());
            enrolmentSource = EnrolmentSource.values()[enrolmentSourceIndex];
            String usageTypeTagString = extras.getString("KCloudCardUsageType", UsageTypeTag.UNKNOWN.name());
            usageTypeTag = UsageTypeTag.valueOf(usageTypeTagString);
            // Relies on pinType being assigned before this call. It gives the change-PIN and
            // approval screens the slide-up entry animation.
            if (extras.getBoolean("KCloudCardChangePin") || pinType == PinTypeActivity.AUTHENT) {
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.null_animation);
            }
        }
    }
    private final PinValidator pinValidator = new PinValidatorImpl(2, 2);
    private EnrolmentSource enrolmentSource = EnrolmentSource.DEFAULT;
    private UsageTypeTag usageTypeTag = UsageTypeTag.UNKNOWN;
    private ProvisionnerClient provisionnerClient;
    /**
     * Called in onCreate after updateRemainingAttempts. For MODIFICATION_NEW and
     * MODIFICATION_CONFIRM it hides vPinRemaining again, whatever that call made visible. Only
     * CREATION and CONFIRMATION send a page-load tag, and the enrolment screens leave the title
     * bar unchanged.
     */
    private void setTitles(PinTypeActivity pinType) {
        switch (pinType) {
            case CREATION:
                vText.setText(R.string.cc_pin_creation_title);
                SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Pageload_creationpin");
                break;
            case CONFIRMATION:
                vText.setText(R.string.cc_pin_confirm_title);
                SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Pageload_confirmationpin");
                break;
            case MODIFICATION_VERIFY:
                titleBar.setText(getString(R.string.cc_update_pin_title));
                vText.setText(R.string.cc_update_pin_verify);
                break;
            case MODIFICATION_NEW:
                titleBar.setText(getString(R.string.cc_update_pin_title));
                vText.setText(R.string.cc_update_pin_saisie_title);
                vPinRemaining.setVisibility(View.GONE);
                break;
            case MODIFICATION_FINGERPRINT_VERIFY:
                titleBar.setText(getString(R.string.cc_update_fingerprint_verify_title));
                vText.setText(R.string.cc_update_fingerprint_verify_saisie_title);
                break;
            case MODIFICATION_CONFIRM:
                titleBar.setText(getString(R.string.cc_update_pin_title));
                vText.setText(R.string.cc_update_pin_confirm_title);
                vPinRemaining.setVisibility(View.GONE);
                break;
            case AUTHENT:
                titleBar.setText(getString(R.string.cc_pin_authent_title));
                vText.setText(R.string.cc_pin_authent_text);
                break;
            case MODIFICATION_FINGERPRINT:
                titleBar.setText(getString(R.string.cc_update_fingerprint_title));
                vText.setText(R.string.cc_update_fingerprint_saisie_title);
                break;
            default:
                break;
        }
    }
    /**
     * Needs pinAuthenticatorFactor to be non-null. With a maximum of 3: remaining 3 hides the
     * counter; remaining 2 shows the text with 2 and "s"; remaining 1 shows it with an empty
     * suffix; remaining 0 opens the blocked screen with 3.
     */
    private void updateRemainingAttempts() {
        int decompte = pinAuthenticatorFactor.getRemainingAuthenticationAttempts();
        if (pinAuthenticatorFactor.getMaxAuthenticationRetriesAllowed() == decompte) {
            vPinRemaining.setVisibility(View.GONE);
        } else if (decompte == 0) {
            openPinBlocked(pinAuthenticatorFactor.getMaxAuthenticationRetriesAllowed());
        } else {
            vPinRemaining.setVisibility(View.VISIBLE);
            vPinRemaining.setText(getString(R.string.cc_pin_essai, decompte, (decompte > 1 ? "s" : "")));
        }
    }
    /**
     * Null-safe, so the preference calls below may receive null when the transaction or its
     * keyring is missing.
     */
    private String getKeyringId(Transaction transaction) {
        if (transaction != null && transaction.getKeyring() != null) {
            return transaction.getKeyring().getId();
        }
        return null;
    }
    /**
     * The branch is chosen by pinType first. CONFIRMATION and AUTHENT ignore the service type
     * here, and only the other screens look at it. enterLockOut comes from the provisioner's
     * getNbDelai, or is 0 without a provisioner. It is used only on the enrolment path.
     */
    @Override
    public void onServiceSuccess(Transaction transaction, CloudCardServiceController.CloudCardServiceType cloudCardServiceType) {
        final int enterLockOut;
        if (this.provisionnerClient != null) {
            enterLockOut = this.provisionnerClient.getNbDelai();
        } else {
            enterLockOut = 0;
        }
        if (this.pinType == PinTypeActivity.CONFIRMATION) {
            handleServiceSuccess(transaction, cloudCardServiceType, enterLockOut);
        } else if (this.pinType == PinTypeActivity.AUTHENT) {
            // The caller receives which method approved the operation, as the name of
            // validationSdkTypeTag: a typed code or a fingerprint.
            Intent intent = new Intent();
            intent.putExtra("KCloudCardvalidationSDKType", validationSdkTypeTag.name());
            this.setResult(RESULT_OK, intent);
            this.finish();
        } else if (cloudCardServiceType == CloudCardServiceController.CloudCardServiceType.AUTHENTICATE_PIN) {
            // After a successful check, the next step starts on top of this screen without
            // finishing it. Leaving the new-PIN step through back returns to settings with
            // CLEAR_TOP, which removes this screen as well.
            if (this.pinType == PinTypeActivity.MODIFICATION_FINGERPRINT_VERIFY) {
                startActivity(createPinIntent(this, this.transaction, PinTypeActivity.MODIFICATION_FINGERPRINT, UsageTypeTag.INBAND,
                        SecurpassFromCustomTag.BIOMETRIC_SETTINGS));
            } else {
                startActivity(createPinIntent(this, this.transaction, PinTypeActivity.MODIFICATION_NEW, UsageTypeTag.INBAND,
                        SecurpassFromCustomTag.SETTINGS));
            }
        } else if (cloudCardServiceType == CloudCardServiceController.CloudCardServiceType.UPDATE_PIN) {
            startActivity(ACloudCardUpdateConfirm.newIntent(this,
                    true,
                    false)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            this.finish();
        } else if (cloudCardServiceType == CloudCardServiceController.CloudCardServiceType.UPDATE_FINGERPRINT) {
            // Fingerprint is marked as enabled and tagged only when a keyring id is known. The
            // confirmation screen is shown either way.
            String keyringId = getKeyringId(transaction);
            if (keyringId != null) {
                PulsarInitManager.tagManager.sendTag("reglages_application_Pageload_biometriereglages",
                        new Pair<>("switch", SwitchTag.ON.getValue()));
                prefsManager.setKeyringFingerprintEnabled(true, keyringId);
            }
            startActivity(ACloudCardUpdateConfirm.newIntent(this,
                    false,
                    true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            this.finish();
        }
    }
    /**
     * Runs the enrolment sequence step by step. REGISTER_PIN either offers fingerprint activation
     * (request 100, when the feature is visible and the biometric status is 0) or goes straight to
     * activate2. REGISTER_FINGERPRINT marks fingerprint as enabled and then activates. ACTIVATE
     * stores the card identity and opens the enrolment confirmation. The controller cast holds
     * because only CONFIRMATION, which creates a CloudCardRegistrationController, reaches this
     * method.
     */
    private void handleServiceSuccess(Transaction transaction, CloudCardServiceController.CloudCardServiceType cloudCardServiceType, final int enterLockOut) {
        if (cloudCardServiceType == CloudCardServiceController.CloudCardServiceType.REGISTER_PIN) {
            if (ItemMenuUtils.isFunctionVisible(FunctionName.BIOMETRIESECURP, this.context) && BiometricUtils.Companion.getBiometricStatus(this) == 0) {
                startActivityForResult(ACloudCardActivateFingerPrint.Companion.createIntent(this), 100);
            } else {
                ((CloudCardRegistrationController) this.controller).activate2();
            }
        } else if (cloudCardServiceType == CloudCardServiceController.CloudCardServiceType.REGISTER_FINGERPRINT) {
            String keyringId = getKeyringId(transaction);
            prefsManager.setKeyringFingerprintEnabled(true, keyringId);
            ((CloudCardRegistrationController) this.controller).activate2();
        } else if (cloudCardServiceType == CloudCardServiceController.CloudCardServiceType.ACTIVATE) {
            final CloudCardSDKController sdkController = CloudCardSDKController.getInstance(this);
            final Keyring keyring = transaction.getKeyring();
            sdkController.storeCardIdentity(keyring.getServerUrl(), keyring.getId());
            // An empty keyring id is recorded in analytics as a log line and a throwable. The flow
            // still goes on to the confirmation screen.
            if (keyring.getId().isEmpty()) {
                Analytics.getInstance().logWithLevel(
                        6, "Log CloudCard Request", "Enrolled but Not keyring");

                Analytics.getInstance().logException(new Throwable());
            }
            final Intent intent = ACloudCardEnrollConfirm.Companion.createIntent(this, enterLockOut, enrolmentSource);
            // FORWARD_RESULT hands the result owed to this activity's caller to the confirmation
            // screen. finishAffinity then closes every enrolment screen in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            ActivityCompat.finishAffinity(this);
        }
    }
    /**
     * Content is shown again first, because the biometric flow may have hidden it. A
     * REGISTER_FINGERPRINT failure disables fingerprint and still activates the card, then
     * returns. An UPDATE_FINGERPRINT failure disables it and finishes, with no return, so the
     * exception is still classified below.
     */
    @Override
    public void onServiceError(CloudCardServiceController.CloudCardServiceType cloudCardServiceType,
                               CcmidException ex) {
        setContentVisibility(View.VISIBLE);
        final String keyringId = getKeyringId(this.transaction);
        if (cloudCardServiceType == CloudCardServiceController.CloudCardServiceType.REGISTER_FINGERPRINT) {
            prefsManager.setKeyringFingerprintEnabled(false, keyringId);
            ((CloudCardRegistrationController) this.controller).activate2();
            return;
        } else if (cloudCardServiceType == CloudCardServiceController.CloudCardServiceType.UPDATE_FINGERPRINT) {
            prefsManager.setKeyringFingerprintEnabled(false, keyringId);
            finish();
        }
        // Exception classes are compared exactly, so a subclass of these exceptions takes the
        // generic branch. An invalid PIN shakes the entry and refreshes the counter, and that
        // refresh opens the blocked screen when no attempts are left.
        if (ex.getClass() == CcmidCredentialsBlockedException.class) {
            openPinBlocked(0);
        } else if (ex.getClass() == CcmidInvalidCredentialsException.class) {
            shakePin();
            updateRemainingAttempts();
        } else {
            Intent intent;
            // Enrolment screens always go to the enrolment error. Other screens split between the
            // unauthorized-state error and a network error, and approval screens send an extra tag
            // before the network error.
            switch (pinType) {
                case CREATION:
                case CONFIRMATION:
                    intent = AError.createIntent(context, AError.ErrorType.ENROLL_CLOUD_CARD);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    if (ex.getClass() == CcmidUnauthorizedStateException.class) {
                        trackOutbandError();
                        intent = AError.createIntent(context, AError.ErrorType.UNAUTHORIZED_STATE_CLOUD_CARD);
                        startActivity(intent);
                        finish();
                    } else {
                        if (pinType == PinTypeActivity.AUTHENT) {
                            SecurpassTagContext.INSTANCE.sendUsageTag("usage_application_Pageload_operationaconfirmer-erreur-nonreconnu", SecurpassTagContextKt.toProvenancePair(usageTypeTag));
                        }
                        trackOutbandError();
                        intent = AError.createIntent(context, AError.ErrorType.NETWORK);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    }
    /**
     * Switched to FINGERPRINT when the biometric path is chosen in onCreate or when a fingerprint
     * result arrives, and reset to CODE_SP each time a PIN is submitted. Its name is returned to
     * the caller when an approval succeeds.
     */
    ValidationSDKTypeTag validationSdkTypeTag = ValidationSDKTypeTag.CODE_SP;
    /**
     * Hides the PIN entry while the key is prepared off the main thread. A new key is created only
     * for REGISTER. On failure, the PIN entry is shown again so the code can be typed; during
     * enrolment, activation continues without fingerprint.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showBiometricPrompt(final FingerprintState fingerprintState) {
        final BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(getString(R.string.securpass_fingerprint_title));
        // Only REGISTER and AUTHENT set a description and a negative button text. The text of the
        // negative button tells these two prompts apart.
        if (fingerprintState == FingerprintState.FINGERPRINT_SECURPASS_REGISTER) {
            builder.setDescription(getString(R.string.securpass_fingerprint_register_description));
            builder.setNegativeButtonText(getString(R.string.cancel));
        } else if (fingerprintState == FingerprintState.FINGERPRINT_SECURPASS_AUTHENT) {
            builder.setDescription(getString(R.string.securpass_fingerprint_auth_description));
            builder.setNegativeButtonText(getString(R.string.securpass_fingerprint_cancel_auth));
        }

        final BiometricPrompt.PromptInfo promptInfo = builder.build();
        // Callbacks run on the main looper. The callback is given this activity, and its outcomes
        // come back through onFingerprintStateChanged and onFingerprintMessage.
        final BiometricPrompt biometricPrompt = new BiometricPrompt(this, new HandlerExecutor(getMainLooper()),
                new BiometricCallback(this, this, fingerprintState, ""));
        // The progress indicator stays up while the key is prepared. It is hidden on completion
        // and in both subscriber paths, so any outcome removes it.
        showProgress(false);
        setContentVisibility(View.INVISIBLE);
        // The second argument is true only for REGISTER, so a new key is created only when a
        // fingerprint is being enrolled. Authentication reuses the key stored for this keyring id.
        new FingerprintGenerator().createCryptoObject(transaction.getKeyring().getId(), fingerprintState ==
                FingerprintState.FINGERPRINT_SECURPASS_REGISTER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        ACloudCardPin.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ACloudCardPin.this.hideProgress();
                            }
                        });
                    }
                })
                .subscribe(new Consumer<FingerprintManager.CryptoObject>() {
                    @Override
                    public void accept(FingerprintManager.CryptoObject cryptoObject) {
                        // The prompt is bound to the signature of the prepared crypto object, so a
                        // successful scan hands that signature back for signing.
                        biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cryptoObject.getSignature()));
                        setContentVisibility(View.INVISIBLE);
                        ACloudCardPin.this.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setContentVisibility(View.VISIBLE);
                        ACloudCardPin.this.hideProgress();
                        // Only the enrolment confirmation recovers automatically, by disabling
                        // fingerprint and activating. In every other case the PIN entry simply
                        // stays visible for typing.
                        if (fingerprintState == FingerprintState.FINGERPRINT_SECURPASS_REGISTER
                                && pinType == PinTypeActivity.CONFIRMATION) {
                            prefsManager.setKeyringFingerprintEnabled(false, getKeyringId(transaction));
                            ((CloudCardRegistrationController) controller).activate2();
                        }
                    }
                });

    }
    /**
     * Exact class checks: a registration exposes the PIN factor it is about to manage, and updates
     * and authentications expose their existing factor. Any other class, subclasses included, gets
     * null. onCreate casts the result to PinSrpAuthenticatorFactor.
     */
    private IAuthenticatorFactor findPinFactor() {
        if (this.transaction.getClass() == RegistrationTransaction.class) {
            return ((RegistrationTransaction) this.transaction).getAuthenticatorFactorToManage(IAuthenticatorFactor.TYPE.PIN_SRP);
        } else if (this.transaction.getClass() == UpdateTransaction.class || this.transaction.getClass() == AuthenticationTransaction.class) {
            return this.transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.PIN_SRP);
        }
        return null;
    }
    /**
     * Asks the user to confirm leaving PIN creation, with a separate message for forgotten-PIN
     * enrolment. On OK it tags the cancel, starts CloudCardService, opens the interstitial with
     * the current tags while forwarding the pending result, and finishes. The cancel button has an
     * empty handler, so the dialog is only dismissed. A failure while creating or showing the
     * dialog is only logged.
     */
    private void showBackDialog(Boolean fromForgetPin) {
        final String message;
        if (fromForgetPin) {
            message = this.getResources().getString(R.string.cc_common_back_enroll_oublie_code);
        } else {
            message = this.getResources().getString(R.string.cc_common_back_enroll);
        }
        try {
            dialogHelper.createDialog(
                    "",
                    message,
                    true,
                    getString(R.string.common_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Clickevent_creationpin_annuler");
                            MobileApplication mobileApplication = (MobileApplication) getApplication();
                            new CloudCardService().start(mobileApplication);
                            SecurpassTagContext tagContext = SecurpassTagContext.INSTANCE;
                            final Intent goToMain = ACloudCardInterstitial.Companion.createIntent(ACloudCardPin.this.context,
                                    tagContext.getFeatureTag(), tagContext.getFromTag());
                            goToMain.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(goToMain);
                            finish();
                        }
                    },
                    getString(R.string.common_annule),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                        }
                    }).show();
        } catch (final Exception e) {
            Logger.logTrace(ACloudCardPin.class.getSimpleName(), e.getMessage());
        }
    }
    /**
     * Each tap removes one digit, and onPinChanged then hides the button once the PIN is empty.
     */
    @OnClick(R.id.cc_pin_delete)
    public void deletePin() {
        vPinView.removeLastDigit();
    }
    /**
     * Request 14 is the forgotten-code screen: on OK, the tags are set and enrolment restarts in
     * forgotten-PIN mode. Request 100 is the fingerprint activation offer: OK starts the
     * registration prompt, and any other result disables fingerprint and continues activation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14 && resultCode == RESULT_OK) {
            SecurpassTagContext.INSTANCE.setTags(EnrolmentSecurpassFeatureCustomTag.FORGOT_PASSWORD, SecurpassFromCustomTag.USAGE);
            startActivity(ACloudCardEnrollCard.newIntent(this.context, Constantes.topEnrollement.OubliCodePin, EnrolmentSource.FROM_FORGETPASSWORD));
            finish();
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                showBiometricPrompt(FingerprintState.FINGERPRINT_SECURPASS_REGISTER);
            } else {
                String keyringId = getKeyringId(this.transaction);
                prefsManager.setKeyringFingerprintEnabled(false, keyringId);
                ((CloudCardRegistrationController) this.controller).activate2();
            }
        }
    }
    /**
     * Back depends on the step. Creation asks for confirmation. Modal screens end with
     * RESULT_CANCELED and slide out, and an approval also cancels the pending SDK transaction. The
     * new-PIN and confirm steps go back to settings with CLEAR_TOP, which drops the PIN screens
     * stacked above it. Other types use the default behaviour.
     */
    @Override
    public void onBackPressed() {
        switch (pinType) {
            case CREATION:
                showBackDialog(enrolmentSource == EnrolmentSource.FROM_FORGETPASSWORD);
                break;
            case CONFIRMATION:
            case MODIFICATION_VERIFY:
            case MODIFICATION_FINGERPRINT_VERIFY:
            case MODIFICATION_FINGERPRINT:
            case AUTHENT:
                if (pinType == PinTypeActivity.CONFIRMATION) {
                    SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Clickevent_confirmationpin_annuler");
                }
                if (pinType == PinTypeActivity.AUTHENT) {
                    CloudCardTransactionController.getInstance(this).cancelCurrentTransaction(transaction);
                    SecurpassTagContext.INSTANCE.sendUsageTag("usage_application_Clickevent_operationaconfirmer_annuler", SecurpassTagContextKt.toProvenancePair(usageTypeTag));
                }
                this.setResult(RESULT_CANCELED);
                this.finish();
                this.overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom);
                break;
            case MODIFICATION_CONFIRM:
            case MODIFICATION_NEW:
                Intent intentSettingsActivity = ACloudCardSettings.getStartIntent(context);
                intentSettingsActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentSettingsActivity);
                this.finish();
                break;
            default:
                super.onBackPressed();
                break;
        }
    }
    /**
     * Delegates to the inherited showError.
     */
    @OnClick(R.id.fab_feedback_cloudcard)
    public void onClickLeaveFeedback() {
        showError();
    }
    /**
     * The order matters. Extras are read before the controller is built, the PIN factor is found
     * before updateRemainingAttempts reads it, and pinType is set before readExtras checks it.
     * CREATION and MODIFICATION_NEW get no controller, and their initLayout branches do not use
     * one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        prefsManager = PrefsManager.getInstance(this);
        this.pinType = (PinTypeActivity) getIntent().getSerializableExtra("KCCPinType");
        this.transaction = (Transaction) getIntent().getSerializableExtra("KCCTransaction");
        SecurpassTagContext.INSTANCE.updateUsageContext(this, this.transaction);
        this.provisionnerClient = (ProvisionnerClient) getIntent().getSerializableExtra("KCCProvisionnerClient");
        // Récupérer le facteur liée au PIN
        pinAuthenticatorFactor = (PinSrpAuthenticatorFactor) findPinFactor();

        readExtras(extras);
        // Préparation de la vue en fonction du type de PIN
        switch (this.pinType) {
            case CREATION:
                applyWindowBackground();
                vPinTitleModal.setVisibility(View.VISIBLE);
                break;
            case CONFIRMATION:
                applyWindowBackground();
                vPinTitleModal.setVisibility(View.VISIBLE);
                // Each confirmation screen gets its own registration controller built from the
                // provisioner and transaction passed by the creation step.
                this.controller = new CloudCardRegistrationController(this, this.provisionnerClient, this.transaction);
                this.controller.setServiceListener(this);
                break;
            case MODIFICATION_VERIFY:
            case MODIFICATION_FINGERPRINT_VERIFY:
            case MODIFICATION_FINGERPRINT:
            case MODIFICATION_CONFIRM:
            case AUTHENT:
                // The SDK controller is shared, so setting the listener and transaction here
                // replaces whatever an earlier screen had set on it.
                this.controller = CloudCardSDKController.getInstance(this);
                this.controller.setServiceListener(this);
                this.controller.setTransaction(this.transaction);
                break;
            default:
                break;
        }

        // Approval offers the forgotten-code link. It opens the biometric prompt straight away
        // when the feature is visible, fingerprint is enabled for this keyring and the biometric
        // status is 0. The page-load tag is sent after that choice, so it reports the method in
        // use.
        if (this.pinType == PinTypeActivity.AUTHENT) {
            vCodeOublie.setVisibility(View.VISIBLE);
            final String keyringId = getKeyringId(this.transaction);
            if (ItemMenuUtils.isFunctionVisible(FunctionName.BIOMETRIESECURP, this.context) && prefsManager.isKeyringSecurpassFingerprint(keyringId)
                    && BiometricUtils.Companion.getBiometricStatus(this) == 0) {
                validationSdkTypeTag = ValidationSDKTypeTag.FINGERPRINT;
                showBiometricPrompt(FingerprintState.FINGERPRINT_SECURPASS_AUTHENT);
            }
            SecurpassTagContext.INSTANCE.sendUsageTag("usage_application_Pageload_operationaconfirmer", SecurpassTagContextKt.toProvenancePair(usageTypeTag), new Pair<>("fonctionnalite", validationSdkTypeTag.getValue()));
        } else if (this.pinType == PinTypeActivity.MODIFICATION_FINGERPRINT) {
            showBiometricPrompt(FingerprintState.FINGERPRINT_SECURPASS_REGISTER);
        }

        // Only the two confirm steps receive the first PIN and the keyboard seed.
        if (this.pinType == PinTypeActivity.CONFIRMATION || this.pinType == PinTypeActivity.MODIFICATION_CONFIRM) {
            firstPin = getIntent().getStringExtra("KCCPin");
            keyboardLayoutSeed = getIntent().getStringExtra("KCCKeyboard");
            SpannableString spannableString = new SpannableString(getString(R.string.cc_pin_change));
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);

        }

        if (pinType == PinTypeActivity.MODIFICATION_FINGERPRINT_VERIFY) {
            vCodeOublie.setVisibility(View.VISIBLE);

        }

        // The PinView length comes from the factor's minimum length. Without a factor, the PinView
        // keeps its own default.
        if (pinAuthenticatorFactor != null) {
            vPinView.setLenght(pinAuthenticatorFactor.getMinLength());
        }
        updateRemainingAttempts();

        setTitles(pinType);
        // A seed reproduces the previous step's key order. Otherwise a fresh random layout is
        // made.
        if (keyboardLayoutSeed != null) {
            this.keyboard = new RandomKeyboard(this, R.xml.random_keyboard, keyboardLayoutSeed);
        } else {
            this.keyboard = new RandomKeyboard(this, R.xml.random_keyboard);
        }
        final KeyboardView keyboardWidget = (KeyboardView) this.findViewById(R.id.keyboardview);
        keyboardWidget.setKeyboard(keyboard);
        keyboardWidget.setPreviewEnabled(false);

        // The PinView receives the key presses directly as the keyboard's action listener.
        keyboardWidget.setOnKeyboardActionListener(vPinView);
        // Touching the PIN hides the system soft keyboard and shows the custom one. It returns
        // true to consume the touch, so the system keyboard cannot take focus.
        vPinView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                final InputMethodManager imm = (InputMethodManager) getBaseContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                keyboardWidget.setVisibility(View.VISIBLE);
                return true;
            }
        });

        vPinView.setOnPinViewActionListener(new PinView.OnPinViewActionListener() {

            @Override
            public void onPinChanged(String newValue, String oldValue) {
                updateDeleteVisibility(newValue);
            }

            // Reaching the full length submits at once; there is no separate validate button.
            @Override
            public void onPinComplete(String newValue) {
                initLayout();
            }
        });

    }
    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_pin;
    }

    /**
     * CREATION and MODIFICATION_NEW check the PIN's strength and start the matching confirm step.
     * Only CREATION forwards the result, so the enrolment caller gets its answer from the last
     * screen. The confirm steps compare against firstPin, then register the PIN through the
     * registration controller or update it through the SDK controller. The check and approval
     * steps send the PIN for authentication and reset the tag to a typed code.
     */
    public void initLayout() {
        pinValidationError.setVisibility(View.GONE);
        String choix = vPinView.getPinCode();
        String keyboardLayout = this.keyboard.getDigits();
        Intent intent;
        switch (this.pinType) {
            case CREATION:
                if (validatePin(choix)) {
                    intent = createConfirmPinIntent(this, this.transaction, PinTypeActivity.CONFIRMATION, choix, keyboardLayout, provisionnerClient, enrolmentSource);
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                }
                break;
            case CONFIRMATION:
            case MODIFICATION_CONFIRM:

                if (checkPinsMatch(this.firstPin, choix)) {
                    if (this.controller.getClass() == CloudCardRegistrationController.class) {
                        ((CloudCardRegistrationController) this.controller).registerPin(choix);
                    } else if (this.controller instanceof CloudCardSDKController) {
                        ((CloudCardSDKController) this.controller).updatePin2(choix);
                    }
                }

                break;
            case MODIFICATION_NEW:

                if (validatePin(choix)) {
                    intent = createConfirmPinIntent(this, this.transaction, PinTypeActivity.MODIFICATION_CONFIRM, choix, keyboardLayout, provisionnerClient, enrolmentSource);
                    startActivity(intent);
                }
                break;
            case MODIFICATION_FINGERPRINT_VERIFY:
            case MODIFICATION_VERIFY:
            case AUTHENT:
                validationSdkTypeTag = ValidationSDKTypeTag.CODE_SP;
                ((CloudCardSDKController) this.controller).authenticatePin(choix);
                break;
            default:
                break;
        }
    }
    /**
     * Sends the error tag only for OUTBAND usage; other usage types send nothing.
     */
    private void trackOutbandError() {
        if (this.usageTypeTag == UsageTypeTag.OUTBAND) {
            SecurpassTagContext.INSTANCE.sendUsageTag("usage_application_Pageload_operationaconfirmer-erreur", SecurpassTagContextKt.toProvenancePair(usageTypeTag));
        }
    }
    /**
     * On a mismatch the entry is cleared and shaken, and this screen finishes when the animation
     * ends. That returns the user to the entry step below it, which clears its PIN in onResume.
     */
    private boolean checkPinsMatch(String first, String confirmation) {
        if (first.equals(confirmation)) {
            return true;
        } else {
            vPinView.clearPin();
            final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            shake.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            });
            vPinView.startAnimation(shake);
            return false;
        }
    }
    /**
     * The validator's verdict decides the outcome. Repeated digits and ascending or descending
     * runs also send their own tag. Every failure shows the mapped message and shakes the entry.
     */
    private boolean validatePin(String choix) {
        final PinValidationType validationType = pinValidator.validate(choix);
        if (!validationType.isValid()) {

            if (validationType == PinValidationType.REPETITION) {
                SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Pageload_creationpinko-memechiffre");
            } else if (validationType == PinValidationType.ASCENDING_NUMBERS || validationType == PinValidationType.DESCENDING_NUMBERS) {
                SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Pageload_creationpinko-suitechiffres");
            }
            final PinValidationEntityType error = PinValidationEntityType.fromValidationType(validationType);
            pinValidationError.setVisibility(View.VISIBLE);
            pinValidationError.setText(error.getResource());
            shakePin();
            return false;
        }
        return true;
    }
    /**
     * Only the first key-down of the back key is handled, so holding the key does not run
     * onBackPressed again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Returns false for any account number.
     */
    @Override
    public boolean isAccountAllowed(String accountNumber) {
        return false;
    }
    /**
     * Clearing on every resume means a PIN is never kept when the user comes back to this screen,
     * for example after a failed confirmation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        vPinView.clearPin();
    }
    /**
     * REGISTER reads the public key stored for the keyring. It updates the fingerprint when
     * changing settings and registers it during enrolment, and the outcome comes back in
     * onServiceSuccess or onServiceError. AUTHENT wraps the prompt's signature in the compat
     * crypto object the SDK controller expects. Any other object type is ignored.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onFingerprintStateChanged(FingerprintState fingerprintState, Object cryptoObject) {
        validationSdkTypeTag = ValidationSDKTypeTag.FINGERPRINT;
        if (fingerprintState == FingerprintState.FINGERPRINT_SECURPASS_REGISTER) {
            byte[] bytes = FingerprintGenerator.Companion.getPublicKey(this.transaction.getKeyring().getId());
            if (pinType == PinTypeActivity.MODIFICATION_FINGERPRINT) {
                ((CloudCardSDKController) this.controller).updateFingerprint(bytes);
            } else {
                ((CloudCardRegistrationController) this.controller).registerFingerprint(bytes);
            }

        } else if (fingerprintState == FingerprintState.FINGERPRINT_SECURPASS_AUTHENT
                && cryptoObject instanceof BiometricPrompt.CryptoObject) {
            FingerprintManagerCompat.CryptoObject cy =
                    new FingerprintManagerCompat.CryptoObject(((BiometricPrompt.CryptoObject) cryptoObject).getSignature());
            ((CloudCardSDKController) this.controller).authenticateFingerprint(cy);
        }


    }

    /**
     * Reached when the prompt does not produce a fingerprint. When changing settings it returns to
     * settings. During enrolment it disables fingerprint and activates anyway. For approval it
     * tags the switch to typing the code. In every case the PIN entry is shown again.
     */
    @Override
    public void onFingerprintMessage(FingerprintState fingerprintState, String s) {
        if (fingerprintState == FingerprintState.FINGERPRINT_SECURPASS_REGISTER) {
            if (pinType == PinTypeActivity.MODIFICATION_FINGERPRINT) {
                final Intent intent = ACloudCardSettings.getStartIntent(this);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
                this.overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom);
            } else {
                final String keyringId = getKeyringId(this.transaction);
                prefsManager.setKeyringFingerprintEnabled(false, keyringId);
                ((CloudCardRegistrationController) this.controller).activate2();
            }

        } else if (fingerprintState == FingerprintState.FINGERPRINT_SECURPASS_AUTHENT) {
            SecurpassTagContext.INSTANCE.sendUsageTag("usage_application_Clickevent_operationaconfirmer_saisircodesecurpass",
                    SecurpassTagContextKt.toProvenancePair(usageTypeTag));
        }

        setContentVisibility(View.VISIBLE);


    }

}
