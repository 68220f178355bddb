/*
 * Wraps a list of ParamMenu and a separate string field, alongside the inherited return code and
 * label; the two are set independently, so nothing keeps them in step.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ParamMenuListe extends RetourObject implements Serializable{

		     
	private static final long serialVersionUID = -2011671250493050873L;

	/**
	 * Initialised empty, so the getter is non-null until the setter is given null.
	 */
	private ArrayList<ParamMenu> ListeParamMenu = new ArrayList<ParamMenu>();
    private String ListeParamMenuXML;
    
	public void setListeParamMenu(ArrayList<ParamMenu> listeParamMenu) {
		ListeParamMenu = listeParamMenu;
	}
	public ArrayList<ParamMenu> getListeParamMenu() {
		return ListeParamMenu;
	}
	public String getListeParamMenuXML() {
		return ListeParamMenuXML;
	}
	public void setListeParamMenuXML(String listeParamMenuXML) {
		ListeParamMenuXML = listeParamMenuXML;
	}
}
