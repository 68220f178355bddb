/*
 * Builds a SOAP envelope from an action name and a map of parameters, sends it through HttpSoap
 * and returns the typed result paired with that call's responseCookies. request turns the given
 * class into a factory that calls its no-argument constructor, and sendSoapRequest uses that
 * factory to create a blank result whenever the call throws or yields nothing usable. The soap
 * field holds the last HttpSoap built, so its cookies can be read once execution ends.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade.http

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes

class HttpRequest {
    lateinit var soap: HttpSoap

    fun <T : RetourObject> request(
        clazz: Class<T>,
        action: Constantes.ActionSoap,
        params: Map<String, String> = emptyMap(),
        sessionData: ArrayList<String>? = null,
        ws: Boolean = false
    ): HttpSoapResponseData<T> = sendSoapRequest({ clazz.newInstance() }, action, params, sessionData, ws)

    private fun <T : RetourObject> sendSoapRequest(
        function: () -> T,
        action: Constantes.ActionSoap,
        map: Map<String, String>,
        sessionData: ArrayList<String>?,
        ws: Boolean
    ): HttpSoapResponseData<T> {
        val soapString = action.toString()
        // Each map entry becomes one child element in iteration order, e.g. mapOf("NumAssurVie" to
        // "12") inserts <NumAssurVie>12</NumAssurVie>.
        val requestEnvelope =
            "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><$soapString xmlns=\"http://bank.example/webservices/\">" +
                    map.entries.map { "<${it.key}>${it.value}</${it.key}>" }.joinToString("") +
                    "</$soapString>" + "</soap:Body></soap:Envelope>"
        var response: T? = function()
        try {
            // ws indique un appel au service externe plutôt qu'au service WSBAD
            soap =
                HttpSoap(
                    if (ws) "WSEXTERNE" else "WSBAD",
                    false,
                    "http://bank.example/webservices/",
                    action,
                    requestEnvelope,
                    sessionData
                )

            // Because T is erased, this cast only checks against RetourObject, so a result of
            // another type becomes null and is handled below.
            response = soap.execute() as? T
        } catch (e: Exception) {
            if (response == null) {
                response = function()
            }
            e.printStackTrace()
            response.codeRetour = "8888"
            response.libelleRetour = "Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement."
        }
        // A null result or one without codeRetour gets the same 8888 code and delay message as a
        // thrown exception.
        if (response == null || response.codeRetour == null) {
            response = function()
            response.codeRetour = "8888"
            response.libelleRetour = "Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement."
        }

        // The 9999 check ignores case and replaces the server's text with a generic incident
        // message.
        if (response.codeRetour.equals("9999", true)) {
            response.libelleRetour = "A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement."
        }

        return HttpSoapResponseData(response, soap.responseCookies)
    }
}
