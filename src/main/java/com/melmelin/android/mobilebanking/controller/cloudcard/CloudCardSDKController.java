/*
 * Drives the cloud card SDK's terminal service for one card, using the card identity, keyring list
 * and eligibility and enrolment state held in this object's fields. Each remote operation follows
 * the same pattern: it does nothing unless showProgressIfOnline succeeds, logs through
 * CloudCardLogger, then calls an asynchronous terminal-service method. In the callback it reports
 * to the service listener or to handleError, and dismisses the progress indicator. PIN operations
 * read the inherited transaction, so setTransaction or a successful retrieveUpdate must come
 * first. A blocked-credentials error from either authentication path resets state and sends a
 * PIN-block acknowledgement on a background thread.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.cloudcard.marketing.GetSecurpassStateLightUseCase;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.EligibiliteCloudCard;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.IsEnrolledCloudCard;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.controller.Controller;
import com.melmelin.android.mobilebanking.controller.cloudcard.log.CloudCardLogger;
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx;
import com.melmelin.android.mobilebanking.utils.Singleton;

import fr.lantabex.pulsar.sdk.PulsarSDK;

import java.util.ArrayList;
import java.util.List;

import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.service.ICcmidTerminalService;
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.api.error.exceptions.CcmidCredentialsBlockedException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidInvalidCredentialsException;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.model.Keyring;

/**
 * The constructor is protected, so code outside the package and its subclasses gets the shared
 * instance through getInstance.
 */
public class CloudCardSDKController extends CloudCardServiceController {

    private static final String LOG_TAG = CloudCardSDKController.class.getSimpleName();
    /**
     * Obtained once in the constructor; storeCardIdentity writes each card identity into it so the
     * identity outlives this object's fields.
     */
    private CloudCardPersistData persistData;

    /**
     * Compared case-insensitively against each keyring's PAN in findKeyring; no shown method
     * assigns it.
     */
    protected String pan;
    protected List<Keyring> keyrings;
    protected String cardId;
    protected String cardAlias;
    /**
     * The defaults mean "not eligible" and "no enrolment"; resetState restores both, and
     * isEligible and isEnrollable read flags from eligibility.
     */
    protected EligibiliteCloudCard eligibility = EligibiliteCloudCard.NOT_ELIGIBLE;
    protected IsEnrolledCloudCard enrolment = IsEnrolledCloudCard.EMPTY;
    protected boolean ready = false;


    protected CloudCardSDKController(Context context) {
        super(context);
        persistData = CloudCardPersistData.getInstance(context);
    }


    /**
     * Clears eligibility and enrolment, the PulsarSDK singleton and the cached Securpass state,
     * but leaves keyrings, card identity and the current transaction untouched.
     */
    private void resetState() {
        eligibility = EligibiliteCloudCard.NOT_ELIGIBLE;
        enrolment = IsEnrolledCloudCard.EMPTY;
        PulsarSDK.getInstance().reset();
        GetSecurpassStateLightUseCase.INSTANCE.clearCache();
    }

    /**
     * Fetches the pending update transaction for the stored card; when showProgressIfOnline
     * returns false nothing is called and no listener is notified.
     */
    public void retrieveUpdate() {
        if (showProgressIfOnline()) {
            CloudCardLogger.instance.logEventWithUrl("retrieveUpdateTransaction", cardId, cardAlias);

            // The alias is passed before the id here, the reverse of storeCardIdentity's parameter
            // order.
            getTerminalService().retrieveUpdateTransaction(cardAlias, cardId, new CCMIDUIActions<Transaction>() {
                @Override
                public void onSuccess(Transaction transaction) {

                    CloudCardLogger.instance.logEventWithUrl("retrieveUpdateTransaction Success", cardId, cardAlias);

                    // Stored before the listener is told, so a listener that immediately calls
                    // updatePin2 or authenticatePin works on this new transaction.
                    CloudCardSDKController.this.transaction = transaction;
                    serviceListener.onServiceSuccess(transaction, CloudCardServiceType.RETRIEVE_UPDATE);
                    dismissProgress();
                }

                @Override
                public void onError(CcmidException exception) {

                    CloudCardLogger.instance.logEventWithError("retrieveUpdateTransaction", cardId, cardAlias, Log.ERROR, exception);

                    // handleError may end the whole session instead of notifying the listener, so
                    // the progress indicator is dismissed afterwards in either case.
                    handleError(CloudCardServiceType.RETRIEVE_UPDATE, exception);
                    dismissProgress();
                }

                @Override
                public void onPreExecute() {
                    Log.i(LOG_TAG, "Retrieving update transaction");
                }

                @Override
                public void onCancelled() {
                }
            });
        }
    }

    /**
     * Returns the singleton kept by the Rx subclass's companion object, so every caller shares one
     * controller and its state.
     */
    public static CloudCardSDKController getInstance(Context context) {
        return CloudcardSDKControlerRx.Companion.getInstance(context);
    }

