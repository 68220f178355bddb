/*
 * Base of the return types in this package: holds a return code and label, exposes them under
 * several alias getters, and reports any code other than "0000" to Analytics when it is set.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import com.melmelin.android.mobilebanking.commons.log.Analytics;

import java.io.Serializable;
import java.util.HashMap;

public class RetourObject implements Serializable{

	private static final long serialVersionUID = 4207513989640302248L;
	private String CodeRetour;
	private String LibelleRetour;

	public String getCodeRetour(){
		return CodeRetour;
	}

	public String getLibelleRetour(){
		return LibelleRetour;
	}

	@Override
	public String toString() {
		return "RetourObject{" +
				"CodeRetour='" + CodeRetour + '\'' +
				", LibelleRetour='" + LibelleRetour + '\'' +
                '}';
	}

	public RetourObject(String codeRetour, String libelleRetour){
		this.CodeRetour= codeRetour;
		this.LibelleRetour = libelleRetour;
	}
	
	public RetourObject() {
		
	}
	
	/**
	 * The field is assigned before the check, so it is kept even if reporting fails. A code of
	 * "0000" logs nothing, while "0102" logs event ERROR with Result "ERROR : 0102". A null code
	 * throws NullPointerException inside the try, which the empty catch swallows, so null is
	 * stored without logging; any Analytics failure is swallowed the same way.
	 */
	public void setCodeRetour(String codeRetour) {
		this.CodeRetour = codeRetour;
        try {
            if (!codeRetour.equalsIgnoreCase("0000")) {
                String error = "ERROR : " + codeRetour;
                String eventName = "ERROR";

				final HashMap<String, String> bundle = new HashMap<String, String>();
				bundle.put("Result", error);
				Analytics.getInstance().logEventWithParams(eventName, bundle);
            }
        } catch (Exception e) {

        }
	}


	public void setLibelleRetour(String libelleRetour) {
		this.LibelleRetour = libelleRetour;
	}

	/**
	 * The return code and label under the names the newer screens use.
	 */
	public String getReturnCode() {
		return getCodeRetour();
	}

	/**
	 * Goes through setCodeRetour, so this alias triggers the same reporting.
	 */
	public void setReturnCode(String returnCode) {
		setCodeRetour(returnCode);
	}

	public String getReturnMessage() {
		return getLibelleRetour();
	}

	public String getMessageRetour() {
		return getLibelleRetour();
	}

	public String getMessage() {
		return getLibelleRetour();
	}

}
