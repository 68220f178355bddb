/*
 * Builds a SOAP request carrying the HTML-escaped terminal id, sends it to the WSBAD service
 * through HttpSoap, and hands the parsed EnregDashboard back through a Handler. run() drives the
 * flow: requestEnregDashboard makes the call, then the result is wrapped in a Bundle under
 * "KDashboardEnreg" and posted to the Handler given at construction. Failures are only printed
 * here, so the receiver can get null.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade.commun

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.melmelin.android.mobilebanking.commons.entities.dashboard.EnregDashboard
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes

import java.util.ArrayList

class ThreadGetEnregDashBoard(private val handler: Handler,
                              private val sessionID: ArrayList<String>,
                              private val idTerminal: String) : Runnable {
	
	/**
	 * Returns the parsed object, with its label rewritten for code 9999, or null when HttpSoap
	 * throws or its result cannot be cast to EnregDashboard.
	 */
	private fun requestEnregDashboard(sessionId: ArrayList<String>, idTerminal: String): EnregDashboard? {
		var enregDashboard: EnregDashboard? = null
		// The same action names both the element wrapped in the SOAP body and the action passed to
		// HttpSoap, so the two stay matched.
		val actionWS = Constantes.ActionSoap.EnregistrerAuthLDDashboard
		
		// Construction de la requête XML
		val buffer = StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
                .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">")
                .append("<soap:Body>")
                .append("<").append(actionWS.toString()).append(" xmlns=\"").append("http://caisse-epargne.fr/webservices/").append("\"> ")
	            .append("<idTerminal>").append(TextUtils.htmlEncode(idTerminal)).append("</idTerminal>")
                .append("</").append(actionWS.toString()).append(">")
	            .append("</soap:Body>")
	            .append("</soap:Envelope>")
		
		// Any exception is printed and swallowed, and enregDashboard keeps whatever value it had.
		// That value is null if the call or the cast failed.
		try {
			// Appel SOAP pour récup de la réponse de la requête POST
			val requestSoap = HttpSoap("WSBAD", false,
                            "http://caisse-epargne.fr/webservices/", Constantes.ActionSoap.EnregistrerAuthLDDashboard,
                            buffer.toString(), sessionId)
			enregDashboard = requestSoap.execute2() as EnregDashboard
			val codeRetour = enregDashboard.codeRetour
			// For code 9999 the server's label is replaced by a fixed incident message; any other
			// code keeps the server's label.
			if (codeRetour.equals("9999", ignoreCase = true)) {
				enregDashboard.libelleRetour = "A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement."
			}
		} catch (ex: Exception) {
			ex.printStackTrace()
		}

		return enregDashboard
	}
	
	// Méthode appelée pour le Thread
	override fun run() {
		// Appel SOAP de la méthode
		val enregDashboard = this.requestEnregDashboard(sessionID, idTerminal)
		val message = Message()
		
		// Préparation et envoi du handler avec le bundle contenant les données de retour
		val bundle = Bundle()
		// The receiving Handler must read this key, and the value may be null.
		bundle.putSerializable("KDashboardEnreg", enregDashboard)
		message.data = bundle
		handler.sendMessage(message)
	}
}