    /**
     * cloudcard service
     */
    public void updatePin2(final String pin) {
        // transaction must already be set: the log call below dereferences its keyring before any
        // SDK call.
        if (showProgressIfOnline()) {

            // The PIN is masked in the log; only the keyring id identifies the request.
            CloudCardLogger.instance.logEventWithUrl("updatePin(****)", "", transaction.getKeyring().getId());

            // Registers the PIN as a PIN_SRP factor on the current transaction; getBytes uses the
            // platform default charset, and the empty Bundle passes no options.
            getTerminalService().registerAuthenticatorFactor(transaction, pin.getBytes(), IAuthenticatorFactor.TYPE.PIN_SRP, new Bundle(),
                    new CCMIDUIActions<IEnrolmentData>() {
                        @Override
                        public void onSuccess(IEnrolmentData retour) {
                            Log.i(LOG_TAG, "Pin Update");

                            CloudCardLogger.instance.logEventWithUrl("updatePin Success",
                                    "",
                                    transaction.getKeyring().getId());

                            serviceListener.onServiceSuccess(transaction, CloudCardServiceType.UPDATE_PIN);
                            dismissProgress();
                        }

                        @Override
                        public void onError(CcmidException exception) {

                            CloudCardLogger.instance.logEventWithError("updatePin",
                                    "",
                                    transaction.getKeyring().getId(),
                                    Log.ERROR, exception);

                            handleError(CloudCardServiceType.UPDATE_PIN, exception);
                            dismissProgress();
                        }

                        @Override
                        public void onPreExecute() {
                            Log.i(LOG_TAG, "Updating Pin");
                        }

                        @Override
                        public void onCancelled() {
                        }
                    });
        }
    }


    public String getCardAlias() {
        return cardAlias;
    }

    public EligibiliteCloudCard getEligibility() {
        return eligibility;
    }

    public IsEnrolledCloudCard getEnrolment() {
        return enrolment;
    }

    public List<Keyring> getKeyrings() {
        return keyrings;
    }


    /**
     * Linear search for the keyring whose PAN matches pan ignoring case, for example "ab12"
     * matches "AB12". It returns null when keyrings is null, when pan is null, or when nothing
     * matches, and skips keyrings that have no PAN.
     */
    public Keyring findKeyring() {

        if (keyrings == null) {
            return null;
        }

        for (Keyring item : keyrings) {
            if (item.getPan() != null && item.getPan().equalsIgnoreCase(pan)) {
                return item;
            }
        }

        return null;
    }

    /**
     * The same members under the names the settings and interstitial screens use.
     */
    public Keyring getKeyring() {
        return findKeyring();
    }

    public IsEnrolledCloudCard getEnrolledCloudCard() {
        return getEnrolment();
    }

    public IsEnrolledCloudCard getIsEnrolled() {
        return getEnrolment();
    }

    public boolean isUserEligible() {
        return isEligible();
    }

    /**
     * A forgotten PIN is reset by enrolling again, which needs the phone (as isEnrollable).
     */
    public boolean isPinResetAvailable() {
        return isEnrollable();
    }

    public void setControllerListener(ControllerListener listener) {
        setListener(listener);
    }

    public String getEnrolmentMessage() {
        // Returns the enrolment's phone number; "" only when enrolment is null, since the EMPTY
        // default is non-null.
        return enrolment != null ? enrolment.getNumTel() : "";
    }


    public CloudCardPersistData getPersistData() {
        return persistData;
    }

