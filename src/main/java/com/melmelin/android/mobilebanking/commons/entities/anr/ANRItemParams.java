/*
 * Describes one entry of an ANRAllParams list: the Constantes.ANRFunction it applies to, a
 * validity flag, an integer security level and an integer delai.
 */
package com.melmelin.android.mobilebanking.commons.entities.anr;

import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.io.Serializable;

public class ANRItemParams implements Serializable {

	private static final long serialVersionUID = -64097990195674490L;
	
	private Constantes.ANRFunction name;
	/**
	 * Read through isValid and written through setValid, so JavaBeans-style tooling sees this
	 * property as valid.
	 */
	private boolean isValid;
	/**
	 * Both ints read 0 until their setters run.
	 */
	private int securityLevel;
	
	private int delai;

	public void setName(Constantes.ANRFunction name) {
		this.name = name;
	}


	public void setSecurityLevel(int securityLevel) {
		this.securityLevel = securityLevel;
	}


	public Constantes.ANRFunction getName() {
		return name;
	}

	public boolean isValid() {
		return isValid;
	}
	
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	public void setDelai(int delai) {
		this.delai = delai;
	}
	
}
