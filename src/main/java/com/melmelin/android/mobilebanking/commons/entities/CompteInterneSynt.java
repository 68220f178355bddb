/*
 * Serializable account summary filled by setters. It holds product codes and labels, account
 * numbers, a double balance with its sign and currency, a long overdraft with its own sign and
 * currency, and two CompteInterneEnCoursSynt pending-balance records. Many getters below are
 * aliases that return a field unchanged, so several names read the same value. It extends
 * ManagedObject and supplies that type's id accessors through its own id field.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Information sur les comptes
 * 
 */
public class CompteInterneSynt extends ManagedObject implements Serializable
{
	private static final long				serialVersionUID	= 3442198903262370324L;
	/**
	 * Stored as a primitive, so it is false until set; getIsTitulaire boxes it, and setIsTitulaire
	 * unboxes its Boolean argument, so passing null throws NullPointerException.
	 */
	protected boolean						IsTitulaire;
	/**
	 * Wrapper type, so it stays null until setIsClicable runs, and getIsClicable can return null.
	 */
	protected Boolean						IsClicable;
	protected String						CodeCategorieProduit;
	protected String						CodeProduit;
	protected String						LibelleTypeProduit;
	protected String						LibelleAbregeTypeProduit;
	protected String						NumeroCompteReduit;
	protected String						IntituleProduit;
	protected String						CodeSens;
	protected CompteInterneEnCoursSynt		EncoursM;
	protected CompteInterneEnCoursSynt		EncoursM1;
	/**
	 * Balance as a double, 0.0 until set; getSolde and getBalance return this same value.
	 */
	protected double							MontantSoldeCompte;
	/**
	 * Overdraft stored as a long, unlike the double balance, so it keeps no fractional part.
	 */
	protected long							MontantDecouvert;
	protected String						CodeDeviseDecouvert;
	protected String						CodeSensDecouvert;
	protected String						CodeDevise;
	protected String						NumeroRib;
	protected String						NumeroRibCompteLie;
	protected long						MontantLiquidite;
	/**
	 * Backs setId and getId; it is 0 until set.
	 */
	protected long						id;
	/**
	 * Written by setSoldeFinancable and read by getSoldeDisponible; it is 0.0 until set.
	 */
	protected double						SoldeDisponible;
	protected long							SoldeCompteAssocie;
	private Historique						histoAccount;
	private TitreDetailPortefeuille			securitiesDetails;
	private Rice							rice;
	private ArrayList<HistoOp>				listHistoDashboard;

	public String getNumeroRibCompteLie()
	{
		return NumeroRibCompteLie;
	}

	public void setMontantSoldeCompte(double montantSoldeCompte)
	{
		MontantSoldeCompte = montantSoldeCompte;
	}

	/**
	 * Overrides ManagedObject's id setter so the value is stored in this class's own id field.
	 */
	@Override
	public void setId(long id)
	{
		this.id = id;
	}

	public void setMontantDecouvert(long montantDecouvert)
	{
		MontantDecouvert = montantDecouvert;
	}

	public void setMontantLiquidite(long montantLiquidite)
	{
		MontantLiquidite = montantLiquidite;
	}

	public void setCodeProduit(String codeProduit)
	{
		CodeProduit = codeProduit;
	}

	public void setCodeSens(String codeSens)
	{
		CodeSens = codeSens;
	}

	public void setCodeSensDecouvert(String codeSensDecouvert)
	{
		CodeSensDecouvert = codeSensDecouvert;
	}

	@Override
	public long getId()
	{
		return id;
	}

	public void setIntituleProduit(String intituleProduit)
	{
		IntituleProduit = intituleProduit;
	}

	public void setLibelleAbregeTypeProduit(String libelleAbregeTypeProduit)
	{
		LibelleAbregeTypeProduit = libelleAbregeTypeProduit;
	}

	public void setLibelleTypeProduit(String libelleTypeProduit)
	{
		LibelleTypeProduit = libelleTypeProduit;
	}

	public void setNumeroCompteReduit(String numeroCompteReduit)
	{
		NumeroCompteReduit = numeroCompteReduit;
	}

	public void setNumeroRib(String numeroRib)
	{
		NumeroRib = numeroRib;
	}

	public void setNumeroRibCompteLie(String numeroRibCompteLie)
	{
		NumeroRibCompteLie = numeroRibCompteLie;
	}

	public String getCodeSensDecouvert()
	{
		return CodeSensDecouvert;
	}

	public CompteInterneEnCoursSynt getEncoursM()
	{
		return EncoursM;
	}

	public CompteInterneEnCoursSynt getEncoursM1()
	{
		return EncoursM1;
	}

	public String getIntituleProduit()
	{
		return IntituleProduit;
	}

	public Boolean getIsClicable()
	{
		return IsClicable;
	}

	public Boolean getIsTitulaire()
	{
		return IsTitulaire;
	}

	public String getLibelleAbregeTypeProduit()
	{
		return LibelleAbregeTypeProduit;
	}

	/**
	 * Joins three fields as type, number and title, with two spaces before the title and a
	 * trailing newline: "A", "B", "C" give "A B  C\n", and an unset field prints as null.
	 */
	@Override
	public String toString()
	{
		return LibelleTypeProduit + " " + NumeroCompteReduit + "  " + IntituleProduit + "\n";
	}

	public String getLibelleTypeProduit()
	{
		return LibelleTypeProduit;
	}

	public long getMontantDecouvert()
	{
		return MontantDecouvert;
	}

