/*
 * Describes one forecast operation: its date, amount, label, reference, direction, type codes,
 * currency and the id of the planned operation it belongs to. It extends ManagedObject and exposes
 * its values only as text, through toString.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObject;
import com.melmelin.android.mobilebanking.commons.entities.DebitDiffResult;

import java.io.Serializable;
import java.util.Date;

/**
 * Classe PreviOp.java
 */
public class PreviOp extends ManagedObject implements Serializable {
	
	private static final long	serialVersionUID	= 7786495072303721026L;
	
	private DebitDiffResult debitDiffData;
	private long id;
	private String CodeTypeEcrit;
	private String CodeTypeOp;
	private Date   DateOprt;					// Date de l'opération
	private long   MtOprt;						// Montant de l'opération
	private String LiblOprt;					// Libelle de l'opération
	private String RefrOprt;					// Référence interne de l'opération
	private String SensOprt;					// Sens du mouvement
	private String IdOpPlanifiee;				// Identifiant de l'opération planifiée
	private String CodeDevise;

	private String detailOp;

	public void setDateOprt(Date n) {DateOprt=n;}
	public void setMtOprt(long n) {MtOprt=n;}
	public void setCodeTypeEcrit(String n) {CodeTypeEcrit=n;}
	public void setCodeTypeOp(String n) {CodeTypeOp=n;}
	public void setIdOpPlanifiee(String n) {IdOpPlanifiee=n;}
	public void setLiblOprt(String n) {LiblOprt=n;}
	public void setRefrOprt(String n) {RefrOprt=n;}
	public void setSensOprt(String n) {SensOprt=n;}
	
	@Override
	public String toString() {
		return "Date:"+DateOprt.toString()+"  Libelle:"+LiblOprt+" Sens:"+SensOprt+" Montant:"+Long.toString(Math.round(MtOprt/100L))+" Ref:"+RefrOprt+"\n";
	}
	public void setCodeDevise(String c) {CodeDevise=c;}
}
