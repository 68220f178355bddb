package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import java.io.Serializable;

/**
 * Classe AlerteBudget.java
 * 
 */
public class AlerteBudget implements Serializable {

	/**
	 * Changing this UID makes previously serialized alerts unreadable.
	 */
	private static final long	serialVersionUID	= 8009765071909688852L;
	
	private String	NumCpt;			// N° de compte sur lequel l'alerte budget est activée
	private String	Sens;			// Sens du mouvement
	private String	TypeAlerte;		// Type d'alerte
	private long	SeuilAlerte;
	private int		ProfondeurAlerte;// Période sur laquelle va s'appliquer l'alerte
	/**
	 * This defaults to false, so an alert whose status is never set reads as inactive.
	 */
	private boolean	IsActive;		// Statut de l'alerte budget
	
	public void setNumCpt(String n) {NumCpt=n;}
	public void setSens(String n) {Sens=n;}
	public void setTypeAlerte(String n) {TypeAlerte=n;}
	public void setSeuilAlerte(long n) {SeuilAlerte=n;}
	public void setProfondeurAlerte(int n) {ProfondeurAlerte=n;}
	public void setIsActive(boolean n) {IsActive=n;}
	
}
