/*
 * Holds one page of account history from a server reply: a list of HistoOp entries plus paging
 * data, namely a continuation buffer, a navigation indicator, counts and an exhaustiveness
 * indicator. Setters fill it, and getStatus, getPaginationKey and getOperations return the same
 * values as the getters above them.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Historique extends RetourObject implements Serializable
{
	private static final long serialVersionUID = 6346979541147952275L;
	private long Nb_Op;
	private long Nb_Op_Tot;
	private String BufferSuite;
	private String IndicateurNav;
	private String IndiceExaustif;
	private ArrayList<HistoOp> ListHistoOp;
	  
	public Historique()
	{
		super();
	}

	public void setNbOp(long Nb_Op)
	{
		this.Nb_Op = Nb_Op;
	}

	public void setNbOpTot(long Nb_Op_Tot)
	{
		this.Nb_Op_Tot = Nb_Op_Tot;
	}	

	public void setBufferSuite(String buffer)
	{
		this.BufferSuite = buffer;
	}

	public void setIndicateurNav(String Indic)
	{
		this.IndicateurNav = Indic;
	}

	public void setIndiceExaustif(String Ind)
	{
		this.IndiceExaustif = Ind;
	}	

	public String toString()
	{
	// Prints only the navigation indicator and the buffer, with "null" for either one if it was
	// never set.
	return ("IndicateurNav:"+ IndicateurNav + "  Buffersuite:"+ BufferSuite + " \n" );
	}

	public void setListHistoOp(ArrayList<HistoOp> aHistoOp)
	{
	this.ListHistoOp = aHistoOp;
	}

public String getBufferSuite() {
	return BufferSuite;
}

public String getIndicateurNav() {
	return IndicateurNav;
}

public ArrayList<HistoOp> getListHistoOp() {
	return ListHistoOp;
}
/**
 * The navigation indicator ("F" on the last page), the key of the next page and the operations,
 * under the names that the history screen uses.
 */
public String getStatus() {
	// Same field as getIndicateurNav, so the two always agree.
	return IndicateurNav;
}
public String getPaginationKey() {
	return BufferSuite;
}
/**
 * Returns the stored list reference itself; it is null until setListHistoOp runs.
 */
public ArrayList<HistoOp> getOperations() {
	return ListHistoOp;
}
}
