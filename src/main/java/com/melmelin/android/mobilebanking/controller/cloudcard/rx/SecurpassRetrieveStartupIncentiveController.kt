/*
 * Fetches the SecurPass information through the SOAP action RecupererSecurPassInfos, but only when
 * at least one of two SecurPass menu functions is visible.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard.rx

import android.app.Application

import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.RecupererSecurPassInfosResponse
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils

import io.reactivex.Single

class SecurpassRetrieveStartupIncentiveController {

    fun retrieveSecurpassStatus(application: Application, authent: Authent, needTerm: Boolean = false): Single<RecupererSecurPassInfosResponse> {
        val functionList = listOf(FunctionName.MARKDIGUSAGEDEISECURP, FunctionName.ENROLPTUSECURP)

        // The call fails without a request only when neither function is visible. One visible
        // function is enough to send the request.
        return if(functionList.none {
                ItemMenuUtils.isFunctionVisible(it, application)
            }) {
            Single.error(Exception("Cannot call service"))
        } else {
            val wSRequest = WSRequest()
            wSRequest
                .callService(wSRequest.getRequest(authent, RecupererSecurPassInfosResponse::class.java,
                Constantes.ActionSoap.RecupererSecurPassInfos, mapOf<String, String>("boolNeedTerm" to needTerm.toString())), application)
                .map { it.response }

        }
    }

}
