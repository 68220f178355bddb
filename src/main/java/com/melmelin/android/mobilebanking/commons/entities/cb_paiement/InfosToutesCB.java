/*
 * Extends InfosCB with the extra card fields of a full card listing; each added field except id is
 * filled through a plain setter with no validation, and no getters are declared. Fields start at
 * fixed defaults (strings empty, dates null, numbers zero, flags false), so an object that was
 * only partly filled still carries non-null strings and flags.
 */
package com.melmelin.android.mobilebanking.commons.entities.cb_paiement;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;

import java.io.Serializable;
import java.util.Date;

public class InfosToutesCB extends InfosCB implements Serializable{

	
	/**
	 * Changing this value breaks deserialization of instances serialized before the change.
	 */
	private static final long serialVersionUID = -3043913527469294155L;
	/**
	 * Protected and without accessors here, so only subclasses and same-package code can read or
	 * set it; it starts at 0.
	 */
	protected long id;
	//Infos CB Only
	private String IndicActvServDons="";
	private String IndicElglGeob="";
	private String CodeActvGeob="";
	private String CodeEtatSuppCart="";
	private String CodeStttSuppCart="";
	private String NumrCartSuiv="";
	private String CodeMotfOppoCartMyss="";
	/**
	 * Unlike the other strings, which start empty, the card state code starts as "A" and keeps
	 * that value unless setCodeEtatCarte is called.
	 */
	private String CodeEtatCarte="A";
	/**
	 * The three dates stay null until their setters are called.
	 */
	private Date DateInhbVad=null;
	private Date DateFabrAuPlusTard=null;
	private Date DatePrsEnCpteOppo=null;
	/**
	 * The hour is kept as a raw long rather than a Date, and like the reference number and both
	 * amounts it starts at 0.
	 */
	private long HeurInhbVad=0L;
	private long NumrRefrOppo=0L;
	private long MtReslAutrRetrt=0L;
	private long MtReslAutrAutrOpe=0L;
	/**
	 * The flags are boxed Booleans starting at false; their setters accept null, after which
	 * unboxing the field would throw NullPointerException.
	 */
	private Boolean IndicRempCartOppoVol=false;
	private Boolean IndicRempCartSurOppoPert=false;
	private Boolean IndRempCartOppoFrd0=false;
	private Boolean IndRempCartOppoFrd1=false;
	private Boolean IndRempCartSurOppNonParv=false;
	private Boolean IndRempCartSurOppoVolCs=false;
	private Boolean IndRempCartOppoPertCs=false;


	
	public void setCodeEtatSuppCart(String CodeEtatSuppCart) {
		this.CodeEtatSuppCart = CodeEtatSuppCart;
	}
	public void setCodeMotfOppoCartMyss(String CodeMotfOppoCartMyss) {
		this.CodeMotfOppoCartMyss = CodeMotfOppoCartMyss;
	}
	public void setCodeStttSuppCart(String CodeStttSuppCart) {
		this.CodeStttSuppCart = CodeStttSuppCart;
	}
	public void setIndicActvServDons(String IndicActvServDons) {
		this.IndicActvServDons = IndicActvServDons;
	}
	public void setIndicElglGeob(String IndicElglGeob) {
		this.IndicElglGeob = IndicElglGeob;
	}
	public void setNumrCartSuiv(String NumrCartSuiv) {
		this.NumrCartSuiv = NumrCartSuiv;
	}
	public void setDateFabrAuPlusTard(Date DateFabrAuPlusTard) {
		this.DateFabrAuPlusTard = DateFabrAuPlusTard;
	}
	public void setDateInhbVad(Date DateInhbVad) {
		this.DateInhbVad = DateInhbVad;
	}
	public void setDatePrsEnCpteOppo(Date DatePrsEnCpteOppo) {
		this.DatePrsEnCpteOppo = DatePrsEnCpteOppo;
	}
	public void setIndRempCartOppoFrd1(Boolean IndRempCartOppoFrd1) {
		this.IndRempCartOppoFrd1 = IndRempCartOppoFrd1;
	}
	public void setIndRempCartOppoPertCs(Boolean IndRempCartOppoPertCs) {
		this.IndRempCartOppoPertCs = IndRempCartOppoPertCs;
	}
	public void setIndRempCartSurOppNonParv(Boolean IndRempCartSurOppNonParv) {
		this.IndRempCartSurOppNonParv = IndRempCartSurOppNonParv;
	}
	public void setIndRempCartSurOppoVolCs(Boolean IndRempCartSurOppoVolCs) {
		this.IndRempCartSurOppoVolCs = IndRempCartSurOppoVolCs;
	}
	public void setIndicRempCartOppoVol(Boolean IndicRempCartOppoVol) {
		this.IndicRempCartOppoVol = IndicRempCartOppoVol;
	}
	public void setHeurInhbVad(long HeurInhbVad) {
		this.HeurInhbVad = HeurInhbVad;
	}
	public void setMtReslAutrAutrOpe(long MtReslAutrAutrOpe) {
		this.MtReslAutrAutrOpe = MtReslAutrAutrOpe;
	}
	public void setMtReslAutrRetrt(long MtReslAutrRetrt) {
		this.MtReslAutrRetrt = MtReslAutrRetrt;
	}
	public void setNumrRefrOppo(long NumrRefrOppo) {
		this.NumrRefrOppo = NumrRefrOppo;
	}
	public void setCodeActvGeob(String CodeActvGeob) {
		this.CodeActvGeob = CodeActvGeob;
	}
	public void setCodeEtatCarte(String CodeEtatCarte) {
		this.CodeEtatCarte = CodeEtatCarte;
	}
	public void setIndRempCartOppoFrd0(Boolean IndRempCartOppoFrd0) {
		this.IndRempCartOppoFrd0 = IndRempCartOppoFrd0;
	}
	public void setIndicRempCartSurOppoPert(Boolean IndicRempCartSurOppoPert) {
		this.IndicRempCartSurOppoPert = IndicRempCartSurOppoPert;
	}
	
}
