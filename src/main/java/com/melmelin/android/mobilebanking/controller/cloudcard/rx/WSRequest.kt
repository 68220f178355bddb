/*
 * Wraps a blocking SOAP call in an RxJava Single that emits only when the response's return code
 * is "0000". getRequest builds a deferred request lambda, and callService runs it when the Single
 * is subscribed, so the HTTP work happens on whatever scheduler the subscriber picks. Responses
 * with any other code are logged first. Code "9998" opens the Pulsar dialog. Every other code goes
 * to handleError, which turns the response into a RetourException error.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard.rx

import android.content.Context
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.proxy.facade.http.HttpRequest
import com.melmelin.android.mobilebanking.commons.proxy.facade.http.HttpSoapResponseData
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.controller.cloudcard.log.CloudCardLogger
import com.melmelin.android.mobilebanking.utils.DialogUtils
import io.reactivex.Single
import io.reactivex.SingleEmitter

class WSRequest {

    /**---------------------------------------------------------------------------------------------
     * ---------------------------------------- FONCTIONS ------------------------------------------
     * ----------------------------------------------------------------------------------------------
     */
    fun <Retour : RetourObject> callService(request: () -> HttpSoapResponseData<Retour>, context: Context)
            : Single<HttpSoapResponseData<Retour>> {
        // The request runs inside create and not earlier, so each subscription repeats the call;
        // emitting is skipped once the subscriber has disposed.
        return Single.create<HttpSoapResponseData<Retour>> { emitter ->
            val responseData = request()
            var retour: Retour = responseData.response
            val sessionData = responseData.sessionData

            // "0000" : requête en succès
            if(!retour.codeRetour.equals("0000", ignoreCase = true))
				CloudCardLogger.instance.log("WSRequest", level = 6, errorMessage = responseData.response.javaClass.simpleName + " " + responseData.response.codeRetour)

            // The order of the branches matters: the string check for "0000" comes before toInt,
            // so a non-numeric code reaches toInt only when it is not a success, and the exception
            // toInt then throws becomes an error of the Single.
            when {
                retour.codeRetour.equals("0000", ignoreCase = true) ->
                    if (!emitter.isDisposed) emitter.onSuccess(HttpSoapResponseData(retour, sessionData))
                (retour.codeRetour.toInt() == 9998) -> DialogUtils.initPulsar(context)
                else -> handleError(retour, emitter, context)
            }
        }
    }

    private fun <Retour : RetourObject> handleError(retour: Retour, emitter: SingleEmitter<HttpSoapResponseData<Retour>>,
                                                    context: Context) {
        // "8888" : délai dépassé
        retour.libelleRetour =
                if (retour.codeRetour.equals("8888", ignoreCase = true))
                    context.resources.getString(R.string.error_timeout)
                else retour.libelleRetour

        // The code is replaced by the label, so RetourException gets the same text twice; for
        // example "8888" leaves both holding the timeout string.
        retour.codeRetour = retour.libelleRetour

        if(!emitter.isDisposed) emitter.onError(RetourException(retour.libelleRetour, retour.codeRetour))
    }

    /**
     * The lambda reads authent.sessionID only when it is invoked, so it uses the session value at
     * subscription time, not at build time.
     */
    fun <T : RetourObject> getRequest(authent: Authent, classe: Class<T>, actionSoap: Constantes.ActionSoap,
                                      params: Map<String, String> = emptyMap())
            : () -> HttpSoapResponseData<T> {
        return {
            HttpRequest().request(classe, actionSoap, params, authent.sessionID)
        }
    }
}
