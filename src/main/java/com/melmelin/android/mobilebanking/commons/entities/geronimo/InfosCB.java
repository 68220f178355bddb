/*
 * Holds the details of one card: labels, expiry date, contract number, ceiling and outstanding
 * amounts, activation flags and a list of mobile payments. Values arrive through setters, and only
 * some can be read back through getters, among them the card number labels, expiry, visual code,
 * and the payment and global withdrawal ceilings with their period labels. Because the class is
 * Serializable, every non-transient field, including the payment list, travels with the object.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.PaiementMobile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Classe InfosCB.java
 */
public class InfosCB implements Serializable {

	/**
	 * Must stay unchanged so that instances already serialized still deserialize into this class.
	 */
	private static final long serialVersionUID = -3043913527469294155L;

	private String CodeDeviseEncours;
	/**
	 * Protected, so subclasses and classes in this package can reach it; no accessor is declared
	 * here, and it stays 0 unless set elsewhere.
	 */
	protected long id;
	private String DateExpiration;
	private String CodeSensEncours;
	private String CodeVisuelCarte;
	/**
	 * Boxed Boolean, so it stays null until setEtatActivationVad is called; a caller that unboxes
	 * getEtatActivationVad into a boolean gets a NullPointerException in that case.
	 */
	private Boolean EtatActivationVad;
	private String ConseilsPratiques;
	private String DetailPlusCarte;
	private String IntegreForfait;
	private Boolean IndicInhbVad;
	private String LibCarte;
	private String LibInterneCpte;
	private String LibNumCarte;
	private String LibNumCarteIncomplet;
	private String LibNumCarteVisible;
	private String LibPerdPaie;
	private String LibPerdPaieFrnc;
	private String LibPerdPaieIntr;
	private String LibPerdRetrtFrnc;
	private String LibPerdRetrtGlbl;
	private String LibPerdRetrtIntb;
	private String LibPerdRetrtIntr;
	private String LibTitreCarte;
	private String LibTypeDebitCarte;
	private String LiePortefeuilleVME;
	private String NumrContCart;
	private String NumrRibCpte;
	/**
	 * Primitive longs default to 0, so an amount that was never set reads as 0 rather than as
	 * absent.
	 */
	private long MtEncours;
	private long MtPlfnPaie;
	private long MtPlfnPaieEtrn;
	private long MtPlfnPaieFrnc;
	private long MtPlfnRetrt;
	private long MtPlfnRetrtEtrn;
	private long MtPlfnRetrtGlbl;
	private long MtPlfnRetrtIntr;
	/**
	 * Starts as an empty list, so getListPaiementMobile returns a usable list before any setter
	 * call; setListPaiementMobile replaces it with the given reference, null included.
	 */
	private ArrayList<PaiementMobile> listPaiementMobile = new ArrayList<PaiementMobile>();

	public void setCodeDeviseEncours(String n) {CodeDeviseEncours=n;}
	public String getLibNumCarte() {return LibNumCarte;}
	public void setCodeVisuelCarte(String n) {CodeVisuelCarte=n;}
	public void setConseilsPratiques(String n) {ConseilsPratiques=n;}
	public void setDateExpiration(String n) {DateExpiration=n;}
	public void setDetailPlusCarte(String n) {DetailPlusCarte=n;}
	public void setIntegreForfait(String n) {IntegreForfait=n;}
	public void setLibCarte(String n) {LibCarte=n;}
	public void setLibInterneCpte(String n) {LibInterneCpte=n;}
	public void setLibNumCarte(String n) {LibNumCarte=n;}
	public void setLibNumCarteIncomplet(String n) {LibNumCarteIncomplet=n;}
	public void setLibNumCarteVisible(String n) {LibNumCarteVisible=n;}
	public void setLibPerdPaie(String n) {LibPerdPaie=n;}
	public void setLibPerdPaieFrnc(String n) {LibPerdPaieFrnc=n;}
	public void setLibPerdPaieIntr(String n) {LibPerdPaieIntr=n;}
	public void setLibPerdRetrtFrnc(String n) {LibPerdRetrtFrnc=n;}
	public void setLibPerdRetrtGlbl(String n) {LibPerdRetrtGlbl=n;}
	public void setLibPerdRetrtIntb(String n) {LibPerdRetrtIntb=n;}
	public void setLibPerdRetrtIntr(String n) {LibPerdRetrtIntr=n;}
	public void setLibTitreCarte(String n) {LibTitreCarte=n;}
	public void setLibTypeDebitCarte(String n) {LibTypeDebitCarte=n;}
	public void setLiePortefeuilleVME(String n) {LiePortefeuilleVME=n;}
	public void setNumrContCart(String n) {NumrContCart=n;}
	public void setNumrRibCpte(String n) {NumrRibCpte=n;}
	public String getDateExpiration() {return DateExpiration;}
	/**
	 * Exposes the contract number NumrContCart under the name getCardId; there is no separate card
	 * id field.
	 */
	public String getCardId() {return NumrContCart;}
	public void setCodeSensEncours(String c) { CodeSensEncours = c; }
	public void setMtPlfnPaieEtrn(long mtPlfnPaieEtrn) { MtPlfnPaieEtrn = mtPlfnPaieEtrn; }
	public void setMtPlfnPaieFrnc(long mtPlfnPaieFrnc) { MtPlfnPaieFrnc = mtPlfnPaieFrnc; }
	public void setMtPlfnRetrt(long mtPlfnRetrt) { MtPlfnRetrt = mtPlfnRetrt; }
	public void setMtPlfnRetrtEtrn(long mtPlfnRetrtEtrn) { MtPlfnRetrtEtrn = mtPlfnRetrtEtrn; }
	public void setMtPlfnRetrtGlbl(long mtPlfnRetrtGlbl) { MtPlfnRetrtGlbl = mtPlfnRetrtGlbl; }
	public void setMtPlfnRetrtIntr(long mtPlfnRetrtIntr) { MtPlfnRetrtIntr = mtPlfnRetrtIntr; }
	public void setMtEncours(long mtEncours) { MtEncours = mtEncours; }
	public void setMtPlfnPaie(long mtPlfnPaie) { MtPlfnPaie = mtPlfnPaie; }
	public String getLibNumCarteIncomplet() {return LibNumCarteIncomplet;}
	public void setEtatActivationVad(Boolean a) { EtatActivationVad=a; }
	public void setIndicInhbVad(Boolean a) { IndicInhbVad=a; }
	/**
	 * Stores the caller's list itself, so later changes to that list show through here.
	 */
	public void setListPaiementMobile(ArrayList<PaiementMobile> a) {listPaiementMobile=a;}
	/**
	 * Returns the held list, not a copy, so any change the caller makes alters this object's
	 * contents.
	 */
	public ArrayList<PaiementMobile> getListPaiementMobile() {return listPaiementMobile;}
	public String getCodeVisuelCarte() {return CodeVisuelCarte;}
	public String getLibCarte() {return LibCarte;}
	public String getLibTypeDebitCarte() {return LibTypeDebitCarte;}
	public Boolean getEtatActivationVad() {return EtatActivationVad;}
	public String getLibTitreCarte() {return LibTitreCarte;}
	public long getMtPlfnPaie() {return MtPlfnPaie;}
	public String getLibPerdPaie() {return LibPerdPaie;}
	public long getMtPlfnRetrtGlbl() {return MtPlfnRetrtGlbl;}
	public String getLibPerdRetrtGlbl() {return LibPerdRetrtGlbl;}
}
