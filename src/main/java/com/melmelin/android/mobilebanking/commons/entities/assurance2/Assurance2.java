package com.melmelin.android.mobilebanking.commons.entities.assurance2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serializable insurance contract entry. The contract link, the context and the parameter flag are
 * not set directly; they are read from the menu entry labelled "Consulter mon contrat".
 */
public class Assurance2 implements Serializable {
	private static final long serialVersionUID = -3886947679401071798L;
	protected long id;
	
	private String numContrat;
	private String caracteristiques;
	private int idProduit;
	private long versionContrat;
	private String etat;
	private Date firstEffet;
	private String libelle;
	private ArrayList<MenuProduitAssurance> ListMenuAssurances = new ArrayList<MenuProduitAssurance>();

	private String lienContrat = "";
	private String contextContrat = "";
	
	/**
	 * Cached by updateHasParamContract and false until a matching menu entry has been seen.
	 */
	private Boolean isHasParamContract = false;
	
	/**
	 * @return the caracteristiques
	 */
	public String getCaracteristiques() {
		return caracteristiques;
	}

	/**
	 * @param etat the etat to set
	 */
	public void setEtat(String etat) {
		this.etat = etat;
	}


	/**
	 * @param libelle the libelle to set
	 */
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	/**
	 * @return the firstEffet
	 */
	public Date getFirstEffet() {
		return firstEffet;
	}
	
	/**
	 * The label match is exact and case-sensitive, and when several entries match, the last one
	 * wins. With no match or a null list, the previously cached value is returned.
	 */
	public Boolean updateHasParamContract() {
		if (ListMenuAssurances != null) {
			for (MenuProduitAssurance mpa : ListMenuAssurances) {
				if (mpa.getLibelle().equals("Consulter mon contrat")) {
					isHasParamContract = mpa.getHasParamContract();
				}
			}
		}
		return isHasParamContract;
	}

	/**
	 * @return the libelle
	 */
	public String getLibelle() {
		return libelle;
	}
	
	/**
	 * @return the listMenuAssurances
	 */
	public ArrayList<MenuProduitAssurance> getListMenuAssurances() {
		return ListMenuAssurances;
	}

	/**
	 * @return the numContrat
	 */
	public String getNumContrat() {
		return numContrat;
	}
	

	/**
	 * @param firstEffet the firstEffet to set
	 */
	public void setFirstEffet(Date firstEffet) {
		this.firstEffet = firstEffet;
	}

	/**
	 * Same lookup as updateHasParamContract, caching the matched entry's context. It returns ""
	 * until a match has been seen.
	 */
	public String getContextContrat() {
		if (ListMenuAssurances != null) {
			for (MenuProduitAssurance mpa : ListMenuAssurances) {
				if (mpa.getLibelle().equals("Consulter mon contrat")) {
					contextContrat = mpa.getContext();
				}
			}
		}
		return contextContrat;
	}
	
	/**
	 * @return the lienContrat
	 */
	public String getLienContrat() {
		// Same lookup, caching the matched entry's data as the link. A cached value survives later
		// calls even if the list no longer holds a match.
		if (ListMenuAssurances != null) {
			for (MenuProduitAssurance mpa : ListMenuAssurances) {
				if (mpa.getLibelle().equals("Consulter mon contrat")) {
					lienContrat = mpa.getData();
				}
			}
		}
		return lienContrat;
	}

	/**
	 * @param numContrat the numContrat to set
	 */
	public void setNumContrat(String numContrat) {
		this.numContrat = numContrat;
	}

	/**
	 * @param caracteristiques the caracteristiques to set
	 */
	public void setCaracteristiques(String caracteristiques) {
		this.caracteristiques = caracteristiques;
	}

	/**
	 * @param idProduit the idProduit to set
	 */
	public void setIdProduit(int idProduit) {
		this.idProduit = idProduit;
	}

	/**
	 * @param versionContrat the versionContrat to set
	 */
	public void setVersionContrat(long versionContrat) {
		this.versionContrat = versionContrat;
	}

	/**
	 * @param listMenuAssurances the listMenuAssurances to set
	 */
	public void setListMenuAssurances(
			ArrayList<MenuProduitAssurance> listMenuAssurances) {
		ListMenuAssurances = listMenuAssurances;
	}
}
