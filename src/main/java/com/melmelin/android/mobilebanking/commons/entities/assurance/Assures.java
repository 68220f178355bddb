/*
 * Wraps the list of Assure entries that Descriptif holds as its assures field. The list reads null
 * until setLstAssures runs.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;
import java.util.ArrayList;

public class Assures implements Serializable {

	private ArrayList<Assure> lstAssures;

	private static final long serialVersionUID = -2903879229552115977L;


	public void setLstAssures(ArrayList<Assure> lstAssures) {
		this.lstAssures = lstAssures;
	}

	public ArrayList<Assure> getAssures() {
		return lstAssures;
	}
}
