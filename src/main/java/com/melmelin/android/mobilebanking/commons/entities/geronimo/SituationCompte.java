/*
 * Describes the situation of one account: current and forecast balances, each with a currency, a
 * direction code and a date; an overdraft amount and its currency; an outstanding amount; account
 * labels; a list of eligible account strings; and the list of forecast operations. Values are
 * filled through setters, and only the eligible account list has a getter.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Classe SituationCompte.java
 */
public class SituationCompte implements Serializable {
	
	private static final long serialVersionUID = 71909093100384778L;
	
	private long MtSoldCpte;
	/**
	 * Boxed Long, null until setMtSoldPrev runs; that setter takes a primitive long, so once set
	 * this field can never return to null.
	 */
	private Long MtSoldPrev;
	private String CodeDeviseSoldCpte;
	private String CodeDeviseSoldPrev;
	private String CodeDeviseDecouvert;
	private Date DateSoldCpte;
	private Date DateSoldPrev;
	/**
	 * Unlike MtSoldPrev, setMtEncoursM takes a Long, so a caller can clear this amount back to
	 * null.
	 */
	private Long MtEncoursM = null;
	private String CodeSensEncoursM = null;
	private String CodeSensSoldCpte;
	private String CodeSensSoldPrev;
	private String LibCpteReduit;
	private String LibInterneCpte;
	private ArrayList<String> _listeCptesEligibles;
	private long MtDecouvert;

	// Liste d'operations prévisionnelles
	private ArrayList<PreviOp> ListOprtPrevCpt;	
	private boolean horsAbonnemt;
	
	public SituationCompte() {

	}	
	
	public void setDateSoldCpte(Date n) {DateSoldCpte=n;}
	public void setMtSoldCpte(long n) {MtSoldCpte=n;}
	public void setMtSoldPrev(long n) {MtSoldPrev=n;}
	public void setCodeSensEncoursM(String v) {CodeSensEncoursM=v;}
	public void setCodeSensSoldCpte(String n) {CodeSensSoldCpte=n;}
	public void setCodeSensSoldPrev(String n) {CodeSensSoldPrev=n;}
	public void setLibCpteReduit(String n) {LibCpteReduit=n;}
	public void setLibInterneCpte(String n) {LibInterneCpte=n;}
	public void setListOprtPrevCpt(ArrayList<PreviOp> n) {this.ListOprtPrevCpt=n;}
	public void setCodeDeviseSoldCpte(String n) {CodeDeviseSoldCpte=n;}
	public void setCodeDeviseSoldPrev(String n) {CodeDeviseSoldPrev=n;}	
	/**
	 * Returns the held list itself, or null if it was never set.
	 */
	public ArrayList<String> getListeCptesEligibles() {return _listeCptesEligibles;}
	public void setDateSoldPrev(Date n) {DateSoldPrev=n;}
	public void setMtDecouvert(long n) {MtDecouvert=n;}
	public void setListeCptesEligibles(ArrayList<String> n) {this._listeCptesEligibles=n;}
	public void setCodeDeviseDecouvert(String n) {CodeDeviseDecouvert=n;}
	public void setHorsAbonnemt(boolean b) { horsAbonnemt=b;}
	public void setMtEncoursM(Long j) { MtEncoursM = j; }
}
