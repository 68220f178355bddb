/*
 * Carries one project alert as a serializable value: a label, a detail text, a title and a screen
 * type taken from Constantes.TypeAlertesProjets.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.io.Serializable;

/**
 * Classe AlertesProjet.java
 */
public class AlertesProjet implements Serializable {
	
	private static final long	serialVersionUID		= 4760093120411294358L;

	private String LibelleAlerte;
	private String DetailAlerte;
	/**
	 * Enum-typed, so it holds only a constant of that type, or null until the setter runs.
	 */
	private Constantes.TypeAlertesProjets TypeEcranAlerte;
	private String titreAlerte;
	
	public void setDetailAlerte(String s) { DetailAlerte=s;}
	public void setLibelleAlerte(String s) {LibelleAlerte=s;}
	public void setTitreAlerte(String s) {titreAlerte=s;}
	public void setTypeEcranAlerte(Constantes.TypeAlertesProjets s) {TypeEcranAlerte=s;}
}
