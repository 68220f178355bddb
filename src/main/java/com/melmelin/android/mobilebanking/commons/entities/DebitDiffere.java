package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.Date;

public class DebitDiffere implements Serializable, Cloneable {
	private static final long serialVersionUID = 3507286615678754749L;
	private long id;
	/**
	 * The setter accepts any string; the two values noted here are not enforced.
	 */
	private String sensDeb;//S’il s’agit d’un débit ou d’un crédit : 2 possibilités : D et C
	private String refDDiff;//Référence de la donnée différée
	/**
	 * mtDeb and mtDeb2 default to 0 when unset, and each has its own currency code field.
	 */
	private long mtDeb;//Montant de l’opération
	private String codeDevMtDeb;//Devise du montant en entier
	private long mtDeb2;//Second montant
	private String codeDevMtDeb2;//Devise du second montant
	private Date dateFact;//Date de valorisation
	private String firstLibOp;//1 ere ligne libelle de l’opération
	private String secLibOp;
	
	public void setDateFact(Date dateFact) {
		this.dateFact = dateFact;
	}
	public Date getDateFact() {
		return dateFact;
	}
	
	public String getFirstLibOp() {
		return firstLibOp;
	}
	/**
	 * Makes a shallow copy. The clone shares the original's Date object, so mutating that Date
	 * through either one changes both. Calling setDateFact on the clone replaces only the clone's
	 * reference. Callers must cast the returned Object.
	 */
	@Override
	public Object clone() {
		Object o = null;
	    try {
	      o = super.clone();
	    } catch(CloneNotSupportedException cnse) {
	      // la classe implémente Cloneable, ce cas ne se produit pas
	    }
	    return o;
	}
	

	

	public void setRefDDiff(String refDDiff) {
		this.refDDiff = refDDiff;
	}

	
	public long getMtDeb() {
		return mtDeb;
	}

	public String getSensDeb() {
		return sensDeb;
	}

	public void setMtDeb(long mtDeb) {
		this.mtDeb = mtDeb;
	}
		
	public void setMtDeb2(long mtDeb2) {
		this.mtDeb2 = mtDeb2;
	}
	public void setFirstLibOp(String firstLibOp) {
		this.firstLibOp = firstLibOp;
	}
	public long getId() {
		return id;
	}
	
	public void setSecLibOp(String secLibOp) {
		this.secLibOp = secLibOp;
	}
	public DebitDiffere(long id, Date dateFact, long mtDeb, String codeDevMtDeb, long mtDeb2, String codeDevMtDeb2,
			String sensDeb, String refDDiff, String firstLibOp, String secLibOp) {
		this.id = id;
		this.dateFact = dateFact;
		this.mtDeb = mtDeb;
		this.codeDevMtDeb = codeDevMtDeb;
		this.mtDeb2 = mtDeb2;
		this.codeDevMtDeb2 = codeDevMtDeb2;
		this.sensDeb = sensDeb;
		this.refDDiff = refDDiff;
		this.firstLibOp = firstLibOp;
		this.secLibOp = secLibOp;
	}

	public DebitDiffere() {
	}

	public void setSensDeb(String sensDeb) {
		this.sensDeb = sensDeb;
	}
	
	public String getCodeDevMtDeb() {
		return codeDevMtDeb;
	}
	public void setCodeDevMtDeb2(String codeDevMtDeb2) {
		this.codeDevMtDeb2 = codeDevMtDeb2;
	}
	
	public void setCodeDevMtDeb(String codeDevMtDeb) {
		this.codeDevMtDeb = codeDevMtDeb;
	}

	// Forms the deferred-debit screen calls; the operation code is the id (99999998 marks a row to skip).
	public long getCodeOperation() { return getId(); }
	public Date getDate() { return getDateFact(); }
	public String getLibelle() { return getFirstLibOp(); }
	public void setLibelle(String libelle) { setFirstLibOp(libelle); }
	public long getMontant() { return getMtDeb(); }
	public String getCodeDevise() { return getCodeDevMtDeb(); }
	public String getSens() { return getSensDeb(); }
}
