/*
 * Serializable record of one pending balance: a direction code, an imputation date, a float
 * amount, a currency code, a shortened account number and a RIB. Setters fill the values one by
 * one, and they are read back either through their own getters or through the short aliases below,
 * which return the same fields without conversion.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Information sur les en-cours des comptes courants
 * 
 */
public class CompteInterneEnCoursSynt implements Serializable
{
	private static final long		serialVersionUID	= 3378564594806399133L;
	private ArrayList<EnCoursCBItemEntete>	encoursCBs;
	private String							CodeSens;
	private Date							DateImputation;
	private String							NumeroCompteReduit;
	private String							NumeroRib;
	/**
	 * Kept as a float, so it holds about seven significant digits, and it is 0.0 until set.
	 */
	private float							MontantSoldeEnCours;
	private String							CodeDevise;
	private long							id;

	public CompteInterneEnCoursSynt()
	{

	}

	public void setDateImputation(Date dateImputation)
	{
		DateImputation = dateImputation;
	}

	public void setCodeSens(String codeSens)
	{
		CodeSens = codeSens;
	}

	public void setNumeroCompteReduit(String numeroCompteReduit)
	{
		NumeroCompteReduit = numeroCompteReduit;
	}

	public void setNumeroRib(String numeroRib)
	{
		NumeroRib = numeroRib;
	}

	public void setMontantSoldeEnCours(float montantSoldeEnCours)
	{
		MontantSoldeEnCours = montantSoldeEnCours;
	}

	public String getCodeSens()
	{
		return CodeSens;
	}

	public Date getDateImputation()
	{
		return DateImputation;
	}

	public float getMontantSoldeEnCours()
	{
		return MontantSoldeEnCours;
	}

	public void setCodeDevise(String codeDevise)
	{
		CodeDevise = codeDevise;
	}

	public String getCodeDevise()
	{
		return CodeDevise;
	}

	/**
	 * The same fields under the names that the synthesis and history screens use.
	 */
	public float getMontant() { return MontantSoldeEnCours; }
	public float getAmount() { return MontantSoldeEnCours; }
	/**
	 * Returns the stored Date reference itself, so a caller that modifies it also changes this
	 * record.
	 */
	public Date getDate() { return DateImputation; }
	public String getSens() { return CodeSens; }
	public String getSigne() { return CodeSens; }
	public String getSign() { return CodeSens; }
	public String getDevise() { return CodeDevise; }
	public String getCurrency() { return CodeDevise; }
}