    public boolean isEligible() {
        // Null-safe: a null eligibility counts as not eligible, as it does in isEnrollable.
        return eligibility != null && eligibility.getHasCB();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnrollable() {
        return eligibility != null && eligibility.getHasTel();
    }

    /**
     * Drops the keyring list on top of resetState; card identity and the current transaction stay
     * in place.
     */
    public void clearSession() {
        resetState();
        keyrings = null;
        GetSecurpassStateLightUseCase.INSTANCE.clearCache();
    }

    /**
     * Updates the in-memory identity used by retrieveUpdate and also persists it through
     * persistData.
     */
    public void storeCardIdentity(String cardIdPar, String cardAliasPar) {

        cardAlias = cardAliasPar;
        cardId = cardIdPar;

        persistData.addKeyring(cardIdPar, cardAliasPar);
    }

    /**
     * ACQUITEMENT
     */


    public void sendAcknowledgement(ArrayList<String> numerosCB, Constantes.Acquittement typeAcquittement) {
        // The handler tags the result "kacquitement"; the request runs on a new thread so the
        // calling SDK callback is not held up waiting for it.
        Controller.CEHandler handler = new Controller.CEHandler<RetourObject>("kacquitement");
        Thread kthread = new Thread(new Dialogue.thread_acquitement(handler, numerosCB, typeAcquittement));
        kthread.start();

    }


    /**
     * Validates the PIN as a PIN_SRP factor in NORMAL mode on the current transaction, which must
     * be set because it is read for logging first.
     */
    public void authenticatePin(final String pin) {

        if (showProgressIfOnline()) {

            CloudCardLogger.instance.logEventWithUrl("authenticatePin", "", transaction.getKeyring().getId());

            getTerminalService().validateAuthenticationFactor(transaction,
                    pin.getBytes(),
                    IAuthenticatorFactor.TYPE.PIN_SRP,
                    ICcmidTerminalService.AuthenticationMode.NORMAL,
                    new Bundle(),
                    new CCMIDUIActions<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.i(LOG_TAG, "Authenticating with pin success");
                            serviceListener.onServiceSuccess(transaction, CloudCardServiceType.AUTHENTICATE_PIN);
                            dismissProgress();
                        }

                        @Override
                        public void onError(CcmidException exception) {
                            // Exact class comparison, so subclasses of these exceptions are not
                            // matched and keep their original details.
                            if (exception.getClass() == CcmidInvalidCredentialsException.class) {
                                exception.setDetails(context.getString(R.string.cc_pin_change_error_credential));
                            } else if (exception.getClass() == CcmidCredentialsBlockedException.class) {
                                // After a block, state is reset and a BlocagePin acknowledgement
                                // is sent with the value read from the authentication singleton's
                                // getSessionID.
                                resetState();

                                Singleton monSingleton = Singleton.getInstance();
                                sendAcknowledgement(monSingleton.getAuthent().getSessionID(), Constantes.Acquittement.BlocagePin);

                                exception.setDetails(context.getString(R.string.cc_error_credential_blocked));
                            }
                            // Called after setDetails so the listener receives the localized
                            // message.
                            handleError(CloudCardServiceType.AUTHENTICATE_PIN, exception);
                            dismissProgress();

                        }

                        @Override
                        public void onPreExecute() {

                            Log.i(LOG_TAG, "Authenticating with pin");

                        }

                        @Override
                        public void onCancelled() {

                        }
                    });


        }
    }


    /**
     * Validates a FINGER_DEVICE factor against the CryptoObject from the fingerprint prompt; the
     * byte payload is a fixed constant and carries no user input.
     */
    public void authenticateFingerprint(final FingerprintManagerCompat.CryptoObject cryptoObject) {

        if (showProgressIfOnline()) {

            final byte[] data = "DUMMY_AUTH_DATA".getBytes();

            getTerminalService().validateAuthenticationFactor(transaction,
                    data,
                    IAuthenticatorFactor.TYPE.FINGER_DEVICE,
                    ICcmidTerminalService.AuthenticationMode.NORMAL,
                    cryptoObject,
                    new Bundle(),
                    new CCMIDUIActions<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.i(LOG_TAG, "Authenticating with pin success");
                            serviceListener.onServiceSuccess(transaction, CloudCardServiceType.AUTHENTICATE_FINGERPRINT);
                            dismissProgress();
                        }

                        @Override
                        public void onError(CcmidException exception) {
                            // Same handling as authenticatePin, including the PIN credential
                            // message for invalid credentials and the acknowledgement on a block.
                            if (exception.getClass() == CcmidInvalidCredentialsException.class) {
                                exception.setDetails(context.getString(R.string.cc_pin_change_error_credential));
                            } else if (exception.getClass() == CcmidCredentialsBlockedException.class) {
                                resetState();
                                Singleton monSingleton = Singleton.getInstance();
                                sendAcknowledgement(monSingleton.getAuthent().getSessionID(), Constantes.Acquittement.BlocagePin);

                                exception.setDetails(context.getString(R.string.cc_error_credential_blocked));
                            }


                            handleError(CloudCardServiceType.AUTHENTICATE_FINGERPRINT, exception);
                            dismissProgress();
                        }

                        @Override
                        public void onPreExecute() {


                            Log.i(LOG_TAG, "Authenticating with fingerprint");

                        }

                        @Override
                        public void onCancelled() {

                        }
                    });


        }
    }

    /**
     * Registers the given cryptogram as the FINGER_DEVICE factor on the current transaction;
     * unlike the other operations it writes nothing to CloudCardLogger.
     */
    public void updateFingerprint(byte[] cryptogramme) {

        if (showProgressIfOnline()) {
            getTerminalService().registerAuthenticatorFactor(transaction,
                    cryptogramme,
                    IAuthenticatorFactor.TYPE.FINGER_DEVICE,
                    new Bundle(),
                    new CCMIDUIActions<IEnrolmentData>() {
                        @Override
                        public void onSuccess(IEnrolmentData enrolementData) {
                            // Progress is dismissed before the listener is notified here, the
                            // reverse of the other success callbacks.
                            dismissProgress();
                            Log.i(LOG_TAG, "fingerprint update success");
                            serviceListener.onServiceSuccess(transaction, CloudCardServiceType.UPDATE_FINGERPRINT);
                        }

                        @Override
                        public void onError(CcmidException exception) {
                            handleError(CloudCardServiceType.UPDATE_FINGERPRINT, exception);
                            dismissProgress();
                        }

                        @Override
                        public void onPreExecute() {
                            Log.i(LOG_TAG, "FingerPrint update");
                        }

                        @Override
                        public void onCancelled() {

                        }
                    });
        }
    }
}
