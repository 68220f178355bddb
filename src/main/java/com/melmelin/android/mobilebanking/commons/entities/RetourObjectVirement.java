/*
 * Adds a string number, null until set, to the inherited return code and label; it is read and
 * written as text with no parsing.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class RetourObjectVirement extends RetourObject implements Serializable{

	public String getNumVirement() {
		return NumVirement;
	}

	public void setNumVirement(String numVirement) {
		NumVirement = numVirement;
	}

    private static final long serialVersionUID = 2076571636542513033L;
    private String NumVirement = null;

}
