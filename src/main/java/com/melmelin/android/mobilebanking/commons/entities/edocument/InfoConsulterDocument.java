/*
 * Describes one consulted document with mostly string fields, eight Date fields, two int fields, a
 * float and a Boolean, on top of RetourObject. Values go in through setters, and only NomFich and
 * DocElect come back out through getters. A field whose setter never ran keeps the Java default:
 * null for objects, 0 for the ints and 0.0f for the float.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.Date;

public class InfoConsulterDocument extends RetourObject implements Serializable {

	private static final long serialVersionUID = -9037609841547798701L;

	private String CodeEtablissement;
	
	private String CodeTypeNatrDoc;
	
	private Date DateCrtn;
	
	private String LibelleNatrDoc;
	
	/**
	 * getDocElect returns this string as set, or null if setDocElect never ran.
	 */
	private String DocElect;
	
	private String NomFich;
	
	private String FormatRestitution;
	
	private String IdntLot;
	
	/**
	 * A primitive int, so it reads 0 rather than null when never assigned.
	 */
	private int PosUnitePhysique;
	
	private String NumUnitePhysique;
	
	private int CodeForcAccs;
	
	private String IdntCmpstApplf;
	
	private String RefrAgntAcqs;
	
	private String RefrPosteFoncAcqs;
	
	private String CodeTypeModeAcqs;
	
	private String CodeTypeStck;
	
	private Date DateDeliv;
	
	private Date DateFinVald;
	
	private Date DateColt;
	
	private Date DatePerm;
	
	private String CodeTypeSign;
	
	/**
	 * A float keeps only about seven significant decimal digits. For example, 16777217 is stored
	 * as 16777216, so very large sizes lose their low digits.
	 */
	private float TailleDocument;  
	
	private Date DateAttr;
	
	private String CodeTypeAttrb;
	
	private String IdntAttrb;
	
	private String InttAttr;
	
	private Date DateNumr;
	
	/**
	 * A boxed Boolean has three states: null when never set, true and false. Unboxing it while it
	 * is null throws NullPointerException.
	 */
	private Boolean TopAnnotation;
	
	private String CodeTypeOrigAcqs;
	
	private String IdntPJ;
	
	private Date DateModification;
	
	private String DescDoc;

	public void setDateAttr(Date dateAttr) {
		this.DateAttr = dateAttr;
	}

	public void setDateColt(Date dateColt) {
		this.DateColt = dateColt;
	}

	public void setCodeEtablissement(String codeEtablissement) {
		this.CodeEtablissement = codeEtablissement;
	}

	public void setDateDeliv(Date dateDeliv) {
		this.DateDeliv = dateDeliv;
	}

	public void setCodeTypeModeAcqs(String codeTypeModeAcqs) {
		this.CodeTypeModeAcqs = codeTypeModeAcqs;
	}

	public void setCodeTypeNatrDoc(String codeTypeNatrDoc) {
		this.CodeTypeNatrDoc = codeTypeNatrDoc;
	}

	public void setCodeTypeOrigAcqs(String codeTypeOrigAcqs) {
		this.CodeTypeOrigAcqs = codeTypeOrigAcqs;
	}

	public void setDatePerm(Date datePerm) {
		this.DatePerm = datePerm;
	}

	public void setCodeTypeStck(String codeTypeStck) {
		this.CodeTypeStck = codeTypeStck;
	}

	public void setDescDoc(String descDoc) {
		this.DescDoc = descDoc;
	}

	public void setDocElect(String docElect) {
		this.DocElect = docElect;
	}

	public void setFormatRestitution(String formatRestitution) {
		this.FormatRestitution = formatRestitution;
	}

	public void setIdntAttrb(String idntAttrb) {
		this.IdntAttrb = idntAttrb;
	}

	public void setIdntCmpstApplf(String idntCmpstApplf) {
		this.IdntCmpstApplf = idntCmpstApplf;
	}

	public void setIdntLot(String idntLot) {
		this.IdntLot = idntLot;
	}

	public void setIdntPJ(String idntPJ) {
		this.IdntPJ = idntPJ;
	}

	public void setInttAttr(String inttAttr) {
		this.InttAttr = inttAttr;
	}

	public void setLibelleNatrDoc(String libelleNatrDoc) {
		this.LibelleNatrDoc = libelleNatrDoc;
	}

	public void setNomFich(String nomFich) {
		this.NomFich = nomFich;
	}

	public void setNumUnitePhysique(String numUnitePhysique) {
		this.NumUnitePhysique = numUnitePhysique;
	}

	public void setRefrAgntAcqs(String refrAgntAcqs) {
		this.RefrAgntAcqs = refrAgntAcqs;
	}

	public void setRefrPosteFoncAcqs(String refrPosteFoncAcqs) {
		this.RefrPosteFoncAcqs = refrPosteFoncAcqs;
	}

	/**
	 * Passing null here puts the flag back into its unset state.
	 */
	public void setTopAnnotation(Boolean topAnnotation) {
		this.TopAnnotation = topAnnotation;
	}

	public void setDateCrtn(Date dateCrtn) {
		this.DateCrtn = dateCrtn;
	}

	/**
	 * Returns the stored reference, or null if setNomFich never ran.
	 */
	public String getNomFich() {
		return this.NomFich;
	}

	/**
	 * Stores the caller's Date object itself, so later changes to that Date show in this object.
	 */
	public void setDateFinVald(Date dateFinVald) {
		this.DateFinVald = dateFinVald;
	}

	public void setDateModification(Date dateModification) {
		this.DateModification = dateModification;
	}

	public void setDateNumr(Date dateNumr) {
		this.DateNumr = dateNumr;
	}

	public void setCodeTypeSign(String codeTypeSign) {
		this.CodeTypeSign = codeTypeSign;
	}

	/**
	 * Takes a float, so a double argument needs an explicit cast, which rounds it to float
	 * precision.
	 */
	public void setTailleDocument(float tailleDocument) {
		this.TailleDocument = tailleDocument;
	}

	public String getDocElect() {
		return this.DocElect;
	}

	public void setCodeTypeAttrb(String codeTypeAttrb) {
		this.CodeTypeAttrb = codeTypeAttrb;
	}
	
}
