/*
 * Holds the figures from one credit simulation. The full constructor fills every field except the
 * amount and resets the error code; the amount is then added through setMontant or set_Montant,
 * and setCodeErreur and setMessage record a failure. A second set of getters returns the same
 * values under other names; for example, getTaeg reads the same field as getTEGA.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;

public class SimulCreditResult implements Serializable {

	private final static long serialVersionUID = 7244710243792653197L;
	
	private double _FD;
	private double _TNCM;
	private double _Mensualite;
	private double _TEGM;
	private double _TEGA;
	private double _TUA;
	private double _CTC;
	private int _Montant;
	private int _Duree;	
	private int _codeErreur;
	private String _Message;
	private String _ResultString;
	
	/**
	 * Leaves every double and int at 0 and both strings null, so an unfilled instance also reports
	 * error code 0 through getErrorCode.
	 */
	public SimulCreditResult() {
	}
	
	public SimulCreditResult(double fd, double tncm, double mensualite, double tegm, double tega, double tua, double ctc, int duree, String message, String resultString) {
		_FD = fd;
		_TNCM = tncm;
		_Mensualite = mensualite;
		_TEGM = tegm;
		_TEGA = tega;
		_TUA = tua;
		_CTC = ctc;
		_Duree = duree;
		_Message = message;
		_ResultString = resultString;
		// The error code always starts at 0 here; a non-zero value comes only from a later
		// setCodeErreur call.
		_codeErreur = 0;
	}
	
	public void setMontant(int montant) {
		this._Montant = montant;
	}

	/** setMontant under the name the credit simulator's home calls. */
	public void set_Montant(int montant) {
		// Delegates so that both setter names write the one _Montant field, and a change to
		// setMontant applies to both.
		setMontant(montant);
	}
	public void setCodeErreur(int codeErreur) {
		this._codeErreur = codeErreur;
	}
	public double getFD() {
		return _FD;
	}
	public double getMensualite() {
		return _Mensualite;
	}
	public String getMessage() {
		return _Message;
	}
	public double getTEGA() {
		return _TEGA;
	}
	public int getMontant() {
		return _Montant;
	}
	public int getCodeErreur() {
		return _codeErreur;
	}
	public double getCTC() {
		return _CTC;
	}
	public int getDuree() {
		return _Duree;
	}
	public void setMessage(String message) {
		this._Message = message;
	}

	// Names the credit simulation screen calls
	public int getErrorCode() { return getCodeErreur(); }
	public String getErrorMessage() { return getMessage(); }
	public double getTaeg() { return getTEGA(); }
	public double getCoutCredit() { return getCTC(); }
	/** CalculSimul prices no borrower insurance, so its cost is 0. */
	public double getCoutAssurance() { return 0; }
}
