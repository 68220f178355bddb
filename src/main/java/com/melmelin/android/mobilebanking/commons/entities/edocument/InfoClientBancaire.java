/*
 * Serializable holder for five string fields, each starting as an empty string rather than null;
 * it is the only class here that does not extend RetourObject.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument;

import java.io.Serializable;

public class InfoClientBancaire implements Serializable {

	private static final long serialVersionUID = 3691771043397044100L;

	/**
	 * With these empty defaults, getNuCb and getLiCb return "" when no setter has run; they return
	 * null only if a setter was passed null.
	 */
	private String NuCb = "";
	
	private String TypeCb = "";
	
	private String LiCb = "" ;
	
	private String NuCred = "";
	
	private String LiInpr = "";

	public void setLiCb(String liCb) {
		this.LiCb = liCb;
	}

	public void setLiInpr(String liInpr) {
		this.LiInpr = liInpr;
	}

	public void setNuCb(String nuCb) {
		this.NuCb = nuCb;
	}

	public void setNuCred(String nuCred) {
		this.NuCred = nuCred;
	}

	public void setTypeCb(String typeCb) {
		this.TypeCb = typeCb;
	}
	
	

	public String getNuCb() {
		return NuCb;
	}

	public String getLiCb() {
		return LiCb;
	}
}
