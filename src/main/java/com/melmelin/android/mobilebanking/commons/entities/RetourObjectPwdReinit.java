/*
 * Adds a list of session id strings and a card string to the inherited return code and label;
 * getCardToControl and getSessionIdCard forward to getCarteToControl and getSessionID and return
 * the same list reference.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class RetourObjectPwdReinit extends RetourObject implements Serializable{


	private static final long serialVersionUID = 2763057229951997628L;
	private ArrayList<String> SessionID;
	private String carteToControl;
	
	public void setSessionID(ArrayList<String> sessionID) {
		SessionID = sessionID;
	}
	public String getCarteToControl() {
		return carteToControl;
	}
	public ArrayList<String> getSessionID() {
		return SessionID;
	}
	public void setCarteToControl(String carteToControl) {
		this.carteToControl = carteToControl;
	}

	// Names the forgotten-code screen calls
	public String getCardToControl() { return getCarteToControl(); }
	public ArrayList<String> getSessionIdCard() { return getSessionID(); }
}
