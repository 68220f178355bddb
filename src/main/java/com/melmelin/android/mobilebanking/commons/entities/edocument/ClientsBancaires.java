/*
 * Holds a list of InfoClientBancaire entries and three Date values on top of whatever RetourObject
 * carries. Every field is filled through a setter, and of the fields declared here only the list
 * has a getter.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ClientsBancaires extends RetourObject implements Serializable {

	/**
	 * Java serialization compares this number when reading an instance back, so changing it makes
	 * earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = -1283683680354013705L;

	private ArrayList<InfoClientBancaire> ClientsBancaires;

	private Date DateFinTut;

	private Date DateRes;

	private Date DateDebTut;

	public void setClientsBancaires(ArrayList<InfoClientBancaire> clientsBancaires) {
		this.ClientsBancaires = clientsBancaires;
	}

	public void setDateFinTut(Date dateFinTut) {
		this.DateFinTut = dateFinTut;
	}

	public void setDateRes(Date dateRes) {
		this.DateRes = dateRes;
	}

	public void setDateDebTut(Date dateDebTut) {
		this.DateDebTut = dateDebTut;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes show in this object; it is null
	 * until setClientsBancaires runs.
	 */
	public ArrayList<InfoClientBancaire> getClientsBancaires() {
		return ClientsBancaires;
	}
}
