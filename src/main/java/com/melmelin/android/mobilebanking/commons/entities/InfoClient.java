/*
 * Carries a customer's contact details from a server reply: the adviser's name, first name and
 * civility, an agency identifier, fax, email and phone, a montantCom amount, and whether the
 * contact is an agency or an adviser. RetourObject supplies the return label that getMessage
 * exposes. The alias methods at the end read the same fields as the plain getters.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class InfoClient extends RetourObject implements Serializable
{
	private static final long serialVersionUID = 4762691221929132688L;

	/**
	 * Type de contact
	 *
	 */
	public enum TypeContact
	{
		TypeAgence,
		TypeConseiller,
	}
	
	private String nomCons;
	private String prenomCons;
	private String civiliteCons;
	private String idAgPri;
	private String fax;
	private String email;
	private String tel;
	/**
	 * Starts at 0, so getMontantCom returns 0 when the reply did not set an amount.
	 */
	private long montantCom=0L;
	/**
	 * Null until setTypeContact runs; callers that branch on it must handle the unset case.
	 */
	private TypeContact typeContact;
	
	public void setMontantCom(long montantCom) {
		this.montantCom = montantCom;
	}

	public void setCiviliteCons(String civiliteCons) {
		this.civiliteCons = civiliteCons;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public long getMontantCom() {
		return montantCom;
	}

	public InfoClient()
	{
		super();
	}
	
	public String getNomCons() {
		return nomCons;
	}

	public void setNomCons(String nomCons) {
		this.nomCons = nomCons;
	}

	public void setPrenomCons(String prenomCons) {
		this.prenomCons = prenomCons;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}


	public void setTypeContact(TypeContact typeContact) {
		this.typeContact = typeContact;
	}

	public String getEmail() {
		return email;
	}

	public String getIdAgPri() {
		return idAgPri;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setIdAgPri(String idAgPri) {
		this.idAgPri = idAgPri;
	}

	public String getPrenomCons() {
		return prenomCons;
	}

	public String getTel() {
		return tel;
	}

	public TypeContact getTypeContact() {
		return typeContact;
	}

	/** The agency's phone, its identifier and the server's message, under the names the option screens read. */
	public String getTelephoneAgence() {
		// Returns the single tel field whatever typeContact holds, so it is the same value as
		// getTel.
		return getTel();
	}

	public String getAgenceId() {
		return getIdAgPri();
	}

	public String getMessage() {
		return getLibelleRetour();
	}
}
