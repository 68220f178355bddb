/*
 * Wraps SecurPassSDK PIN and fingerprint validation as Completables that run against a terminal
 * service fetched once, at construction. Both paths share one error hook attached with doOnError,
 * so the error still reaches subscribers after the hook runs. A blocked-credentials error clears
 * the controller session and then acknowledges the block using the session ID held by the
 * singleton.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard.rx

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.controller.cloudcard.log.CloudCardLogger
import com.melmelin.android.mobilebanking.utils.Singleton
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import morpho.ccmid.android.sdk.service.CcmidTerminalService
import morpho.ccmid.api.error.exceptions.CcmidCredentialsBlockedException
import morpho.ccmid.sdk.data.Transaction

class CloudCardAuthenticationRx(context: Context) {

    private val securPassSDK: SecurPassSDK = SecurPassSDK()
    private val terminalService: CcmidTerminalService

    init {
        terminalService = CcmidTerminalService.getInstance(context)
    }

    fun authenticatePin(context: Context, pinValue: String, transaction: Transaction): Completable {
        // Only the PIN path logs; the keyring id is read from the transaction before validation
        // starts.
        CloudCardLogger.log("authenticatePin", "", transaction.keyring.id)
        return securPassSDK.validatePinAuthentication(terminalService, pinValue, transaction)
                .doOnError(Consumer { handleAuthenticationError(it, context) })
    }

    fun authenticateWithCryptoObject(context: Context, transaction: Transaction, cryptoObject: FingerprintManagerCompat.CryptoObject): Completable {
        return securPassSDK.validateFingerprintAuthentication(terminalService, cryptoObject, transaction)
                .doOnError(Consumer { handleAuthenticationError(it, context) })
    }

    private fun handleAuthenticationError(it: Throwable, context: Context) {
        // Exact class equality, so a subclass of CcmidCredentialsBlockedException does not trigger
        // the reset.
        if (it.javaClass == CcmidCredentialsBlockedException::class.java) {
            val controller = CloudcardSDKControlerRx.getInstance(context)
            // The session is cleared first, and the BlocagePin acknowledgement is sent afterwards.
            controller.clearSession()
            controller.sendAcknowledgement(Singleton.getInstance().authent.sessionID, Constantes.Acquittement.BlocagePin)
        }
    }
}
