/*
 * Wraps a list of DabVisa entries in a RetourObject subclass. Callers fill it by adding to the
 * list that getListeDAB returns.
 */
package com.melmelin.android.mobilebanking.commons.entities.visa;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.util.ArrayList;

public class InfoATM extends RetourObject
{
	private static final long	serialVersionUID	= -5552070740027413033L;
	/**
	 * Created with the object and never replaced, so getListeDAB never returns null.
	 */
	private ArrayList<DabVisa>	_listeDAB			= new ArrayList<DabVisa>();

	public InfoATM()
	{
	}
	

	public ArrayList<DabVisa> getListeDAB()
	{
		return _listeDAB;
	}
	
}
