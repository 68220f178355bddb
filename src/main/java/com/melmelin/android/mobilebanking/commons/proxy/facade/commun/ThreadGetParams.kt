/*
 * Fetches the parameters for a code and numCaisse from the WSEXTERNE SOAP service and posts them
 * to a Handler. The request carries a one-element marker list where the other requests carry a
 * session list. requestParams builds the envelope, calls HttpSoap, then runs the result through
 * fixed checks so that the Params it returns always has a return code. run() puts the result in a
 * Bundle under "KParams" and sends it on hand.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade.commun

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.melmelin.android.mobilebanking.commons.entities.Params
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque

import java.util.ArrayList

class ThreadGetParams(private val hand: Handler,
                      private val code: String,
                      private val numCaisse: String) : Runnable {
	
	/**
	 * Return codes are set in this order: 8888 when the call or cast throws, 7777 when the result
	 * has no code, and finally the 9999 label swap. Only a 9999 sent by the server can match that
	 * last check.
	 */
	private fun requestParams(code: String, numCaisse: String?): Params {
		var params: Params? = null
		// A null numCaisse is sent as an empty CodeCaisse element.
		val codeCaisse = numCaisse ?: ""
		val listSoap = ArrayList<String>()
		// This list goes to HttpSoap in the same position the other requests use for their session
		// list.
		listSoap.add("##no_cookie##")
		val actionWS = Constantes.ActionSoap.GetParams
		
		// Construction de la requête POST
		val sb = StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
                .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">")
                .append("<soap:Body>")
                .append("<").append(actionWS.toString()).append(" xmlns=\"").append("http://caisse-epargne.fr/webservices/").append("\">")
	            .append(" <Code>").append(TextUtils.htmlEncode(code)).append("</Code>")
	            .append("<CodeCaisse>").append(TextUtils.htmlEncode(codeCaisse)).append("</CodeCaisse>")
	            .append("<etablissement>").append(SingletonBanque.getInstance().banque).append("</etablissement>")
	            .append("</").append(actionWS.toString()).append(">")
	            .append("</soap:Body>")
	            .append("</soap:Envelope>")
		
		try {
			// Appel SOAP pour récup de la réponse de la requête POST
			val requestSoap = HttpSoap("WSEXTERNE", false, "http://caisse-epargne.fr/webservices/",
                            Constantes.ActionSoap.GetParams, sb.toString(), listSoap)
			params = requestSoap.execute2() as Params
		} catch (ex: Exception) {
			ex.printStackTrace()
			params = Params()
			params.codeRetour = "8888"
			params.libelleRetour = "Le serveur met trop de temps \u00e0\u00a0 répondre. Veuillez renouveler l'opération ultérieurement."
		}
		// For example, if the server answers but codeRetour is null, a new Params with code 7777
		// and "Erreur du serveur" replaces the parsed one.
		if (params == null || params.codeRetour == null) {
			params = Params()
			params.codeRetour = "7777"
			params.libelleRetour = "Erreur du serveur"
		}
		val codeRetour = params.codeRetour
		if (codeRetour.equals("9999", ignoreCase = true)) {
			params.libelleRetour = "A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement."
		}
		
		return params
	}
	
	// Méthode appelée pour le Thread
	override fun run() {
		// Appel SOAP de la méthode
		val params = requestParams(code, numCaisse)
		val message = Message()
		
		// Préparation et envoi du handler avec le bundle contenant les données de retour
		val bundle = Bundle()
		// The receiving Handler must read this key, and the value is never null.
		bundle.putSerializable("KParams", params)
		message.data = bundle
		hand.sendMessage(message)
	}
}
