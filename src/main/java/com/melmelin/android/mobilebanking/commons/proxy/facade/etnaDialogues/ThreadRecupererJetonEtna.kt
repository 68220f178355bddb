package com.melmelin.android.mobilebanking.commons.proxy.facade.etnaDialogues

import android.os.Bundle
import android.os.Handler
import android.os.Message

import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.assurancevie.RecupererJetonEtna
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes

/**
 * Thread pour lancer les appels SOAP de la méthode RecupererJetonEtna
 */
class ThreadRecupererJetonEtna(private val hand: Handler, private val authent: Authent, private val numAssurVie: String) : Runnable {

    override fun run() {
        // On récupère la donnée de session
        val listeOuvertureSessionResponse = authent.sessionID
        val jetonEtna = requestJetonEtna(listeOuvertureSessionResponse, numAssurVie)
        val msg = Message()
        val choix = Bundle()
        choix.putSerializable("KRecupererJetonEtna", jetonEtna)
        msg.data = choix
        hand.sendMessage(msg)
    }

    /**
     * Web Service permettant l'obtention du jeton ETNA pour un contrat d'assurance vie.
     */
    private fun requestJetonEtna(listeOuvertureSessionResponse: ArrayList<String>, numAssurVie: String): RecupererJetonEtna {
        var jetonEtna = RecupererJetonEtna()

        // On prépare l'enveloppe qui sera envoyée au SOAP
        val actionSoap = Constantes.ActionSoap.RecupererJeton
        val enveloppeSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><${actionSoap} xmlns=\"http://bank.example/webservices/\"> <NumAssurVie>$numAssurVie</NumAssurVie></${actionSoap}></soap:Body></soap:Envelope>"

        try {
            jetonEtna = HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.RecupererJeton, enveloppeSOAP, listeOuvertureSessionResponse).execute() as RecupererJetonEtna
            // Si le code retour est égal à 9999 on doit afficher le message d'erreur sur la fenêtre de l'application
            if (jetonEtna.codeRetour.equals("9999", true)) {
                jetonEtna.libelleRetour = "A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement."
            }
        } catch (e: Exception) {
            if (jetonEtna == null) {
                jetonEtna = RecupererJetonEtna()
            }

            jetonEtna.codeRetour = "8888"
            jetonEtna.libelleRetour = "Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement."
        }

        return jetonEtna
    }
}
