/*
 * Plain holder for a header string and a detail string, with a getter and a setter for each.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

public class Description {
	private String entete;
	private String detail;

	
	public String getEntete(){return entete;}
	public void setEntete(String Entete){entete=Entete;}
	
	public String getDetail(){return detail;}
	public void setDetail(String Detail){detail=Detail;}
}
