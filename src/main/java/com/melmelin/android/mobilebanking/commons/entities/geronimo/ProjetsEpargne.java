/*
 * Groups the savings projects of one account: the account label, product type label, account
 * balance, free savings amount and currency code, plus a GeronimoProjet list. Every value is set
 * through a setter, and this class declares no getter.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.entities.dashboard.GeronimoProjet;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjetsEpargne implements Serializable {
	
	private static final long serialVersionUID = 276138326490222970L;
	private String libInterneCpte;
	private String libelleTypeProduit;
	private long montantSoldeCompte;
	private long montantEpargneLibre;
	private String codeDevise;
	/**
	 * Empty list by default; the setter replaces it with the caller's list by reference.
	 */
	private ArrayList<GeronimoProjet> listGeronimoProjet = new ArrayList<GeronimoProjet>();

	public void setCodeDevise(String s) {codeDevise=s;}
	public void setLibInterneCpte(String s) {libInterneCpte=s;}
	public void setLibelleTypeProduit(String s) {libelleTypeProduit=s;};
	public void setMontantEpargneLibre(long l) {montantEpargneLibre=l;}
	public void setMontantSoldeCompte(long l) {montantSoldeCompte=l;}
	public void setListGeronimoProjet(ArrayList<GeronimoProjet> l) {listGeronimoProjet=l;}
	
}
