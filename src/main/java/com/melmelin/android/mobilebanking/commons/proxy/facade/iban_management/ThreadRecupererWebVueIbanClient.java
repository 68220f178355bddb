/*
 * Sends a RecupererWebVueIbanClient SOAP request whose operation element has no children and
 * returns the resulting RetourObject. run() passes the session ID from the Authent object as
 * HttpSoap's parameter list. It then posts the response to the Handler under
 * "KRecupererWebVueIbanClient". Failures come back as a RetourObject carrying code "8888" rather
 * than as exceptions.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade.iban_management;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.util.ArrayList;

public class ThreadRecupererWebVueIbanClient implements Runnable {

	private Handler handler;
	private String clientCode = "";
	private Authent authent;
	
	public ThreadRecupererWebVueIbanClient(Handler handler, Authent authent, String clientCode) {
		
		this.handler = handler;
		this.authent = authent;
		this.clientCode = clientCode;
	}
	
	/**
	 * Builds the envelope, executes it and normalises error codes. Both the success path and the
	 * failure path return a non-null RetourObject.
	 */
	private static RetourObject objReponse(ArrayList<String> requestParams, String clientCode) {
		//valeur par défaut
		RetourObject response = new RetourObject();
		
		Constantes.ActionSoap action = Constantes.ActionSoap.RecupererWebVueIbanClient;
		
		String resquest = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">";
		resquest += "<soap:Body>";
		// Self-closing element, so the request body carries no values of its own.
		resquest += "<" + action.toString() + " xmlns=\"" + "http://bank.example/webservices/" + "\"/>";
		resquest += "</soap:Body>";
		resquest += "</soap:Envelope>";
		
		try{
			// Effectuer la requête
			HttpSoap wsSoap = new HttpSoap("WSBAD", false, "http://bank.example/webservices/", action, resquest, requestParams);
			// The cast assumes HttpSoap parses this action into a RetourObject.
			response = (RetourObject) wsSoap.execute2();

			// A "9999" code, compared ignoring case, gets a fixed message asking the user to retry
			// later.
			if (response.getCodeRetour().equalsIgnoreCase("9999"))
				response.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			
			return response;
		} 
		catch (Exception e) {

			// response is null here when execute2 returned null and the code check above then
			// threw. A fresh object is created so the error code can still be set.
			if (response == null) {
				response = new RetourObject();
				
			}
			response.setCodeRetour("8888");
			response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			return response;
		}
	}
	
	@Override
	public void run() {
	
		// getSessionID() supplies the ArrayList<String> that objReponse forwards to HttpSoap as
		// request parameters.
		RetourObject response = objReponse(this.authent.getSessionID(), clientCode);
		
		// signale au handler que l'éxécution du thread est fini
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putSerializable("KRecupererWebVueIbanClient", response);
		msg.setData(b);
		
		// The message is delivered on the handler's looper thread.
		this.handler.sendMessage(msg);
	}
}
