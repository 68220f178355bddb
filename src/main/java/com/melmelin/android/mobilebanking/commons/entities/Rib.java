package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

/**
 * Bank details of a transfer account (the Rib element of GetComptesVirement): holder, bank
 * label, IBAN and BIC. The screens read the same four values under other names too.
 */
public class Rib implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nomBeneficiaire;
	private String libelleAssocieCodeEtab;
	private String codeIban;
	private String codeBic;

	public void setNomBeneficiaire(String nomBeneficiaire) {
		this.nomBeneficiaire = nomBeneficiaire;
	}

	public void setLibelleAssocieCodeEtab(String libelleAssocieCodeEtab) {
		this.libelleAssocieCodeEtab = libelleAssocieCodeEtab;
	}

	public void setCodeIban(String codeIban) {
		this.codeIban = codeIban;
	}

	public void setCodeBic(String codeBic) {
		this.codeBic = codeBic;
	}

	public String getTitulaire() {
		return nomBeneficiaire;
	}

	public String getNomTitulaire() {
		return nomBeneficiaire;
	}

	public String getAccountName() {
		return nomBeneficiaire;
	}

	public String getLibelle() {
		return libelleAssocieCodeEtab;
	}

	public String getIntitule() {
		return libelleAssocieCodeEtab;
	}

	public String getIban() {
		return codeIban;
	}

	public String getNumero() {
		return codeIban;
	}

	public String getAccountNumber() {
		return codeIban;
	}

	public String getBic() {
		return codeBic;
	}
}
