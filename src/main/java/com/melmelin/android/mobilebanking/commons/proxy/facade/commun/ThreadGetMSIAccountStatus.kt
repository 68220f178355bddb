/*
 * Fetches an account status from the WSBAD SOAP service and delivers it to a Handler. The request
 * body holds only the empty action element, so everything else the call needs comes from the
 * session list passed to HttpSoap. run() calls requestAccountStatus and posts the result in a
 * Bundle under "KGetMSIAccountStatus". Failures are turned into a status object with code 8888, so
 * the receiver always gets a non-null value.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade.commun

import android.os.Bundle
import android.os.Handler
import android.os.Message

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes

import java.util.ArrayList

class ThreadGetMSIAccountStatus(private val handler: Handler,
                                private val sessionID: ArrayList<String>) : Runnable {
	
	/**
	 * Never returns null: a successful cast yields an object, and the catch either reuses that
	 * object or creates one.
	 */
	private fun requestAccountStatus(sessionId: ArrayList<String>): MSIAccountStatus? {
		var accountStatus: MSIAccountStatus? = null
		val actionWS = Constantes.ActionSoap.GetMsiAccountStatus
		
		// Construction de la requête XML
		val buffer = StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
                .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">")
                .append("<soap:Body>")
                .append("<").append(actionWS.toString()).append(" xmlns=\"").append("http://caisse-epargne.fr/webservices/").append("\">")
                .append("</").append(actionWS.toString()).append(">")
	            .append("</soap:Body>")
	            .append("</soap:Envelope>")
		
		try {
			// Appel SOAP pour récup de la réponse de la requête POST
			val requestSoap = HttpSoap("WSBAD", false,
                            "http://caisse-epargne.fr/webservices/", actionWS, buffer.toString(), sessionId)
			// Casting to the non-null type throws if execute2 returns null or some other type,
			// which sends control into the catch below.
			accountStatus = requestSoap.execute2() as MSIAccountStatus
			val codeRetour = accountStatus.codeRetour

			// A 9999 response keeps its object but gets a generic incident label.
			if (codeRetour.equals("9999", ignoreCase = true)) {
				accountStatus.libelleRetour = "A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement."
			}
		} catch (e: Exception) {
			// If the exception came after the cast, the parsed object is kept and only its code
			// and label are overwritten with 8888 and the slow-server message.
			if (accountStatus == null)
				accountStatus = MSIAccountStatus()
			accountStatus.codeRetour = "8888"
			accountStatus.libelleRetour = "Le serveur met trop de temps \u00e0\u00a0 répondre. Veuillez renouveler l'opération ultérieurement."
			e.printStackTrace()
		}

		return accountStatus
	}
	
	// Méthode appelée pour le Thread
	override fun run() {
		// Appel SOAP de la méthode
		val accountStatus = this.requestAccountStatus(sessionID)
		val message = Message()
		
		// Préparation et envoi du handler avec le bundle contenant les données de retour
		val bundle = Bundle()
		// The receiving Handler must read this key.
		bundle.putSerializable("KGetMSIAccountStatus", accountStatus)
		message.data = bundle
		handler.sendMessage(message)
	}
}