	public long getMontantLiquidite()
	{
		return MontantLiquidite;
	}

	public double getMontantSoldeCompte()
	{
		return MontantSoldeCompte;
	}

	public String getNumeroCompteReduit()
	{
		return NumeroCompteReduit;
	}

	public String getNumeroRib()
	{
		return NumeroRib;
	}

	public void setIsClicable(Boolean isClicable)
	{
		IsClicable = isClicable;
	}

	public void setCodeCategorieProduit(String codeCategorieProduit)
	{
		CodeCategorieProduit = codeCategorieProduit;
	}

	public void setCodeDevise(String codeDevise)
	{
		CodeDevise = codeDevise;
	}

	public void setCodeDeviseDecouvert(String codeDeviseDecouvert)
	{
		CodeDeviseDecouvert = codeDeviseDecouvert;
	}

	public String getCodeCategorieProduit()
	{
		return CodeCategorieProduit;
	}

	public String getCodeDevise()
	{
		return CodeDevise;
	}

	public String getCodeDeviseDecouvert()
	{
		return CodeDeviseDecouvert;
	}

	public String getCodeProduit()
	{
		return CodeProduit;
	}

	public String getCodeSens()
	{
		return CodeSens;
	}

	public void setEncoursM(CompteInterneEnCoursSynt encoursM)
	{
		EncoursM = encoursM;
	}

	public void setEncoursM1(CompteInterneEnCoursSynt encoursM1)
	{
		EncoursM1 = encoursM1;
	}

	public void setListHistoDashboard(ArrayList<HistoOp> listHistoDashboard)
	{
		this.listHistoDashboard = listHistoDashboard;
	}

	public void setIsTitulaire(Boolean isTitulaire)
	{
		IsTitulaire = isTitulaire;
	}

	/**
	 * The same fields under the names that the synthesis, history, card and credit screens use.
	 */
	public CompteInterneEnCoursSynt getEnCoursCB() { return EncoursM; }
	/**
	 * Returns the same EncoursM object as getEnCoursCB.
	 */
	public CompteInterneEnCoursSynt getCurrentMonthEncours() { return EncoursM; }
	/**
	 * This and getNextMonthEncours both return the EncoursM1 record.
	 */
	public CompteInterneEnCoursSynt getEnCoursCBM1() { return EncoursM1; }
	public CompteInterneEnCoursSynt getNextMonthEncours() { return EncoursM1; }
	/**
	 * Four names for the full RIB number.
	 */
	public String getRib() { return NumeroRib; }
	public String getIdCompte() { return NumeroRib; }
	public String getAccountId() { return NumeroRib; }
	public String getAccountNumber() { return NumeroRib; }
	/**
	 * getNumero and getNumeroCompte return the shortened account number, not the RIB.
	 */
	public String getNumero() { return NumeroCompteReduit; }
	public String getNumeroCompte() { return NumeroCompteReduit; }
	/**
	 * Both return the linked account's RIB.
	 */
	public String getRibAssocie() { return NumeroRibCompteLie; }
	public String getNumCompteAssocie() { return NumeroRibCompteLie; }
	/**
	 * Three names for the product category code.
	 */
	public String getCategorie() { return CodeCategorieProduit; }
	public String getSection() { return CodeCategorieProduit; }
	public String getAccountType() { return CodeCategorieProduit; }
	/**
	 * getTypeCompte returns the product code, not the category code that getAccountType returns.
	 */
	public String getTypeCompte() { return CodeProduit; }
	public String getProductCode() { return CodeProduit; }
	public String getLibelle() { return LibelleTypeProduit; }
	/**
	 * Returns the abbreviated type label, while getLibelle returns the full one.
	 */
	public String getTrackingLabel() { return LibelleAbregeTypeProduit; }
	/**
	 * Returns the product title field.
	 */
	public String getCotitulaire() { return IntituleProduit; }
	public double getSolde() { return MontantSoldeCompte; }
	public double getBalance() { return MontantSoldeCompte; }
	/**
	 * Three names for the balance's sign code; the overdraft keeps its own sign, which
	 * getOverdraftSign returns.
	 */
	public String getSens() { return CodeSens; }
	public String getSigneSolde() { return CodeSens; }
	public String getBalanceSign() { return CodeSens; }
	public String getDevise() { return CodeDevise; }
	public String getCurrency() { return CodeDevise; }
	public String getBalanceCurrency() { return CodeDevise; }
	/**
	 * Overdraft amount, sign and currency, each kept apart from the balance's values.
	 */
	public long getOverdraftAmount() { return MontantDecouvert; }
	public String getOverdraftSign() { return CodeSensDecouvert; }
	public String getOverdraftCurrency() { return CodeDeviseDecouvert; }

	/**
	 * The amount that a revolving credit can still finance, set from the credit's answer and read
	 * back by the financing screen.
	 */
	public void setSoldeFinancable(double soldeFinancable) { SoldeDisponible = soldeFinancable; }
	/**
	 * Returns 0.0 until setSoldeFinancable has run.
	 */
	public double getSoldeDisponible() { return SoldeDisponible; }

	/**
	 * The balance of the associated account, set before a securities token is asked for.
	 */
	public void setSoldeCompteAssocie(long solde) { SoldeCompteAssocie = solde; }
	/**
	 * Writes the same field as setSoldeCompteAssocie, so whichever of the two runs last sets the
	 * value.
	 */
	public void setSoldeNoObli(long solde) { SoldeCompteAssocie = solde; }

}
