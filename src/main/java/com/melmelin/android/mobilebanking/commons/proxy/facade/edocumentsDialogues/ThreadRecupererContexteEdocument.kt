package com.melmelin.android.mobilebanking.commons.proxy.facade.edocumentsDialogues

import android.os.Bundle
import android.os.Handler
import android.os.Message

import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.edocument.Personnes
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes

/**
 * Thread pour lancer les appels SOAP de la méthode RecupererContexteEdocument
 */
class ThreadRecupererContexteEdocument(private val hand: Handler, private val authent: Authent) : Runnable {

    override fun run() {
        // On récupère la donnée de session
        val listeOuvertureSessionResponse = authent.sessionID

        val contexteEdocument = requestPersonnes(listeOuvertureSessionResponse)

        // On passe l'objet de retour dans un message envoyé au handler
        val msg = Message()
        val choix = Bundle()
        choix.putSerializable("KRecupererContexteEdocument", contexteEdocument)
        msg.data = choix
        hand.sendMessage(msg)
    }

    /**
     * Web Service qui retourne les personnes du contexte E-Document
     */
    private fun requestPersonnes(listeOuvertureSessionResponse: ArrayList<String>): Personnes {
        //Recupération contexte E-document
        var personnes = Personnes()
        // On prépare l'enveloppe qui sera envoyée au SOAP
        val actionSoap = Constantes.ActionSoap.RecupererContexteEdocument
        val enveloppeSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><${actionSoap} xmlns=\"http://bank.example/webservices/\"/></soap:Body></soap:Envelope>"

        try {
            personnes = HttpSoap("WSBAD", false, "http://bank.example/webservices/", actionSoap, enveloppeSOAP, listeOuvertureSessionResponse).execute() as Personnes
            // Si le code retour est égal à 9999 on doit afficher le message d'erreur sur la fenêtre de l'application
            if (personnes.codeRetour.equals("9999", true)) {
                personnes.libelleRetour = "A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement."
            }

        } catch (e: Exception) {
            if (personnes == null) {
                personnes = Personnes()
            }

            personnes.codeRetour = "8888"
            personnes.libelleRetour = "Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement."
        }

        return personnes
    }
}
