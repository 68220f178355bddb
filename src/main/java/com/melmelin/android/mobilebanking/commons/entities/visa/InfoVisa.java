/*
 * Groups a list of DabVisa entries with one TauxVisa inside a RetourObject subclass.
 */
package com.melmelin.android.mobilebanking.commons.entities.visa;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.util.ArrayList;

public class InfoVisa extends RetourObject
{
	private static final long	serialVersionUID	= -5552070740027413033L;
	/**
	 * Both members are created with the object and have no setters. The getters never return null,
	 * and callers change the returned objects in place.
	 */
	private ArrayList<DabVisa>	_listeDAB			= new ArrayList<DabVisa>();
	private TauxVisa			_taux				= new TauxVisa();

	public InfoVisa()
	{
	}

	public ArrayList<DabVisa> getListeDAB()
	{
		return _listeDAB;
	}
	
	public TauxVisa getTaux()
	{
		return _taux;
	}
}
