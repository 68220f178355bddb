/*
 * Fetches a client status over SOAP on a worker thread and hands it back through an Android
 * Handler. run passes the session headers to fetchStatutClient, which posts an envelope whose body
 * is an empty element named after the action and casts the HttpSoap reply. run then wraps the
 * status in a Bundle and sends it as a Message. Failures come back as a status object, not as
 * exceptions.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade.iban_management

import android.os.Bundle
import android.os.Handler
import android.os.Message

import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.StatutClientIprox
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes

class ThreadRecupererStatutClientIprox(private val hand: Handler, private val authent: Authent) : Runnable {

    /**
     * Récupérer statut client iprox
     *
     * @return the object
     */
    private fun fetchStatutClient(list: ArrayList<String>): StatutClientIprox? {
        // Starts non-null so the catch branch below has an object to fill even when execute2 or
        // the cast throws before the assignment happens.
        var statutClientIprox: StatutClientIprox? = StatutClientIprox()

        val action = Constantes.ActionSoap.RecupererStatutClientIprox
        val envelope = ("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + "<"
                + action.toString() + " xmlns=\"http://bank.example/webservices/"
                + "\"/></soap:Body></soap:Envelope>")

        try {
            statutClientIprox = HttpSoap("WSBAD", false, "http://bank.example/webservices/", action,
                    envelope, list).execute2() as StatutClientIprox

            // Si code statut à 9999 alors message technique d'erreur générique
            if (statutClientIprox.codeStatut.equals("9999", ignoreCase = true)) {
                statutClientIprox.libelleStatut = "A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement."
            }

        } catch (e: Exception) {
            // Any exception ends here, including a failed cast when the reply is null or of
            // another type, and it is reported as code 8888 with a timeout message whatever the
            // real cause.
            if (statutClientIprox == null) {
                statutClientIprox = StatutClientIprox()
            }
            statutClientIprox.codeStatut = "8888"
            statutClientIprox.libelleStatut = "Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement."
        }

        return statutClientIprox
    }

    override fun run() {
        val headers = authent.sessionID
        val result = fetchStatutClient(headers)

        val msg = Message()
        val b = Bundle()
        // The receiving Handler reads the status under this key; result is never null here because
        // fetchStatutClient returns either the cast reply or the pre-built object.
        b.putSerializable("KRecupererStatutClientIprox", result)
        msg.data = b
        hand.sendMessage(msg)
    }
}
