package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;

/**
 * Holds the subscriber's postal, phone and email details. Only Email and Tel have a getter; the
 * other fields can be written but not read here.
 */
public class AbonneCoordonneesResult extends RetourObject implements Serializable{

	private static final long serialVersionUID = -8173957250863973747L;
	
	private String adresse1;
	private String adresse2;
	private String adresse3;
	private String IndTel;
	private String Tel;
	private String Email;
	public void setAdresse1(String a) {adresse1=a;}
	public void setAdresse2(String a) {adresse2=a;}
	public void setAdresse3(String a) {adresse3=a;}
	public void setEmail(String a) {Email=a;}
	public void setIndTel(String a) {IndTel=a;}
	public void setTel(String a) {Tel=a;}
	public String getEmail() {return Email;}
	public String getTel() {return Tel;}
}
