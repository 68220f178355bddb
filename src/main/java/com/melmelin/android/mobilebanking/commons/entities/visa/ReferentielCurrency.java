/*
 * Holds a list of CurrencyData entries in a RetourObject subclass.
 */
package com.melmelin.android.mobilebanking.commons.entities.visa;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.util.ArrayList;

public class ReferentielCurrency extends RetourObject
{
	private static final long				serialVersionUID	= -5552070740027413033L;
	/**
	 * Starts empty and is never replaced. Callers add currencies to the list that getListeCurrency
	 * returns, and that getter never returns null.
	 */
	private ArrayList<CurrencyData>			_listeCurrency		= new ArrayList<CurrencyData>();

	public ReferentielCurrency()
	{
	}

	public ArrayList<CurrencyData> getListeCurrency()
	{
		return _listeCurrency;
	}

}
