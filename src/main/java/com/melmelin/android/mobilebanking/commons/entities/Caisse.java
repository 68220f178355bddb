/*
 * Serializable pair of a code and a label, both null until set; getName returns the same value as
 * getLibelle.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class Caisse implements Serializable
{

	private static final long	serialVersionUID	= -5552070740027413033L;
	private String				code;
	private String				libelle;
	public void setCode(String code)
	{
		this.code = code;
	}
	public void setLibelle(String libelle)
	{
		this.libelle = libelle;
	}
	public String getCode()
	{
		return code;
	}
	public String getLibelle()
	{
		return libelle;
	}

	public String getName()
	{
		return getLibelle();
	}
}
