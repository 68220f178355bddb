/*
 * Acknowledgment, built on RetourObject, returned for a card recharge request. It carries the
 * recharged amount, the account and available balances, the recharge date, the payment
 * authorization number, the masked card number and whether the card was saved. All values are
 * stored and returned unchanged through setters and getters.
 */
package com.melmelin.android.mobilebanking.commons.entities.cbr;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;

/**
 * Accusé réception de demande de recharge d'une carte
 *
 */
public class CBRRechargeCarteAccuseReception extends RetourObject implements Serializable {

	/**
	 * Fixed serialVersionUID keeps serialized acknowledgments compatible while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 3398479727283994614L;
	/**
	 * The amounts are boxed Doubles, so an absent value reads as null rather than 0.0; unboxing
	 * needs a null check.
	 */
	private Double				MontantRechargement;
	private Double				MontantSoldeCompte;
	private Double 				MontantSoldeDisponible;
	/**
	 * Primitive boolean, so it is false whenever no value was set.
	 */
	private boolean				CarteEnregistree;
	/**
	 * The date is kept as the string received; nothing here parses it or checks its format.
	 */
	private String				DateRechargement;
	private String				NumeroAutorisationPaiement;
	private String				NumeroCarteMasquee;
	
	public CBRRechargeCarteAccuseReception() {
		
	}

	public void setMontantRechargement(Double montantRechargement) {
		MontantRechargement = montantRechargement;
	}

	public void setMontantSoldeCompte(Double montantSoldeCompte) {
		MontantSoldeCompte = montantSoldeCompte;
	}

	public String getDateRechargement() {
		return DateRechargement;
	}

	public void setNumeroAutorisationPaiement(String numeroAutorisationPaiement) {
		NumeroAutorisationPaiement = numeroAutorisationPaiement;
	}

	public void setNumeroCarteMasquee(String numeroCarteMasquee) {
		NumeroCarteMasquee = numeroCarteMasquee;
	}

	public String getNumeroAutorisationPaiement() {
		return NumeroAutorisationPaiement;
	}

	public void setCarteEnregistree(boolean carteEnregistree) {
		CarteEnregistree = carteEnregistree;
	}

	public void setDateRechargement(String dateRechargement) {
		DateRechargement = dateRechargement;
	}

	public Double getMontantRechargement() {
		return MontantRechargement;
	}

	public Double getMontantSoldeCompte() {
		return MontantSoldeCompte;
	}

	public void setMontantSoldeDisponible(Double montantSoldeDisponible) {
		MontantSoldeDisponible = montantSoldeDisponible;
	}

}
