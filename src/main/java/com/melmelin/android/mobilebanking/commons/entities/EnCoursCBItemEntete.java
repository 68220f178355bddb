/*
 * Holds one card line of outstanding card totals: the card number and a separate visible form, the
 * DateImputEncr date, a label, an amount with its sign code and currency, the holder's name and a
 * display priority. Setters fill it, the getters and aliases at the end read it back, and toString
 * builds a short text line.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.Date;

public class EnCoursCBItemEntete implements Serializable
{		
	private static final long serialVersionUID = 3915768922199657894L;
	private long id;
	
	private String NumrCart;
	/**
	 * Kept apart from NumrCart with its own setter; getNumrCartVisible and getNumrCart_Visible
	 * return this field, not the plain card number.
	 */
	private String NumrCart_Visible;
	private Date DateImputEncr;
	private String LiblCart;
	private long MtEncrCartBanc;
	private String CodeSensEncr;
	private String CodeDevise;
	private String InttlPortCart;
	private long PrioAffcCart;
	/**
	 * Starts as an empty string, so getLibelleEntete returns "" rather than null until
	 * setLibelleEntete stores another value.
	 */
	private String LibelleEntete = "";
	private EnCoursCBDetails encoursCBDetails;

	public EnCoursCBItemEntete()
	{
	}

	public void setMtEncrCartBanc(long aMtEncrCartBanc)
	{
		this.MtEncrCartBanc = aMtEncrCartBanc;
	}

	public void setPrioAffcCart(long aPrioAffcCart)
	{
		this.PrioAffcCart = aPrioAffcCart;
	}	

	public void setInttlPortCart(String aInttlPortCart)
	{
		this.InttlPortCart = aInttlPortCart;
	}

	public String getInttlPortCart()
	{
	return InttlPortCart;
	}

	public void setLiblCart(String aLiblCart)
	{
		this.LiblCart = aLiblCart;
	}

	public void setNumrCart(String aNumrCart)
	{
		this.NumrCart = aNumrCart;
	}

	public String getNumrCart()
	{
		return NumrCart;
	}

	public String getNumrCartVisible()
	{
		return NumrCart_Visible;
	}
	public String toString()
	{
		// Throws NullPointerException when DateImputEncr is unset. The amount is divided by 100
		// with long division before rounding, so the remainder is dropped first: 12399 prints 123
		// and -150 prints -1.
		return ("Date:" + DateImputEncr.toString()
				+ "  Libelle:" + LiblCart + " Sens:" + CodeSensEncr + " Montant:"
				+ Long.toString(Math.round(MtEncrCartBanc/100))+"\n");
	}

	public void setDateImputEncr(Date aDateImputEncr)
	{
		this.DateImputEncr = aDateImputEncr;
	}

	public void setCodeSensEncr(String aCodeSensEncr)
	{
		this.CodeSensEncr = aCodeSensEncr;
	}

	public Date getDateImputEncr()
	{
		return DateImputEncr;
	}


	public void setLibelleEntete(String aLibelleEntete)
	{
		LibelleEntete = aLibelleEntete;
	}

	public String getLiblCart()
	{
		return LiblCart;
	}

	public long getMtEncrCartBanc()
	{
		return MtEncrCartBanc;
	}

	public void setNumrCartVisible(String numrCartVisible)
	{
		NumrCart_Visible = numrCartVisible;
	}

	public void setCodeDevise(String aCodeDevise)
	{
		CodeDevise = aCodeDevise;
	}

	public String getCodeSensEncr() {
		return CodeSensEncr;
	}

	public String getCodeDevise() {
		return CodeDevise;
	}

	public long getId() {
		return id;
	}

	public String getLibelleEntete() {
		return LibelleEntete;
	}

	// Forms the card screens call. A card line has a card number; the header lines built in
	// Dialogue have none, and the screens drop them by a null detail/content.
	public String getCardId() { return getNumrCart(); }
	/**
	 * getDetail and getContent also return NumrCart, so they are null in exactly the same cases as
	 * getCardId.
	 */
	public String getDetail() { return getNumrCart(); }
	public String getContent() { return getNumrCart(); }
	public Date getDate() { return getDateImputEncr(); }
	/**
	 * Returns the raw stored amount, not the value divided by 100 that toString prints.
	 */
	public long getAmount() { return getMtEncrCartBanc(); }
	public String getNumrCart_Visible() { return getNumrCartVisible(); }
}
