package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import java.io.Serializable;
import java.util.Date;

/**
 * Classe OperationPlanifiee.java
 */

public class OperationPlanifiee implements Serializable {	
	
	/**
	 * OperationPlanifieeDetailsResult uses the same UID value; each class is checked on its own,
	 * so the two do not clash.
	 */
	private static final long serialVersionUID = -7792101040737105640L;
	
	private String IdOpPlanifiee;	// Identifiant de l'opération planifiee dans la liste des opérations.
	private String Libelle;			// Libelle de l'opération planifiee.
	private String NumCpt;			// Numero du compte sur lequel l'opération est planifiee
	private String Periodicite;		// Code periodicité de l'opération
	private String SensOpPlanifiee;	// Sens de l'opération
	private String TypeOpPlanifiee;	// Type de l'operation
	private long Montant;			// Montant de l'operation
	private Date DateFin;			// Date de fin de la periode de planification de l'opération
	/**
	 * No range check is made; any int passed to the setter is stored as given.
	 */
	private int JourExecOpPlanifiee;// Jour de l'execution de l'operation
	private Date DateDebut;			// Date de debut de la periode de planification de l'opération
	private boolean isSelected;		// Pour indiquer si l'opération a été sélectionnée


	public void setIdOpPlanifiee(String s) {IdOpPlanifiee=s;}
	public void setLibelle(String s) {Libelle=s;}
	public void setNumCpt(String s) {NumCpt=s;}
	public void setPeriodicite(String s) {Periodicite=s;}
	public void setSensOpPlanifiee(String s) {SensOpPlanifiee=s;}
	public void setTypeOpPlanifiee(String s) {TypeOpPlanifiee=s;}

	public void setMontant(long n) {Montant=n;}
	/**
	 * Dates are stored by reference, so mutating the passed Date later changes this operation's
	 * dates too.
	 */
	public void setDateFin(Date n) {DateFin=n;}
	public void setJourExecOpPlanifiee(int n) {JourExecOpPlanifiee=n;}
	public void setDateDebut(Date n) {DateDebut=n;}
}
