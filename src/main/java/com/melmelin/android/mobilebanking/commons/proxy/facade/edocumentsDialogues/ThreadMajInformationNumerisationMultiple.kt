package com.melmelin.android.mobilebanking.commons.proxy.facade.edocumentsDialogues

import android.os.Bundle
import android.os.Handler
import android.os.Message

import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes

/**
 * Thread pour lancer les appels SOAP de la méthode MajInformationNumerisationMultiple
 */
class ThreadMajInformationNumerisationMultiple(private val hand: Handler, private val authent: Authent, private val identifiantPersonne: ArrayList<PersonneContexteEdocument>, private val toSubscribe: Boolean) : Runnable {

    override fun run() {
        // On récupère la donnée de session
        val listeOuvertureSessionResponse = authent.sessionID

        val majInformationNumerisationMultiple = sendMajInformationNumerisation(listeOuvertureSessionResponse, identifiantPersonne, toSubscribe)

        // On passe l'objet de retour dans un message envoyé au handler
        val msg = Message()
        val choix = Bundle()
        choix.putSerializable("KMajInformationNumerisationMultiple", majInformationNumerisationMultiple)
        msg.data = choix
        hand.sendMessage(msg)
    }

    /**
     * Web Service permettant de mettre à jour l'information de numérisation de plusieurs personnes.
     * @param toSubscribe Booleen indiquant l'action à réaliser
     * @param listeOuvertureSessionResponse SessionData pour le service SOAP
     * @param personnes Liste de personnes contenant les ID de personnes à traiter
     */
    private fun sendMajInformationNumerisation(listeOuvertureSessionResponse: ArrayList<String>, personnes: ArrayList<PersonneContexteEdocument>, toSubscribe: Boolean): RetourObject {
        var majInformationNumerisationMultiple = RetourObject()
        var stringXML = ""
        for (personne in personnes) {
            stringXML += "<EtatSouscription><IdentifiantPersonne>${personne.identifiantPersonne}</IdentifiantPersonne><SouscriptionActive>$toSubscribe</SouscriptionActive></EtatSouscription>"
        }
        // On prépare l'enveloppe qui sera envoyée au SOAP
        val actionSoap = Constantes.ActionSoap.MajInformationNumerisationMultiple
        val enveloppeSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><${actionSoap} xmlns=\"http://bank.example/webservices/\"> <listeEtatSouscription>$stringXML</listeEtatSouscription></${actionSoap}></soap:Body></soap:Envelope>"

        try {
            majInformationNumerisationMultiple = HttpSoap("WSBAD", false, "http://bank.example/webservices/", actionSoap, enveloppeSOAP, listeOuvertureSessionResponse).execute() as RetourObject
            // Si le code retour est égal à 9999 on doit afficher le message d'erreur sur la fenêtre de l'application
            if (majInformationNumerisationMultiple.codeRetour.equals("9999", true)) {
                majInformationNumerisationMultiple.libelleRetour = "A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement."
            }

        } catch (e: Exception) {
            if (majInformationNumerisationMultiple == null) {
                majInformationNumerisationMultiple = RetourObject()
            }

            majInformationNumerisationMultiple.codeRetour = "8888"
            majInformationNumerisationMultiple.libelleRetour = "Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement."
        }

        return majInformationNumerisationMultiple

    }
}
