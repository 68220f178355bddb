/*
 * Holds one page of card operation details from a server reply, along with the paging state that
 * goes with it: a continuation buffer, a navigation indicator, operation counts and an
 * exhaustiveness indicator. Setters fill each field, and the getters plus the alias methods at the
 * end read the buffer, the indicator and the list back out.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class EnCoursCBDetails extends RetourObject implements Serializable
{
	private static final long serialVersionUID = -4829035744044353213L;
	private long Nb_Op;
	private long Nb_Op_Tot;
	private String BufferSuite;
	private String IndicateurNav;
	private String IndiceExaustif;
	/**
	 * Null until setListEnCoursCBItemDetail runs; the setter stores the caller's list reference
	 * and the getters hand back that same reference, so changes to it show through here.
	 */
	private ArrayList<EnCoursCBItemDetail> ListEnCoursCBItemDetail;
	  
	public EnCoursCBDetails()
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
	// Only the navigation indicator and the buffer are printed; a field that was never set appears
	// as "null" through string concatenation.
	return ("IndicateurNav:"+ IndicateurNav + "  Buffersuite:"+ BufferSuite + " \n" );
	}

	public void setListEnCoursCBItemDetail(ArrayList<EnCoursCBItemDetail> aEnCoursCBItemDetail)
	{
	this.ListEnCoursCBItemDetail = aEnCoursCBItemDetail;
	}

public String getBufferSuite() {
	return BufferSuite;
}

public String getIndicateurNav() {
	return IndicateurNav;
}

public ArrayList<EnCoursCBItemDetail> getListEnCoursCBItemDetail() {
	return ListEnCoursCBItemDetail;
}



// Forms the card operations screen calls: the page token to send back and the navigation flag
// ("F" when no page follows).
public ArrayList<EnCoursCBItemDetail> getItems() { return getListEnCoursCBItemDetail(); }
/**
 * Both delegate to getBufferSuite and getIndicateurNav, so they return null until the matching
 * setters have run.
 */
public String getPageToken() { return getBufferSuite(); }
public String getPaginationStatus() { return getIndicateurNav(); }
}
