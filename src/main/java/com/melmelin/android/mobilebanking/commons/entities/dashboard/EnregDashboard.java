/*
 * Carries a session identifier on top of RetourObject's fields; setIdSession stores it and
 * getIdSession returns it unchanged, null included.
 */
package com.melmelin.android.mobilebanking.commons.entities.dashboard;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;

/**
 * Entité "Enregistrement tableau de bord"
 */
public class EnregDashboard extends RetourObject implements Serializable {

	private static final long serialVersionUID = 8137483158626493608L;
	private String IdSession;

	public String getIdSession() {
		return IdSession;
	}

	public void setIdSession(String idSession) {
		this.IdSession = idSession;
	}
}
