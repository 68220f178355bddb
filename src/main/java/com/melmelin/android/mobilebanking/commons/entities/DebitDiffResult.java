/*
 * Carries one batch of deferred debits from a server call, with the total and returned counts,
 * navigation indicator and buffer strings, a return indicator and a result string, alongside the
 * return data inherited from RetourObject.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class DebitDiffResult extends RetourObject implements Serializable {
	
	private static final long serialVersionUID = -1527761044903780707L;
	/**
	 * Stored by reference: getLstDebsDiffs returns the same list passed to setLstDebsDiffs, and
	 * null until set.
	 */
	private ArrayList<DebitDiffere> lstDebsDiffs;
	/**
	 * Both counts are primitive longs and read 0 until set.
	 */
	private long nbDebDiffTot;
	private long nbDebDiffRet;//number of debits diff for the call to server
	private String indicNav ;
	private String indicRet;
	private String navBuffer;
	private String resultat;
	public DebitDiffResult() {
		
	}
	
	public void setNbDebDiffRet(long nbDebDiffRet) {
		this.nbDebDiffRet = nbDebDiffRet;
	}
	public void setNbDebDiffTot(long nbDebDiffTot) {
		this.nbDebDiffTot = nbDebDiffTot;
	}
	public String getIndicNav() {
		return indicNav;
	}
	public void setIndicRet(String indicRet) {
		this.indicRet = indicRet;
	}
	public String getNavBuffer() {
		return navBuffer;
	}
	public void setLstDebsDiffs(ArrayList<DebitDiffere> lstDebsDiffs) {
		this.lstDebsDiffs = lstDebsDiffs;
	}
	public void setIndicNav(String indicNav) {
		this.indicNav = indicNav;
	}
	public ArrayList<DebitDiffere> getLstDebsDiffs() {
		return lstDebsDiffs;
	}
	public void setNavBuffer(String navBuffer) {
		this.navBuffer = navBuffer;
	}

}
