/*
 * Wraps the request for all ANR parameters in an RxJava Single. The request runs synchronously
 * each time the Single is subscribed, on the subscriber's thread. Its return code decides whether
 * the Single succeeds or fails. The value sent as coreBanque is "PRO" when authent.isPro is true
 * and "PAR" otherwise.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade.anrparams

import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.anr.ANRAllParams
import com.melmelin.android.mobilebanking.commons.proxy.facade.WSBadError

import io.reactivex.Single
import io.reactivex.SingleEmitter

class AllAnrParamsManager {

    fun getAllANRParams(authent: Authent): Single<ANRAllParams> {
        return Single.create { emitter ->
            val coreBanque = if (authent.isPro) "PRO" else "PAR"
            val result = Thread_getAllANRParams.requestAllParams(
                authent.sessionID, authent.codeCaisse, coreBanque)
            // Only code "0000" emits the result. Any other code fails the Single with a WSBadError
            // carrying the server's label.
            if (result.codeRetour == "0000") {
                @Suppress("UNCHECKED_CAST")
                (emitter as SingleEmitter<RetourObject>).onSuccess(result)
            }
            else {
                emitter.onError(WSBadError(result.codeRetour, result.libelleRetour))
            }
        }
    }
}
