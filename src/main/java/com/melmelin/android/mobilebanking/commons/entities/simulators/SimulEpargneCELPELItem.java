/*
 * Holds one CEL/PEL savings simulation result: durations in years and months, saved capital, gross
 * interest, social levies, state bonus, rates, deposit totals, a message and an alert, and a list
 * of SimulEpargneCELPELItemCre entries. Every field except id is public, with setters and only
 * some getters; three alias getters at the end map other names onto existing values.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;
import java.util.ArrayList;

public class SimulEpargneCELPELItem  implements Serializable {

	private static final long serialVersionUID = -7238991996331985192L;
	/**
	 * Private with no accessor in this class, so no method here reads or writes it.
	 */
	private long id;
	public String Alerte;
	/**
	 * Amounts and rates are doubles, so sums such as MontantTotal can carry binary rounding error;
	 * format them for display rather than comparing them with ==.
	 */
	public double CapitalEpargne;
	/**
	 * DureeAn and DureeMois are set independently, and nothing here keeps them consistent with
	 * each other.
	 */
	public int DureeAn;
	public int DureeMois;
	public double InteretsBruts;
	/**
	 * Has no setter or getter, so callers use the public field directly; it stays null until
	 * assigned.
	 */
	public ArrayList<SimulEpargneCELPELItemCre> ListeCRE;
	public String Message;
	public double MontantTotal;
	public double PrelevementsSociaux;
	public double PrimeEtat;
	public double Taux;
	public double TauxCredit;
	public double TotalVersementsLibres;
	public double TotalVersementsPeriodiques;

	public void setDureeAn(int dureeAn) {
		DureeAn = dureeAn;
	}

	public void setDureeMois(int dureeMois) {
		DureeMois = dureeMois;
	}

	public void setMontantTotal(double montantTotal) {
		MontantTotal = montantTotal;
	}

	public void setPrelevementsSociaux(double prelevementsSociaux) {
		PrelevementsSociaux = prelevementsSociaux;
	}

	public double getPrelevementsSociaux() {
		return PrelevementsSociaux;
	}

	public double getTotalVersementsPeriodiques() {
		return TotalVersementsPeriodiques;
	}

	public void setTauxCredit(double tauxCredit) {
		TauxCredit = tauxCredit;
	}

	public void setTotalVersementsLibres(double totalVersementsLibres) {
		TotalVersementsLibres = totalVersementsLibres;
	}

	public void setTotalVersementsPeriodiques(double totalVersementsPeriodiques) {
		TotalVersementsPeriodiques = totalVersementsPeriodiques;
	}

	public double getCapitalEpargne() {
		return CapitalEpargne;
	}

	public double getInteretsBruts() {
		return InteretsBruts;
	}

	public String getMessage() {
		return Message;
	}

	public double getMontantTotal() {
		return MontantTotal;
	}

	public void setPrimeEtat(double primeEtat) {
		PrimeEtat = primeEtat;
	}

	public void setTaux(double taux) {
		Taux = taux;
	}

	public void setCapitalEpargne(double capitalEpargne) {
		CapitalEpargne = capitalEpargne;
	}

	public void setInteretsBruts(double interetsBruts) {
		InteretsBruts = interetsBruts;
	}

	public void setAlerte(String alerte) {
		Alerte = alerte;
	}

	public void setMessage(String message) {
		Message = message;
	}

	// Names the CEL/PEL result screen calls
	public double getInterets() { return getInteretsBruts(); }
	/**
	 * getTotalEpargne returns MontantTotal rather than CapitalEpargne, and getLibelleResultat
	 * returns Message rather than Alerte.
	 */
	public double getTotalEpargne() { return getMontantTotal(); }
	public String getLibelleResultat() { return getMessage(); }
}
