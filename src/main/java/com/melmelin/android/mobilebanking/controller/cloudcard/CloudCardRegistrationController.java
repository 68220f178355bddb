/*
 * Drives registration of a cloud card keyring on this device. It fetches provisioning data from
 * the server and validates the activation code with the terminal service to obtain a transaction.
 * It then validates an OTP, registers a PIN or fingerprint, activates the keyring and sends an
 * acknowledgement. Server replies arrive in dispatchSuccess and dispatchError. Terminal results
 * arrive in CCMIDUIActions callbacks that report to serviceListener or handleError with a
 * CloudCardServiceType. The provisioner client and the transaction are shared state, so
 * provisioning comes first, then activation code validation, then the steps that read the
 * transaction's keyring.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardRegistrationType;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.ProvisionnerClient;
import com.melmelin.android.mobilebanking.commons.log.Analytics;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.controller.cloudcard.log.CloudCardLogger;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.util.ArrayList;

import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.service.ICcmidTerminalService;
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.android.sdk.util.AcodeUtil;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

import timber.log.Timber;

public class CloudCardRegistrationController extends CloudCardServiceController {

  private static final String TAG = "CloudCardRegistrationController";
  /**
   * This starts as FIRST_REGISTRATION, and because it is public and static its value is shared by
   * every instance.
   */
  public static CloudCardRegistrationType defaultType = CloudCardRegistrationType.FIRST_REGISTRATION;
  private ProvisionnerClient provisionerClient;

  public CloudCardRegistrationController(Context context) {
    super(context);
  }

  /**
   * Used when provisioning data and a transaction already exist, so later steps can run without
   * provisionClient or activation code validation.
   */
  public CloudCardRegistrationController(Context context, ProvisionnerClient provisionerClient, Transaction transaction) {
    super(context);
    this.provisionerClient = provisionerClient;
    setTransaction(transaction);
  }

  public void provisionClient(ArrayList<String> urlGeronimo, Constantes.topEnrollement icode) {
    // The ProvisionnerClient reply is stored by dispatchSuccess and is then read by the activation
    // code and OTP steps.
    if (showProgressIfOnline()) {
      CEHandler callback = new CEHandler<>("kProvisionnerClient");
      new Thread(new Dialogue.thread_ProvisionnerClient(callback, urlGeronimo, icode)).start();
    }
  }

  public void validateActivationCode2() {
    if (showProgressIfOnline()) {
      // The prefix depends on whether the activation code contains a pipe. "AB|CD" splits into two
      // parts and keeps ACODE2, giving "ACODE2|AB|CD|" followed by the server URL. "ABCD" gives
      // one part and switches to ACODE.
      String dlimiter = "ACODE2|";
      String[] codeSplit = provisionerClient.getActivationCd().split("\\|");
      if (codeSplit.length <= 1) {
        dlimiter = "ACODE|";
      }

      CloudCardLogger.INSTANCE.logEvent("validateActivationCode", provisionerClient.getCcServerUrl());

      AcodeUtil.QrCodeData keyringData = AcodeUtil.decodeQrCodeData(
          dlimiter + provisionerClient.getActivationCd() + "|" + provisionerClient.getCcServerUrl());

      getTerminalService().validateActivationCode(keyringData, new CCMIDUIActions<RegistrationTransaction>() {
        @Override
        public void onSuccess(final RegistrationTransaction registrationTransaction) {
          CloudCardLogger.INSTANCE.logEvent("validateActivationCode Success", provisionerClient.getCcServerUrl());
          Timber.i(TAG, "Activation code validated");
          // The new transaction replaces any earlier one, and every later step reads its keyring
          // from here.
          transaction = registrationTransaction;
          serviceListener.onServiceSuccess(transaction, CloudCardServiceType.ACTIVATION_CODE);
          dismissProgress();
        }

        @Override
        public void onCancelled() {
          dismissProgress();
        }

        @Override
        public void onError(CcmidException e) {
          // Here progress is dismissed before the error is handled, which is the reverse of the
          // order the other error callbacks use.
          CloudCardLogger.INSTANCE.logEventWithError("validateActivationCode", provisionerClient.getCcServerUrl(), "", Log.ERROR, e);
          dismissProgress();
          handleError(CloudCardServiceType.ACTIVATION_CODE, e);
        }

        @Override
        public void onPreExecute() {
          Timber.i(TAG, "Validating activation code");
        }
      });
    }
  }

  public void requestActivationCode() {
    // This only delegates to the activation code validation and sends no separate request.
    validateActivationCode2();
  }

  public void activate2() {
    if (showProgressIfOnline()) {
      // The transaction keyring is read here, so the activation code step must already have set
      // the transaction.
      CloudCardLogger.INSTANCE.logEventWithUrl("activate", "", transaction.getKeyring().getId());
      getTerminalService().activate(transaction, new CCMIDUIActions<IEnrolmentData>() {
        @Override
        public void onSuccess(IEnrolmentData iEnrolmentData) {

          CloudCardLogger.INSTANCE.logEventWithUrl("activate Success", "", transaction.getKeyring().getId());
          Timber.i(TAG, "Keyring activated");
          dismissProgress();
          // No listener call here; ACTIVATE success reaches the listener from the acknowledgement
          // reply in dispatchSuccess, so the acknowledgement is sent with the session.
          sendAcknowledgement(Singleton.getInstance().getAuthent().getSessionID());
        }

        @Override
        public void onError(CcmidException e) {
          CloudCardLogger.INSTANCE.logEventWithError("activate", "", transaction.getKeyring().getId(), Log.ERROR, e);
          handleError(CloudCardServiceType.ACTIVATE, e);
          dismissProgress();
        }

        @Override
        public void onPreExecute() {
          Timber.i(TAG, "Activating keyring");
        }

        @Override
        public void onCancelled() {
        }
      });
    }
  }

  public void validateOtp(String otp) {
    if (showProgressIfOnline()) {
      Bundle uiRequest = new Bundle();

      // Same prefix rule as in validateActivationCode2, written the other way round: more than one
      // pipe-separated part selects ACODE2.
      String prefix = "ACODE|";
      String[] codeSplit = provisionerClient.getActivationCd().split("\\|");
      if (codeSplit.length > 1) {
        prefix = "ACODE2|";
      }
      uiRequest.putSerializable("PARAM_ACTIVATION_DATA_OBJECT",
          AcodeUtil.decodeQrCodeData(prefix + provisionerClient.getActivationCd() + "|" + provisionerClient.getCcServerUrl()));

      CloudCardLogger.INSTANCE.logEventWithUrl("validateAuthenticationFactor", provisionerClient.getCcServerUrl(), transaction.getKeyring().getId());

      // The OTP is sent as the string's bytes in the platform default charset, with the decoded
      // activation data passed in the bundle.
      getTerminalService().validateAuthenticationFactor(transaction, otp.getBytes(), IAuthenticatorFactor.TYPE.OTP,
          ICcmidTerminalService.AuthenticationMode.VALIDATE_OTP, uiRequest, new CCMIDUIActions<Void>() {

            @Override
            public void onSuccess(final Void result) {
              CloudCardLogger.INSTANCE.logEventWithUrl("validateAuthenticationFactor Success", provisionerClient.getCcServerUrl(),
                  transaction.getKeyring().getId());
              Timber.i(TAG, "OTP correct");
              serviceListener.onServiceSuccess(transaction, CloudCardServiceType.VALIDATION_OTP);
              dismissProgress();
            }

            @Override
            public void onCancelled() {
              Timber.i(TAG, "OTP cancelled");
            }

            @Override
            public void onError(CcmidException e) {
              CloudCardLogger.INSTANCE.logEventWithError("validateAuthenticationFactor OTP", provisionerClient.getCcServerUrl(),
                  transaction.getKeyring().getId(), Log.ERROR, e);
              Timber.i(TAG, "OTP error" + e.getDetails());
              handleError(CloudCardServiceType.VALIDATION_OTP, e);
              dismissProgress();
            }

            @Override
            public void onPreExecute() {
              Timber.i(TAG, "Validating OTP");
            }

          });
    }
  }

  public void registerFingerprint(byte[] fingerprint) {
    if (showProgressIfOnline()) {
      // Unlike the PIN path, this one logs errors to Analytics instead of CloudCardLogger, and it
      // sends no start event.
      getTerminalService().registerAuthenticatorFactor(transaction, fingerprint, IAuthenticatorFactor.TYPE.FINGER_DEVICE,
          new Bundle(), new CCMIDUIActions<IEnrolmentData>() {

            @Override
            public void onSuccess(IEnrolmentData iEnrolmentData) {
              dismissProgress();
              Timber.i(TAG, "Pin registered success");
              serviceListener.onServiceSuccess(transaction, CloudCardServiceType.REGISTER_FINGERPRINT);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onError(CcmidException e) {
              Analytics.getInstance()
                  .logWithLevel(Log.ERROR, "Log CloudCard Request", "activate error " + e.toString() + " " + e.getMessage());
              Analytics.getInstance().logException(e);

              handleError(CloudCardServiceType.REGISTER_FINGERPRINT, e);
              dismissProgress();
            }

            @Override
            public void onPreExecute() {
              Timber.i(TAG, "Pin registered");
            }
          });
    }
  }

  public void registerPin(String pin) {
    if (showProgressIfOnline()) {
      CloudCardLogger.INSTANCE.logEventWithUrl("registerAuthenticatorFactor", "", transaction.getKeyring().getId());
      // The PIN travels as the string's bytes in the platform default charset and is registered as
      // a PIN_SRP factor on the current transaction.
      getTerminalService().registerAuthenticatorFactor(transaction, pin.getBytes(), IAuthenticatorFactor.TYPE.PIN_SRP,
          new Bundle(), new CCMIDUIActions<IEnrolmentData>() {
            @Override
            public void onSuccess(IEnrolmentData iEnrolmentData) {
              Timber.i(TAG, "Pin registered");
              CloudCardLogger.INSTANCE.logEventWithUrl("registerAuthenticatorFactor Sucess", "", transaction.getKeyring().getId());
              dismissProgress();
              serviceListener.onServiceSuccess(transaction, CloudCardServiceType.REGISTER_PIN);
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onError(CcmidException e) {
              CloudCardLogger.INSTANCE.logEventWithError("registerAuthenticatorFactor Pin", "", transaction.getKeyring().getId(), Log.ERROR, e);
              handleError(CloudCardServiceType.REGISTER_PIN, e);
              dismissProgress();
            }

            @Override
            public void onPreExecute() {
              Timber.i(TAG, "Registering pin");
            }
          });
    }
  }

  public void sendAcknowledgement(ArrayList<String> urlGeronimo) {
    // The reply arrives under the key kacquitement. dispatchSuccess turns it into ACTIVATE
    // success, and dispatchError turns it into an ACTIVATE failure.
    if (showProgressIfOnline()) {
      CEHandler callback = new CEHandler<>("kacquitement");
      new Thread(new Dialogue.thread_acquitement(callback, urlGeronimo, Constantes.Acquittement.Validation)).start();
    }
  }

  @Override
  public void dispatchSuccess(String key, RetourObject result) {
    // A provisioning reply is recognised by its exact class and the acknowledgement by its key,
    // compared ignoring case. Every reply still reaches the base controller afterwards.
    if (result.getClass() == ProvisionnerClient.class) {
      this.provisionerClient = (ProvisionnerClient) result;
    } else if (key.equalsIgnoreCase("kacquitement")) {
      this.serviceListener.onServiceSuccess(this.transaction, CloudCardServiceType.ACTIVATE);
      this.dismissProgress();
    }
    super.dispatchSuccess(key, result);
  }

  @Override
  public void dispatchError(String key, RetourObject result) {
    // An acknowledgement failure is reported through handleError as ACTIVATE, with a
    // CcmidException carrying the default error text. Any other failure goes to listener.onError3
    // only when a listener is set. The base dispatchError is never called.
    if (key.equalsIgnoreCase("kacquitement")) {
      this.handleError(CloudCardServiceType.ACTIVATE,
          new CcmidException(context.getString(R.string.error_default_text)));
      this.dismissProgress();
    } else {
      this.dismissProgress();
      if (listener != null) {
        listener.onError3(key, result);
      }
    }
  }

  public ProvisionnerClient getProvisionerClient() {
    // This is null until a provisioning reply arrives or the three-argument constructor supplies a
    // client.
    return provisionerClient;
  }
}
