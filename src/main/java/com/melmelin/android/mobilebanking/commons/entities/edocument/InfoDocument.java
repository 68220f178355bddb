/*
 * Describes one document in a result list and is the element type of InfoFiltrerDoc's Document
 * list. Its fields match InfoConsulterDocument's, with Titulaire added and DocElect left out. It
 * exposes a different set through getters: IdntPJ, CodeTypeNatrDoc, DateCrtn, LibelleNatrDoc,
 * Titulaire and NomFich. The two are separate classes, so an instance of one cannot stand where
 * the other is expected.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.Date;

public class InfoDocument extends RetourObject implements Serializable {

	private static final long serialVersionUID = 7512825129854825241L;

	private String CodeEtablissement;
	
	private String Titulaire;
	
	private String CodeTypeNatrDoc;
	
	private Date DateCrtn;
	
	private String LibelleNatrDoc;
	
	private String NomFich;
	
	private String FormatRestitution;
	
	private String IdntLot;
	
	/**
	 * A primitive int set through setPosUnitePhysique; it reads 0 until then, and 0 cannot be told
	 * apart from a value explicitly set to 0.
	 */
	private int PosUnitePhysique;
	
	private String NumUnitePhysique;
	
	/**
	 * Like PosUnitePhysique, an int that defaults to 0 rather than null.
	 */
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
	 * The float size keeps about seven significant digits, so 16777217 is stored as 16777216.
	 */
	private float TailleDocument;  
	
	private Date DateAttr;
	
	private String CodeTypeAttrb;
	
	private String IdntAttrb;
	
	private String InttAttr;
	
	private Date DateNumr;
	
	/**
	 * Null until setTopAnnotation runs. Reading it into a primitive boolean while it is null
	 * throws NullPointerException.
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

	public void setCodeTypeAttrb(String codeTypeAttrb) {
		this.CodeTypeAttrb = codeTypeAttrb;
	}

	/**
	 * Returns the stored string, or null if setIdntPJ never ran.
	 */
	public String getIdntPJ() {
		return this.IdntPJ;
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

	public void setTitulaire(String titulaire) {
		this.Titulaire = titulaire;
	}

	/**
	 * Any int is accepted, including negatives; nothing here checks the range.
	 */
	public void setCodeForcAccs(int codeForcAccs) {
		this.CodeForcAccs = codeForcAccs;
	}

	public void setPosUnitePhysique(int posUnitePhysique) {
		this.PosUnitePhysique = posUnitePhysique;
	}

	/**
	 * Returns the stored code, or null if setCodeTypeNatrDoc never ran.
	 */
	public String getCodeTypeNatrDoc() {
		return this.CodeTypeNatrDoc;
	}

	/**
	 * Returns the same mutable Date that was stored, not a copy, so calling setTime on the result
	 * changes this document's value.
	 */
	public Date getDateCrtn() {
		return this.DateCrtn;
	}

	public void setCodeTypeModeAcqs(String codeTypeModeAcqs) {
		this.CodeTypeModeAcqs = codeTypeModeAcqs;
	}

	public String getLibelleNatrDoc() {
		return this.LibelleNatrDoc;
	}

	public void setDateNumr(Date dateNumr) {
		this.DateNumr = dateNumr;
	}

	/**
	 * Returns the stored string, or null if setTitulaire never ran.
	 */
	public String getTitulaire() {
		return this.Titulaire;
	}

	public void setTopAnnotation(Boolean topAnnotation) {
		this.TopAnnotation = topAnnotation;
	}

	/**
	 * Keeps the caller's Date reference, so the caller and this object share one mutable Date
	 * after the call.
	 */
	public void setDateCrtn(Date dateCrtn) {
		this.DateCrtn = dateCrtn;
	}

	public void setDateDeliv(Date dateDeliv) {
		this.DateDeliv = dateDeliv;
	}

	public void setDateFinVald(Date dateFinVald) {
		this.DateFinVald = dateFinVald;
	}

	public void setDateModification(Date dateModification) {
		this.DateModification = dateModification;
	}

	/**
	 * Returns the stored reference, or null if setNomFich never ran.
	 */
	public String getNomFich() {
		return this.NomFich;
	}

	public void setCodeTypeSign(String codeTypeSign) {
		this.CodeTypeSign = codeTypeSign;
	}

	/**
	 * A double argument must be cast to float here, which rounds it to about seven significant
	 * digits.
	 */
	public void setTailleDocument(float tailleDocument) {
		this.TailleDocument = tailleDocument;
	}
	
}
