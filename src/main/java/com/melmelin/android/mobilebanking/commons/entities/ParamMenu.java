/*
 * Describes one menu configuration: a list of ParamMenuFonction items, two association strings and
 * an integer validity delay, all read and written through plain accessors.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ParamMenu implements Serializable{

	private static final long serialVersionUID = 1132614415284449089L;
	/**
	 * Starts as an empty list, so getLstFonctionnalite returns non-null until the setter is given
	 * null; the setter replaces the reference instead of copying items.
	 */
	private ArrayList<ParamMenuFonction> LstFonctionnalite = new ArrayList<ParamMenuFonction>();
	private String ConnexionAssocie;
	/**
	 * Defaults to 0 when never set; this class fixes no unit or range for it.
	 */
	private int DelaiValidite;
	private String CodeCaisseAssocie;
		
	public void setDelaiValidite(int delaiValidite) {
		DelaiValidite = delaiValidite;
	}
	public String getConnexionAssocie() {
		return ConnexionAssocie;
	}
	public int getDelaiValidite() {
		return DelaiValidite;
	}
	public ArrayList<ParamMenuFonction> getLstFonctionnalite() {
		return LstFonctionnalite;
	}
	public void setLstFonctionnalite(ArrayList<ParamMenuFonction> lstFonctionnalite) {
		LstFonctionnalite = lstFonctionnalite;
	}
	public void setConnexionAssocie(String connexionAssocie) {
		ConnexionAssocie = connexionAssocie;
	}
	public String getCodeCaisseAssocie() {
		return CodeCaisseAssocie;
	}
	public void setCodeCaisseAssocie(String codeCaisseAssocie) {
		CodeCaisseAssocie = codeCaisseAssocie;
	}
}
