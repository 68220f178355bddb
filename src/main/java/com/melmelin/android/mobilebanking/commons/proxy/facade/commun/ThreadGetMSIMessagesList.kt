/*
 * Requests one page of message headers from a mailbox through the WSBAD SOAP service and posts the
 * result to a Handler. The constructor captures the box type, the page size and the starting
 * offset. run() passes them to requestMessagesList, which writes them into the request body, sends
 * it, and turns any failure into an object with code 8888. The result travels in a Bundle under
 * "KGetMSIMessagesList", so the receiver always gets a non-null value.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade.commun

import android.os.Bundle
import android.os.Handler
import android.os.Message

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessagesHeadersInfos
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes

import java.util.ArrayList

class ThreadGetMSIMessagesList(private val handler: Handler,
                               private val sessionID: ArrayList<String>,
                               private val typeBox: Constantes.TypeMailBox,
                               private val nbMessages: Int,
                               private val offsetFirstMessage: Int) : Runnable {
	
	/**
	 * Returns the parsed headers, with a generic label for code 9999, or an object with code 8888
	 * when the call, the cast or reading the code throws.
	 */
	private fun requestMessagesList(sessionId: ArrayList<String>,
	                                typeBox: Constantes.TypeMailBox,
	                                nbMessages: Int,
	                                offsetFirstMessage: Int): MSIMessagesHeadersInfos? {
		var messagesHeadersInfos: MSIMessagesHeadersInfos? = null
		// The same action names the body element and the SOAP action. Inside that element,
		// nbMessages=20 and offsetFirstMessage=40 become <limit>20</limit><offset>40</offset> with
		// no range check, and <folder> carries typeBox's toString().
		val actionWS = Constantes.ActionSoap.GetMsiMessagesList
		
		// Construction de la requête XML
		val buffer = StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
                .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">")
                .append("<soap:Body>")
                .append("<").append(actionWS.toString()).append(" xmlns=\"").append("http://caisse-epargne.fr/webservices/").append("\">")
	            .append("<limit>").append(nbMessages).append("</limit>")
	            .append("<offset>").append(offsetFirstMessage).append("</offset>")
	            .append("<folder>").append(typeBox.toString()).append("</folder>")
                .append("</").append(actionWS.toString()).append(">")
	            .append("</soap:Body>")
	            .append("</soap:Envelope>")
		
		try {
			// Appel SOAP pour récup de la réponse de la requête POST
			val requestSoap = HttpSoap("WSBAD", false,
                            "http://caisse-epargne.fr/webservices/", actionWS, buffer.toString(), sessionId)
			// The cast to a non-null type throws on a null or wrongly typed result, which the
			// catch then handles.
			messagesHeadersInfos = requestSoap.execute2() as MSIMessagesHeadersInfos
			val codeRetour = messagesHeadersInfos.codeRetour
			// Only the label changes for 9999; the code stays, so the receiver can still tell this
			// case apart.
			if (codeRetour.equals("9999", ignoreCase = true)) {
				messagesHeadersInfos.libelleRetour = "A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement."
			}
		} catch (e: Exception) {
            e.printStackTrace()
			// A null here means the call or the cast failed. A fresh object is created so the
			// Handler still receives a code and a label.
			if (messagesHeadersInfos == null)
				messagesHeadersInfos = MSIMessagesHeadersInfos()
			messagesHeadersInfos.codeRetour = "8888"
			messagesHeadersInfos.libelleRetour = "Le serveur met trop de temps \u00e0\u00a0 répondre. Veuillez renouveler l'opération ultérieurement."
		}
		return messagesHeadersInfos
	}
	
	// Méthode appelée pour le Thread
	override fun run() {
		// Appel SOAP de la méthode
		val messagesHeadersInfos = this.requestMessagesList(sessionID, typeBox, nbMessages, offsetFirstMessage)
		val message = Message()
		
		// Préparation et envoi du handler avec le bundle contenant les données de retour
		val bundle = Bundle()
		// The receiving Handler must read this key.
		bundle.putSerializable("KGetMSIMessagesList", messagesHeadersInfos)
		message.data = bundle
		handler.sendMessage(message)
	}
}
