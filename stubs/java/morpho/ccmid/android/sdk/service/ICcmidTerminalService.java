/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the operations of the terminal
 * service (keyrings, transactions, factors) that the app calls; CcmidTerminalService does them.
 */
package morpho.ccmid.android.sdk.service;

import android.os.Bundle;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.util.List;

import morpho.ccmid.android.sdk.model.AndroidTerminalMetadata;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.android.sdk.util.AcodeUtil;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.TransactionType;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.model.Keyring;

public interface ICcmidTerminalService {

    /** NORMAL approves a transaction; VALIDATE_OTP checks the enrolment's one-time code. */
    enum AuthenticationMode { NORMAL, VALIDATE_OTP }

    void validateActivationCode(AcodeUtil.QrCodeData data, CCMIDUIActions<RegistrationTransaction> actions);

    void activate(Transaction transaction, CCMIDUIActions<IEnrolmentData> actions);

    void registerAuthenticatorFactor(Transaction transaction, byte[] data, IAuthenticatorFactor.TYPE type, Bundle options,
                                     CCMIDUIActions<IEnrolmentData> actions);

    void validateAuthenticationFactor(Transaction transaction, byte[] data, IAuthenticatorFactor.TYPE type, AuthenticationMode mode,
                                      Bundle options, CCMIDUIActions<Void> actions);

    void validateAuthenticationFactor(Transaction transaction, byte[] data, IAuthenticatorFactor.TYPE type, AuthenticationMode mode,
                                      FingerprintManagerCompat.CryptoObject cryptoObject, Bundle options, CCMIDUIActions<Void> actions);

    void retrieveKeyrings(String serverUrl, String keyringId, CCMIDUIActions<List<Keyring>> actions);

    void retrievePendingTransactions(String keyringId, String serverUrl, CCMIDUIActions<List<Transaction>> actions);

    void retrieveExistingTransaction(String transactionId, TransactionType type, String serverUrl, String keyringId,
                                     CCMIDUIActions<Transaction> actions);

    void retrieveUpdateTransaction(String serverUrl, String keyringId, CCMIDUIActions<Transaction> actions);

    void cancelTransaction(Transaction transaction, CCMIDUIActions<Void> actions);

    void sendMetadata(String serverUrl, AndroidTerminalMetadata metadata, String keyringId, CCMIDUIActions<Void> actions);
}
